/*
 * Checks helpers of Global_Methods under Robolectric's runner, with no backend: Base64 encoding
 * and decoding, the messages chosen for failures, the bitmap sample size, resizing an image into
 * the cache, and the loading dialog and date and time pickers.
 */
package com.dornenix.travelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dornenix.travelzone.common.Global_Methods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class GlobalMethodsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void base64EncodesAndDecodes() {
        Global_Methods methods = new Global_Methods();
        // Encoding ends the Base64 text with a newline, while decoding accepts the text without
        // it.
        assertEquals("TUcgUm9hZCA1\n", methods.Base64Encode("MG Road 5"));
        assertEquals("MG Road 5", methods.Base64Decode("TUcgUm9hZCA1"));
        // Input that is not Base64 comes back unchanged instead of throwing.
        assertEquals("not*base64", methods.Base64Decode("not*base64"));
    }

    @Test
    public void errorMessageTellsTimeoutNoInternetAndUnknown() {
        assertEquals(context.getString(R.string.error_msg_timeout), Global_Methods.fetchErrorMessage(new TimeoutException(), context));
        assertEquals(context.getString(R.string.error_msg_unknown), Global_Methods.fetchErrorMessage(new RuntimeException(), context));
        // With no active network a timeout is reported as no internet, so the network state
        // decides before the exception type does.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.error_msg_no_internet), Global_Methods.fetchErrorMessage(new TimeoutException(), context));
    }

    @Test
    public void sampleSizeHalvesWhileBothSidesStayAboveTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1000;
        options.outHeight = 1000;
        // For 1000 square, a sample size of 2 leaves 500, which is above 250, but 4 would leave
        // 250, which is not, so the result is 2.
        assertEquals(2, Global_Methods.calculateInSampleSize(options, 250, 250));
        options.outWidth = 2400;
        // The 1000 side still limits the result, so it stays 2.
        assertEquals(2, Global_Methods.calculateInSampleSize(options, 250, 250));
        options.outHeight = 2400;
        // At 2400 both ways, 2, 4 and 8 leave 1200, 600 and 300, all above 250, while 16 would
        // leave 150, so the result is 8.
        assertEquals(8, Global_Methods.calculateInSampleSize(options, 250, 250));
        options.outWidth = 200;
        options.outHeight = 200;
        assertEquals(1, Global_Methods.calculateInSampleSize(options, 250, 250));
    }

    @Test
    public void resizeWritesACompressedCopyToTheCache() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String path = Global_Methods.resizeAndCompressImageBeforeSend(context, photo.getPath(), "/small.jpg");
        // The returned path is the cache directory followed by the given name.
        assertEquals(context.getCacheDir() + "/small.jpg", path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void loadingDialogAndPickersFillTheirViews() {
        Dialog loading = new Global_Methods().Loading(context);
        loading.show();
        // Pressing back leaves the loading dialog showing.
        loading.onBackPressed();
        assertTrue(loading.isShowing());

        TextView date = new TextView(context);
        Global_Methods.pickDate(context, date);
        // The month 2 counts from zero, so it stands for March and is shown in day-month-year form
        // as "05-03-2031".
        AppTest.pickDate(2031, 2, 5);
        assertEquals("05-03-2031", date.getText().toString());
        TextView time = new TextView(context);
        Global_Methods.pickTime(context, "05-03-2031", time);
        AppTest.pickTime(7, 5);
        assertEquals("07:05", time.getText().toString());
    }
}
