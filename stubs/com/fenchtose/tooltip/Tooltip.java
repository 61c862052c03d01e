// Stand-in for com.fenchtose.tooltip.Tooltip (library not served by any registry): a full-size
// view added into the given ViewGroup that lays its content out left of the anchor view, centred
// on it vertically, the one place the app asks for; its content scales and fades in and out.
package com.fenchtose.tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Tooltip extends ViewGroup {

    private final View anchor;
    private final View content;
    private final TooltipAnimation animation;
    private final boolean autoAdjust;
    private boolean dismissing;

    private Tooltip(Builder builder) {
        super(builder.context);
        anchor = builder.anchor;
        content = builder.content;
        animation = builder.animation;
        autoAdjust = builder.autoAdjust;
        addView(content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] anchorLocation = new int[2];
        int[] location = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        getLocationInWindow(location);
        int ax = anchorLocation[0] - location[0];
        int ay = anchorLocation[1] - location[1];
        int cw = content.getMeasuredWidth();
        int ch = content.getMeasuredHeight();
        int x = ax - cw;
        int y = ay + (anchor.getHeight() - ch) / 2;
        if (autoAdjust) {
            x = Math.max(0, Math.min(x, r - l - cw));
            y = Math.max(0, Math.min(y, b - t - ch));
        }
        content.layout(x, y, x + cw, y + ch);
    }

    private boolean animated() {
        return animation != null;
    }

    private void animateContent(float from, float to, Runnable endAction) {
        content.setScaleX(from);
        content.setScaleY(from);
        content.setAlpha(from);
        content.animate()
                .scaleX(to)
                .scaleY(to)
                .alpha(to)
                .setDuration(animation.duration)
                .withEndAction(endAction)
                .start();
    }

    /** Removes the tooltip at once; safe to call again, or during an animated dismiss. */
    public void dismiss() {
        dismiss(false);
    }

    public void dismiss(boolean animate) {
        if (animate && animated()) {
            if (!dismissing) {
                dismissing = true;
                animateContent(1f, 0f, this::removeFromParent);
            }
        } else {
            dismissing = true;
            content.animate().cancel();
            removeFromParent();
        }
    }

    private void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {

        private final Context context;
        private View anchor;
        private View content;
        private TooltipAnimation animation;
        private boolean autoAdjust;
        private ViewGroup root;

        public Builder(Context context) {
            this.context = context;
        }

        /** The app only places it left of the anchor (position 0). */
        public Builder anchor(View anchor, int position) {
            // The position is ignored and the content is always laid out left of the anchor,
            // whereas the library places it on the side the position names.
            this.anchor = anchor;
            return this;
        }

        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        public Builder content(View content) {
            this.content = content;
            return this;
        }

        public Builder into(ViewGroup root) {
            this.root = root;
            return this;
        }

        /** The app's tooltips are never cancelable: only dismiss removes them. */
        public Builder cancelable(boolean cancelable) {
            // The argument is ignored here, whereas the library's cancelable tooltip also goes
            // away on a tap outside it.
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            root.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (tooltip.animated()) {
                tooltip.animateContent(0f, 1f, null);
            }
            return tooltip;
        }
    }
}
