/*
 * Button that draws its own pressed look and reports clicks through a callback interface, not the
 * standard click listener. A touch listener switches between pressed and default drawable and
 * colour resources as the finger goes down, moves, lifts or is cancelled. It reports a click only
 * when the finger lifts inside the button and a callback is set. The four resource fields are read
 * at each state change, and constructors given attributes also apply a custom font.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zing.com.zing.zing.R;
import zing.com.zing.zing.util.BaseViewHelper;

public class CustomButton extends android.support.v7.widget.AppCompatButton {

    /**
     * These are resource ids, not resolved values; colours are resolved with ContextCompat each
     * time a state is drawn.
     */
    private int pressedBackground = R.drawable.button_background_pressed;
    private int pressedTextColor = R.color.custom_button_pressed_text_color;

    private int defaultBackground = R.drawable.button_background;
    private int defaultTextColor = R.color.custom_button_default_text_color;

    private Context context;
    private Rect rect;

    private CustomButtonsInterface buttonInterface;

    public CustomButton(Context context) {
        super(context);
        configButton(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        configButton(context);
        setTypeface(BaseViewHelper.getCustomFont(context, attrs));
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configButton(context);
        setTypeface(BaseViewHelper.getCustomFont(context, attrs));
    }

    private void configButton(Context context){
        this.context = context;

        setOnTouchListener(this::onTouchActionPerformed);
    }

    /**
     * On DOWN or MOVE the button first shows pressed, then falls back to default if the point is
     * outside the bounds, so dragging off it clears the highlight. UP fires the callback only for
     * a release inside the button and then always restores default. CANCEL and OUTSIDE only
     * restore default.
     */
    public boolean onTouchActionPerformed(View v, MotionEvent event){
        // Bounds are in parent coordinates and are rebuilt on every event, so they follow layout
        // changes.
        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        if(event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE){
            setPressedState();
            // Event x and y are relative to the view, so adding left and top moves them into the
            // rect's parent coordinates. With left 100, width 50 and touch x 60, the point is 160,
            // outside 100..150.
            if(!rect.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY())){
                setDefaultState();
            }
        }

        if(event.getAction() == MotionEvent.ACTION_UP){
            if(buttonInterface != null) {
                if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    buttonInterface.onClickActionPerformed(v);
                }
            }
            setDefaultState();
        }else {
            if(event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_OUTSIDE){
                setDefaultState();
            }
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs after this listener.
        return false;
    }

    private void setPressedState(){
        setTextColor(ContextCompat.getColor(context, pressedTextColor));
        setBackgroundResource(pressedBackground);
    }

    /**
     * Public so callers can redraw the default look, for example after changing resources through
     * the setters below, which do not redraw by themselves.
     */
    public void setDefaultState(){
        setTextColor(ContextCompat.getColor(context, defaultTextColor));
        setBackgroundResource(defaultBackground);
    }

    public void setButtonInterface(CustomButtonsInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    public void setPressedBackground(int pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    public void setDefaultBackground(int defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }
}
