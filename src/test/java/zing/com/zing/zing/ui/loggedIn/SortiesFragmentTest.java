/*
 * Checks the outings screen's two charts for HENRI's account: time spent outside and the number of
 * outings per period. It borrows the chart helpers from ActivityParPieceFragmentTest and builds
 * LoggedInActivity directly, since it extends AppTestCase. The test opens the screen from the main
 * layout, then checks bar values, a zero bar, the left axis column and the period buttons of each
 * chart.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.views.graphics.chart.ChartGraphicView;
import zing.com.zing.zing.views.graphics.chart.ChartLeftView;

import static org.junit.Assert.assertEquals;
import static zing.com.zing.zing.ui.loggedIn.ActivityParPieceFragmentTest.HENRI;
import static zing.com.zing.zing.ui.loggedIn.ActivityParPieceFragmentTest.draw;
import static zing.com.zing.zing.ui.loggedIn.ActivityParPieceFragmentTest.period;
import static zing.com.zing.zing.ui.loggedIn.ActivityParPieceFragmentTest.tapBar;

public class SortiesFragmentTest extends AppTestCase {

    @Test
    public void chartsTimeOutsideAndOutingsByPeriod() {
        logIn(HENRI, "Pieces2024!");
        LoggedInActivity activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        activity.findViewById(R.id.sorties_layout).performClick();
        idleUntil(() -> activity.findViewById(R.id.activity_chart_layout) != null);
        ChartGraphicView time = activity.findViewById(R.id.activity_chart_layout);
        ChartGraphicView outings = activity.findViewById(R.id.occurancy_chart_layout);
        // Each chart is ready once its canvas has recorded eight rectangles, one per default bar.
        idleUntil(() -> draw(time.getDrawView()).getRectPaintHistoryCount() == 8 && draw(outings.getDrawView()).getRectPaintHistoryCount() == 8);

        // yesterday 5 minutes outside; two outings the day before
        assertEquals("05min", tapBar(time, 1).getText().toString().trim());
        assertEquals("2", tapBar(outings, 2).getText().toString().trim());
        // none three days ago: that bar is a line on the baseline; bars drawn again keep the outings colour
        ShadowCanvas canvas = draw(outings.getDrawView());
        // The fourth rectangle from the end is touched 1 px inside its left edge and 4 px below
        // its bottom, so the touch hits it even though the bar has no height.
        ShadowCanvas.RectPaintHistoryEvent none = canvas.getDrawnRect(canvas.getRectPaintHistoryCount() - 4);
        long t = SystemClock.uptimeMillis();
        outings.getDrawView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, none.left + 1, none.bottom + 4, 0));
        assertEquals("0", ((TextView) outings.findViewById(R.id.val_text_view)).getText().toString().trim());
        assertEquals(ContextCompat.getColor(activity, R.color.exterieur_indicator_color), draw(outings.getDrawView()).getDrawnRect(0).paint.getColor());
        // an axis column with a single row queued since it was last drawn draws it
        ChartLeftView axis = outings.findViewById(R.id.chart_left_view);
        draw(axis);
        // Queues one row between the two draws, so the second draw has something to render.
        axis.drawBackground("0", 0, 100, new Paint(), 4);
        draw(axis);

        // each chart keeps its own period
        period(time, time.getButtons().getYear(), 365);
        period(outings, outings.getButtons().getMonth(), 28);
        // The time chart still has 365 rectangles after its year button, even though the outings
        // chart was switched to 28 afterwards.
        assertEquals(365, draw(time.getDrawView()).getRectPaintHistoryCount());
    }
}
