/*
 * Callbacks that tell a listener which graphic type's week, month or year data to show.
 */
package zing.com.zing.zing.views.graphics.chart;

import zing.com.zing.zing.core.enums.EnumGraphicTypes;

public interface ChartGraphicInterface {
    void onMonthDataShow(EnumGraphicTypes graphicType);
    void onWeekDataShow(EnumGraphicTypes graphicType);
    void onYearDataShow(EnumGraphicTypes graphicType);
}
