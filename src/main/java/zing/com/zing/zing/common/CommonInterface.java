/*
 * Callback to the screen that owns a list: row taps with their position, plus a context.
 */
package zing.com.zing.zing.common;

import android.content.Context;
import android.view.View;

public interface CommonInterface {

    void itemClicked(View view, int position);
    Context getAdapterApplicationContext();

}
