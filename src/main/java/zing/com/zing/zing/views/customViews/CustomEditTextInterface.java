/*
 * Callback that a CustomEditText calls with the editor view when the keyboard reports its Done
 * action.
 */
package zing.com.zing.zing.views.customViews;

import android.view.View;

public interface CustomEditTextInterface {

    void doneButtonActionPerformed(View view);

}
