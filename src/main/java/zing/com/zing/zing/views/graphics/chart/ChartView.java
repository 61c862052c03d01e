/*
 * Draws a bar chart of daily durations or outing counts, one bar per entry, and picks a week,
 * month or year label layout from the entry count. drawWithData turns each move into a float,
 * picks the axis ceiling for the chart type and records MM/dd/yyyy column dates. It then calls
 * changeFrame, which sizes the cells and widens the view's RelativeLayout params to fit every
 * column. onDraw runs drawInside, which draws the bars, stores their hit rectangles and fills the
 * months list through drawLabelValues; drawBackground then draws the grid and axis labels and
 * reads those rectangles and months for the month and year captions. setTimes and both listener
 * interfaces must be set before drawing, because drawing and the touch listener index times by bar
 * and call into both interfaces.
 */
package zing.com.zing.zing.views.graphics.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.enums.EnumGraphicTypes;
import zing.com.zing.zing.core.realm.moves.CommonMove;
import zing.com.zing.zing.core.realm.moves.OutsideMoves;
import zing.com.zing.zing.core.realm.moves.RoomMoves;
import zing.com.zing.zing.util.DateHelper;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.PreferenceUtils;

/**
 * Measurements live in package-private fields, and the hit rectangles and month list are rebuilt
 * on every draw, so the touch listener works against the bars from the last onDraw.
 */
public class ChartView extends View {
  /**
   * Receives the tooltip text and position on a bar tap, and onLastItemClicked after year-mode
   * draws; must be set before either happens.
   */
  private OnChartClickInterface chartClickInterface;

  /**
   * Draws the y-axis labels; drawBackground calls it once per axis step, so it must be set before
   * the first draw with data.
   */
  private LeftViewInterface leftViewInterface;

  /**
   * Mode tags stored in DAYS; WEEK is also the starting axis ceiling and the frame size for empty
   * data, and the empty-data branch of drawInside draws DAYS placeholder rects.
   */
  public static final int WEEK = 8;
  public static final int MONTH = 28;
  public static final int YEAR = 365;

  /**
   * Read once when the class loads, through the application singleton, so that instance must exist
   * first.
   */
  static final int LINES_WIDTH = (int) ZingApplication.getInstance().getResources().getDimension(R.dimen.lines_width);

  /**
   * Screen width from the SCREEN_WIDTH preference, not the view's own width; 0 when the preference
   * is absent.
   */
  int width;

  int bottomMargin;

  int cellWidth;

  int topMargin;

  float cellHeight;

  int fullWidth;

  float cellPointWidth;

  EnumGraphicTypes enumGraphicTypes;

  /**
   * Only refreshed when calculateRealSizes is passed true.
   */
  float height;

  /**
   * Baseline y of the chart: bars grow upward from here and day labels sit below it.
   */
  float heightForGraph;

  /**
   * Axis ceiling in chart units; generateHigherRate always leaves it equal to maxNumber.
   */
  float higherRate;

  /**
   * Pixels per chart unit, meaning one hour or one outing.
   */
  float point;

  /**
   * Starting value of the grid-line countdown in drawBackground.
   */
  int topPoint;

  /**
   * Hit areas rebuilt by drawInside on each draw, one per drawn bar in bar order; the label passes
   * index it in step with months.
   */
  private List<Rectangle> rectangles;

  /**
   * Event timestamps from setTimes, one per bar in the same order; bars past its size are not
   * drawn.
   */
  private List<Long> times;

  /**
   * Two-character month strings, one appended by drawLabelValues per labelled bar, so index i
   * matches rectangles index i.
   */
  private List<String> months = new ArrayList<>();

  /**
   * Axis ceiling chosen per chart type in drawWithData; it keeps its previous value when models is
   * empty.
   */
  private int maxNumber = WEEK;

  /**
   * Entry count plus one; changeFrame multiplies it by cell and gap widths to get fullWidth.
   */
  private int NUMBER_OF_COLUMNS = YEAR + 1;

  Paint paint = new Paint();

  Paint paintText = new Paint();

  Paint paintDevider = new Paint();

  /**
   * Current layout mode, compared against WEEK, MONTH and YEAR; changeFrame resets it from the
   * entry count.
   */
  int DAYS = WEEK;

  DateHelper dateHelper = new DateHelper();

  /**
   * One value per entry: hours and minutes joined around the point, so 2.45 reads as 2h 45min, or
   * an occurrence count. Null until drawWithData runs, which makes both draw steps return early.
   */
  List<Float> quotidienModels;

  /**
   * Gap added before each bar along x: drawInside adds the full value in year mode, three quarters
   * in month mode and a quarter in week mode.
   */
  int dividerHeight = 10;

  /**
   * One MM/dd/yyyy string per entry; label code slices characters 0-2 for the month, 3-5 for the
   * day and 6 onward for the year.
   */
  private List<String> listOfColumns;

  private Canvas canvas;

  public ChartView(Context context) {
    super(context);
    init();
  }

  public ChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ChartView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public void setLeftViewInterface(LeftViewInterface leftViewInterface) {
    this.leftViewInterface = leftViewInterface;
  }

  public void setChartClickInterface(OnChartClickInterface chartClickInterface) {
    this.chartClickInterface = chartClickInterface;
  }

  public void setTimes(List<Long> times) {
    this.times = times;
  }

  public Paint getPaintText() {
    return paintText;
  }

  public Paint getPaint() {
    return paint;
  }

  public int getDrawWidth() {
    return width;
  }

  public int getCelleWidth() {
    return cellWidth;
  }

  /**
   * Sizes the view now if it already has a size, otherwise once after the first layout, and
   * installs the bar-tap handler.
   */
  void init() {
    setWillNotDraw(false);
    if (getWidth() > 0 && getHeight() > 0) {
      calculateRealSizes(true);
    } else {
      // The listener removes itself after one run, so later layouts do not overwrite height.
      getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          calculateRealSizes(true);
          // removeOnGlobalLayoutListener exists only from API 16; older releases need the
          // deprecated name.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
        }
      });
    }

    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // More hit areas than timestamps means times cannot be indexed for every bar, so the touch
        // is passed on unconsumed.
        if (rectangles != null && rectangles.size() > times.size()) {
          return false;
        }
        paintText.setColor(Color.BLACK);
        String hour = "";

        String minutes = "";
        if (rectangles != null && !rectangles.isEmpty()) {
          for (int i = 0; i < rectangles.size(); i++) {
            // Set for every index scanned, so when the hit is found the helper already holds that
            // bar's timestamp for the day prefixes below.
            dateHelper.setCustomDate(times.get(i));

            if (rectangles.get(i).isBelong(motionEvent.getX(), motionEvent.getY())) {
              Rectangle rectangle = rectangles.get(i);
              // The tooltip anchor starts a quarter cell into the bar, at its top edge.
              float x = rectangle.getX() + rectangle.getWidth() / 4.0f;
              float y = rectangle.getY();
              String time = String.valueOf(quotidienModels.get(i));
              // Splits the value at the point: "2.45" gives minutes "45", while a single digit
              // such as "3.5" gets a trailing zero and gives "50".
              if (time.substring(time.indexOf('.') + 1).length() == 1) {
                minutes = time.substring(time.indexOf('.') + 1) + "0";
              } else {
                minutes = time.substring(time.indexOf('.') + 1);
              }
              hour = ZingApplication.getInstance().getResources().getString(R.string.h);
              String mins = ZingApplication.getInstance().getResources().getString(R.string.min);
              String daySpace = ZingApplication.getInstance().getResources().getString(R.string.daySpace);
              String text = time.substring(0, time.indexOf('.')) + hour + daySpace + minutes + mins;
              // Sizes from 16 to 34 prefix the weekday, sizes above 35 prefix weekday and day of
              // month, and exactly 15 or 35 keep the bare duration. x moves left one pixel per
              // character, plus a quarter more for the long form, so the longer text stays near
              // the bar.
              if (quotidienModels.size() > 15 && quotidienModels.size() < 35) {
                text = dateHelper.getDayOfWeek() + " - " + time.substring(0, time.indexOf('.')) + hour + daySpace + minutes + mins;
                x -= text.length();
              } else if (quotidienModels.size() > 35) {
                text = dateHelper.getDayOfWeek() + " " + dateHelper.getDayOfMonth() + " - " + time.substring(0, time.indexOf('.')) + hour + daySpace + minutes + mins;
                x -= text.length() + text.length() / 4;
              }
              if (quotidienModels.get(i) < 1 && enumGraphicTypes != EnumGraphicTypes.OUTSIDE_OCCURANCY) {
                // Under one hour the "0h" part of a duration is dropped. The label keeps the text up
                // to the first '-' and then everything after the last hour-suffix character, so
                // "Mon - 0h 30min" becomes "Mon - 30min". With no '-', only a leading space is kept
                // before the minutes.
                text = text.substring(0, text.indexOf('-') + 1) + " " + text.substring(text.lastIndexOf(hour.charAt(hour.length() - 1)) + 1, text.length());
              }
              // Counts have no minutes, so the text is cut before the last hour suffix: the text
              // built from 3.0 becomes "3", or keeps its day prefix before the count.
              if (enumGraphicTypes.toString().equals(EnumGraphicTypes.OUTSIDE_OCCURANCY.toString())) {
                if (quotidienModels.size() <= 15) {
                  text = text.substring(0, text.lastIndexOf(hour));
                } else {
                  text = text.substring(0, text.lastIndexOf(hour));
                }
              }
              chartClickInterface.onChartClick(text, x, y);

              // Only the first bar under the finger is reported.
              break;
            }
          }
        }
        // The event is consumed even when no bar is hit.
        return true;
      }
    });
  }

  /**
   * Both margins read the same bottom-margin dimension. Example: height 600 and margin 40 give
   * heightForGraph 600 - 40 - 20 = 540, with topMargin / 2 done as integer division.
   */
  void calculateRealSizes(Boolean updateHeight) {
    bottomMargin = (int) getResources().getDimension(R.dimen.quotidien_bottom_margin);

    topMargin = (int) getResources().getDimension(R.dimen.quotidien_bottom_margin);
    if (updateHeight) {
      height = getHeight();
    }
    // changeFrame derives the cell widths from this stored screen width.
    width = (Integer) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), "SCREEN_WIDTH", 0);
    heightForGraph = height - topMargin - topMargin / 2;
  }

  /**
   * Ends with higherRate equal to maxNumber, so the axis spans 0 to the per-type ceiling whatever
   * the data. With heightForGraph 540, topMargin 40 and maxNumber 8, (540 - 40 - 20) / (4 + 8)
   * gives point 40, which leaves room for four units above the ceiling, and topPoint is 8 + 40 + 1
   * = 49.
   */
  private void generateHigherRate() {
    if (quotidienModels.size() != 0) {
      higherRate = quotidienModels.get(0);
    } else {
      higherRate = 10;
    }
    for (int i = 0, size = quotidienModels.size(); i < size; i++) {

      if (higherRate < quotidienModels.get(i)) {
        higherRate = quotidienModels.get(i);
      }
    }
    higherRate = maxNumber;
    float height = heightForGraph - topMargin - topMargin / 2;
    point = height / (4 + higherRate);
    topPoint = (int) higherRate + (int) point + 1;
  }

  /**
   * Picks the layout mode, gap and cell width from the entry count and screen width, then widens
   * the layout params to fullWidth so every column fits. With width 1080, 7 cells give (1080 -
   * 140) / 7 = 134 and 30 cells give (1080 - 300) / 30 = 26. 365 cells fail the 10 px per cell
   * test and get 1080 / 365 = 2, plus 15 = 17.
   */
  void changeFrame(int numberOfCells) {

    try {
      // Under 15 cells is the week layout and 15 to 34 is the month layout. Anything else uses the
      // year layout. DAYS is reset here in every branch.
      if (numberOfCells < 15) {
        dividerHeight = 14;
        DAYS = WEEK;
        cellWidth = (numberOfCells * 10) > width ? (width / numberOfCells) : (width - (numberOfCells * 20)) / numberOfCells;
      } else if (numberOfCells >= 15 && numberOfCells < 35) {
        dividerHeight = 8;
        cellWidth = (numberOfCells * 10) > width ? width / numberOfCells : (width - (numberOfCells * 10)) / numberOfCells;
        DAYS = MONTH;
      } else {
        DAYS = YEAR;
        dividerHeight = 5;

        cellWidth = (numberOfCells * 10) > width ? (width / numberOfCells) : (width - numberOfCells) / numberOfCells;
        cellWidth += 15;
      }

      // Skipped for zero cells, so cellHeight keeps its last value.
      if (numberOfCells != 0) {
        cellHeight = 10 + height / 13;
      }
      // Week layout: 8 columns (7 entries plus one) of 134 px with 14 px gaps give 8 * 134 + 8 *
      // 14 = 1184. Month and year layouts add a fixed extra dimension on top.
      if (numberOfCells < 15) {
        fullWidth = cellWidth * NUMBER_OF_COLUMNS + (NUMBER_OF_COLUMNS * dividerHeight);
      } else {
        fullWidth = cellWidth * NUMBER_OF_COLUMNS + (NUMBER_OF_COLUMNS * dividerHeight) + ((int) getResources().getDimension(R.dimen.chart_view_space_for_week_dat_show));
      }
      // Integer division happens before widening, so 134 / 60 gives 2.
      cellPointWidth = cellWidth / 60;
      paintText.setColor(Color.WHITE);

      paintText.setTextSize((float) (bottomMargin / 1.5));

      // The cast needs a RelativeLayout parent; the height keeps the current measured height.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
      layoutParams.width = fullWidth;

      layoutParams.height = getHeight();
      setLayoutParams(layoutParams);
    } catch (Throwable e) {
      // errors while resizing are ignored
    }
  }

  /**
   * Converts each move into a bar value for the given chart type, then resizes the view and
   * requests a redraw. The days argument is overwritten when changeFrame resets DAYS from the
   * entry count.
   */
  public void drawWithData(List<CommonMove> models, EnumGraphicTypes enumGraphicTypes, int days) {

    // Visibility is left alone, so a chart hidden for an inactive sensor stays hidden.
    DAYS = days;
    float higherHour = 0;
    float quotidien = 0;
    quotidienModels = new ArrayList<>();
    listOfColumns = new ArrayList<>();
    // Empty data still reserves WEEK + 1 columns.
    int lenght = models.isEmpty() ? WEEK : models.size();
    this.enumGraphicTypes = enumGraphicTypes;
    NUMBER_OF_COLUMNS = lenght + 1;
    for (CommonMove common : models) {

      // Room types read one room's duration from a RoomMoves, outside activity reads an
      // OutsideMoves duration and occurrence reads its count; each cast assumes the list matches
      // the chart type.
      switch (enumGraphicTypes) {
        case SALON:
          maxNumber = 8;
          RoomMoves livingroomMoves = (RoomMoves) common;
          int livingroom = livingroomMoves.getActivity().getLIVINGROOM();
          // Hour and minute parts are joined as text and then parsed, so the float reads as
          // hours.minutes rather than a decimal hour.
          quotidien = Float.valueOf(DateHelper.getHourOnly(livingroom) + "." + DateHelper.getMinutesOnly(livingroom));
          quotidienModels.add(quotidien);
          break;
        case CUISINE:
          maxNumber = 8;
          RoomMoves kitchenMoves = (RoomMoves) common;
          int kitchen = kitchenMoves.getActivity().getKITCHEN();
          quotidien = Float.valueOf(DateHelper.getHourOnly(kitchen) + "." + DateHelper.getMinutesOnly(kitchen));
          quotidienModels.add(quotidien);
          break;
        case CHAMBRE:
          maxNumber = 12;
          RoomMoves bedroomMoves = (RoomMoves) common;
          int bedroom = bedroomMoves.getActivity().getBEDROOM();
          quotidien = Float.valueOf(DateHelper.getHourOnly(bedroom) + "." + DateHelper.getMinutesOnly(bedroom));
          quotidienModels.add(quotidien);
          break;
        case OUTSIDE_ACTIVITY:
          maxNumber = 8;
          OutsideMoves outsideMoves = (OutsideMoves) common;
          int outside = outsideMoves.getActivity();
          quotidien = Float.valueOf(DateHelper.getHourOnly(outside) + "." + DateHelper.getMinutesOnly(outside));
          quotidienModels.add(quotidien);
          break;

        case OUTSIDE_OCCURANCY:
          maxNumber = 4;
          OutsideMoves occurenceMoves = (OutsideMoves) common;
          quotidien = occurenceMoves.getOccurences();
          quotidienModels.add(quotidien);
          break;
      }
      if (higherHour < quotidien) {
        higherHour = quotidien;
      }
      // Formatted in the default time zone; the slicing in the label methods depends on this exact
      // pattern.
      listOfColumns.add(new SimpleDateFormat("MM/dd/yyyy").format(new Date(common.getEventTime())));

    }
    // An empty list sizes the frame as a week.
    changeFrame(!listOfColumns.isEmpty() ? listOfColumns.size() : WEEK);

    
    // invalidate only schedules onDraw, so the paint colour set below is already in place when the
    // bars are drawn.
    ChartView.this.invalidate();
    // Room charts and outside charts get different bar colours.
    if (enumGraphicTypes == EnumGraphicTypes.CHAMBRE || enumGraphicTypes == EnumGraphicTypes.SALON || enumGraphicTypes == EnumGraphicTypes.CUISINE) {
      paint.setColor(ContextCompat.getColor(ZingApplication.getInstance().getApplicationContext(), R.color.par_piece_graphic_color));

    } else {
      paint.setColor(ContextCompat.getColor(ZingApplication.getInstance().getApplicationContext(), R.color.exterieur_indicator_color));
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    this.canvas = canvas;
    drawInside(canvas);

    drawBackground(canvas);

  }

  /**
   * Rebuilds the hit areas and the months list from scratch each draw, after fixing the scale
   * through generateHigherRate.
   */
  void drawInside(Canvas canvas) {
    if (quotidienModels != null) {

      rectangles = new ArrayList<>();
      generateHigherRate();
      float x = 0;
      paintText.setColor(Color.BLACK);
      paintText.setTextSize(getResources().getDimension(R.dimen.small_text_size));

      months = new ArrayList<>();

      for (int i = 0, size = quotidienModels.size(); i < size; i++) {
        float currentHeight = quotidienModels.get(i);
        if (DAYS == YEAR) {
          x += dividerHeight;
        } else if (DAYS == MONTH) {
          x += dividerHeight * 3 / 4;
        } else if (DAYS == WEEK) {
          x += dividerHeight / 4;
        }
        float currentHeightForDraw = currentHeight;

        // Drawn bars are clamped to the axis ceiling; the stored hit area keeps the unclamped
        // height.
        if (currentHeight > maxNumber) {
          currentHeightForDraw = maxNumber;
        }
        // A value below 1 with a single decimal digit is raised by 0.1, so an entry of 0.0 still
        // shows a 0.1-unit stub.
        if (currentHeightForDraw < 1) {
          String currentHeightForDrawVal = String.valueOf(currentHeightForDraw);
          String minutes = currentHeightForDrawVal.substring(currentHeightForDrawVal.indexOf('.') + 1);
          if (minutes.length() < 2) {
            currentHeightForDraw += 0.1f;
          }

        }
        // Bars stop 4 px above heightForGraph.
        canvas.drawRect(x, heightForGraph - currentHeightForDraw * point, x + cellWidth, heightForGraph - 4, paint);
        // The whole draw stops at the first bar without a timestamp, which also skips the
        // year-mode callback at the end.
        if (i < times.size()) {
          // Stores the timestamp string together with the bar's top-left corner, its width and its
          // unclamped pixel height.
          rectangles.add(new Rectangle(x, heightForGraph - (currentHeight) * point, cellWidth, heightForGraph - (heightForGraph - currentHeight * point), String.valueOf(times.get(i))));
        } else {
          return;
        }
        if (listOfColumns != null && !listOfColumns.isEmpty()) {
          drawLabelValues(canvas, i, rectangles.get(i).getX());
        }

        x += cellWidth;

      }
      // With no data, DAYS zero-height placeholder rects are stepped out along x with the same
      // gaps as the bar loop.
      if (quotidienModels.size() == 0) {
        float dx = 0;
        float bottom = 0;
        float top = 0;
        for (int i = 0; i < DAYS; i++) {

          if (DAYS == YEAR) {
            dx += dividerHeight;
          } else if (DAYS == MONTH) {
            dx += dividerHeight * 3 / 4;
          } else if (DAYS == WEEK) {
            dx += dividerHeight / 4;
          }
          canvas.drawRect(dx, top, dx + cellWidth, bottom, paint);
          if (listOfColumns != null && !listOfColumns.isEmpty()) {
            drawLabelValues(canvas, i, rectangles.get(i).getX());
          }
          dx += cellWidth;
        }
      }
      // Year mode notifies the listener after each full pass.
      if (DAYS == YEAR) {
        chartClickInterface.onLastItemClicked();
      }
    }
  }

  /**
   * Walks months in bar order. When the month changes, it writes the finished month's name below
   * the axis and a divider just left of the new month's first bar; the last month is centred
   * between the final divider and the last bar. daysInMonth holds the previous bar's x, not a day
   * count.
   */
  private void drawMonthsForYear(Canvas canvas, int levels) {
    paintDevider.setColor(Color.BLACK);

    paintDevider.setStrokeWidth(3);

    paintText.setTextSize(getResources().getDimension(R.dimen.small_text_size));
    paintText.setColor(Color.BLACK);
    int lastMonthToMap = -1;
    float daysInMonth = 40;
    int lengthOfMonth = 0;
    float previousWidth = daysInMonth;
    for (int i = 0; i < months.size(); i++) {
      String columnDate = months.get(i);
      Rectangle rectangle = rectangles.get(i);
      // Strips a leading zero, so "03" gives 3; the month number indexes the months string array
      // at month - 1.
      String monthDate = columnDate.substring(0, 1).equals("0") ? columnDate.substring(1, 2) : columnDate.substring(0, 2);
      int month = Integer.valueOf(monthDate);
      if (lastMonthToMap != -1 && lastMonthToMap != month) {
        String monthName = ZingApplication.getInstance().getResources().getStringArray(R.array.months)[lastMonthToMap - 1];
        paintText.measureText(monthName);
        previousWidth = rectangle.getX() - dividerHeight / 2;
        // x steps back from the previous bar by half a cell for each bar counted in the month and
        // each character of the name.
        canvas.drawText(GeneralHelper.setFirstCharacterUpperCase(monthName), daysInMonth - ((lengthOfMonth + monthName.length()) * cellWidth / 2), heightForGraph + 30, paintText);

        canvas.drawLine(previousWidth, heightForGraph - levels * point, previousWidth, heightForGraph, paintDevider);
        lengthOfMonth = 0;
      }
      if (i == months.size() - 1) {
        monthDate = columnDate.substring(0, 1).equals("0") ? columnDate.substring(1, 2) : columnDate.substring(0, 2);
        month = Integer.valueOf(monthDate);
        String monthName = ZingApplication.getInstance().getResources().getStringArray(R.array.months)[month - 1];
        monthName = GeneralHelper.setFirstCharacterUpperCase(monthName);
        float length = (rectangles.get(rectangles.size() - 1).getX() - previousWidth) / 2;
        float x = previousWidth + length;
        canvas.drawText(monthName, x, heightForGraph + 30, paintText);
      }
      lengthOfMonth++;
      daysInMonth = rectangle.getX();
      lastMonthToMap = Integer.valueOf(columnDate.substring(0, 1).equals("0") ? columnDate.substring(1, 2) : columnDate.substring(0, 2));
    }
  }

  /**
   * Draws the day label under bar index and always records that bar's month in months, which keeps
   * months in step with rectangles for the later month passes.
   */
  private void drawLabelValues(Canvas canvas, int index, float positionX) {
    paintDevider.setColor(Color.GRAY);
    paintText.setTextSize(getResources().getDimension(R.dimen.text_size_for_chart_view_week));
    paintText.setColor(Color.BLACK);


    DateHelper dateHelper = new DateHelper(TimeZone.getDefault().getID());
    if (index < times.size()) {
      dateHelper.setCustomDate(times.get(index));
    }
    if (DAYS == WEEK) {
      // Week mode labels even indices only, with the short weekday and a two-digit day, so day 5
      // shows as 05.
      if (index == 0 || index == 2 || index == 4 || index == 6 || index == 8) {
        paintText.setTextSize(getResources().getDimension(R.dimen.text_size_for_chart_view_week));
        canvas.drawText(dateHelper.getDayOfWeekShort() + " " + (dateHelper.getDayOfMonth().length() == 1 ? "0" + dateHelper.getDayOfMonth() : dateHelper.getDayOfMonth()), positionX + 5, heightForGraph + 30, paintText);
      }
      paintText.setColor(Color.BLACK);
    } else if (DAYS == MONTH) {
      // Month mode prints the day part (characters 3-5) of every other column, 20 px lower than
      // the week labels.
      if (index % 2 == 0) {
        paintText.setTextSize(getResources().getDimension(R.dimen.text_size_for_chart_view_month));
        canvas.drawText(listOfColumns.get(index).substring(3, 5), (positionX - 3), heightForGraph + 50, paintText);

      }
    }
    months.add(listOfColumns.get(index).substring(0, 2));
  }


  /**
   * Writes month names one level above the top grid line, with a divider where the month changes
   * and another after the last bar. Bars before the first change collect in
   * xValuesForPreviousMonth and later bars in xValuesForCurrentMonth, and the name positions come
   * from these lists. In month mode the year from the column date is appended and x moves left 10
   * px per character.
   */
  private void drawMonthsTopLabels(Canvas canvas, int daysInMonth, int levels) {
    paintDevider.setStrokeWidth(3);

    paintText.setColor(Color.BLACK);
    paintText.setTextSize(getResources().getDimension(R.dimen.middle_text_size));
    int lastMonthToMap = -1;
    List<Float> xValuesForPreviousMonth = new ArrayList<>();
    List<Float> xValuesForCurrentMonth = new ArrayList<>();
    for (int i = 0; i < months.size(); i++) {
      String columnDate = months.get(i);
      Rectangle rectangle = rectangles.get(i);
      String monthDate = columnDate.substring(0, 1).equals("0") ? columnDate.substring(1, 2) : columnDate.substring(0, 2);
      int month = Integer.valueOf(monthDate);
      if (lastMonthToMap != -1 && lastMonthToMap != month) {
        String monthName = ZingApplication.getInstance().getResources().getStringArray(R.array.months)[lastMonthToMap - 1];
        xValuesForCurrentMonth.add(rectangle.getX());
        // Position is half of the previous group's last x plus half a cell.
        float x = (cellWidth / 2) + xValuesForPreviousMonth.get(xValuesForPreviousMonth.size() - 1) / 2;
        if (daysInMonth == MONTH) {
          monthName = monthName + " " + listOfColumns.get(i - 1).substring(6);
          x -= monthName.length() * 10;
        }
        paintText.setColor(Color.BLACK);
        canvas.drawText(GeneralHelper.setFirstCharacterUpperCase(monthName), x, heightForGraph - point * (levels + 1), paintText);
        canvas.drawLine(rectangle.getX() - dividerHeight / 4, heightForGraph - levels * point, rectangle.getX() - dividerHeight / 4, heightForGraph, paintDevider);

      } else {
        if (xValuesForCurrentMonth.isEmpty()) {
          xValuesForPreviousMonth.add(rectangle.getX());
        } else {
          xValuesForCurrentMonth.add(rectangle.getX());
        }
      }
      paintText.setColor(Color.BLACK);
      if (i == months.size() - 1) {

        monthDate = columnDate.substring(0, 1).equals("0") ? columnDate.substring(1, 2) : columnDate.substring(0, 2);
        month = Integer.valueOf(monthDate);
        String monthName = ZingApplication.getInstance().getResources().getStringArray(R.array.months)[month - 1];
        if (daysInMonth == MONTH) {
          monthName = monthName + " " + listOfColumns.get(i).substring(6);
        }
        float x;
        if (xValuesForCurrentMonth.size() > 0) {
          // The last name starts at its group's first bar and moves right half a cell per bar in
          // the group.
          x = xValuesForCurrentMonth.get(0) + xValuesForCurrentMonth.size() * (cellWidth / 2);
        } else {
          x = xValuesForPreviousMonth.get(0) + xValuesForPreviousMonth.size() * (cellWidth / 2);
        }
        if (daysInMonth == MONTH) {
          x -= monthName.length() * 10;
        }
        canvas.drawText(GeneralHelper.setFirstCharacterUpperCase(monthName), x, heightForGraph - point * (levels + 1), paintText);
        // Closing divider a quarter gap past the last bar's right edge.
        canvas.drawLine(rectangle.getX() + rectangle.getWidth() + dividerHeight / 4, heightForGraph - levels * point, rectangle.getX() + rectangle.getWidth() + dividerHeight / 4, heightForGraph, paintDevider);
      }
      lastMonthToMap = Integer.valueOf(columnDate.substring(0, 1).equals("0") ? columnDate.substring(1, 2) : columnDate.substring(0, 2));
    }
  }

  /**
   * Acts only in year mode, taking year strings from column characters 6 onward. When the year
   * changes, the finished year is drawn at half the last bar x of that year. The final year is
   * centred between the previous change point and the last bar x, prewX + (currentX - prewX) / 2.
   */
  private void drawYear(Canvas canvas, int daysInMonth, int levels) {
    String lastYearToMap = "";
    paintText.setColor(Color.BLACK);
    int currentX = 0;
    int prewX = 0;
    for (int i = 0; i < listOfColumns.size(); i++) {

      String columnDate = listOfColumns.get(i);

      if (daysInMonth == YEAR) {
        if (lastYearToMap.isEmpty() || lastYearToMap.equals(columnDate.substring(6))) {
          lastYearToMap = columnDate.substring(6);
          if (i < rectangles.size()) {
            currentX = (int) rectangles.get(i).getX();
          }
          if (i == listOfColumns.size() - 1) {
            canvas.drawText(lastYearToMap, prewX + (currentX - prewX) / 2, heightForGraph - point * (levels + 1), paintText);
          }
        } else {
          canvas.drawText(lastYearToMap, currentX / 2, heightForGraph - point * (levels + 1), paintText);
          lastYearToMap = columnDate.substring(6);
          prewX = currentX;
        }
      }
    }
  }

  /**
   * Returns early until drawWithData has run.
   */
  void drawBackground(Canvas canvas) {
    if (quotidienModels == null) {
      return;
    }
    // The grid borrows the bar paint, so its bar colour is put back once the grid is drawn.
    int barColor = paint.getColor();
    paint.setColor(Color.LTGRAY);

    paint.setStrokeWidth(LINES_WIDTH);
    paintText.setColor(Color.BLACK);
    paintText.setTextSize(getResources().getDimension(R.dimen.small_text_size));

    paintDevider.setStrokeWidth(2);


    // One axis label per unit from 0 to the ceiling inclusive: occurrence charts show plain
    // numbers, and duration charts add the hour suffix to every label but 0. Each label sits point
    // px above the previous one, starting at heightForGraph.
    for (float i = 0.0f; i < higherRate + 1; i++) {
      String endSign = DateHelper.isEnglish() ? enumGraphicTypes == EnumGraphicTypes.OUTSIDE_OCCURANCY ? (int) i + "" : i == 0 ? (int) i + "" : (int) i + ZingApplication.getInstance().getResources().getString(R.string.h) : enumGraphicTypes == EnumGraphicTypes.OUTSIDE_OCCURANCY ? (int) i + "" : i == 0 ? (int) i + "" : (int) i + ZingApplication.getInstance().getResources().getString(R.string.h);
      leftViewInterface.drawLeftView(endSign, topMargin / 4, heightForGraph - point * i - 1, paintText, (int) higherRate);
    }
    float currentHeight = heightForGraph - point;
    int j = 0;
    for (int i = topPoint; i > (int) point; i--) {
      if (i > 1 && i % 2 == 0) {
        canvas.drawLine(5, currentHeight, fullWidth, currentHeight, paint);

      }
      currentHeight -= point;
      j++;
    }
    paint.setColor(barColor);
    float x = 0;
    // Vertical axis at x = 0, spanning the j levels.
    canvas.drawLine(x, heightForGraph - point * j, x, heightForGraph, paintDevider);
    if (DAYS == ChartView.YEAR) {
      drawMonthsForYear(canvas, j);
      drawYear(canvas, DAYS, j);
    } else {
      drawMonthsTopLabels(canvas, DAYS, j);
    }
  }

  /**
   * Recomputes the scale before returning, so drawWithData must have run first; before that
   * quotidienModels is null.
   */
  public float getHigherRate() {
    generateHigherRate();
    return higherRate;
  }
}
