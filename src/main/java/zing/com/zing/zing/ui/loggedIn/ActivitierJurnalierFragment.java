/*
 * Fetches a logged-in user's hourly location activity for today and the six days before it, keeps
 * one list per day in a field, and draws the chosen day into a horizontally scrolling chart with
 * one row per room. updateData builds the seven dates with DateHelper and starts seven independent
 * requests; each callback only replaces its own day's list, and only a successful "today" response
 * triggers a draw. The arrows and edge swipes move the static dayPosition, choose a cached list,
 * and send it through checkAndDraw and drawViewsByObject, which pick the visible rows, draw the
 * chart and then scroll it. Views must be bound in onCreateView before any callback draws. A
 * handler repeats the fetch every minute until onDestroy removes it.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.Quotidien;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.DateHelper;
import zing.com.zing.zing.util.OnSwipeTouchListener;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.CustomTextView;
import zing.com.zing.zing.views.graphics.MyDrawLeftView;
import zing.com.zing.zing.views.graphics.MyDrawView;

public class ActivitierJurnalierFragment extends Fragment {

    /**
     * Action strings sent to getQuotidien; they are also stored in currentAction and compared with
     * equals in swipe and checkRightButtonVisibility.
     */
    public static String todayAction = "today";
    public static String yesterdayAction = "yesterday";

    public static final int SEVEN = 7;

    /**
     * Positions in the seven-day arrays from DateHelper: 6 is today, 5 yesterday, and so on down
     * to 0, which is six days before today.
     */
    private final int SIXTH_DAY_INDEX = 1;
    private final int SEVENTH_DAY_INDEX = 0;

    private final int FIFTH_DAY_INDEX = 2;

    private final int FOURT_DAY_INDEX = 3;

    private final int THIRD_DAY_INDEX = 4;

    public static final int TODAY_INDEX = 6;
    /**
     * The constants TODAY through SEVENTH_DAY count days back from today.
     */
    private final int TODAY = 0;

    public static final int YESTERDAY_INDEX = 5;
    private final int YESTERDAY = 1;

    private final int THIRD_DAY = 2;

    private final int FOURT_DAY = 3;

    private final int FIFTH_DAY = 4;

    private final int SIXTH_DAY = 5;

    private final int SEVENTH_DAY = 6;

    private String TAG = ActivitierJurnalierFragment.class.getSimpleName();

    /**
     * Scroll position recorded at the end of each swipe() call.
     */
    private int oldScrollX = 0;

    /**
     * Position in the seven-day arrays of the day now shown, from 0 (oldest) to TODAY_INDEX; the
     * swipe handlers and swipe() test it to decide whether another day exists and how to scroll.
     */
    private int currentDayIndex = TODAY_INDEX;

    private MyDrawView myDrawViewFirst;
    private MyDrawLeftView myDrawLeftView;
    /**
     * firstEndX is set to the width of 24 cells after each draw; sixthEndX feeds both scroll
     * targets in swipe and checkIfIsNextAndScroll, and seventhEndX is the right edge tested by
     * checkRightButtonVisibility.
     */
    private int firstEndX, secondEndX, thirdEndX, fourthEndX, fifthEndX, sixthEndX, seventhEndX;
    private HorizontalScrollView drawContainer;
    private CustomTextView doorTextView;
    private CustomTextView quoditienTitleTextView;

    private RelativeLayout relativeLayoutForChart;
    private List<String> listOfColumns;
    private List<Quotidien> quotidiens;
    private ImageView leftArrow, rightArrow;
    /**
     * Days back from today of the chart on screen: 0 today, 1 yesterday, up to 6. Being static, it
     * is shared by every instance and outlives a recreated view; getAndDrawTodayData resets it to
     * 0.
     */
    public static int dayPosition;

    /**
     * True after a move toward today and false after a move back; checkIfIsNextAndScroll uses it
     * to pick the scroll target.
     */
    private boolean isNext;
    /**
     * Parallel arrays filled by lastSevenDayArrayInit and indexed by the *_DAY_INDEX constants, so
     * the same index gives one day's year, month name, month number, day of month and weekday.
     */
    private Integer[] years;
    private String[] lastSevenDays;
    private String[] lastSevenDaysMonths;
    private Integer[] lastSevenDaysMonthsNumbers;
    private String[] lastSevenDaysOfWeek;
    /**
     * Per-day caches. firstDayMovments through fifthDayMovments hold the days at THIRD_DAY_INDEX,
     * FOURT_DAY_INDEX, FIFTH_DAY_INDEX, SIXTH_DAY_INDEX and SEVENTH_DAY_INDEX, that is two to six
     * days before today.
     */
    private List<Quotidien> todayMovments;
    private List<Quotidien> yesterdayMovments;
    private List<Quotidien> firstDayMovments;
    private List<Quotidien> secondDayMovments;
    private List<Quotidien> thirdDayMovments;
    private List<Quotidien> fourthDayMovments;
    private List<Quotidien> fifthDayMovments;
    /**
     * Either todayAction, yesterdayAction or, for older days, the day-of-month string set in
     * setTextForBeforeDays.
     */
    private String currentAction;
    private View whiteCoverView;

    private int screenWidth;
    private int screenHeight;

    private RelativeLayout progressLayout;

    /**
     * Created with the fragment and used only for the one-minute refresh below.
     */
    private Handler handler = new Handler();
    // Refreshes the chart data every minute
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            requestCount = 0;
            myDrawViewFirst.invalidate();
            myDrawViewFirst.refreshDrawableState();
            // Because a successful today response calls getAndDrawTodayData, each refresh returns
            // the chart to today even if an older day was on screen.
            updateData();

            // Reposting from inside run makes the refresh repeat; onDestroy removes the pending
            // callback to stop it.
            handler.postDelayed(this, 60000);
        }
    };
    /**
     * Incremented once per draw in checkAndDraw and reset to 0 at each refresh.
     */
    int requestCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activitier_jurnalier, container, false);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_bar_layout);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The caches start empty rather than null, so a day chosen before its response arrives
        // draws as an empty chart instead of being skipped.
        quotidiens = new ArrayList<>();
        todayMovments = new ArrayList<>();
        yesterdayMovments = new ArrayList<>();
        firstDayMovments = new ArrayList<>();
        secondDayMovments = new ArrayList<>();
        thirdDayMovments = new ArrayList<>();
        fourthDayMovments = new ArrayList<>();
        fifthDayMovments = new ArrayList<>();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Stored in preferences under "SCREEN_WIDTH" for readers elsewhere.
        PreferenceUtils.writePreference(getActivity(), "SCREEN_WIDTH", screenWidth);

        // Must run before any request callback, because the draws use the views bound here.
        configureViews(view);

        // The first timed refresh comes one minute after creation; the immediate fetch comes from
        // onResume.
        handler.postDelayed(runnable, 60000);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches all seven days again.
        updateData();
    }

    private void updateData() {
        // Reset first, so the today draw triggered by the response runs with the today action.
        currentAction = todayAction;
        // The dates are rebuilt from the current clock on every call, so after midnight every
        // index refers to the next day.
        lastSevenDayArrayInit();
        // The requests are not chained; responses can arrive in any order and each one only
        // overwrites its own cache field.
        getTodayData();
        getDataForYesterday();
        // Older days are requested by date, with the year, month number and day of month taken
        // from the same array index.
        getLastSevenDaysDataFirst(String.valueOf(years[THIRD_DAY_INDEX]), String.valueOf(lastSevenDaysMonthsNumbers[THIRD_DAY_INDEX]), lastSevenDays[THIRD_DAY_INDEX]);
        getLastSevenDaysDataSecond(String.valueOf(years[FOURT_DAY_INDEX]), String.valueOf(lastSevenDaysMonthsNumbers[FOURT_DAY_INDEX]), lastSevenDays[FOURT_DAY_INDEX]);
        getLastSevenDaysDataThird(String.valueOf(years[FIFTH_DAY_INDEX]), String.valueOf(lastSevenDaysMonthsNumbers[FIFTH_DAY_INDEX]), lastSevenDays[FIFTH_DAY_INDEX]);
        getLastSevenDaysDataFourth(String.valueOf(years[SIXTH_DAY_INDEX]), String.valueOf(lastSevenDaysMonthsNumbers[SIXTH_DAY_INDEX]), lastSevenDays[SIXTH_DAY_INDEX]);
        getLastSevenDaysDataFifth(String.valueOf(years[SEVENTH_DAY_INDEX]), String.valueOf(lastSevenDaysMonthsNumbers[SEVENTH_DAY_INDEX]), lastSevenDays[SEVENTH_DAY_INDEX]);
    }

    /**
     * Draws one cached day with the current action, then reveals the chart by hiding the white
     * cover and showing the title.
     */
    private void checkAndDraw(List<Quotidien> movments) {
        requestCount++;
        drawViewsByObject(movments, myDrawViewFirst, currentAction);
        whiteCoverView.setVisibility(View.GONE);
        quoditienTitleTextView.setVisibility(View.VISIBLE);
    }

    private void lastSevenDayArrayInit() {
        DateHelper helper = new DateHelper();
        helper.setCustomDate(System.currentTimeMillis());
        helper.initLastSevenDays();
        lastSevenDays = helper.getLastSevenDays();
        lastSevenDaysMonths = helper.getLastSevenDaysMonths();
        lastSevenDaysMonthsNumbers = helper.getLastSevenDaysMonthsNumbers();
        years = helper.getYears();
        lastSevenDaysOfWeek = helper.getWeekDays();
    }

    private void getTodayData() {
        // With no logged-in user no request is made and the cached list keeps its previous
        // contents.
        if (User.getLoggedInUser() == null)
            return;
        RequestSender.getRequestSenderInstance().getQuotidien(User.getLoggedInUser().getCustomerId(), todayAction, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                List<Quotidien> todayMoves = (List<Quotidien>) object;
                addRequestResultForToday(todayMoves, 0);
                // A screen left while the request was pending keeps only the cache.
                if (!isAdded()) return;
                getAndDrawTodayData();

            }

            @Override
            public void fail(String error, int errorCode) {
                addRequestResultForToday(new ArrayList<Quotidien>(), 0);
            }
        });
    }

    /**
     * Only stores yesterday's list; it is drawn later when the user navigates to it.
     */
    private void getDataForYesterday() {
        if (User.getLoggedInUser() == null)
            return;
        RequestSender.getRequestSenderInstance().getQuotidien(User.getLoggedInUser().getCustomerId(), yesterdayAction, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                List<Quotidien> moves = (List<Quotidien>) object;
                addRequestResultForYesterday(moves, 0);

            }

            @Override
            public void fail(String error, int errorCode) {
                addRequestResultForYesterday(new ArrayList<Quotidien>(), 0);
            }
        });
    }

    private void getLastSevenDaysDataFirst(String year, String monthNumber, String day) {
        // Month and day are zero-padded to two characters, so month "3" and day "7" are sent as
        // "03" and "07"; "11" is sent unchanged.
        RequestSender.getRequestSenderInstance().getLastSevenDaysMoves(year, monthNumber.length() == 1 ? "0" + monthNumber : monthNumber, day.length() == 1 ? "0" + day : day, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                // Of the five date requests, only this one treats a 403, on success or failure, as
                // a lost session: it calls removeUserAndGoToIntroPage and stores nothing.
                if (response.code() == 403) {
                    ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
                    return;
                }
                List<Quotidien> moves = (List<Quotidien>) object;
                addRequestResultForFirstDay(moves, 0);
            }

            @Override
            public void fail(String error, int errorCode) {
                if(errorCode==403){
                    ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
                    return;
                }
                addRequestResultForFirstDay(new ArrayList<Quotidien>(), 0);
            }
        });
    }

    private void getLastSevenDaysDataSecond(String year, String monthNumber, String day) {
        RequestSender.getRequestSenderInstance().getLastSevenDaysMoves(year, monthNumber.length() == 1 ? "0" + monthNumber : monthNumber, day.length() == 1 ? "0" + day : day, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                List<Quotidien> moves = (List<Quotidien>) object;
                addRequestResultForSecondDay(moves, 0);

            }

            @Override
            public void fail(String error, int errorCode) {
                // Before caching the empty list, this failure path also passes an empty list to
                // Quotidien.saveInRealM.
                Quotidien.saveInRealM(new ArrayList<Quotidien>(), 0);
                addRequestResultForSecondDay(new ArrayList<Quotidien>(), 0);
            }
        });
    }

    private void getLastSevenDaysDataThird(String year, String monthNumber, String day) {
        RequestSender.getRequestSenderInstance().getLastSevenDaysMoves(year, monthNumber.length() == 1 ? "0" + monthNumber : monthNumber, day.length() == 1 ? "0" + day : day, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                List<Quotidien> moves = (List<Quotidien>) object;
                addRequestResultForThirdDay(moves, 0);

            }

            @Override
            public void fail(String error, int errorCode) {
                addRequestResultForThirdDay(new ArrayList<Quotidien>(), 0);
            }
        });
    }

    private void getLastSevenDaysDataFourth(String year, String monthNumber, String day) {
        RequestSender.getRequestSenderInstance().getLastSevenDaysMoves(year, monthNumber.length() == 1 ? "0" + monthNumber : monthNumber, day.length() == 1 ? "0" + day : day, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                List<Quotidien> moves = (List<Quotidien>) object;
                addRequestResultForFourthDay(moves, 0);

            }

            @Override
            public void fail(String error, int errorCode) {
                addRequestResultForFourthDay(new ArrayList<Quotidien>(), 0);
            }
        });
    }

    private void getLastSevenDaysDataFifth(String year, String monthNumber, String day) {
        RequestSender.getRequestSenderInstance().getLastSevenDaysMoves(year, monthNumber.length() == 1 ? "0" + monthNumber : monthNumber, day.length() == 1 ? "0" + day : day, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                List<Quotidien> moves = (List<Quotidien>) object;
                addRequestResultForFifthDay(moves, 0);

            }

            @Override
            public void fail(String error, int errorCode) {
                addRequestResultForFifthDay(new ArrayList<Quotidien>(), 0);
            }
        });
    }

    /**
     * Each addRequestResultFor* method stamps every model with the given index (every call passes
     * 0) and then replaces its field with the list it received, so the old list is dropped rather
     * than merged.
     */
    private void addRequestResultForToday(List<Quotidien> movments, int index) {

        for (int i = 0; i < movments.size(); i++) {
            movments.get(i).setIndex(index);
        }
        this.todayMovments = movments;
    }

    private void addRequestResultForYesterday(List<Quotidien> movments, int index) {
        for (int i = 0; i < movments.size(); i++) {
            movments.get(i).setIndex(index);
        }
        this.yesterdayMovments = movments;
    }

    private void addRequestResultForFirstDay(List<Quotidien> movments, int index) {
        for (int i = 0; i < movments.size(); i++) {
            movments.get(i).setIndex(index);
        }

        this.firstDayMovments = movments;
    }

    private void addRequestResultForSecondDay(List<Quotidien> movments, int index) {
        for (int i = 0; i < movments.size(); i++) {
            movments.get(i).setIndex(index);
        }
        this.secondDayMovments = movments;
    }

    private void addRequestResultForThirdDay(List<Quotidien> movments, int index) {
        for (int i = 0; i < movments.size(); i++) {
            movments.get(i).setIndex(index);
        }
        this.thirdDayMovments = movments;
    }

    private void addRequestResultForFourthDay(List<Quotidien> movments, int index) {
        for (int i = 0; i < movments.size(); i++) {
            movments.get(i).setIndex(index);
        }
        this.fourthDayMovments = movments;
    }

    private void addRequestResultForFifthDay(List<Quotidien> movments, int index) {
        for (int i = 0; i < movments.size(); i++) {
            movments.get(i).setIndex(index);
        }
        this.fifthDayMovments = movments;
    }

    /**
     * Hides the progress layer, builds the row list synchronously, and defers the chart drawing
     * and scrolling to later main-loop messages.
     */
    private void drawViewsByObject(final List<Quotidien> quotidienModels, final MyDrawView drawView, final String currentAction) {

        // The progress layer is hidden even when the list is null and nothing is drawn.
        progressLayout.setVisibility(View.GONE);
        if (quotidienModels == null) return;

        // This also shows or hides the room rows, and its size sets how many background bands the
        // left view draws.
        listOfColumns = checkForViews(quotidienModels);
        // Posting with no delay runs the drawing in a later message rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // currentAction here is the parameter captured when drawViewsByObject was called,
                // not the field, which may have changed by the time this runs.
                drawView.drawWithData(quotidienModels, listOfColumns, myDrawLeftView.getWidth(), currentAction);
                myDrawLeftView.drawBackground(listOfColumns.size());
                // A full day is 24 cells wide; with a 40-pixel cell this is 960.
                firstEndX = drawView.getCelleWidth() * 24;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted again so the scroll runs after drawWithData has received the
                        // data, and it reads the currentAction and currentDayIndex fields as they
                        // stand at that point.
                        swipe();
                    }
                }, 0);
            }
        }, 0);


    }

    /**
     * Scrolls the chart after a draw: for today it brings the current Paris time into view; for an
     * older day it jumps to one end of the chart, depending on the direction of the last move.
     */
    void swipe() {
        Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
        // Time of day in pixels: with a 40-pixel cell at 14:30, 14·40 + 40·30/60 = 560 + 20 = 580.
        int time = (cd.get(Calendar.HOUR_OF_DAY) * myDrawViewFirst.getCelleWidth()) + ((myDrawViewFirst.getCelleWidth() * cd.get(Calendar.MINUTE)) / 60);
        if (currentAction.equals(todayAction)) {
            // The target is sixthEndX plus the time, minus six cells, plus 10, so the current time
            // sits about six cells from the left edge; with the numbers above, 580 − 240 + 10 =
            // 350 is added to sixthEndX.
            drawContainer.scrollTo(((sixthEndX + time - (myDrawViewFirst.getCelleWidth() * 6)) + 10), 0);
        } else {
            // FIFTH_DAY_INDEX·2 is 4, so these six branches match indices 5, 4, 3, 2, 1 and 0, and
            // each of them calls checkIfIsNextAndScroll.
            if (currentDayIndex == (FIFTH_DAY_INDEX * 2) + 1) {
                checkIfIsNextAndScroll();
            } else if (currentDayIndex == (FIFTH_DAY_INDEX * 2)) {
                checkIfIsNextAndScroll();
            } else if (currentDayIndex == (FIFTH_DAY_INDEX * 2) - 1) {
                checkIfIsNextAndScroll();
            } else if (currentDayIndex == (FIFTH_DAY_INDEX * 2) - 2) {
                checkIfIsNextAndScroll();
            } else if (currentDayIndex == (FIFTH_DAY_INDEX * 2) - 3) {
                checkIfIsNextAndScroll();
            } else if (currentDayIndex == 0) {
                checkIfIsNextAndScroll();
            }
        }
        oldScrollX = drawContainer.getScrollX();
    }

    /**
     * A move toward today scrolls to sixthEndX cells plus one pixel; a move back scrolls to one
     * pixel short of the chart width, that is, to its far end.
     */
    private void checkIfIsNextAndScroll() {
        if (isNext) {
            drawContainer.scrollTo((sixthEndX * myDrawViewFirst.getCelleWidth()) + 1, 0);
        } else {
            drawContainer.scrollTo(myDrawViewFirst.getWidth() - 1, 0);
        }
    }

    /**
     * Current Paris hour in pixels, rounded down to a multiple of the draw width: hour 14 with a
     * 40-pixel cell gives 560, and with a draw width of 240 that becomes 560 − 80 = 480.
     */
    private int getLowestForSwipe() {
        Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
        int time = cd.get(Calendar.HOUR_OF_DAY) * myDrawViewFirst.getCelleWidth();
        return time - (time % myDrawViewFirst.getDrawWidth());
    }

    /**
     * Rounds the scroll position down to a multiple of half the draw width, stepping back one more
     * half when it is already on a non-zero boundary; with half-width 120, a scroll of 250 gives
     * 240 and a scroll of 240 gives 120.
     */
    private int getLowestPoint() {
        int startPosition = drawContainer.getScrollX() - (drawContainer.getScrollX() % (myDrawViewFirst.getDrawWidth() / 2));
        if (startPosition != 0 && startPosition == drawContainer.getScrollX()) {
            startPosition = startPosition - myDrawViewFirst.getDrawWidth() / 2;
        }
        return startPosition;
    }

    /**
     * Upper bound of the half-width window that starts at getLowestPoint.
     */
    private int getHighest() {
        return getLowestPoint() + myDrawViewFirst.getDrawWidth() / 2;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void configureViews(View view) {
        whiteCoverView = view.findViewById(R.id.cover_white_view);
        myDrawLeftView = (MyDrawLeftView) view.findViewById(R.id.smallViews);
        myDrawViewFirst = (MyDrawView) view.findViewById(R.id.minusSixDay);

        drawContainer = (HorizontalScrollView) view.findViewById(R.id.drawContainer);
        // Edge swipes change the day only when the chart is already scrolled fully to that edge;
        // other swipes leave the scroll view to scroll normally.
        drawContainer.setOnTouchListener(new OnSwipeTouchListener(getContext()) {

            @Override
            public void onSwipeRight() {
                int startPosition = drawContainer.getScrollX();
                // A right swipe at scroll 0 goes back one day, except on the oldest day (index 0).
                if (currentDayIndex != 0 && startPosition == 0) {
                    leftArrowClickActionPerformed();
                }
                Log.i(TAG, "onSwipeRight: startPosition ===== " + startPosition);
            }

            @Override
            public void onSwipeLeft() {
                // Right edge of the visible window measured in chart coordinates; a left swipe
                // moves one day toward today only when this equals the chart width and the day
                // shown is not today.
                int endPosition = drawContainer.getScrollX() - myDrawLeftView.getWidth() + myDrawViewFirst.getDrawWidth();
                if (currentDayIndex != TODAY_INDEX && endPosition == myDrawViewFirst.getWidth()) {
                    rightArrowClickActionPerformed();
                }
                Log.i(TAG, "onSwipeLeft: endPosition ======= " + endPosition);
                Log.i(TAG, "onSwipeLeft: chartWidth ======= " + myDrawViewFirst.getWidth());
            }


            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }
        });
        leftArrow = (ImageView) view.findViewById(R.id.left_arrow);
        rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        doorTextView = (CustomTextView) view.findViewById(R.id.DOOR);
        quoditienTitleTextView = (CustomTextView) view.findViewById(R.id.quotidienTitle);
        // Each room label below takes its text from Constants.locatios under the same key as the
        // name of its view id.
        rightArrow.setOnClickListener(v -> rightArrowClickActionPerformed());

        leftArrow.setOnClickListener(v -> leftArrowClickActionPerformed());

        ((CustomTextView) view.findViewById(R.id.MAIN_BEDROOM)).setText(Constants.locatios.get("MAIN_BEDROOM").getString());
        ((CustomTextView) view.findViewById(R.id.SECOND_BEDROOM)).setText(Constants.locatios.get("SECOND_BEDROOM").getString());
        ((CustomTextView) view.findViewById(R.id.THIRD_BEDROOM)).setText(Constants.locatios.get("THIRD_BEDROOM").getString());
        ((CustomTextView) view.findViewById(R.id.FOURTH_BEDROOM)).setText(Constants.locatios.get("FOURTH_BEDROOM").getString());
        ((CustomTextView) view.findViewById(R.id.OTHER_BEDROOM)).setText(Constants.locatios.get("OTHER_BEDROOM").getString());
        ((CustomTextView) view.findViewById(R.id.WARDROBE)).setText(Constants.locatios.get("WARDROBE").getString());
        ((CustomTextView) view.findViewById(R.id.HALL)).setText(Constants.locatios.get("HALL").getString());
        ((CustomTextView) view.findViewById(R.id.HALL_STAIRS)).setText(Constants.locatios.get("HALL_STAIRS").getString());
        ((CustomTextView) view.findViewById(R.id.STAIRS)).setText(Constants.locatios.get("STAIRS").getString());
        ((CustomTextView) view.findViewById(R.id.LANDING)).setText(Constants.locatios.get("LANDING").getString());
        ((CustomTextView) view.findViewById(R.id.LIVING_AREA)).setText(Constants.locatios.get("LIVING_AREA").getString());
        ((CustomTextView) view.findViewById(R.id.LIVINGROOM2)).setText(Constants.locatios.get("LIVINGROOM2").getString());
        ((CustomTextView) view.findViewById(R.id.DINING_ROOM)).setText(Constants.locatios.get("DINING_ROOM").getString());
        ((CustomTextView) view.findViewById(R.id.STUDY)).setText(Constants.locatios.get("STUDY").getString());
        ((CustomTextView) view.findViewById(R.id.MAIN_KITCHEN)).setText(Constants.locatios.get("MAIN_KITCHEN").getString());
        ((CustomTextView) view.findViewById(R.id.OTHER_KITCHEN)).setText(Constants.locatios.get("OTHER_KITCHEN").getString());
        ((CustomTextView) view.findViewById(R.id.SECONDARY_KITCHEN)).setText(Constants.locatios.get("SECONDARY_KITCHEN").getString());
        ((CustomTextView) view.findViewById(R.id.FOOD_CUPBOARD)).setText(Constants.locatios.get("FOOD_CUPBOARD").getString());
        ((CustomTextView) view.findViewById(R.id.SHOWER_BATHROOM)).setText(Constants.locatios.get("SHOWER_BATHROOM").getString());
        ((CustomTextView) view.findViewById(R.id.MAIN_BATHROOM)).setText(Constants.locatios.get("MAIN_BATHROOM").getString());
        ((CustomTextView) view.findViewById(R.id.SECONDARY_BATHROOM)).setText(Constants.locatios.get("SECONDARY_BATHROOM").getString());
        ((CustomTextView) view.findViewById(R.id.DOWNSTAIRS_BATHROOM)).setText(Constants.locatios.get("DOWNSTAIRS_BATHROOM").getString());
        ((CustomTextView) view.findViewById(R.id.EN_SUITE_BATHROOM)).setText(Constants.locatios.get("EN_SUITE_BATHROOM").getString());
        ((CustomTextView) view.findViewById(R.id.OTHER_BATHROOM)).setText(Constants.locatios.get("OTHER_BATHROOM").getString());
        ((CustomTextView) view.findViewById(R.id.OUTDOORS_BATHROOM)).setText(Constants.locatios.get("OUTDOORS_BATHROOM").getString());
        ((CustomTextView) view.findViewById(R.id.MEDICINE_CABINET)).setText(Constants.locatios.get("MEDICINE_CABINET").getString());
        ((CustomTextView) view.findViewById(R.id.GARAGE1)).setText(Constants.locatios.get("GARAGE1").getString());
        ((CustomTextView) view.findViewById(R.id.GARAGE2)).setText(Constants.locatios.get("GARAGE2").getString());
        ((CustomTextView) view.findViewById(R.id.GARDEN_GARAGE)).setText(Constants.locatios.get("GARDEN_GARAGE").getString());
        ((CustomTextView) view.findViewById(R.id.FRONT_GARDEN)).setText(Constants.locatios.get("FRONT_GARDEN").getString());
        ((CustomTextView) view.findViewById(R.id.BACK_GARDEN)).setText(Constants.locatios.get("BACK_GARDEN").getString());
        ((CustomTextView) view.findViewById(R.id.SHED)).setText(Constants.locatios.get("SHED").getString());
        ((CustomTextView) view.findViewById(R.id.DOOR_FRIDGE)).setText(Constants.locatios.get("DOOR_FRIDGE").getString());
        ((CustomTextView) view.findViewById(R.id.OTHER_DOOR1)).setText(Constants.locatios.get("OTHER_DOOR1").getString());
        ((CustomTextView) view.findViewById(R.id.OTHER_DOOR2)).setText(Constants.locatios.get("OTHER_DOOR2").getString());
        ((CustomTextView) view.findViewById(R.id.OTHER_DOOR3)).setText(Constants.locatios.get("OTHER_DOOR3").getString());
        ((CustomTextView) view.findViewById(R.id.OTHER_DOOR4)).setText(Constants.locatios.get("OTHER_DOOR4").getString());
        ((CustomTextView) view.findViewById(R.id.PERIPH1)).setText(Constants.locatios.get("PERIPH1").getString());
        ((CustomTextView) view.findViewById(R.id.PERIPH2)).setText(Constants.locatios.get("PERIPH2").getString());
        ((CustomTextView) view.findViewById(R.id.PERIPH3)).setText(Constants.locatios.get("PERIPH3").getString());
        ((CustomTextView) view.findViewById(R.id.PERIPH4)).setText(Constants.locatios.get("PERIPH4").getString());
        relativeLayoutForChart = (RelativeLayout) view.findViewById(R.id.left_view_rooms_titles);
    }

    /**
     * Makes the day-of-month string the current action and writes the title in the selected
     * language's date order.
     */
    private void setTextForBeforeDays() {

        currentAction = String.valueOf(lastSevenDays[currentDayIndex]);
        DateHelper helper = new DateHelper();
        helper.setCustomDate(years[currentDayIndex], lastSevenDaysMonthsNumbers[currentDayIndex], Integer.valueOf((lastSevenDays[currentDayIndex])));
        // For weekday W, day 7 and month M this gives "W, 7. M" for de, "W 7 de M" for es and "W 7
        // M" otherwise.
        if (LanguageU.getSelectedLanguage(getActivity()).equals("de")) {
            quoditienTitleTextView.setText(lastSevenDaysOfWeek[currentDayIndex] + ", " + lastSevenDays[currentDayIndex] + ". " + lastSevenDaysMonths[currentDayIndex]);
        } else if (LanguageU.getSelectedLanguage(getActivity()).equals("es")) {

            quoditienTitleTextView.setText(lastSevenDaysOfWeek[currentDayIndex] + " " + lastSevenDays[currentDayIndex] + " de " + lastSevenDaysMonths[currentDayIndex]);
        } else {
            quoditienTitleTextView.setText(lastSevenDaysOfWeek[currentDayIndex] + " " + lastSevenDays[currentDayIndex] + " " + lastSevenDaysMonths[currentDayIndex]);
        }

    }

    /**
     * Shows the left arrow and hides it only when the chart is at scroll 0 on the oldest day.
     * Returns false only at scroll 0 on a day that has an older neighbour, and true otherwise.
     */
    boolean checkLeftButtonVisibility() {
        leftArrow.setVisibility(View.VISIBLE);

        if (drawContainer.getScrollX() == 0 && currentDayIndex == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            return true;
        } else if (drawContainer.getScrollX() == 0 && currentDayIndex != 0) {
            return false;
        }
        return true;
    }

    /**
     * Moves one day back: dayPosition goes up, clamped at 6, and the matching cached list is
     * drawn; at the limit the last day is drawn again.
     */
    private void leftArrowClickActionPerformed() {
        isNext = false;
        rightArrow.setVisibility(View.VISIBLE);
        Log.i(TAG, "leftArrowClickActionPerformed:  dayPosition ======= > " + dayPosition);
        if (dayPosition < 6) {
            dayPosition = dayPosition + 1;
        }
        // dayPosition 1 is yesterday; positions 2 to 6 use firstDayMovments to fifthDayMovments,
        // at indices 4 down to 0.
        if (dayPosition == 1) {
            getAndDrawYesterdayData();
        } else if (dayPosition == 2) {
            getAndDrawFirstDay(THIRD_DAY_INDEX);
        } else if (dayPosition == 3) {
            getAndDrawSecondDay(FOURT_DAY_INDEX);
        } else if (dayPosition == 4) {
            getAndDrawThirdDay(FIFTH_DAY_INDEX);
        } else if (dayPosition == 5) {
            getAndDrawFourthDay(SIXTH_DAY_INDEX);
        } else if (dayPosition == 6) {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.INVISIBLE);
            getAndDrawFifthDay(SEVENTH_DAY_INDEX);
        }
        // Today and yesterday set their own titles; only indices 0 to 4 need the date title. It
        // runs after the draw was queued, so the posted swipe sees the new currentAction.
        if (currentDayIndex < YESTERDAY_INDEX) {
            setTextForBeforeDays();
        }
    }

    /**
     * Moves one day toward today: dayPosition goes down, clamped at 0, and position 0 draws today
     * and resets the arrows.
     */
    private void rightArrowClickActionPerformed() {
        isNext = true;
        leftArrow.setVisibility(View.VISIBLE);
        if (dayPosition > 0) {
            dayPosition = dayPosition - 1;
        }
        if (dayPosition == 0) {
            getAndDrawTodayData();
        } else if (dayPosition == 1) {
            getAndDrawYesterdayData();
        } else if (dayPosition == 2) {
            getAndDrawFirstDay(THIRD_DAY_INDEX);
        } else if (dayPosition == 3) {
            getAndDrawSecondDay(FOURT_DAY_INDEX);
        } else if (dayPosition == 4) {
            getAndDrawThirdDay(FIFTH_DAY_INDEX);
        } else if (dayPosition == 5) {
            getAndDrawFourthDay(SIXTH_DAY_INDEX);
        } else if (dayPosition == 6) {
            getAndDrawFirstDay(SEVENTH_DAY_INDEX);
        }

        if (currentDayIndex < YESTERDAY_INDEX) {
            setTextForBeforeDays();
        }
    }

    /**
     * Requests a day by array index through the first-day request, so the result lands in
     * firstDayMovments, and then marks that index as current without drawing.
     */
    private void getAndDrawNextDayData(int index) {
        getLastSevenDaysDataFirst(String.valueOf(years[index]), String.valueOf(lastSevenDaysMonthsNumbers[index]), lastSevenDays[index]);
        currentDayIndex = index;
    }

    /**
     * Each getAndDraw* method draws its cached list first and sets currentDayIndex after it; the
     * scroll posted by the draw runs later and so already sees the new index.
     */
    private void getAndDrawFirstDay(int swipeNumber) {
        checkAndDraw(firstDayMovments);
        currentDayIndex = swipeNumber;
    }

    private void getAndDrawSecondDay(int swipeNumber) {
        checkAndDraw(secondDayMovments);
        currentDayIndex = swipeNumber;
    }

    private void getAndDrawThirdDay(int swipeNumber) {
        checkAndDraw(thirdDayMovments);
        currentDayIndex = swipeNumber;
    }

    private void getAndDrawFourthDay(int swipeNumber) {
        checkAndDraw(fourthDayMovments);
        currentDayIndex = swipeNumber;
    }

    private void getAndDrawFifthDay(int swipeNumber) {
        checkAndDraw(fifthDayMovments);
        currentDayIndex = swipeNumber;
    }

    /**
     * Hides the right arrow, since nothing is newer than today, and resets dayPosition so the
     * arrows count again from today.
     */
    private void getAndDrawTodayData() {
        rightArrow.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.VISIBLE);
        currentAction = todayAction;
        checkAndDraw(todayMovments);
        currentDayIndex = TODAY_INDEX;
        dayPosition = 0;
        quoditienTitleTextView.setText(getContext().getResources().getString(R.string.today));
    }

    /**
     * Unlike today, this leaves dayPosition and the arrow visibility to the caller.
     */
    private void getAndDrawYesterdayData() {
        currentAction = yesterdayAction;
        checkAndDraw(yesterdayMovments);
        currentDayIndex = YESTERDAY_INDEX;
        quoditienTitleTextView.setText(getContext().getResources().getString(R.string.yesterday));
    }

    /**
     * Treats the chart as being at its right border when the scroll plus six cells reaches within
     * half a cell of seventhEndX; with a 40-pixel cell, that means scrollX + 240 ≥ seventhEndX −
     * 20.
     */
    boolean checkRightButtonVisibility() {
        rightArrow.setVisibility(View.VISIBLE);
        boolean border = false;
        if (drawContainer.getScrollX() + (myDrawViewFirst.getCelleWidth()) * 6 >= seventhEndX - (myDrawViewFirst.getCelleWidth() / 2)) {
            border = true;
        }
        // At the border, the arrow is hidden on today and true is returned; on any other day false
        // is returned and the arrow stays visible.
        if (border && currentAction.equals(todayAction)) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else if (border && !currentAction.equals(todayAction)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the ordered list of room rows for the chart: first the rooms found in the day's data,
     * then rooms from the saved last device states, newest first. Every row that is listed is also
     * made visible.
     */
    private List<String> checkForViews(List<Quotidien> quotidiens) {
        List<String> viewsList = new ArrayList<>();
        setAllViewsVisibilityToGone();
        // Each non-null location is added once, and only if a view with that id name exists.
        for (Quotidien model : quotidiens) {
            if (!viewsList.contains(model.getLocation()) && model.getLocation() != null) {
                if (!setVisibility(model.getLocation())) continue;
                viewsList.add(model.getLocation());
            }

        }
        List<LastDeviceState> stateList = new ArrayList<>();
        stateList.addAll(LastDeviceState.getAllLastDeviceStates());
        // Newest device states first
        Collections.sort(stateList, (lhs, rhs) -> rhs.getEventTime().compareTo(lhs.getEventTime()));

        for (LastDeviceState lastDeviceState : stateList) {
            // This call only shows the row; the row is then listed only if it is not yet in the
            // list and its view exists.
            setVisibility(lastDeviceState.getLocation());
            if (!viewsList.contains(lastDeviceState.getLocation()) && setVisibility(lastDeviceState.getLocation())) {
                viewsList.add(lastDeviceState.getLocation());
            }
            // The first default location is added inside the loop, so it is listed only when at
            // least one device state exists.
            if (!viewsList.contains(Constants.locatios_ActivitieJurnaliere[0]) && setVisibility(Constants.locatios_ActivitieJurnaliere[0])) {
                viewsList.add(Constants.locatios_ActivitieJurnaliere[0]);
            }


        }
        for (int i = 0; i < viewsList.size(); i++) {
            if (viewsList.get(i) == null)
                viewsList.remove(i);
        }
        return viewsList;
    }

    /**
     * Looks up a view by its id name and makes it visible; returns false when no view is found,
     * and true when one is found or when any exception is thrown during the lookup.
     */
    boolean setVisibility(String id) {
        int resID;
        try {
            // getIdentifier returns 0 for an unknown name, and the lookup then finds no view, so
            // the result is false.
            resID = ZingApplication.getInstance().getResources().getIdentifier(id, "id", getActivity().getPackageName());
            View view = getView().findViewById(resID);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            } else {
                return false;
            }

        } catch (Throwable throwable) {

            return true;
        }

        return true;
    }


    /**
     * Hides the row of every name in MyDrawView.arrayOfColumns before checkForViews shows the ones
     * it needs; does nothing if the fragment has no view.
     */
    void setAllViewsVisibilityToGone() {
        if (getView() == null) return;
        for (String id : MyDrawView.arrayOfColumns) {
            int resID = getResources().getIdentifier(id, "id", getActivity().getPackageName());
            View view = getView().findViewById(resID);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored Quotidien models and cancels the pending minute refresh so it no
        // longer runs against this fragment.
        Quotidien.removeAllModels();
        handler.removeCallbacks(runnable);
    }

    /**
     * Same stamping and replacement as the per-day methods, but it stores the list in the general
     * quotidiens field.
     */
    public void addRequestResult(List<Quotidien> quotidiens, int index) {
        for (int i = 0; i < quotidiens.size(); i++) {
            quotidiens.get(i).setIndex(index);
        }
        this.quotidiens = quotidiens;
    }
}
