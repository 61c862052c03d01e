package zing.com.zing.zing.ui.loggedIn;

import org.junit.Test;
import org.robolectric.Robolectric;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.views.graphics.chart.ChartGraphicView;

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
        idleUntil(() -> draw(time.getDrawView()).getRectPaintHistoryCount() == 8 && draw(outings.getDrawView()).getRectPaintHistoryCount() == 8);

        // yesterday 5 minutes outside; two outings the day before
        assertEquals("05min", tapBar(time, 1).getText().toString().trim());
        assertEquals("2", tapBar(outings, 2).getText().toString().trim());

        // each chart keeps its own period
        period(time, time.getButtons().getYear(), 365);
        period(outings, outings.getButtons().getMonth(), 28);
        assertEquals(365, draw(time.getDrawView()).getRectPaintHistoryCount());
    }
}
