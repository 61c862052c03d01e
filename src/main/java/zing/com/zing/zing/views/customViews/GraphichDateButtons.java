/*
 * Week, month and year selector for a graph that inflates three buttons and an arrow image. A
 * selection paints the chosen button with the selected colour, paints the other two with the
 * unselected colour, and centres the arrow under the chosen one. Selection is driven from outside
 * through setSelectionToView with a day count, and the buttons are exposed so callers can add
 * their own click handling. Colour fields hold resource ids resolved at each selection call, so
 * after a colour setter, another selection call is needed to show the change.
 */
package zing.com.zing.zing.views.customViews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zing.com.zing.zing.R;

public class GraphichDateButtons extends RelativeLayout {

    private View rootView;
    private Button week;
    private Button month;
    private Button year;

    private ImageView arrowSelection;
    private Context context;

    /**
     * Colour resource ids, not ARGB values; ContextCompat resolves them when a selection is drawn.
     */
    private int selectedColor;
    private int unselectedDefaultColor;

    public GraphichDateButtons(@NonNull Context context) {
        super(context);
        configButton(context);
    }

    public GraphichDateButtons(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configButton(context);
    }

    public GraphichDateButtons(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configButton(context);
    }

    private void configButton(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.graphic_date_button, this, true);
        this.context = context;
        week = (Button)rootView.findViewById(R.id.week_button);
        month = (Button)rootView.findViewById(R.id.month_button);
        year = (Button)rootView.findViewById(R.id.year_button);

        arrowSelection = (ImageView)rootView.findViewById(R.id.arrow_selection);

        selectedColor = R.color.par_piece_graphic_color;
        unselectedDefaultColor = R.color.white;

        // This runs during construction, before layout, when getX and getWidth are still zero, so
        // the arrow is placed at x 0. Only the colours of this first week selection are meaningful
        // until the method is called again after layout.
        setSelectionToView(8);
    }

    /**
     * Takes effect only at the next setSelectionToView call, which resolves the id.
     */
    public void setSelectedColor(int colorRes){
        selectedColor = colorRes;
    }

    public void setUnselectedDefaultColor(int colorRes){
        unselectedDefaultColor = colorRes;
    }

    public Button getWeek() {
        return week;
    }

    public Button getMonth() {
        return month;
    }

    public Button getYear() {
        return year;
    }

    public ImageView getArrowSelection() {
        return arrowSelection;
    }

    // days: 8 selects week, 28 month, 365 year; anything else falls back to week
    public void setSelectionToView(int days){
        // The arrow is tinted with the selected colour on every call, whichever period is chosen.
        arrowSelection.setColorFilter(ContextCompat.getColor(context, selectedColor));
        if(days == 8){
            // Centres the arrow under the button. With week at x 0, width 200 and arrow width 40,
            // this gives 0 + 100 - 20 = 80; integer division on the widths drops any half pixel.
            setArrowCootdinatesForSelection(week.getX() + week.getWidth()/2 - arrowSelection.getWidth()/2);
            week.setBackgroundColor(ContextCompat.getColor(context, selectedColor));
            year.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
            month.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
        }else if(days == 28){
            setArrowCootdinatesForSelection(month.getX() + month.getWidth()/2 - arrowSelection.getWidth()/2);
            month.setBackgroundColor(ContextCompat.getColor(context, selectedColor));
            week.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
            year.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
        }else if(days == 365){
            setArrowCootdinatesForSelection(year.getX() + year.getWidth()/2 - arrowSelection.getWidth()/2);
            year.setBackgroundColor(ContextCompat.getColor(context, selectedColor));
            week.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
            month.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
        } else{
            setArrowCootdinatesForSelection(week.getX() + week.getWidth()/2 - arrowSelection.getWidth()/2);
            week.setBackgroundColor(ContextCompat.getColor(context, selectedColor));
            year.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
            month.setBackgroundColor(ContextCompat.getColor(context, unselectedDefaultColor));
        }

    }

    private void setArrowCootdinatesForSelection(float x){
        arrowSelection.setX(x);
    }

}
