/*
 * A full-screen overlay that inflates its layout into itself and attaches to a parent, starting
 * hidden, with show and hide switching it between visible and invisible. Only the (ViewGroup,
 * Context) constructor assigns root, so show and hide rely on instances built that way.
 */
package zing.com.zing.zing.views.loadingMontion;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;

public class RequestLoadingMotion extends RelativeLayout {

    private View topView;
    private View root;

    public RequestLoadingMotion(Context context) {
        super(context);
    }

    public RequestLoadingMotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestLoadingMotion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RequestLoadingMotion(ViewGroup baseLayout, Context context) {
        super(context);
        // With attachToRoot true, inflate returns this view itself, so root is this
        // RequestLoadingMotion and the layout's content becomes its child.
        root = LayoutInflater.from(context).inflate(R.layout.request_loading_motion_layout, this,true);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // Only in this flavor does the title stretch to the full overlay width.
        if(BuildConfig.FLAVOR.equals("iris_bienveillance")) {
            root.findViewById(R.id.app_title_loading).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        baseLayout.addView(root);

        // Being clickable, the visible overlay consumes touches instead of passing them to views
        // underneath.
        root.setClickable(true);
        // INVISIBLE keeps its layout space, so show only needs to flip visibility.
        root.setVisibility(INVISIBLE);
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_red));

    }

    public void show() {
        root.setVisibility(VISIBLE);
    }
    public void hide() {
        root.setVisibility(INVISIBLE);
    }

}
