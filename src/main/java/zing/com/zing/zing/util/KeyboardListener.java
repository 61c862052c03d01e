/*
 * Reports soft keyboard visibility from the layout's measure pass. After normal measuring, it
 * compares the display height with the bottom of the window's visible frame and passes the gap to
 * a callback. The callback must be assigned to the public field and must supply the activity whose
 * display is measured.
 */
package zing.com.zing.zing.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

public class KeyboardListener extends RelativeLayout {

    public KeyboardListenerInterface keyboardListenerInterface;

    public KeyboardListener(final Context context) {
        super(context);
    }

    public KeyboardListener(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListener(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a callback, measuring still completes but nothing is reported.
        if (keyboardListenerInterface == null)
            return;

        final Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        final Display display = keyboardListenerInterface.getActivity().getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        // The gap in pixels counts as the keyboard height. Only an exact 0 counts as hidden; any
        // other gap is reported as shown with that height.
        int height = point.y - rect.bottom;
        if (height == 0) {
            keyboardListenerInterface.keyboardHidden();
        } else {
            keyboardListenerInterface.keyboardShown(height);
        }
    }

    public static interface KeyboardListenerInterface {
        void keyboardShown(int pixelHeight);
        void keyboardHidden();
        Activity getActivity();
    }
}
