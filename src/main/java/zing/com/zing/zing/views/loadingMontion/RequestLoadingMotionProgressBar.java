/*
 * A progress spinner that wraps itself in a new full-size, centering RelativeLayout and adds that
 * wrapper to a given parent. Show and hide toggle the wrapper, so the tinted background and the
 * spinner appear and disappear together. Only the (ViewGroup, Context) constructor creates the
 * wrapper that show and hide use.
 */
package zing.com.zing.zing.views.loadingMontion;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import zing.com.zing.zing.R;

public class RequestLoadingMotionProgressBar extends ProgressBar {

    /**
     * Wrapper that carries the background and receives every visibility change.
     */
    private RelativeLayout relativeLayout;

    public RequestLoadingMotionProgressBar(Context context) {
        super(context);
    }

    public RequestLoadingMotionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestLoadingMotionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RequestLoadingMotionProgressBar(ViewGroup baseLayout, Context context) {
        super(context);

        relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Centers the wrap_content spinner within the full-size wrapper.
        relativeLayout.setGravity(Gravity.CENTER);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // The bar sits inside the wrapper, so hiding the wrapper also hides the bar.
        relativeLayout.addView(this);
        baseLayout.addView(relativeLayout);

        // A clickable wrapper swallows touches while shown, blocking the screen beneath.
        relativeLayout.setClickable(true);
        relativeLayout.setVisibility(INVISIBLE);
        relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.loadingBackground));
    }

    public void show() {
        relativeLayout.setVisibility(VISIBLE);
    }
    public void hide() {
        relativeLayout.setVisibility(INVISIBLE);
    }

}
