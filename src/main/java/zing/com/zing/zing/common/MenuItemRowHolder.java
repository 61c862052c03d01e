/*
 * Row holder for menu lists whose row view is itself a CustomTextView. It shows the menu item's
 * title and forwards a tap, with the row's current position, to CommonInterface.
 */
package zing.com.zing.zing.common;

import android.content.Context;
import android.view.View;

import java.util.List;

import zing.com.zing.zing.core.menu.MenuItem;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class MenuItemRowHolder implements CommonAdapterInterface {

    private CustomTextView item_text_view;
    private int position;
    private CommonInterface commonInterface;

    public MenuItemRowHolder(){

    }

    @Override
    public void setView(View view, CommonInterface commonInterface, Context context){
        view.setTag(this);
        this.commonInterface = commonInterface;
        // The inflated row layout must have a CustomTextView as its root, or this cast throws
        // ClassCastException.
        item_text_view = (CustomTextView) view;
        view.setOnClickListener(v -> {
            onItemClickedActionPerformed(v);
        });
    }

    private void onItemClickedActionPerformed(View view) {

        if(commonInterface != null)
            commonInterface.itemClicked(view, position);
    }


    @Override
    public void reloadRowWithData(List<Object> objects, int position) {
        this.position = position;
        MenuItem menuItem = (MenuItem) objects.get(position);
        item_text_view.setText(menuItem.getItemTitle());
    }
}
