/*
 * Tests the daily activity screen inside LoggedInActivity. Each test logs in, opens the screen,
 * waits for the seven days' answers and then inspects what the chart view draws for the selected
 * day. Each time span is drawn as a rectangle whose left and right edges are the hour multiplied
 * by the cell width, placed level with the row of its location. The arrows and horizontal swipes
 * step through the seven days. The helpers find views by the names of their ids, list the visible
 * rows, tap an arrow, swipe across the chart and turn "H:MM" text into hours.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.views.graphics.MyDrawView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zing.com.zing.zing.ui.loggedIn.ActivityParPieceFragmentTest.draw;

public class ActivitierJurnalierFragmentTest extends AppTestCase {

    private LoggedInActivity activity;

    /**
     * Looks up the view id by its name, because the location keys in MyDrawView.arrayOfColumns are
     * also the names of the row views' ids.
     */
    private View view(String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private String title() {
        return text(activity, R.id.quotidienTitle);
    }

    /** The locations whose row is shown. */
    private List<String> rows() {
        // Keeps the order of arrayOfColumns, so comparing with a list checks the order of the rows
        // as well as which ones are shown.
        List<String> rows = new ArrayList<>();
        for (String id : MyDrawView.arrayOfColumns)
            if (view(id).getVisibility() == View.VISIBLE) rows.add(id);
        return rows;
    }

    private void tapArrow(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A horizontal fling across the chart, dx pixels long. */
    private void swipe(int dx) {
        View container = activity.findViewById(R.id.drawContainer);
        long t = SystemClock.uptimeMillis();
        // Starts near the right-hand side for a leftward swipe and near the left-hand side for a
        // rightward one, so the finger stays inside the container; for dx = 200 the moves go to x
        // 70, 120, 170 and 220.
        float x = dx < 0 ? 250 : 20;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 4; i++)
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, 100, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float hours(String hhmm) {
        String[] t = hhmm.split(":");
        return Integer.parseInt(t[0]) + Integer.parseInt(t[1]) / 60f;
    }

    @Test
    public void drawsTheDaysSpansAndStepsThroughTheWeek() {
        logIn(PHONE, PASSWORD);
        activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        activity.findViewById(R.id.activity_juranaliere_layout).performClick();
        idleUntil(() -> activity.findViewById(R.id.quotidienTitle) != null && activity.findViewById(R.id.quotidienTitle).isShown());
        LoggedInTestCase.settle(); // the seven days' answers are all in
        assertEquals(activity.getString(R.string.today), title());
        // There is no later day than today, so the right arrow is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right_arrow).getVisibility());
        // The width of one hour in pixels; every expected x position below is hours multiplied by
        // this value.
        float cell = ((MyDrawView) activity.findViewById(R.id.minusSixDay)).getCelleWidth();

        // today: the night in the bedroom from midnight, and the red line at the time of day
        ShadowCanvas today = draw(activity.findViewById(R.id.minusSixDay));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
        // The first rectangle starts at x 0, which means today's first span begins at midnight.
        assertEquals(0, today.getDrawnRect(0).left, 0);
        // The red line's x is the current hour with minutes as a fraction, times cell; at 14:30
        // that is 14.5 × cell. The tolerance allows a minute's drift plus 1.5 pixels.
        assertEquals((now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f) * cell,
                today.getDrawnLine(today.getLinePaintHistoryCount() - 1).startX, cell / 60 + 1.5f);

        // yesterday: one row per location (the door's always), each span a block from start to end
        tapArrow(R.id.left_arrow);
        assertEquals(activity.getString(R.string.yesterday), title());
        // The door's row appears even though no span of yesterday is in DOOR.
        assertEquals(Arrays.asList("BEDROOM", "LIVINGROOM", "KITCHEN", "BATHROOM", "ENTRANCE", "DOOR", "OUTSIDE"), rows());
        // The two consecutive LIVINGROOM spans, 16:00 to 17:15 and 17:15 to 19:00, are expected as
        // two separate rectangles rather than one.
        String[] spans = {"0:00 7:00 BEDROOM", "7:00 7:30 BATHROOM", "7:30 8:15 KITCHEN", "8:15 9:55 LIVINGROOM",
                "9:55 10:00 ENTRANCE", "10:00 11:30 OUTSIDE", "11:30 13:00 KITCHEN", "13:00 15:00 LIVINGROOM",
                "15:00 16:00 BEDROOM", "16:00 17:15 LIVINGROOM", "17:15 19:00 LIVINGROOM", "19:00 20:00 KITCHEN",
                "20:00 22:30 LIVINGROOM"};
        ShadowCanvas yesterday = draw(activity.findViewById(R.id.minusSixDay));
        assertEquals(spans.length, yesterday.getRectPaintHistoryCount());
        for (int i = 0; i < spans.length; i++) {
            String[] span = spans[i].split(" ");
            ShadowCanvas.RectPaintHistoryEvent block = yesterday.getDrawnRect(i);
            assertEquals(spans[i], hours(span[0]) * cell, block.left, 0.01f);
            assertEquals(spans[i], hours(span[1]) * cell, block.right, 0.01f);
            // The top of each rectangle must match the top of its location's row, measured from
            // the top of smallViews, within 1 pixel.
            assertEquals(spans[i], activity.findViewById(R.id.smallViews).getTop() + view(span[2]).getTop(), block.top, 1);
        }

        // back to six days ago, where the left arrow goes
        for (int i = 2; i <= 6; i++) tapArrow(R.id.left_arrow);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("EEEE dd MMMM", Locale.FRENCH);
        assertTrue(title(), title().equalsIgnoreCase(format.format(LocalDate.now().minusDays(6))));
        // Six days ago is the earliest day, so the left arrow is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.left_arrow).getVisibility());

        // the right arrow goes a day on; a swipe at the chart's start goes a day back, one at its end a day on
        tapArrow(R.id.right_arrow);
        assertTrue(title(), title().equalsIgnoreCase(format.format(LocalDate.now().minusDays(5))));
        // Scrolling to 0 puts the chart at its start before the rightward swipe.
        activity.findViewById(R.id.drawContainer).scrollTo(0, 0);
        swipe(200);
        assertTrue(title(), title().equalsIgnoreCase(format.format(LocalDate.now().minusDays(6))));
        swipe(-200);
        assertTrue(title(), title().equalsIgnoreCase(format.format(LocalDate.now().minusDays(5))));

        // the minute's refresh brings today back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> title().equals(activity.getString(R.string.today)));
    }

    @Test
    public void aDayAnsweredWithNoContentShowsNoSpans() {
        logIn(PHONE, PASSWORD);
        // Until the next login, yesterday's span request is answered with 204 and an empty body;
        // the forgetAnswers method resets this after the test.
        answerEmpty(204, "/span/1001/yesterday");
        activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        activity.findViewById(R.id.activity_juranaliere_layout).performClick();
        idleUntil(() -> activity.findViewById(R.id.quotidienTitle) != null && activity.findViewById(R.id.quotidienTitle).isShown());
        LoggedInTestCase.settle();
        tapArrow(R.id.left_arrow);
        assertEquals(activity.getString(R.string.yesterday), title());
        // An empty answer leaves the chart with nothing to draw: no rectangle at all.
        assertEquals(0, draw(activity.findViewById(R.id.minusSixDay)).getRectPaintHistoryCount());
    }

    @Test
    public void answersArrivingAfterTheScreenIsLeft() {
        logIn(PHONE, PASSWORD);
        activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        LoggedInTestCase.settle();
        synchronized (server) { // answers nothing until the outings are opened
            activity.findViewById(R.id.activity_juranaliere_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The daily screen's views exist even before any answer has come.
            assertNotNull(activity.findViewById(R.id.quotidienTitle));
            activity.onSortiesLayoutOnClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets the delayed answers arrive on a screen that is no longer shown; the test fails if
        // handling them throws.
        LoggedInTestCase.settle();
    }
}
