/*
 * Lets a horizontal drag reach scrolling children: this pull-to-refresh layout stops intercepting
 * a gesture once the finger moves sideways more than the touch slop from where it pressed down.
 */
package zing.com.zing.zing.views.customViews.customHorizontalScrolling;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    /**
     * X where the current gesture pressed down; each ACTION_MOVE measures its sideways drift from
     * here.
     */
    private float mPrevX;
    private int mTouchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Device-scaled distance in pixels a finger may drift before it counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                // Only horizontal distance counts: with a slop of 16, a 20 px sideways move
                // returns false, even if the finger also moved down.
                float xDiff = Math.abs(eventX - mPrevX);
                // Let horizontal scrolling children handle the gesture
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }
        // Down events, small moves and all other actions reach the normal refresh interception.
        return super.onInterceptTouchEvent(event);
    }
}
