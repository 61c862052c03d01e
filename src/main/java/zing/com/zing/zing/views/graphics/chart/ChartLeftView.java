/*
 * Draws the chart's left label column. ChartView passes each axis label through drawBackground,
 * which queues its position and text and requests a redraw. The next dispatchDraw draws every
 * queued label in black with a light gray line across the column, plus a vertical edge line. It
 * then empties the queue, so labels must be sent again for each redraw.
 */
package zing.com.zing.zing.views.graphics.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.util.DateHelper;

public class ChartLeftView extends LinearLayout {
    /**
     * Replaced by the Paint passed to drawBackground; dispatchDraw switches its color between text
     * and lines.
     */
    Paint paint = new Paint();
    private Context context;
    List<LeftViewCoordinates> coordinates;
    int numberOfRows;
    int higherRate;

    public ChartLeftView(Context context) {
        super(context);
        init(context);
    }

    public ChartLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        coordinates = new ArrayList<>();

    }

    /**
     * Recolors and restyles the caller's Paint object itself and keeps that reference, so color
     * changes here and in dispatchDraw also reach the caller's Paint.
     */
    public void drawBackground(String text, float x, float y, Paint paint, int higherRate) {
        this.numberOfRows = numberOfRows;
        this.higherRate = higherRate;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(
                (int) ZingApplication.getInstance()
                        .getResources().getDimension(R.dimen.lines_width
                ));
        this.paint = paint;

        coordinates.add(new LeftViewCoordinates(x, y, text));

        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        paint.setColor(Color.BLACK);
        // When DateHelper.isEnglish() is true, labels are drawn one pixel smaller than the middle
        // text size.
        float size = getResources().getDimension(R.dimen.middle_text_size);

        if (DateHelper.isEnglish()) {
            paint.setTextSize(size - 1);
        } else {
            paint.setTextSize(size);

        }
        // Two labels are needed to know the row spacing. The right-edge line runs from the first
        // label's y to one spacing beyond the last: y values 400, 300, 200 give a line from 100 to
        // 400.
        if (coordinates.size() >= 2) {

            int lastIndex = coordinates.size()-1;
             canvas.drawLine(getLayoutParams().width-1
                    ,coordinates.get(lastIndex).y - (coordinates.get(lastIndex-1).y-coordinates.get(lastIndex).y)
                    , getLayoutParams().width-1, coordinates.get(0).y, paint);
        }


        for (int i = 0; i < coordinates.size(); i++) {
            LeftViewCoordinates leftViewCoordinates = coordinates.get(i);
            String leftText = leftViewCoordinates.text;
            // The last label gets the et_plus string appended after a space.
            if (i == coordinates.size() - 1) {
                leftText = leftText + " " + context.getResources().getString(R.string.et_plus);
            }

            paint.setColor(Color.BLACK);

            // Text starts 5 px left of the label x, and the gray line then runs from x across the
            // layout width.
            canvas.drawText(leftText, leftViewCoordinates.x - 5, leftViewCoordinates.y, paint);

            paint.setColor(Color.LTGRAY);
            canvas.drawLine(leftViewCoordinates.x, leftViewCoordinates.y,
                    leftViewCoordinates.x + getLayoutParams().width, leftViewCoordinates.y, paint);
        }

        // Because the queue is cleared after each draw, a redraw without fresh drawBackground
        // calls shows no labels.
        coordinates = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    private class LeftViewCoordinates {
        float x;
        float y;
        String text;

        LeftViewCoordinates(float x, float y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }
}
