package zing.com.zing.zing.ui.loggedIn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import okhttp3.Call;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.views.graphics.chart.ChartGraphicView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityParPieceFragmentTest extends AppTestCase {

    /** Henri (seed.json): no kitchen sensor, an inactive living-room sensor, short outings. */
    static final String HENRI = "+33644444444";

    /** Draws the view and returns what it drew; a chart's bars are the rectangles of its draw view. */
    static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** Taps a period button of the chart and waits for that many bars. */
    static void period(ChartGraphicView chart, View button, int days) {
        button.performClick();
        idleUntil(() -> draw(chart.getDrawView()).getRectPaintHistoryCount() == days);
    }

    /** Taps the bar (days back from today, 0 today) at its foot; returns the bubble shown. */
    static TextView tapBar(ChartGraphicView chart, int daysBack) {
        ShadowCanvas canvas = draw(chart.getDrawView());
        ShadowCanvas.RectPaintHistoryEvent bar = canvas.getDrawnRect(canvas.getRectPaintHistoryCount() - 1 - daysBack);
        long t = SystemClock.uptimeMillis();
        chart.getDrawView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.left + 1, bar.bottom + 3.9f, 0));
        return chart.findViewById(R.id.val_text_view);
    }

    @Test
    public void chartsTimePerRoomByPeriod() {
        logIn(HENRI, "Pieces2024!");
        LoggedInActivity activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        activity.findViewById(R.id.par_piece_layout).performClick();
        idleUntil(() -> activity.findViewById(R.id.chambre_graphic_layout) != null);
        ChartGraphicView bedroom = activity.findViewById(R.id.chambre_graphic_layout);
        View livingRoom = activity.findViewById(R.id.salon_graphic_layout), kitchen = activity.findViewById(R.id.cuisine_graphic_layout);
        // the living room's sensor is inactive, the kitchen has no sensor, so no minutes
        idleUntil(() -> draw(bedroom.getDrawView()).getRectPaintHistoryCount() == 8
                && livingRoom.getVisibility() == View.GONE && kitchen.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, bedroom.getVisibility());

        // yesterday: the night until 07:00 and from 22:00 (7 h and 2 h but on a day the clocks change), a 45 min nap
        ZoneId paris = ZoneId.of("Europe/Paris");
        LocalDate yesterday = LocalDate.now(paris).minusDays(1);
        ZonedDateTime midnight = yesterday.atStartOfDay(paris);
        long minutes = Duration.between(midnight, yesterday.atTime(7, 0).atZone(paris)).toMinutes() + 45
                + Duration.between(yesterday.atTime(22, 0).atZone(paris), yesterday.plusDays(1).atStartOfDay(paris)).toMinutes();
        TextView bubble = tapBar(bedroom, 1);
        assertEquals(minutes / 60 + "h " + minutes % 60 + "min", bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, bubble.getVisibility());

        period(bedroom, bedroom.getButtons().getMonth(), 28);
        period(bedroom, bedroom.getButtons().getYear(), 365);
        period(bedroom, bedroom.getButtons().getWeek(), 8);
    }

    @Test
    public void overlappingAndFailedLoadsKeepEachChartsOwnData() {
        logIn(HENRI, "Pieces2024!");
        LoggedInActivity activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        LoggedInTestCase.settle();

        // the first load lost with the connection: the charts stay
        synchronized (server) { // answers nothing meanwhile
            activity.findViewById(R.id.par_piece_layout).performClick();
            shadowOf(getMainLooper()).idle();
            dispatcher().cancelAll();
        }
        LoggedInTestCase.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ChartGraphicView bedroom = activity.findViewById(R.id.chambre_graphic_layout);
        assertEquals(View.VISIBLE, bedroom.getVisibility());

        // a month, then a week picked before the month's answer is handled: the week's 8 days only
        bedroom.getButtons().getMonth().performClick();
        answered();
        bedroom.getButtons().getWeek().performClick();
        LoggedInTestCase.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, draw(bedroom.getDrawView()).getRectPaintHistoryCount());

        // a month picked and the connection lost: the chart stays, with the moves it had
        synchronized (server) { // answers nothing meanwhile
            bedroom.getButtons().getMonth().performClick();
            dispatcher().cancelAll();
        }
        LoggedInTestCase.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bedroom.getVisibility());
        assertEquals(8, draw(bedroom.getDrawView()).getRectPaintHistoryCount());
    }

    @Test
    public void leftScreenIgnoresLateAnswersAndStopsReloading() {
        logIn(HENRI, "Pieces2024!");
        LoggedInActivity activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        LoggedInTestCase.settle();
        synchronized (server) { // answers nothing until the screen is left
            activity.findViewById(R.id.par_piece_layout).performClick();
            shadowOf(getMainLooper()).idle();
            ((ActivityParPieceFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(ActivityParPieceFragment.class.toString())).reloadData();
            activity.onSortiesLayoutOnClick();
            shadowOf(getMainLooper()).idle();
        }
        LoggedInTestCase.settle();

        // a minute on, the left screen asks for no moves
        synchronized (server) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
            for (Call call : dispatcher().runningCalls())
                assertFalse(call.request().url().encodedPath().contains("/moves/"));
            for (Call call : dispatcher().queuedCalls())
                assertFalse(call.request().url().encodedPath().contains("/moves/"));
        }
        LoggedInTestCase.settle();
    }
}
