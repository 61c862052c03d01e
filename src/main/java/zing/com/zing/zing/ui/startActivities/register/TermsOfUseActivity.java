/*
 * Terms of use step for the flavors that do not ask for agreement on the account form. The user
 * must tick the agreement box before the validate button opens SecurityActivity, and an underlined
 * link opens the terms web page. The checkbox state lives in one field, which the validate handler
 * reads.
 */
package zing.com.zing.zing.ui.startActivities.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.loggedIn.CGUWebViewActivity;
import zing.com.zing.zing.views.customViews.CustomButton;
import zing.com.zing.zing.views.customViews.CustomButtonsInterface;
import zing.com.zing.zing.views.customViews.CustomCheckbox;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class TermsOfUseActivity extends BaseActivity implements CustomButtonsInterface {

    /**
     * Mirrors the agreement checkbox; false until the user ticks it.
     */
    private boolean isAgree = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        configureViews();
    }

    private void configureViews() {
        // The back area just closes this screen, returning to the account form.
        findViewById(R.id.terms_of_use_back_layout).setOnClickListener(view -> finish());
        CustomCheckbox customCheckbox = findViewById(R.id.agreement_chkbox_terms_of_use_page);
        customCheckbox.setOnCheckedChangeListener((button, isChecked) -> {
            onAgreementCheckedActionPerformed(isChecked);
        });
        CustomButton termsOfUseValidateButton = findViewById(R.id.terms_of_use_validate_button);
        termsOfUseValidateButton.setButtonInterface(this);

        spannableTextConfigs();
    }

    private void spannableTextConfigs() {
        String text = getResources().getString(R.string.cgu_link_text);
        CustomTextView termsTextView = findViewById(R.id.agreement_title_text_link);
        // Unlike the account form, the text view shows only the link string, and the whole string
        // is clickable, from 0 to its length.
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                onCguLinkClickActionPerformed();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(TermsOfUseActivity.this, R.color.terms_of_use_agreement_link_color));
                ds.setUnderlineText(true);
            }
        };
        ss.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsTextView.setText(ss);
        // LinkMovementMethod lets taps on the span reach onClick; the transparent highlight hides
        // the pressed box.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTextView.setHighlightColor(Color.TRANSPARENT);

    }

    private void onValidateButtonClickActionPerformed() {
        // Without agreement an alert is shown and the user stays here.
        if (isAgree) {
            Intent next = new Intent(TermsOfUseActivity.this, SecurityActivity.class);
            // This screen is not finished, so Back from the code screen returns here.
            startActivity(next);
        } else {
            showAlert("", getResources().getString(R.string.error_message_checkbox_term_of_use), "Ok");
        }
    }

    private void onAgreementCheckedActionPerformed(boolean checked) {
        this.isAgree = checked;
    }

    private void onCguLinkClickActionPerformed() {
        Intent cguIntent = new Intent(TermsOfUseActivity.this, CGUWebViewActivity.class);
        startActivity(cguIntent);
    }

    @Override
    public void onClickActionPerformed(View view) {
        // Only the validate button registers this interface, so every click here means validate.
        onValidateButtonClickActionPerformed();
    }
}
