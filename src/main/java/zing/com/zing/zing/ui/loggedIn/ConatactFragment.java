/*
 * Fills the contact page's mail and call buttons and opens the CGU page. Mail and phone texts come
 * from string resources for two build flavors; for all other flavors, they come from the logged-in
 * country code stored in preferences, with the device locale as a fallback for Australia. The
 * click handlers read the address and number back from the button texts, so whatever configureView
 * writes there is exactly what gets mailed or dialled.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.MixpanelHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.BlueButton;

public class ConatactFragment extends Fragment
{

    BlueButton sendMailbutton;
    BlueButton makeCallbutton;

    private final String BELGIUM_CONTACT_EMAIL = "be@contact.example";
    private final String BELGIUM_CONTACT_PHONE = "+32 0 00 000 00";
    private final String AUSTRALIA_CONTACT_EMAIL = "au@contact.example";
    private final String AUSTRALIA_CONTACT_PHONE = "+61 0000 000 000";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        configureView(view);
        return view;
    }

    private void configureView(View view)
    {
        sendMailbutton = view.findViewById(R.id.send_mail_orange_button);
        sendMailbutton.hideSecondTextView();
        makeCallbutton = view.findViewById(R.id.make_call_orange_button);
        makeCallbutton.setFirstText(getString(R.string.telegrafik));

        // These two flavors always use the resource strings, whatever the user's country.
        if (BuildConfig.FLAVOR.equals("otono_me") || BuildConfig.FLAVOR.equals("iris_bienveillance")) // otono or iris flavour
        {
            sendMailbutton.setFirstText(getActivity().getResources().getString(R.string.email));
            makeCallbutton.setSecondText(getString(R.string.phone_number_in_contact_page));
        } else
        {
            // Defaults to an empty string, which matches neither country, so a missing code leads
            // to the resource strings unless the locale check selects Australia.
            String countryCodeLoggedIn = (String) PreferenceUtils.readPreference(ZingApplication.getInstance(), Constants.LOGGED_IN_COUNTRY_CODE, "");
            if (countryCodeLoggedIn.equals("+32"))
            {
                sendMailbutton.setFirstText(BELGIUM_CONTACT_EMAIL);
                makeCallbutton.setSecondText(BELGIUM_CONTACT_PHONE);
            } else if (countryCodeLoggedIn.equals("+61") || Locale.getDefault().getDisplayCountry().equals("Australia"))
            {
                sendMailbutton.setFirstText(AUSTRALIA_CONTACT_EMAIL);
                makeCallbutton.setSecondText(AUSTRALIA_CONTACT_PHONE);
            } else // other countries
            {
                sendMailbutton.setFirstText(getActivity().getResources().getString(R.string.email));
                makeCallbutton.setSecondText(getString(R.string.phone_number_in_contact_page));
            }
        }

        makeCallbutton.setIcon(R.drawable.phone_icon);

        sendMailbutton.setOnClickListener(v -> sendEmailActionPerformed());
        makeCallbutton.setOnClickListener(v -> makeCallActionPerformed());
        view.findViewById(R.id.cgu_button).setOnClickListener(v -> cguClickActionPerformed());
    }

    private void cguClickActionPerformed()
    {
        MixpanelHelper.mixpanelClick(ZingApplication.getInstance(), "CGU");

        final Intent i = new Intent(getActivity(), CGUWebViewActivity.class);
        getActivity().startActivity(i);
    }

    private void makeCallActionPerformed()
    {
        // The number dialled is the button's second text, as set in configureView.
        String phoneNumber = makeCallbutton.getSecondText();
        GeneralHelper.makeCallToThePhoneNumber(getActivity(), phoneNumber);
        final MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), ZingApplication.MIXPANEL_TOKEN);
    }

    private void sendEmailActionPerformed()
    {
        // The address is the button's first text, passed as a one-element recipient array.
        String address = sendMailbutton.getFirstText();
        String[] addressesList = {address};
        GeneralHelper.sendEmailToAddress(getActivity(), addressesList);
        final MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), ZingApplication.MIXPANEL_TOKEN);
    }

}
