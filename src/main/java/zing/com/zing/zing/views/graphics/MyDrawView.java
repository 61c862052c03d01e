package zing.com.zing.zing.views.graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.Quotidien;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.loggedIn.ActivitierJurnalierFragment;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.Utility;

/**
 * Day timeline: 24 hour columns, each cellWidth wide, and one row per location. Each Quotidien is
 * drawn as a coloured block from its start to its end time, with grid lines and hour labels drawn
 * over it.
 */
public class MyDrawView extends View {
    /**
     * This order fixes the on-screen row order. It must match arrayOfColumnsColors entry for
     * entry, because mySort pairs the two arrays by index.
     */
    public static String[] arrayOfColumns = new String[]{

            "BEDROOM",//Name in the table For Chambre;
            "MAIN_BEDROOM",//Name in the table For MAIN_BEDROOM;
            "SECOND_BEDROOM",     // Name in the table For SECOND_BEDROOM;
            "THIRD_BEDROOM",      // Name in the table For THIRD_BEDROOM;
            "FOURTH_BEDROOM", // Name in the table For FOURTH_BEDROOM;
            "OTHER_BEDROOM", // Name in the table For OTHER_BEDROOM;

            "WARDROBE",//Name in the table For WARDROBE;
            "CORRIDOR",//Name in the table For CORRIDOR;
            "HALL",//Name in the table For HALL;
            "HALL_STAIRS",//Name in the table For HALL_STAIRS;
            "STAIRS",//Name in the table For STAIRS;
            "LANDING",//Name in the table For LANDING;
            "LIVING_AREA",//Name in the table For LIVING_AREA;

            "LIVINGROOM",//Name in the table For LIVINGROOM;
            "LIVINGROOM2",//Name in the table For LIVINGROOM2;
            "DINING_ROOM",//Name in the table For DINING_ROOM;
            "OFFICE",//Name in the table For OFFICE;
            "STUDY",//Name in the table For STUDY;
            "KITCHEN",      // Name in the table For KITCHEN;
            "MAIN_KITCHEN",     // Name in the table For MAIN_KITCHEN;
            "OTHER_KITCHEN", // Name in the table For OTHER_KITCHEN;
            "SECONDARY_KITCHEN",        //Name in the table For SECONDARY_KITCHEN;
            "FOOD_CUPBOARD",//Name in the table For FOOD_CUPBOARD;
            "BATHROOM",//Name in the table For BATHROOM;
            "SHOWER_BATHROOM",      // Name in the table For SHOWER_BATHROOM;
            "MAIN_BATHROOM",     // Name in the table For MAIN_BATHROOM;
            "SECONDARY_BATHROOM", // Name in the table For SECONDARY_BATHROOM;
            "DOWNSTAIRS_BATHROOM",//Name in the table For DOWNSTAIRS_BATHROOM;
            "EN_SUITE_BATHROOM", //Name in the table For EN_SUITE_BATHROOM;
            "OTHER_BATHROOM",   //Name in the table For OTHER_BATHROOM;
            "OUTDOORS_BATHROOM",//Name in the table For OUTDOORS_BATHROOM;
            "MEDICINE_CABINET",// Name in the table For MEDICINE_CABINET;
            "BASEMENT",//Name in the table For BASEMENT;
            "GARAGE1",//Name in the table For GARAGE1;
            "GARAGE2",//Name in the table For GARAGE2;
            "GARDEN_GARAGE",//Name in the table For GARDEN_GARAGE;
            "FRONT_GARDEN",//Name in the table For FRONT_GARDEN;
            "BACK_GARDEN",//Name in the table For BACK_GARDEN;
            "SHED",//Name in the table For SHED;
            "ENTRANCE",         // Name in the table For ENTRANCE;
            "PERIPH1",         // Name in the table For PERIPH1;
            "PERIPH2",         // Name in the table For PERIPH2;
            "PERIPH3",         // Name in the table For PERIPH3;
            "PERIPH4",         // Name in the table For PERIPH4;
            "DOOR",            //Name in the table For DOOR;
            "DOOR_SECONDARY",//Name in the table For DOOR_SECONDARY;
            "DOOR3",//Name in the table For DOOR3;
            "DOOR_BACK",//Name in the table For DOOR_BACK;
            "DOOR_FRIDGE",       // Name in the table For DOOR_FRIDGE;
            "DOOR_GARAGE",       // Name in the table For DOOR_GARAGE;
            "DOOR_GARDEN",      // Name in the table For DOOR_GARDEN;
            "OTHER_DOOR1",            //Name in the table For OTHER_DOOR1;
            "OTHER_DOOR2",           //Name in the table For OTHER_DOOR2;
            "OTHER_DOOR3",         // Name in the table For OTHER_DOOR3;
            "OTHER_DOOR4",         // Name in the table For OTHER_DOOR4;
            "OUTSIDE",   // Name in the table For OUTSIDE;
    };
    private List<String> listOfColumns;
    private List<Integer> listOfColumnsColors;
    /**
     * Parallel to arrayOfColumns: entry i is the colour of arrayOfColumns[i]. Any location added
     * or moved must change both arrays at the same position.
     */
    Integer[] arrayOfColumnsColors = new Integer[]{

            R.color.chambre_indicator_color,//Name in the table For Chambre;
            R.color.main_bedroom_indicator_color,//Name in the table For MAIN_BEDROOM;
            R.color.second_bedroom_indicator_color,      // Name in the table For SECOND_BEDROOM;
            R.color.third_bedroom_indicator_color,     // Name in the table For THIRD_BEDROOM;
            R.color.fourth_bedroom_indicator_color,      // Name in the table For FOURTH_BEDROOM;
            R.color.other_bedroom_indicator_color,     // Name in the table For OTHER_BEDROOM;


            R.color.wardrobe_indicator_color,//Name in the table For WARDROBE;
            R.color.couloir_indicator_color,//Name in the table For CORRIDOR;
            R.color.hall_indicator_color,//Name in the table For HALL;
            R.color.hall_stairs_indicator_color,//Name in the table For HALL_STAIRS;
            R.color.stairs_indicator_color,//Name in the table For STAIRS;
            R.color.landing_indicator_color,//Name in the table For LANDING;
            R.color.living_area_indicator_color,//Name in the table For LIVING_AREA;
            R.color.salon_indicator_color,//Name in the table For LIVINGROOM;
            R.color.living2_indicator_color,//Name in the table For LIVINGROOM2;
            R.color.dining_room_indicator_color,//Name in the table For DINING_ROOM;
            R.color.bureau_indicator_color,//Name in the table For OFFICE;
            R.color.study_indicator_color,//Name in the table For STUDY;
            R.color.cuisine_indicator_color,     // Name in the table For KITCHEN;
            R.color.main_kitchen_indicator_color,    // Name in the table For MAIN_KITCHEN;
            R.color.other_kitchen_indicator_color,     // Name in the table For OTHER_KITCHEN;
            R.color.secondary_kitchen_indicator_color,     // Name in the table For SECONDARY_KITCHEN;
            R.color.food_cupboard_indicator_color,//Name in the table For FOOD_CUPBOARD;
            R.color.salle_de_bein_indicator_color,//Name in the table For BATHROOM;
            R.color.shower_bathroom_indicator_color,      // Name in the table For SHOWER_BATHROOM;
            R.color.main_bathroom_indicator_color,     // Name in the table For MAIN_BATHROOM;
            R.color.secondary_bathroom_indicator_color,      // Name in the table For SECONDARY_BATHROOM;
            R.color.downstairs_bathroom_indicator_color,    // Name in the table For DOWNSTAIRS_BATHROOM;
            R.color.en_suite_bathroom_indicator_color,    // Name in the table For EN_SUITE_BATHROOM;
            R.color.other_bathroom_indicator_color,    // Name in the table For OTHER_BATHROOM;
            R.color.outdoor_bathroom_indicator_color,       // Name in the table For OUTDOORS_BATHROOM;
            R.color.medicin_kabinet_indicator_color,//Name in the table For MEDICINE_CABINET;
            R.color.sous_sol_indicator_color,//Name in the table For BASEMENT;
            R.color.garage1_indicator_color,//Name in the table For GARAGE1;
            R.color.garage2_indicator_color,//Name in the table For GARAGE2;
            R.color.garden_garage_indicator_color,//Name in the table For GARDEN_GARAGE;
            R.color.front_garden_indicator_color,//Name in the table For FRONT_GARDEN;
            R.color.back_garden_indicator_color,//Name in the table For BACK_GARDEN;
            R.color.sheed_indicator_color,//Name in the table For SHED;
            R.color.entree_indicator_color,//Name in the table For ENTRANCE;
            R.color.sensor_color,//Name in the table For PERIPH1;
            R.color.sensor_color,//Name in the table For PERIPH2;
            R.color.sensor_color,//Name in the table For PERIPH3;
            R.color.sensor_color,//Name in the table For PERIPH4;
            R.color.door_indicator_color,//Name in the table For DOOR;
            R.color.door_secondary_indicator_color,//Name in the table For DOOR_SECONDARY;
            R.color.door3_indicator_color,//Name in the table For DOOR3;
            R.color.door_back_indicator_color,     // Name in the table For DOOR_BACK;
            R.color.door_fridge_indicator_color,      // Name in the table For DOOR_FRIDGE;
            R.color.door_garage_indicator_color,      // Name in the table For DOOR_GARAGE;
            R.color.door_garden_indicator_color,     // Name in the table For DOOR_GARDEN;
            R.color.other_door1_indicator_color,     // Name in the table For OTHER_DOOR1;
            R.color.other_door2_indicator_color,      // Name in the table For OTHER_DOOR2;
            R.color.other_door3_indicator_color,      // Name in the table For OTHER_DOOR3;
            R.color.other_door4_indicator_color,      // Name in the table For OTHER_DOOR4;
            R.color.sorties_backgroun_color,   // Name in the table For OUTSIDE;

    };

    static final int NUMBER_OF_COLUMNS = 24;
    /**
     * Set from the size of the list passed to drawWithData. While it is 0, changeFrame returns
     * early and no row lines are drawn.
     */
    int NUMBER_OF_ROWS = 0;
    static final int LINES_WIDTH_FOR_RED_LINE = 6;
    /**
     * Static, so it is resolved once at class load through the application instance.
     * ZingApplication must exist before this class is first used.
     */
    static final int LINES_WIDTH = (int) ZingApplication.getInstance().getResources().getDimension(R.dimen.lines_width);
    Paint paint = new Paint();
    Paint paintText = new Paint();
    float cellHeight;
    int bottomMargin;
    int topMargin;
    float height;
    int width;
    int fullWidth;
    int cellWidth;
    float cellPointWidth;
    float cellPointWidthSeconds;
    List<Quotidien> quotidienModels;
    private String action;

    public MyDrawView(Context context) {
        super(context);
        init();
    }

    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getDrawWidth() {
        return width;
    }

    public int getCelleWidth() {
        return cellWidth;
    }

    /**
     * Sizes need a laid-out view. Before layout they are computed on the first global layout, and
     * the listener then removes itself so it runs only once.
     */
    void init() {
        if (getWidth() > 0 && getHeight() > 0)
            calculateRealSizes();
        else
            // Wait for the first layout pass to know the real size
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            calculateRealSizes();
                            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
    }

    /**
     * height is the view height minus one margin above and one below. width comes from the stored
     * "SCREEN_WIDTH" preference, not from this view's own width.
     */
    void calculateRealSizes() {
        bottomMargin = (int) getResources().getDimension(R.dimen.quotidien_bottom_margin);
        topMargin = (int) getResources().getDimension(R.dimen.quotidien_bottom_margin);
        height = getHeight() - (bottomMargin * 2);
        width = (Integer) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(),
                "SCREEN_WIDTH", 0);
    }

    /**
     * Requires NUMBER_OF_ROWS and calculateRealSizes to be set first. It also resizes the view to
     * the full 24-hour width, so the parent's layout params must be RelativeLayout params.
     */
    void changeFrame(int smallMargin) {
        if (NUMBER_OF_ROWS == 0)
            return;
        // Six hours are visible on screen at once
        cellWidth = (width - smallMargin) / (NUMBER_OF_COLUMNS / 4);
        cellHeight = height / NUMBER_OF_ROWS;
        fullWidth = cellWidth * NUMBER_OF_COLUMNS;
        cellPointWidth = cellWidth / 60f;
        cellPointWidthSeconds = cellPointWidth / 60;
        paintText.setColor(Color.WHITE);
        paintText.setTextSize((float) (bottomMargin / 1.5));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = fullWidth;
        layoutParams.height = getHeight();
        setLayoutParams(layoutParams);
    }

    /**
     * Must run before the first draw that has data, because drawBackground dereferences action.
     * NUMBER_OF_ROWS is set before changeFrame, which divides by it.
     */
    public void drawWithData(List<Quotidien> quotidienModels, List<String> currentColumns, int smallMargin,
                             String action) {
        this.action = action;
        this.quotidienModels = quotidienModels;
        NUMBER_OF_ROWS = currentColumns.size();
        // The row count above comes from currentColumns as given. The drawn rows are only the
        // names found in arrayOfColumns.
        listOfColumns = mySort(currentColumns);
        changeFrame(smallMargin);
        invalidate();
    }

    /**
     * Removes the blocks but keeps the grid: an empty list still lets drawBackground run, while
     * null would skip it.
     */
    public void emptyInside() {
        this.quotidienModels = new ArrayList<>();
        invalidate();
    }

    /**
     * Returns the requested names in arrayOfColumns order, not input order. It rebuilds
     * listOfColumnsColors in step, so index i of both lists refers to the same location. Unknown
     * names are dropped. Null returns an empty list and leaves the colours untouched.
     */
    List<String> mySort(List<String> currentColumns) {
        if (currentColumns == null) {
            return new ArrayList<>();
        } else {
            listOfColumnsColors = new ArrayList<>();
            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < arrayOfColumns.length; i++) {
                final String column = arrayOfColumns[i];

                if (currentColumns.contains(column)) {
                    tempList.add(column);
                    listOfColumnsColors.add(arrayOfColumnsColors[i]);

                }
            }
            return tempList;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Blocks are drawn first so the grid and labels land on top of them.
        super.onDraw(canvas);
        drawInside(canvas);
        drawBackground(canvas);
    }

    /**
     * Times are read in the logged-in user's timezone. With no logged-in user nothing is drawn.
     */
    void drawInside(Canvas canvas) {
        final User loggedInUser = User.getLoggedInUser();
        if (loggedInUser == null) return;
        Calendar calendar = Calendar.getInstance(
                TimeZone.getTimeZone(loggedInUser.getTimezone())
        );
        if (quotidienModels != null)
            for (int i = 0; i < quotidienModels.size(); i++) {
                Quotidien item = quotidienModels.get(i);
                calendar.setTimeInMillis(item.getStart());
                int startH = calendar.get(Calendar.HOUR_OF_DAY);
                int startMin = calendar.get(Calendar.MINUTE);
                int startSec = calendar.get(Calendar.SECOND);
                final int startDay = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.setTimeInMillis(item.getEnd());
                int endH = calendar.get(Calendar.HOUR_OF_DAY);
                int endMin = calendar.get(Calendar.MINUTE);
                int endSec = calendar.get(Calendar.SECOND);
                final int endDay = calendar.get(Calendar.DAY_OF_MONTH);
                // A block that began on an earlier day is drawn from midnight of its end day.
                if (startDay != endDay) {
                    startH = 0;
                    startMin = 0;
                    startSec = 0;
                }
                // Example with cellWidth 170: 14:30:00 gives 14 * 170 + 30 * cellPointWidth.
                float sX = startH * cellWidth + startMin * cellPointWidth + startSec * cellPointWidthSeconds;
                float eX = endH * cellWidth + endMin * cellPointWidth + endSec * cellPointWidthSeconds;
                // Items whose location is not among the shown rows are skipped.
                if (listOfColumns.contains(item.getLocation())) {

                    // The row index is both the colour index and the vertical slot.
                    int currentColumn = (listOfColumns.indexOf(item.getLocation()));
                    paint.setColor(ContextCompat.getColor(ZingApplication.getInstance(), listOfColumnsColors.get(currentColumn)));
                    float sY = (cellHeight * currentColumn) + topMargin;

                    float addHeight = cellHeight;

                    // The last item in the list is never stretched. Only an item followed by one
                    // with a different index is.
                    if (i != quotidienModels.size() - 1) {
                        if (quotidienModels.get(i + 1) != null) {
                            if (quotidienModels.get(i + 1).getIndex() != item.getIndex()) {
                                // Stretch the last block of a day a few minutes so it stays visible
                                if (Utility.isTablet(ZingApplication.getInstance())) {
                                    eX = (endH * cellWidth) + ((endMin + 6) * cellPointWidth) + (endSec * cellPointWidthSeconds);
                                } else {
                                    eX = (endH * cellWidth) + ((endMin + 3) * cellPointWidth) + (endSec * cellPointWidthSeconds);
                                }
                            }


                        }
                    }
                    // Each index step shifts the block right by a whole day (24 * cellWidth), so
                    // consecutive days sit side by side.
                    canvas.drawRect(sX + (item.getIndex() * NUMBER_OF_COLUMNS * cellWidth)
                            , sY, eX + (item.getIndex() * NUMBER_OF_COLUMNS * cellWidth)
                            , sY + addHeight, paint);
                    Log.i("TAG", "drawInside: quotidienModel.getIndex() ===---->  " + item.getIndex());
                }
            }
    }

    @SuppressLint("Range")
    void drawBackground(Canvas canvas) {
        if (quotidienModels==null)return;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(LINES_WIDTH);
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(getResources().getDimension(R.dimen.small_text_size));
        // Four floats per line (x0, y0, x1, y1), one vertical line per hour.
        int numberOfCheckPoints = NUMBER_OF_COLUMNS * 4;

        float linepoints[] = new float[numberOfCheckPoints];
        int lastVerticalLinePosition = 0;
        String text;
        float textWidth;

        for (int i = 0; i < NUMBER_OF_COLUMNS; i++) {
            text = i % 24 + "h";
            textWidth = paintText.measureText(text);

            // The first label starts at x 0 so it is not clipped. The others are centred on their
            // line. Each label is drawn once below and once above the grid.
            canvas.drawText(text, lastVerticalLinePosition == 0 ? 0 : lastVerticalLinePosition - textWidth / 2,
                    height + topMargin +
                            (bottomMargin - (bottomMargin / 4))
                    , paintText);
            canvas.drawText(text, lastVerticalLinePosition == 0 ? 0 : lastVerticalLinePosition - textWidth / 2,
                    topMargin -
                            10
                    , paintText);

            linepoints[i * 4 + 0] = lastVerticalLinePosition;
            linepoints[i * 4 + 1] = topMargin;
            linepoints[i * 4 + 2] = lastVerticalLinePosition;
            linepoints[i * 4 + 3] = height + topMargin;
            lastVerticalLinePosition += cellWidth;

        }
        canvas.drawLines(linepoints, paint);

        // One line at the top of each row. There is no line below the last row.
        float rowLinePoints[] = new float[NUMBER_OF_ROWS * 4];
        float cellHeightFoLines = topMargin;

        for (int i = 0; i < NUMBER_OF_ROWS; i++) {
            rowLinePoints[i * 4 + 0] = 0;
            rowLinePoints[i * 4 + 1] = cellHeightFoLines;
            rowLinePoints[i * 4 + 2] = fullWidth;
            rowLinePoints[i * 4 + 3] = cellHeightFoLines;
            cellHeightFoLines += cellHeight;
        }
        canvas.drawLines(rowLinePoints, paint);
        // For the today view only: the current-time line, plus a closing "0h" label right-aligned
        // at the end of the 24th column (24 * cellWidth).
        if (action.equals(ActivitierJurnalierFragment.todayAction)) {
            drawNow(canvas);
            text = 0 + "h";
            textWidth = paintText.measureText(text);
            canvas.drawText(text, lastVerticalLinePosition - textWidth,
                    height + topMargin +
                            (bottomMargin - (bottomMargin / 4))
                    , paintText);
            canvas.drawText(text, lastVerticalLinePosition - textWidth,
                    topMargin -
                            10
                    , paintText);
        }
    }

    /**
     * Red line at the current hour and minute in the user's timezone. Seconds are ignored. This
     * leaves the shared paint red and 6 wide, and drawBackground resets it on the next pass.
     */
    private void drawNow(Canvas canvas) {
        final User loggedInUser = User.getLoggedInUser();
        if (loggedInUser == null) return;
        Calendar calendar =
                Calendar.getInstance(TimeZone.getTimeZone(loggedInUser.getTimezone()));
        int nowDate = (int) (calendar.get(Calendar.HOUR_OF_DAY)
                * getCelleWidth() + calendar.get(Calendar.MINUTE) * cellPointWidth);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(LINES_WIDTH_FOR_RED_LINE);

        if (action.equals(ActivitierJurnalierFragment.todayAction)) {
            canvas.drawLine((float) (nowDate + getCelleWidth() * 0.001), topMargin,
                    (float) (nowDate + getCelleWidth() * 0.001), height + topMargin, paint);
        }
    }

    private int getNow() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
        int nowDate = (int) (calendar.get(Calendar.HOUR_OF_DAY)
                * getCelleWidth() + calendar.get(Calendar.MINUTE) * cellPointWidth);
        nowDate += NUMBER_OF_COLUMNS * 6 * cellWidth;
        return nowDate;

    }
}
