/*
 * Wraps an inflated chart layout made of date-range buttons, a title with icon, a ChartView, a
 * left label column and a floating value label. A year, week or month click recolors the chart
 * paint and logs an analytics event for the current graphic type. It then resizes the chart and
 * calls the registered ChartGraphicInterface. As the ChartView's click and left-view listener, it
 * moves and briefly shows the value label, forwards axis labels to ChartLeftView and scrolls to
 * the chart's end. setGraphicType and setGraphicInterface must be called before any button is
 * tapped, because the click handlers use both.
 */
package zing.com.zing.zing.views.graphics.chart;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.enums.EnumGraphicTypes;
import zing.com.zing.zing.ui.languages.LanguageEnum;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.util.MixpanelHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.CustomTextView;
import zing.com.zing.zing.views.customViews.GraphichDateButtons;

public class ChartGraphicView extends RelativeLayout implements OnChartClickInterface, LeftViewInterface {
    private GraphichDateButtons buttons;
    private CustomTextView title;
    private ImageView titleIcon;
    private View rootView;
    private int selectedColor;
    private int unselectedDefaultColor;
    private EnumGraphicTypes graphicType;
    private ChartView drawView;
    private ChartGraphicInterface graphicInterface;
    private Context context;
    private TextView valTextView;
    private Handler handler;
    /**
     * True while a hide runnable is pending on handler, so the next click cancels it before
     * posting a new one.
     */
    private boolean hasHandlerCallbacks = false;
    private ChartLeftView leftView;
    private HorizontalScrollView chartScrollView;

    public ChartGraphicView(Context context) {
        super(context);
        init(context);
    }

    public ChartGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Picks the selected-button color and value-label background by type: both outside types share
     * one style and the three room types share another. Any other type keeps the current styling
     * but is still stored.
     */
    public void setGraphicType(EnumGraphicTypes type) {
        switch (type) {
            case OUTSIDE_ACTIVITY:
            case OUTSIDE_OCCURANCY:
                buttons.setSelectedColor(R.color.exterieur_indicator_color);
                valTextView.setBackgroundResource(R.drawable.shape_card_white_with_strokes_for_exterier);
                break;
            case SALON:
            case CHAMBRE:
            case CUISINE:
                buttons.setSelectedColor(R.color.par_piece_graphic_color);
                valTextView.setBackgroundResource(R.drawable.shape_card_white_with_strokes_for_rooms);
                break;
        }
        this.graphicType = type;
    }

    public GraphichDateButtons getButtons() {
        return buttons;
    }

    public void setGraphicInterface(ChartGraphicInterface chartGraphicInterface){
        this.graphicInterface = chartGraphicInterface;
    }

    /**
     * Shared by all three constructors. Inflates the layout into this view, wires the three date
     * buttons, and registers this view as the ChartView's click and left-view listener.
     */
    private void init(Context context) {
        handler = new Handler();
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.chart_graphic_layout, ChartGraphicView.this, true);
        buttons = (GraphichDateButtons) rootView.findViewById(R.id.graph_date_button);
        buttons.getYear().setOnClickListener(v -> onYearButtonClick());
        buttons.getWeek().setOnClickListener(v -> onWeekButtonClick());
        buttons.getMonth().setOnClickListener(v -> onMonthButtonClick());
        drawView = (ChartView) rootView.findViewById(R.id.myDrawView);
        titleIcon = (ImageView) rootView.findViewById(R.id.graph_title_icon);
        title = (CustomTextView) rootView.findViewById(R.id.graphics_layout_title);
        valTextView = (TextView) rootView.findViewById(R.id.val_text_view);
        drawView.setChartClickInterface(this);
        drawView.setLeftViewInterface(this);
        chartScrollView = (HorizontalScrollView) rootView.findViewById(R.id.chart_scroll_view);
        leftView = (ChartLeftView) rootView.findViewById(R.id.chart_left_view);

        // When German is the selected language, the left label column is widened to the large
        // left-view dimension.
        if (LanguageU.getSelectedLanguage(ZingApplication.getInstance()).equals(LanguageEnum.LANGUAGE_ENUM_GERMAN.getLanguage())){
                leftView.getLayoutParams().width = (int) ZingApplication.getInstance().getResources().getDimension(R.dimen.draw_chart_left_view_width_large);
        }
    }

    private void onYearButtonClick() {
        commonActionPerformed(graphicType, ChartView.YEAR);
        // Year uses WRAP_CONTENT so the chart takes its own width; week and month fill the parent.
        drawView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        graphicInterface.onYearDataShow(graphicType);
    }

    private void onWeekButtonClick() {
        commonActionPerformed(graphicType, ChartView.WEEK);
        drawView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        graphicInterface.onWeekDataShow(graphicType);
    }

    private void onMonthButtonClick() {
        commonActionPerformed(graphicType, ChartView.MONTH);
        drawView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        graphicInterface.onMonthDataShow(graphicType);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTitleIcon(int iconRes) {
        this.titleIcon.setImageResource(iconRes);
    }

    public ChartView getDrawView() {
        return drawView;
    }

    /**
     * Marks a date button from a day count; the count-to-button mapping is in GraphichDateButtons.
     */
    public void selectButtonByDays(int numberOfDays) {
        buttons.setSelectionToView(numberOfDays);
    }

    /**
     * Logs an event named from the type and period and sets the chart paint to the outside or room
     * color. For example, SALON with ChartView.MONTH logs "LIVINGROOM - month". Types other than
     * these five do neither.
     */
    private void commonActionPerformed(EnumGraphicTypes graphicType, int numberOfDays) {
        switch (graphicType) {
            case OUTSIDE_ACTIVITY:
                MixpanelHelper.mixpanelClick(context, "time outside - " + getDayNameForMixpanel(numberOfDays));
                drawView.getPaint().setColor(ContextCompat.getColor(context, R.color.exterieur_indicator_color));
                break;
            case OUTSIDE_OCCURANCY:
                MixpanelHelper.mixpanelClick(context, "number time outside - " + getDayNameForMixpanel(numberOfDays));
                drawView.getPaint().setColor(ContextCompat.getColor(context, R.color.exterieur_indicator_color));
                break;
            case SALON:
                MixpanelHelper.mixpanelClick(context, "LIVINGROOM - " + getDayNameForMixpanel(numberOfDays));
                drawView.getPaint().setColor(ContextCompat.getColor(context, R.color.par_piece_graphic_color));
                break;
            case CHAMBRE:
                MixpanelHelper.mixpanelClick(context, "BEDROOM - " + getDayNameForMixpanel(numberOfDays));
                drawView.getPaint().setColor(ContextCompat.getColor(context, R.color.par_piece_graphic_color));
                break;
            case CUISINE:
                MixpanelHelper.mixpanelClick(context, "KITCHEN - " + getDayNameForMixpanel(numberOfDays));
                drawView.getPaint().setColor(ContextCompat.getColor(context, R.color.par_piece_graphic_color));
                break;

        }
    }

    /**
     * Places the chart scroll view below the button bar and right of the left column, with a top
     * margin banded by the highest value. The bands are: 0 or under 300 gives the full small-chart
     * margin, 300 to 399 three quarters, 400 to 499 half, and 500 to 749 a quarter. The cast
     * applies before scaling, so integer division truncates: a 30 px margin at 350 gives 30 * 3 /
     * 4 = 22.
     */
    public void chechkingHigherRate(int higherRate) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, R.id.button_graph_chart);
        layoutParams.addRule(RIGHT_OF, R.id.chart_left_view);


        // Zero returns early with the same margin as the under-300 band.
        if (higherRate == 0) {
            ((Integer) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), "SCREEN_WIDTH", 0)).intValue();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_for_small_chart), 0, 0);
            chartScrollView.setLayoutParams(layoutParams);
            return;
        }

        if (higherRate < 300) {
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_for_small_chart), 0, 0);

        } else if (higherRate >= 300 &&
                higherRate < 400) {
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_for_small_chart) * 3 / 4, 0, 0);

        } else if (higherRate >= 400 &&
                higherRate < 500) {
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_for_small_chart) / 2, 0, 0);

        } else if (higherRate >= 500 &&
                higherRate < 750) {
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_for_small_chart) / 4, 0, 0);

        }
        // Values of 750 or more match no branch and keep the zero margins of the new LayoutParams.
        chartScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the tapped value as a floating label for two seconds. y is first raised by margin_big,
     * and the label sits a third of its width left of x: x 300 with width 90 gives 270.
     */
    @Override
    public void onChartClick(String text, float x, float y) {
        y -= context.getResources().getDimension(R.dimen.margin_big);
        valTextView.setText(text);
        valTextView.setX(x - valTextView.getWidth() / 3);
        // Any y below 150 is replaced by 250, so y 120 becomes 250 while y 400 stays.
        valTextView.setY(y < 150 ? 250 : y);
        // Texts shorter than 3 characters get 10 px horizontal padding, longer ones none.
        if (text.length() < 3) {
            valTextView.setPadding(10, 0, 10, 0);
        } else {
            valTextView.setPadding(0, 0, 0, 0);
        }

        // Cancels the pending hide so repeated taps restart the two-second timer instead of hiding
        // the new label early.
        if (hasHandlerCallbacks) {
            handler.removeCallbacks(handlerRunnable);
        }

        valTextView.setVisibility(VISIBLE);
        handler.postDelayed(handlerRunnable, 2000L);
        hasHandlerCallbacks = true;
    }

    @Override
    public void hideChart() {
        setVisibility(GONE);
    }

    @Override
    public void showChart() {
        setVisibility(VISIBLE);
    }

    /**
     * Scrolls the horizontal scroll view by the chart's width, toward its right end.
     */
    @Override
    public void onLastItemClicked() {
        chartScrollView.scrollTo(drawView.getWidth(), 0);
    }

    public void hideIcon() {
        titleIcon.setVisibility(GONE);
    }

    /**
     * Forwards each axis label from ChartView to ChartLeftView, which queues them until its next
     * draw.
     */
    @Override
    public void drawLeftView(String text, float x, float y, Paint paint, int higherRate) {
        leftView.drawBackground(text, x, y, paint, higherRate);

    }

    /**
     * Hides the value label and clears the pending flag.
     */
    Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            valTextView.setVisibility(INVISIBLE);
            hasHandlerCallbacks = false;
        }
    };

    /**
     * Any value other than MONTH or YEAR, WEEK included, yields "week".
     */
    private String getDayNameForMixpanel(int numberOfDays) {
        if (numberOfDays == ChartView.MONTH) {
            return "month";
        }
        if (numberOfDays == ChartView.YEAR) {
            return "year";
        }
        return "week";
    }
}
