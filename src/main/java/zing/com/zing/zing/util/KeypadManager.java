package zing.com.zing.zing.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeypadManager {

    /**
     * Hides the soft keyboard. Does nothing when there is no view; a detached view has no window
     * token, which the input method manager ignores.
     */
    public static void closeKeypad(Activity activity, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
