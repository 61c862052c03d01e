/*
 * Text view that applies a font from its XML attributes when inflated from a layout; one created
 * in code keeps the default typeface. Every constructor also stores the context.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.util.AttributeSet;

import zing.com.zing.zing.util.BaseViewHelper;

public class CustomTextView extends android.support.v7.widget.AppCompatTextView {

    private Context context;

    public CustomTextView(Context context) {
        super(context);
        configure(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(BaseViewHelper.getCustomFont(context, attrs));
        configure(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(BaseViewHelper.getCustomFont(context, attrs));
        configure(context);
    }

    private void configure(Context context) {
        this.context = context;
    }
}
