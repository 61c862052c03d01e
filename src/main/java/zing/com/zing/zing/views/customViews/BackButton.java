/*
 * Compound view that inflates a back-arrow-and-title layout into itself when it is built. All
 * three constructors call one setup method, which looks up the title view in the inflated layout
 * and keeps it in a field; nothing here sets its text.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import zing.com.zing.zing.R;

public class BackButton extends RelativeLayout {

    private View rootView;
    private CustomTextView title;
    private Context context;

    public BackButton(@NonNull Context context) {
        super(context);
        configButton(context);
    }

    public BackButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configButton(context);
    }

    public BackButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configButton(context);
    }

    private void configButton(Context context){
        // Passing this view as parent with attachToRoot true adds the layout's views as children
        // of this RelativeLayout and returns this view itself, so the title lookup searches our
        // own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.back_button_with_arrow_and_title, this, true);
        this.context = context;
        title = (CustomTextView)rootView.findViewById(R.id.back_button_title);
    }
}
