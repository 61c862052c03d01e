/*
 * Vertical icon-over-title button that inflates an image and a text view into this LinearLayout,
 * stacks them and centres them. It keeps no state of its own; callers reach the icon and title
 * through the getters and set the image, text or listeners on them directly.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zing.com.zing.zing.R;

public class ParPieceButton extends LinearLayout {

    private View rootView;
    private ImageView icon;
    private CustomTextView title;

    public ParPieceButton(Context context) {
        super(context);
        init(context);
    }

    public ParPieceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParPieceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.par_piece_button, this, true);
        // Orientation and gravity are set after the super constructor has read the XML attributes,
        // so the vertical, centred arrangement replaces any orientation or gravity given in the
        // layout.
        setOrientation(LinearLayout.VERTICAL);
        icon = (ImageView)rootView.findViewById(R.id.par_piece_icon);
        title = (CustomTextView)rootView.findViewById(R.id.par_piece_title);
        setGravity(Gravity.CENTER);
    }

    public CustomTextView getTitle() {
        return title;
    }

    public ImageView getIcon() {
        return icon;
    }
}
