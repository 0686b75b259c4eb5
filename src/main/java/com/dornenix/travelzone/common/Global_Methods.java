/*
 * Holds helpers shared across screens: Base64 text encoding, a blocking loading dialog, image
 * downscaling and JPEG compression to a cache file before upload, date and time pickers that write
 * into text views, and mapping of network failures to user messages. pickDate writes dates as
 * dd-MM-yyyy. pickTime compares its date argument with today in that same format, so it can refuse
 * a past time for a trip on the current day.
 */
package com.dornenix.travelzone.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dornenix.travelzone.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;

public class Global_Methods {
    /**
     * Static, so one value is shared by every caller in the process rather than per instance.
     */
    public static boolean bookingCancelled = false;

    // method to encode any string
    public String Base64Encode(String str) {

        try {
            // Android's DEFAULT flag wraps long output and ends it with a newline, so the encoded
            // string contains line breaks. The input bytes come from the platform default charset.
            byte[] data = Base64.encode(str.getBytes(), Base64.DEFAULT);
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // If the UTF-8 conversion ever failed, the input comes back unencoded.
        return str;
    }

    // method to decode any string
    public String Base64Decode(String str) {

        try {
            // Invalid Base64 makes decode throw. The empty catch then returns the input unchanged,
            // so a caller can't tell a failed decode from the original text.
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            str = new String(data, "UTF-8");
        } catch (Exception e) {
        }
        return str;
    }

    // loading dialog method
    public Dialog Loading(Context context) {
        // The dialog is built but not shown. The caller must show it and also dismiss it, because
        // it is made non-cancelable below, so back presses and outside touches can't close it.
        final Dialog loading = new Dialog(context);
        loading.setContentView(R.layout.loading_layout);
        loading.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading.setCanceledOnTouchOutside(false);
        loading.setCancelable(false);

        return loading;
    }

    // method to resize and compress image file
    public static String resizeAndCompressImageBeforeSend(Context context, String filePath, String fileName) {
        // 250 * 250 = 62,500 bytes, about 61 KB, the size target for the compressed JPEG.
        final int MAX_IMAGE_SIZE = 250 * 250; // max final file size in bytes
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);


        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 250, 250);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//important
        Bitmap img = BitmapFactory.decodeFile(filePath, options);

        int compressQuality = 75;    // quality decreasing by 5 every loop.
        int streamLength;
        // Tries quality 75, then 70, and so on down to 0, at most 16 encodings. It stops at the
        // first result under 62,500 bytes, and if none gets there, the last try at quality 0 is
        // the one kept.
        do {
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            Log.d("compressBitmap", "Quality: " + compressQuality);
            img.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream);
            byte[] bmpPicByteArray = bmpStream.toByteArray();
            streamLength = bmpPicByteArray.length;
            compressQuality -= 5;
            Log.d("compressBitmap", "Size: " + streamLength / 1024 + " kb");
        } while (streamLength >= MAX_IMAGE_SIZE && compressQuality >= 0);

        //save the resized and compressed file to disk cache
        Log.d("compressBitmap", "cacheDir: " + context.getCacheDir());
        // The file path is the cache directory joined directly to fileName. Any write error
        // returns null; otherwise the same path is returned.
        try (FileOutputStream bmpFile = new FileOutputStream(context.getCacheDir() + fileName)) {
            // the loop lowered the quality once more after the size was reached
            img.compress(Bitmap.CompressFormat.JPEG, compressQuality + 5, bmpFile);
            bmpFile.flush();
        } catch (Exception e) {
            Log.e("compressBitmap", "Error on saving file");
            return null;
        }
        //return the path of resized and compressed file
        return context.getCacheDir() + fileName;
    }

    /**
     * Returns the largest power of two that keeps both halved sides above the request. For a
     * 1000x800 image and a 250x250 request, the halves are 500 and 400, both above 250, so the
     * size doubles to 2. Then 500/2 = 250 is not above 250, so the loop stops and returns 2, which
     * decodes at about 500x400. Images no larger than the request on both sides keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        Log.d("MemoryInformation", "image height: " + height + "---image width: " + width);
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        Log.d("MemoryInformation", "inSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    // method to pick date
    public static String pickDate(Context context, TextView btn_select_date) {
        // Calendar
        final Calendar c = Calendar.getInstance();
        // These values open the dialog on today's date.
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        // A one-element array lets the anonymous listener assign a value, since locals it captures
        // must be effectively final.
        final String[] selected_date = new String[1];
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // For example, day 5 with month index 2 gives 5-3-year. The first check
                        // pads that to 05-3-year, and the second to 05-03-year. Day 15 with month
                        // index 10 gives 15-11-year and passes both checks unchanged.
                        String pdate = dayOfMonth + "-"
                                + ((monthOfYear + 1)) + "-" + year;
                        if (pdate.charAt(1) == '-') {
                            pdate = "0" + pdate;
                        }
                        // Index 4 points at the second dash only after the day has been padded to
                        // two digits, so this check must come after the one above.
                        if (pdate.charAt(4) == '-') {
                            pdate = pdate.substring(0, 3) + "0" + pdate.substring(3);
                        }

                        btn_select_date.setText(pdate);

                        selected_date[0] = pdate;
                    }
                }, year, month, day);
        // Days before today can't be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

        return selected_date[0];
    }

    // method to fetch error message
    public static String fetchErrorMessage(Throwable throwable, Context context) {
        // The checks run in priority order: with no network the no-internet message wins, even for
        // a timeout. Otherwise a timeout gets its own message, and anything else falls back to the
        // unknown-error text.
        String errorMsg = context.getResources().getString(R.string.error_msg_unknown);

        if (!isNetworkConnected(context)) {
            errorMsg = context.getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            errorMsg = context.getResources().getString(R.string.error_msg_timeout);
        }

        return errorMsg;
    }

    // method to check internet connection
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True whenever the system reports an active network; its connection state is not checked.
        return activeNetwork != null;
    }

    // method to pick time
    public static TextView pickTime(final Context context, final String priv_date, final TextView textView) {
        // Today's date in the dd-MM-yyyy form that pickDate writes, so string equality means the
        // travel date is today.
        String aaj_ka_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The chosen hour and minute are set on today's date, so this comparison only
                // makes sense when the travel date is today. That is why it is used only in that
                // branch.
                Calendar selected_Time = Calendar.getInstance();
                Calendar current_Time = Calendar.getInstance();
                selected_Time.set(Calendar.HOUR_OF_DAY, selectedHour);
                selected_Time.set(Calendar.MINUTE, selectedMinute);

                if (priv_date.equals(aaj_ka_date)) {
                    if (selected_Time.getTimeInMillis() >= current_Time.getTimeInMillis()) {
                        // Pads each part to two digits, so 9 and 5 show as 09:05 while 14 and 30
                        // stay 14:30.
                        if (selectedHour < 10 && selectedMinute < 10) {
                            textView.setText("0"+selectedHour + ":" + "0"+selectedMinute);
                        } else if (selectedHour < 10 && selectedMinute >= 10) {
                            textView.setText("0"+selectedHour + ":" + selectedMinute);
                        } else if (selectedHour >= 10 && selectedMinute < 10) {
                            textView.setText(selectedHour + ":" + "0"+selectedMinute);
                        }else {
                            textView.setText(selectedHour + ":" + selectedMinute);
                        }
                    } else {
                        // A past time on today's date leaves the text unchanged and only shows a
                        // toast.
                        Toast.makeText(context, "Travel Time can't be smaller than current Time ",Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any time is accepted for a date other than today.
                    if (selectedHour < 10 && selectedMinute < 10) {
                        textView.setText("0"+selectedHour + ":" + "0"+selectedMinute);
                    } else if (selectedHour < 10 && selectedMinute >= 10) {
                        textView.setText("0"+selectedHour + ":" + selectedMinute);
                    } else if (selectedHour >= 10 && selectedMinute < 10) {
                        textView.setText(selectedHour + ":" + "0"+selectedMinute);
                    }else {
                        textView.setText(selectedHour + ":" + selectedMinute);
                    }
                }
            }
        }, hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();

        // The same view passed in is returned right away. Its text is set later, when the user
        // confirms a time.
        return textView;
    }
}
