/*
 * Chart callbacks for value taps, showing or hiding, and a last-item tap.
 */
package zing.com.zing.zing.views.graphics.chart;

public interface OnChartClickInterface {
    void onChartClick(String text, float x, float y);
    void hideChart();
    void showChart();
    void onLastItemClicked();
}
