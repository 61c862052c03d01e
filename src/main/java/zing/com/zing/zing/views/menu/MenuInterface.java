/*
 * Callback DropDownMenu invokes with the clicked view, all items and the zero-based position.
 */
package zing.com.zing.zing.views.menu;

import android.view.View;

import java.util.List;

import zing.com.zing.zing.core.menu.MenuItem;

public interface MenuInterface {

    void menuItemsClick(View v, List<MenuItem> menuItems, int position);

}
