package zing.com.zing.zing.ui.loggedIn;

import android.os.Bundle;
import android.webkit.WebView;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ui.BaseActivity;

/**
 * Shows the terms of use (CGU) from the page named by R.string.cgu_url. Back closes it.
 */
public class CGUWebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgu_web_view);
        WebView webView = findViewById(R.id.cgu_web_view);
        webView.loadUrl(getString(R.string.cgu_url));
    }
}
