/*
 * Holds a mutable pair of an int colour identifier and a string, set together by the constructor
 * and changed through setters.
 */
package zing.com.zing.zing.util;

public class ResPoint {
    private int colorId;

    public ResPoint(int colorId, String string) {
        this.colorId = colorId;
        this.string = string;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    private String string;
}
