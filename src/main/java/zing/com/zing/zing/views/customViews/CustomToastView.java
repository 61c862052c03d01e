/*
 * In-layout notice banner that inflates a text-and-close-icon layout into itself. showToast sets
 * the text and makes the banner visible, and tapping the close icon hides it. It has no timer, so
 * it stays until closed or hidden by its owner; calling showToast again just replaces the text.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zing.com.zing.zing.R;

public class CustomToastView extends RelativeLayout {

    private View rootView;
    private CustomTextView textView;
    private ImageView closeBtn;

    public CustomToastView(@NonNull Context context) {
        super(context);
        viewsConfig(context);
    }

    public CustomToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewsConfig(context);
    }

    public CustomToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewsConfig(context);
    }

    private void viewsConfig(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, this, true);
        textView = (CustomTextView)rootView.findViewById(R.id.toast_text);
        closeBtn = (ImageView)rootView.findViewById(R.id.close_toast_btn);
        // GONE frees the banner's space in the parent layout until the next showToast.
        closeBtn.setOnClickListener(v -> closeBtnActionPerformed());
    }

    private void closeBtnActionPerformed(){
        setVisibility(View.GONE);
    }

    /**
     * The text is set before the view becomes visible, so the previous message is never shown with
     * the new visibility.
     */
    public void showToast(String text){
        textView.setText(text);
        setVisibility(View.VISIBLE);
    }

}
