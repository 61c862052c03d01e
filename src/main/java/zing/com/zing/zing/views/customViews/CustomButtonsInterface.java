/*
 * Callback that a CustomButton calls, passing itself, when a touch is released inside its bounds.
 */
package zing.com.zing.zing.views.customViews;

import android.view.View;

public interface CustomButtonsInterface {
    void onClickActionPerformed(View view);

}
