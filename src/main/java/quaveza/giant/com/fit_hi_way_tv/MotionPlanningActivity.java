/*
 * Shows a web page in a WebView that keeps the screen awake, with a title bar and a back button,
 * and takes the page URL and title from the launching Intent. onCreate configures the WebView,
 * routes every link back into the same view, persists cookies after each page and turns JavaScript
 * alerts into native dialogs. onKeyDown walks the page history back toward the starting URL and
 * closes the activity there. It uses backToStartPending to remember that it has already reloaded
 * the start once.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class MotionPlanningActivity extends Activity {
    String url;
    WebView webViewwb1;
    Button buttonbksw1;
    TextView textView1;
    Activity mContext = null;
    /**
     * Holds the title extra when the Intent carries a subject extra, otherwise the marker "NO".
     * The back button reads it to choose between closing and opening MainActivity.
     */
    String Content = null;
    /**
     * Either 0 or 1. It is set to 1 after the back key reloads the starting URL and reset to 0
     * whenever the key performs an ordinary goBack.
     */
    int backToStartPending = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adworkout_shareview);
        mContext = this;
        Intent i = this.getIntent();
        url = i.getStringExtra("url");
        String title = i.getStringExtra("title");

        // The subject extra only serves as a presence test; its value is not stored.
        // MyFirebaseMessagingService starts this activity with url and title but no subject, so
        // the button closes the screen.
        if(i.getStringExtra("subject")!=null)
            Content = i.getStringExtra("title");
        else
            Content = "NO";
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        textView1 = (TextView)findViewById(R.id.textView1);
        textView1.setText(title);
        textView1.setVisibility(View.VISIBLE);


        buttonbksw1 = (Button)findViewById(R.id.buttonbksw1);
        buttonbksw1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "NO" closes this screen; any other value starts MainActivity on top instead.
                if (Content.equals("NO"))
                    finish();
                else {
                    Intent intent = new Intent(MotionPlanningActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        webViewwb1 = (WebView)findViewById(R.id.webview);

        WebSettings websettings = webViewwb1.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSaveFormData(true);
        websettings.setSavePassword(false);
        websettings.setBuiltInZoomControls(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websettings.setAllowFileAccess(false);
        websettings.setSupportZoom(false);
        // The later false call is the one in effect, so no zoom controls are shown.
        websettings.setBuiltInZoomControls(false);


        websettings.setDomStorageEnabled(true);
        websettings.setDatabaseEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewwb1.setVerticalScrollBarEnabled(false);
        webViewwb1.setHorizontalScrollBarEnabled(false);
        webViewwb1.requestFocusFromTouch();
        webViewwb1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // CookieManager.flush is available from API 21. Older releases persist cookies
                // through CookieSyncManager instead, so cookies set by the page are written out
                // after each load.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flushCookies();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }

            @TargetApi(21)
            private void flushCookies() {
                CookieManager.getInstance().flush();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so navigation stays in
                // this screen rather than opening a browser.
                view.loadUrl(url);
                return true;
            }

            //重複送資料
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Always resends the POST data when a page is reloaded, without asking the user.
                resend.sendToTarget();
            }
        });

        webViewwb1.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled, so the page's alert() stays blocked until OK
                // calls result.confirm(). Returning true tells the WebView not to show its own
                // dialog.
                new AlertDialog.Builder(MotionPlanningActivity.this).setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }


            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                return true;
            }
        });

        // Loads the starting URL; onKeyDown compares the current page against this same url field.
        webViewwb1.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than BACK, or BACK with no page history, takes the else branch, which
        // closes the activity.
        if ((webViewwb1.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            WebBackForwardList mWebBackForwardList = webViewwb1.copyBackForwardList();
            // Index 1 means one entry above the first. If the current page is the starting URL
            // itself, the activity closes. Otherwise it reloads the start and drops the history,
            // and closes if that has already happened once since the last ordinary goBack.
            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (webViewwb1.getUrl().toString().equals(url)) {
                    finish();
                } else {
                    webViewwb1.loadUrl(url);
                    webViewwb1.clearHistory();
                    if(backToStartPending == 1)
                        finish();
                    backToStartPending = 1;
                }
            } else if (mWebBackForwardList.getCurrentIndex() == 0) {
                finish();
            } else {
                // Deeper pages step back one entry and clear the flag; for example, at index 3
                // BACK moves to index 2.
                backToStartPending = 0;
                webViewwb1.goBack();
            }
        } else {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
