/*
 * Reads the route and journey date stored under "from", "to" and "jDate" and displays them.
 * Continue opens LastStepActivity and keeps this screen underneath it, while the back arrow only
 * finishes this screen. A key that was never saved shows as empty text, because ShareUtils answers
 * "" for it.
 */
package com.dornenix.travelzone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.common.ShareUtils;

/**
 * Shows the route and date of the offer that OffersAdapter saved, then goes on to the last step.
 */
public class MapsActivity extends AppCompatActivity {
    private ImageView back;
    private TextView from, to, j_date, btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Init();
        Start();
    }

    private void Init() {
        back = findViewById(R.id.back);
        from = findViewById(R.id.from);
        to = findViewById(R.id.to);
        j_date = findViewById(R.id.j_date);
        btnContinue = findViewById(R.id.btnContinue);
    }

    private void Start() {
        ShareUtils shareUtils = new ShareUtils(getApplicationContext());
        from.setText(shareUtils.getStringData("from"));
        to.setText(shareUtils.getStringData("to"));
        j_date.setText(shareUtils.getStringData("jDate"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so Back in LastStepActivity returns to this
                // summary.
                startActivity(new Intent(MapsActivity.this, LastStepActivity.class));
            }
        });
    }
}
