/*
 * Text field that applies a custom font from its attributes, passes the keyboard's Done action to
 * an optional callback, and offers error and normal background resources. Every constructor goes
 * through configure; the code-only one passes null attributes, so the font helper is called with
 * null in that case.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import zing.com.zing.zing.R;
import zing.com.zing.zing.util.BaseViewHelper;

public class CustomEditText extends android.support.v7.widget.AppCompatEditText {

    private CustomEditTextInterface editTextInterface;
    private AttributeSet attrs;
    private Context context;

    public CustomEditText(Context context) {
        super(context);
        configure(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context, attrs);
    }

    private void configure(Context context, AttributeSet attrs){
        this.context = context;
        this.attrs = attrs;
        setTypeface(BaseViewHelper.getCustomFont(context, attrs));
        // Setting the listener in configure means it is in place on every constructor path.
        setOnEditorActionListener(this::onEditorActionPerformed);
    }

    /**
     * Only IME_ACTION_DONE reaches the callback, and only when one is set. Returning false for
     * every action lets the keyboard apply its default behaviour, such as hiding itself on Done.
     */
    private boolean onEditorActionPerformed(TextView v, int actionId, KeyEvent event){
        if(actionId == EditorInfo.IME_ACTION_DONE){
            if(editTextInterface != null){
                editTextInterface.doneButtonActionPerformed(v);
            }
        }
        return false;
    }

    public void setEditTextInterface(CustomEditTextInterface editTextInterface) {
        this.editTextInterface = editTextInterface;
    }

    /**
     * This replaces the background drawable outright; callers restore the normal look with
     * setDefaultBackground.
     */
    public void setErrorBackground(){
        setBackgroundResource(R.drawable.light_red_background);
    }

    public void setDefaultBackground(){
        setBackgroundResource(R.drawable.edit_text_background);
    }

    /**
     * Only delegates to the superclass, so input type behaves as in the base EditText.
     */
    @Override
    public void setInputType(int type) {
        super.setInputType(type);
    }
}
