// Stand-in for the MDToast library, which no registry serves: shows a plain android.widget.Toast
// with the text; the type (success/warning/error) is not drawn.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

public class MDToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String text, int duration, int type) {
        return new MDToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
