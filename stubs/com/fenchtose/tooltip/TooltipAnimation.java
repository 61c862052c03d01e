// Stand-in for com.fenchtose.tooltip.TooltipAnimation (library not served by any registry): the
// duration in milliseconds of a Tooltip's scale-and-fade, the one animation the app asks for.
package com.fenchtose.tooltip;

public class TooltipAnimation {

    final int duration;

    public TooltipAnimation(int type, int duration) {
        this.duration = duration;
    }
}
