/*
 * Draws evenly spaced light-grey horizontal lines over a linear layout's children, one at each row
 * boundary. drawBackground stores the row count, sets up the shared paint and requests a redraw,
 * and dispatchDraw then lays the lines over the children.
 */
package zing.com.zing.zing.views.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;

public class MyDrawLeftView extends LinearLayout {

    public MyDrawLeftView(Context context) {
        super(context);
    }

    public MyDrawLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawLeftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    Paint paint = new Paint();
    /**
     * Stays zero until drawBackground is called, and a count of zero draws no lines.
     */
    int numberOfRows;

    public void drawBackground(int numberOfRows) {
        this.numberOfRows = numberOfRows;
        paint.setColor(Color.LTGRAY);
        int linesWeidht = (int) ZingApplication.getInstance().getResources().getDimension(R.dimen.lines_width);
        paint.setStrokeWidth(linesWeidht);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the lines end up on top of them.
        super.dispatchDraw(canvas);
        int numberOfRows = this.numberOfRows;
        if (numberOfRows == 0)
            return;

        // One horizontal line per row boundary, including the bottom one
        float numberOfCheckPoints = numberOfRows + 1;
        // Four floats per line (startX, startY, endX, endY), as drawLines expects.
        float linepoints[] = new float[(int) numberOfCheckPoints * 4];
        // For example, a height of 300 with 3 rows gives 100 px cells, so lines sit at y 0, 100,
        // 200 and 300.
        float cellHeight = (float) getHeight() / (float) this.numberOfRows;

        float myCollPosition = 0;
        for (int i = 0; i < numberOfRows + 1; i++) {

            linepoints[i * 4 + 0] = 0;
            linepoints[i * 4 + 1] = myCollPosition;
            linepoints[i * 4 + 2] = getWidth();
            linepoints[i * 4 + 3] = myCollPosition;
            myCollPosition += cellHeight;

        }
        canvas.drawLines(linepoints, paint);
    }

}
