/*
 * Checkbox that applies a font chosen from its XML attributes; the code-only constructor has no
 * attributes and keeps the default typeface.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.util.AttributeSet;

import zing.com.zing.zing.util.BaseViewHelper;

public class CustomCheckbox extends android.support.v7.widget.AppCompatCheckBox {
    public CustomCheckbox(Context context) {
        super(context);
    }

    public CustomCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(BaseViewHelper.getCustomFont(context, attrs));
    }

    public CustomCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(BaseViewHelper.getCustomFont(context, attrs));
    }
}
