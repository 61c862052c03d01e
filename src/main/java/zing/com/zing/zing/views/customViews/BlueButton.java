/*
 * Light-blue card button that inflates a layout with an icon and two text lines into itself. Every
 * constructor runs init, which must finish before any setter or getter because they all use the
 * views it looks up. Callers fill the texts and icon through setters, can collapse the second
 * line, and read the texts back as strings.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zing.com.zing.zing.R;

public class BlueButton extends RelativeLayout {

    private View rootView;
    private ImageView icon;
    private CustomTextView firstText;
    private CustomTextView secondText;

    public BlueButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BlueButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlueButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // This reuses the orange button layout; the blue look comes only from the drawable set
        // next as this view's background.
        rootView = LayoutInflater.from(context).inflate(R.layout.orange_button_layout, this, true);
        setBackgroundResource(R.drawable.shape_card_light_blue);
        icon = (ImageView)rootView.findViewById(R.id.layout_icon);
        firstText = (CustomTextView)rootView.findViewById(R.id.first_text_view);
        secondText = (CustomTextView)rootView.findViewById(R.id.second_text_view);
        // Set after the super constructor has read the XML attributes, so this left gravity
        // replaces any gravity given in the layout attributes.
        setGravity(Gravity.LEFT);
    }

    public void setFirstText(String text){
        firstText.setText(text);
    }

    public void setSecondText(String text){
        secondText.setText(text);
    }

    public void setIcon(int iconDrawable){
        icon.setImageResource(iconDrawable);
    }

    /**
     * GONE rather than INVISIBLE, so the second line takes no space and the rest of the content
     * can close up.
     */
    public void hideSecondTextView(){
        secondText.setVisibility(View.GONE);
    }

    public String getSecondText(){
        return secondText.getText().toString();
    }

    public String getFirstText(){
        return firstText.getText().toString();
    }
}
