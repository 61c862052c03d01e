/*
 * A list menu view that inflates its layout and builds one MenuItem per string of a
 * flavor-dependent array resource. It binds those items to a ListView through CommonAdapter,
 * passing itself as the adapter's callback. Row clicks reach itemClicked, which stores a one-based
 * selection in preferences and forwards the click to the MenuInterface given to setMenuInterface.
 * Until that listener is set, clicks do nothing, not even the preference write.
 */
package zing.com.zing.zing.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.common.CommonAdapter;
import zing.com.zing.zing.common.CommonInterface;
import zing.com.zing.zing.common.MenuItemRowHolder;
import zing.com.zing.zing.core.menu.MenuItem;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.util.PreferenceUtils;

public class DropDownMenu extends RelativeLayout implements CommonInterface {

    private View root;
    private Context context;

    /**
     * Items follow array order, so an item's index in this list matches its row position.
     */
    private List<MenuItem> menuItems;

    private ListView menuItemsList;
    private CommonAdapter commonAdapter;

    private MenuInterface menuInterface;

    public ListView getMenuItemsList() {
        return menuItemsList;
    }

    public void setMenuInterface(MenuInterface menuInterface) {
        this.menuInterface = menuInterface;
    }

    public DropDownMenu(Context context) {
        super(context);
        init(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.drop_down_menu, this,true);

        menuItems = new ArrayList<>();

        menuItemsList = (ListView) root.findViewById(R.id.menu_items_list);

        // The list is filled before the adapter is created, so the first bind already sees every
        // item.
        createMenuItems();
        commonAdapter = new CommonAdapter(context, this
                , menuItems, MenuItemRowHolder.class, R.layout.menu_item);
        menuItemsList.setAdapter(commonAdapter);

    }

    private void createMenuItems() {

        String[] list;

        // flavorDifferentFromZing selects menu_items; otherwise zing_menu_items is used.
        if(BaseActivity.flavorDifferentFromZing()){
            list = ZingApplication.getInstance().getResources().getStringArray(R.array.menu_items);
        }else{
            list = ZingApplication.getInstance().getResources().getStringArray(R.array.zing_menu_items);
        }

        for(int i = 0; i < list.length; i++) {
            // Each item gets its array index, e.g. the third string gets 2.
            menuItems.add(new MenuItem(list[i], i));
        }
    }

    @Override
    public Context getAdapterApplicationContext() {
        return context;
    }

    @Override
    public void itemClicked(View v, int position) {
        if(menuInterface != null) {
            // Stores position plus one, so the first row (position 0) is saved as 1.
            PreferenceUtils.writePreference(context, "SELECTED_ITEM", (position + 1));
            menuInterface.menuItemsClick(v, menuItems, position);
        }
    }
}
