/*
 * Launches MainActivity against TravelBackend and waits until the home screen's image view holds a
 * loaded bitmap. It then prints the visible, non-empty texts of the whole view tree and renders
 * the decor view into a PNG file.
 */
package com.dornenix.travelzone;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenix.travelzone.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false` launches the app
 * under Robolectric against the backend stand-in, prints the texts on the home screen and writes a
 * screenshot to target/screenshots/home.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        // Until the image arrives, the view may be missing or hold another drawable. waitFor keeps
        // idling the main looper for up to ten seconds.
        waitFor(() -> home.findViewById(R.id.image) != null
                && ((ImageView) home.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        View root = home.getWindow().getDecorView();
        System.out.println("== TravelZone home screen, backend stand-in at " + backend.baseUrl());
        print(root);
        // The bitmap takes the root's laid-out size. Under NATIVE graphics mode, draw produces
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        // mkdirs creates the folder on the first run and does nothing once it exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 is ignored. The assertion fails if the
            // encoding does not succeed.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view) {
        // Views that are not VISIBLE are skipped together with all their children, so hidden texts
        // never print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The recursion is depth-first, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
