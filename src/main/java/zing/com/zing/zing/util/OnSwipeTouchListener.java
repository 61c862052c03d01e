/*
 * Turns raw touch events on a view into four directional swipe callbacks. onTouch hands each event
 * to a GestureDetector built in the constructor. Its inner listener classifies each fling by
 * comparing the horizontal and vertical distance between the start and end events, then checks
 * distance and speed against fixed thresholds before calling onSwipeRight, onSwipeLeft, onSwipeTop
 * or onSwipeBottom. Those four methods are empty here, so only subclasses that override them
 * react.
 */
package zing.com.zing.zing.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener (Context ctx){
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }


    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum travel in pixels and minimum fling speed in pixels per second; both must be
         * exceeded on the dominant axis.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the rest of the gesture flowing to the detector;
            // returning false here would stop onFling from ever firing.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Example: start (0,0), end (150,40), velocityX 800 is horizontal, passes both
                // thresholds, and diffX is positive, so onSwipeRight runs. Equal distances fall to
                // the vertical branch.
                if (Math.abs(diffX) > Math.abs(diffY)) {// Horizontal Movement is more dominant
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {//It's a left or right swipe
                        if (diffX > 0) {
                            onSwipeRight();//right swipe
                        } else {
                            onSwipeLeft();//left swipe
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {//Vertical Movement is more dominant
                    if (diffY > 0) {
                        onSwipeBottom();//Swipe Down
                    } else {
                        onSwipeTop();//Swipe Up (Top)
                    }
                    result = true;
                }
            } catch (Exception exception) {
                // An exception from the coordinate math or an overridden callback is printed and
                // swallowed, leaving result false.
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
