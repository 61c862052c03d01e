package zing.com.zing.zing.views.graphics.chart;

/**
 * A bar of the chart: x, y is its top left corner, label its timestamp.
 */
public class Rectangle {

    private float x;
    private float y;
    private float width;
    private float height;
    private String label;

    public Rectangle(float x, float y, float width, float height, String label) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    /**
     * True when the point lies inside the bar, edges included.
     */
    public boolean isBelong(float pointX, float pointY) {
        return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }
}
