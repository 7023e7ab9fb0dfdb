/*
 * Shows the page named by the "extra_url" intent extra in a WebView with JavaScript turned on. A
 * progress bar shows while pages load, and a no-internet panel with a retry button appears when
 * the network check fails. Every link followed in the page goes through PageWebViewClient, which
 * checks the network again and loads the link in the same view. Each finished page's title becomes
 * the action bar title, set in a custom font. Back steps through the page history before the
 * screen closes.
 */
package com.norvirex.norvirex;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.font.span.CustomTypefaceSpan;
import com.norvirex.android.util.Utils;
import com.orhanobut.logger.Logger;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Logger tag for this activity's messages.
     */
    private static final String TAG = WebViewActivity.class.getSimpleName();
    private WebView webView;
    private ProgressBar progressBar;
    private Button tryAgainButton;
    private LinearLayout noInternetLayout;
    private String url;
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        initViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        logIntent(getIntent());

        // The app name shows until the first page finishes; onPageFinished then replaces it with
        // the page title.
        setTitle(getString(R.string.app_name));
    }

    /**
     * Only writes log lines and returns early when the intent is null. Nothing is read from the
     * intent.
     */
    private void logIntent(Intent intent) {
        Logger.t(TAG).d("1. Inside display notification alert");

        if (intent == null) {
            Logger.t(TAG).d("2. Can't display notification alert, as intent is null");
            return;
        }
    }

   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen through Utils.finishActivity. The superclass result is still
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                Utils.finishActivity(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null title is ignored, so a page without a title keeps the previous one. With an action
     * bar, one span styles the whole title, and the plain string also goes to
     * Utils.setActionBarTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            if (getSupportActionBar() != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);
                Utils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
            } else {
                super.setTitle(title);
            }
        }
    }

    private void initViews() {
        webView = findViewById(R.id.webView);
        tryAgainButton = findViewById(R.id.btnTryAgain);
        noInternetLayout = findViewById(R.id.layNoInternet);
        progressBar = findViewById(R.id.progressBar);

        tryAgainButton.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        // The starting address is kept in url so the retry button can fall back to it.
        url = getIntent().getExtras().getString("extra_url");
        if (Utils.isNetworkAvailable(this)) {
            loadPage(webView, url);
        } else {
            Utils.showToast(this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, true);
            noInternetLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);


        }

    }

    /**
     * Hides the offline panel and shows the WebView before loading, undoing the offline state set
     * in the other branches.
     */
    private void loadPage(WebView webViewNew, String url) {
        noInternetLayout.setVisibility(View.GONE);
        webViewNew.setVisibility(View.VISIBLE);
        webViewNew.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTryAgain:
                if (Utils.isNetworkAvailable(this)) {
                    // Retries with the WebView's current URL, or with the one the screen was
                    // started with when the first load never started.
                    loadPage(webView, webView.getUrl() != null ? webView.getUrl() : url);
                } else {
                    Utils.showToast(this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, true);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, the back key steps back and the event is consumed. onBackPressed
        // below applies the same history test.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left the WebView is destroyed and the activity closes.
            webView.destroy();
            Utils.finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    public class PageWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the link itself. loadPage loads it after
         * the network check, and when offline the no-internet panel is shown instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Utils.isNetworkAvailable(WebViewActivity.this)) {
                loadPage(view, url);
            } else {
                Utils.showToast(WebViewActivity.this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, true);
                noInternetLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }


            return true;

        }

        /**
         * Used on newer platforms in place of the string overload, which it hands the link to.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return shouldOverrideUrlLoading(view, request.getUrl().toString());

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is hidden again in onPageFinished, or in onReceivedSslError when the load is
            // cancelled.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // stop loading the page and tell the user about the certificate error
            handler.cancel();
            // A cancelled load never finishes, so the bar is hidden here. The toast is skipped
            // once the activity is finishing.
            progressBar.setVisibility(View.GONE);
            if (!isFinishing()) {
                Utils.showToast(WebViewActivity.this, getString(R.string.notification_error_ssl_cert_invalid), Toast.LENGTH_LONG, true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // Goes through the overridden setTitle, so the page title gets the custom font.
            WebViewActivity.this.setTitle(view.getTitle());
            super.onPageFinished(view, url);
        }
    }
}
