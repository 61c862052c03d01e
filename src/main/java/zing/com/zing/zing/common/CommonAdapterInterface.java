/*
 * Contract for list row holders: setView wires a freshly inflated row once, and reloadRowWithData
 * rebinds it to a position.
 */
package zing.com.zing.zing.common;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface CommonAdapterInterface {

    void setView(View view, CommonInterface commonInterface, Context context);
    void reloadRowWithData(List<Object> objects, int position);

}
