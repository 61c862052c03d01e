/*
 * Row holder for the helpers list. Each row is a BlueButton that gets a phone icon once, when the
 * view is set up, and is then filled with a helper's name and phone number for each position. A
 * tap on the row passes the current position to CommonInterface.
 */
package zing.com.zing.zing.common;

import android.content.Context;
import android.view.View;

import java.util.List;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.Helper;
import zing.com.zing.zing.views.customViews.BlueButton;

public class HelpersHolder implements CommonAdapterInterface {

    private int position;
    private BlueButton item_row;
    private CommonInterface commonInterface;

    /**
     * CommonAdapter creates holders through this public no-argument constructor.
     */
    public HelpersHolder(){

    }

    @Override
    public void setView(View view, CommonInterface commonInterface, Context context) {
        view.setTag(this);
        this.commonInterface = commonInterface;
        view.setOnClickListener(v -> {
            onItemClickedActionPerformed(v);
        });
        item_row = view.findViewById(R.id.helpers_item);
        item_row.setIcon(R.drawable.phone_icon);

    }

    private void onItemClickedActionPerformed(View view) {
        if (commonInterface != null)
            commonInterface.itemClicked(view, position);
    }

    @Override
    public void reloadRowWithData(List<Object> objects, int position) {
        this.position = position;
        Helper helper = (Helper) objects.get(position);
            item_row.setFirstText(helper.getName());
            item_row.setSecondText(helper.getPhoneNumber());
    }
}
