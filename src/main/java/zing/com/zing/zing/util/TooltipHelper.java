/*
 * Builds and shows a tooltip anchored to a view inside a given RelativeLayout. Content is inflated
 * from a layout, filled with the given text and given a fixed width from resources. The tooltip is
 * not cancelable and not clickable, so here it closes only on a click on its content.
 */
package zing.com.zing.zing.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import zing.com.zing.zing.R;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class TooltipHelper {
    public static Tooltip createAndShowToolTip(Activity activity, View view, RelativeLayout master, String toolTextString) {
        int tootTextLayoutId = R.layout.tool_tip_layout;
        // Inflating with no parent leaves the root without layout params, which is why width and
        // height are set explicitly below.
        RelativeLayout relativeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(tootTextLayoutId, null);
        CustomTextView toolTipText = relativeLayout.findViewById(R.id.tool_tip_text);
        toolTipText.setText(toolTextString);
        int width = activity.getResources().getDimensionPixelSize(R.dimen.tooltip_width);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(params);
        // show() displays the tooltip at once and returns it, so the caller can also dismiss it.
        Tooltip tooltip = new Tooltip.Builder(activity).
                anchor(view, 0).
                animate(new TooltipAnimation(4, 500)).
                autoAdjust(true).
                content(relativeLayout).
                into(master).
                cancelable(false).
                show();
        tooltip.setClickable(false);
        relativeLayout.setOnClickListener(v -> onClickActionPerformed(tooltip, v));
        return tooltip;
    }

    private static void onClickActionPerformed(Tooltip tooltip, View view) {
        tooltip.dismiss(true);

    }
}
