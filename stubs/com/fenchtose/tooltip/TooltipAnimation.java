// Stand-in for com.fenchtose.tooltip.TooltipAnimation (library not served by any registry): how a
// Tooltip's content appears and disappears. Types: 0 none, 1 fade, 2 reveal (shown as a fade
// here), 3 scale, 4 scale and fade; the duration is in milliseconds.
package com.fenchtose.tooltip;

public class TooltipAnimation {

    final int type;
    final int duration;

    public TooltipAnimation(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }
}
