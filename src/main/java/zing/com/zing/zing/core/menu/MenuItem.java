package zing.com.zing.zing.core.menu;

/**
 * One entry of the drop-down menu: its title and its index in the menu array.
 */
public class MenuItem {

    private String itemTitle;
    private int index;

    public MenuItem(String itemTitle, int index) {
        this.itemTitle = itemTitle;
        this.index = index;
    }

    public String getItemTitle() {
        return itemTitle;
    }
}
