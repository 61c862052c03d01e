/*
 * Row holder for alarm-rule list entries. setView caches the message view and makes the remove
 * icon clickable once per inflated row. reloadRowWithData then builds a localized sentence for the
 * rule at the given position. Tapping the remove icon reports that position to the shared
 * CommonInterface.
 */
package zing.com.zing.zing.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.AlarmRule;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.util.DateHelper;
import zing.com.zing.zing.util.Locations;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class AlarmRuleHolder implements CommonAdapterInterface, View.OnClickListener {

    private CustomTextView messageTextView;
    private int position;
    private CommonInterface commonInterface;
    private Context context;
    private String hourSuffix;

    @Override
    public void setView(View view, CommonInterface commonInterface, Context context) {
        view.setTag(this);
        // The hour suffix comes from the application's resources rather than the row's context,
        // and is read once per row view.
        hourSuffix = ZingApplication.getInstance().getResources().getString(R.string.h);
        this.commonInterface = commonInterface;
        this.context = context;
        ImageView removeRuleImageView = view.findViewById(R.id.alarm_rule_remove_icon);
        removeRuleImageView.setOnClickListener(this);
        messageTextView = view.findViewById(R.id.alarm_message_text_view);
    }

    @Override
    public void reloadRowWithData(List<Object> objects, int pos) {
        position = pos;
        AlarmRule alarmRule = (AlarmRule) objects.get(position);
        String message = "";
        if (alarmRule.getRuleId() == 1){
            String hourAndMin = DateHelper.getHourOnly(alarmRule.getDuration());
            // Left blank when getHourOnly yields "" or "0", so no zero hour is shown; otherwise
            // the suffix is appended, e.g. "3" becomes "3" followed by the h string.
            if (!(!hourAndMin.isEmpty()  && !hourAndMin.equals("0")))
                hourAndMin = "";
            else
                hourAndMin = hourAndMin + hourSuffix;


            message = context.getString(R.string.first_derneriers_notification_title)+" "+hourAndMin+context.getString(R.string.first_derneriers_notification_title_end);
        } else
        if (alarmRule.getRuleId() == 2){
            // Rule 2 describes a location and a time window; a missing start or end is shown as
            // "00:00".
            message = context.getString(R.string.second_derniers_notification_title)
                    + " " + Locations.getLocationForAlarm(alarmRule.getLocation()) + " "
                    + context.getString(R.string.entre) + " "
                    + (alarmRule.getStart() == null ? "00:00" : alarmRule.getStart()) + " "
                    + context.getString(R.string.et) + " "
                    + (alarmRule.getEnd() == null ? "00:00" : alarmRule.getEnd()) + ".";

            // German uses a different word order: both times come first, followed by "Uhr", then
            // the location and a closing string.
            if (LanguageU.getSelectedLanguage(context).equals("de"))
                message = context.getString(R.string.second_derniers_notification_title)
                        + " " + (alarmRule.getStart() == null ? "00:00" : alarmRule.getStart()) + " "
                        + context.getString(R.string.et) + " "
                        + (alarmRule.getEnd() == null ? "00:00" : alarmRule.getEnd()) + " Uhr "
                        + Locations.getLocationForAlarm(alarmRule.getLocation()) + " "
                        + context.getResources().getString(R.string.second_derniers_notification_title_end);

        }


        // Rule ids other than 1 and 2 keep the empty message, so the row shows no text.
        messageTextView.setText(message);

    }

    @Override
    public void onClick(View view) {
        // Only the remove icon is wired to this listener, so the view passed on is the icon, not
        // the whole row.
        if(commonInterface != null)
            commonInterface.itemClicked(view, position);
    }
}
