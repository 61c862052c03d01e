/*
 * Callback through which the chart hands each axis label to a left column.
 */
package zing.com.zing.zing.views.graphics.chart;

import android.graphics.Paint;

public interface LeftViewInterface {
    void drawLeftView(String text, float x, float y, Paint paint, int higherRate);
}
