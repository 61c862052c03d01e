/*
 * A header bar view that inflates the menu layout into itself, sets its background, and looks up a
 * home button, a menu button and two icons. Callers reach these through the getters and attach
 * their own click handling, since this class installs no listeners. The build flavor drives two
 * tweaks in init: one flavor enlarges the app icon's width, and two others reveal the home and
 * menu titles. setIconToMenuButton lets callers swap the menu button's image later.
 */
package zing.com.zing.zing.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;

public class Menu extends RelativeLayout {

    private View rootView;
    private LinearLayout accueilButton;
    private LinearLayout menuButton;
    private ImageView appIcon ;
    private ImageView menu_button_icon ;

    public Menu(Context context) {
        super(context);
        init(context);
    }

    public Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Menu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.menu, this, true);
        setBackgroundResource(R.color.menu_background_color);

        accueilButton = (LinearLayout) rootView.findViewById(R.id.accueil_button);
        menuButton = (LinearLayout) rootView.findViewById(R.id.menu_button);
        appIcon = (ImageView) rootView.findViewById(R.id.app_icon);
        menu_button_icon = (ImageView) rootView.findViewById(R.id.menu_button_icon);

        // Only this flavor widens the app icon.
        if(BuildConfig.FLAVOR.equals("iris_bienveillance")) {
            ViewGroup.LayoutParams layoutParams = appIcon.getLayoutParams();
            // Adds 60 percent of the current width, truncated to an int by the compound
            // assignment, e.g. 55 becomes 55 + 33 = 88.
            layoutParams.width += appIcon.getLayoutParams().width * 0.60;
        }

        if(BuildConfig.FLAVOR.equals("otono_me") || BuildConfig.FLAVOR.equals("tavie")) {
            // For these two flavors the titles are forced visible; other flavors keep the layout's
            // own visibility.
            rootView.findViewById(R.id.home_title).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.menu_title).setVisibility(View.VISIBLE);
        }
    }

    public LinearLayout getAccueilButton() {
        return accueilButton;
    }

    public LinearLayout getMenuButton() {
        return menuButton;
    }

    /**
     * Takes a drawable resource id and replaces the menu button's current icon with it.
     */
    public void setIconToMenuButton(int drawableResource) {
        menu_button_icon.setImageResource(drawableResource);
    }

    public ImageView getAppIcon() {
        return appIcon;
    }
}
