/*
 * Shows Common.search_result in a vertical list through SearchAdapter. The field is read once,
 * when the screen starts, so the search must fill it before this activity opens. Back only
 * finishes the screen.
 */
package com.dornenix.travelzone.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.adapters.SearchAdapter;
import com.dornenix.travelzone.common.Common;

/**
 * Lists the vehicles that SearchFragment's search put in Common.search_result.
 */
public class SearchResutActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Init();
        Start();
    }

    private void Init() {
        back = findViewById(R.id.back);
        resultList = findViewById(R.id.resultList);
    }

    private void Start() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list that Common.search_result refers to at this moment. If the
        // field is reassigned later, this screen does not see the new list.
        resultList.setAdapter(new SearchAdapter(this, Common.search_result));
    }
}
