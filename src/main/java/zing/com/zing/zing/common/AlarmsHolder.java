/*
 * Row holder for the alarm history list. For each alarm it shows the formatted event time, the
 * message with the product name adapted to the build flavor, and an icon chosen by message type. A
 * tap anywhere on the row forwards the row's current position to CommonInterface.
 */
package zing.com.zing.zing.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.util.DateHelper;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class AlarmsHolder implements CommonAdapterInterface {

    private CustomTextView messageTextView;
    private CustomTextView dateTextView;
    private ImageView alarmIcon;
    private int position;
    private CommonInterface commonInterface;

    @Override
    public void setView(View view, CommonInterface commonInterface, Context context) {
        view.setTag(this);
        this.commonInterface = commonInterface;
        view.setOnClickListener(v -> onItemClickedActionPerformed(v));
        alarmIcon = view.findViewById(R.id.alarm_icon);
        dateTextView = view.findViewById(R.id.alarm_date_text_view);
        messageTextView = view.findViewById(R.id.alarm_message_text_view);
    }

    private void onItemClickedActionPerformed(View view) {

        if (commonInterface != null)
            commonInterface.itemClicked(view, position);
    }

    @Override
    public void reloadRowWithData(List<Object> objects, int pos) {

        // The position is stored so that a later click reports the row this recycled view
        // currently shows.
        position = pos;
        Alarm alarm = (Alarm) objects.get(position);

        dateTextView.setText(GeneralHelper.formatDateByTimeZoneAndDate(alarm.getEventTime()));

        String message = alarm.getMessage();

        // The brand word is replaced only when it has a space on each side, and the lowercase form
        // is checked first: a message containing both " zing " and " Zing " has only the lowercase
        // one renamed. With FLAVOR "zing" neither flavor branch runs.
        if (BuildConfig.FLAVOR.equals("otono_me"))
            if (message.contains(" zing "))
                message = message.replace(" zing ", " otono-me ");
            else if (message.contains(" Zing ")) {
                message = message.replace(" Zing ", " Otono-me ");
            }

        if (BuildConfig.FLAVOR.equals("iris_bienveillance"))
            if (message.contains(" zing "))
                message = message.replace(" zing ", " iris ");
            else if (message.contains(" Zing "))
                message = message.replace(" Zing ", " Iris ");

        messageTextView.setText(message);

        // ABNORMALSPAN gets the abnormal icon, SMS_PREVENTION and EXTERNAL_ALARM get the panic
        // icon, and every other type gets the personalized icon.
        if (alarm.getMessageType().equals("ABNORMALSPAN"))
            alarmIcon.setImageResource(R.drawable.abnormal_alert_icon_big);
        else if (alarm.getMessageType().equals("SMS_PREVENTION") || alarm.getMessageType().equals("EXTERNAL_ALARM")) {
            DateHelper dateHelper = new DateHelper();
            dateHelper.setCustomDate(alarm.getEventTime());
            alarmIcon.setImageResource(R.drawable.panic_alert_icon);

        } else
            alarmIcon.setImageResource(R.drawable.personolized_alert_icon);
    }
}
