/*
 * Hosts a single WebView page whose address comes from a launch-intent extra, and closes with a
 * toast when that extra is missing. PageClient switches a loading view and an error layout around
 * each load, and the shared errorState flag keeps the error layout visible after later page
 * finishes until the retry button clears it and reloads the same url. ChromeClient records
 * progress and the page title, shows script alerts as native dialogs and passes file-input
 * requests to openFileChooser, whose result returns through onActivityResult to the stored
 * filePathCallback. Page scripts can close the activity or set its result through JsBridge, and
 * downloads the page starts go through a confirm dialog into DownloadTaskManager.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.dbyly.mi.R;

import app.strings.StringDecoder1;
import app.strings.StringDecoder2;
import download.task.DownloadTaskManager;
import app.util.Logger;
import app.banner.core.feature.news.NewsItem;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {

    /**
     * Request code passed to startActivityForResult in openFileChooser; onActivityResult forwards
     * a picked file only when the returned request code equals this value.
     */
    static final int REQUEST_SELECT_FILE = 36865;
    public WebView webView;
    public TextView retryButton;
    public RelativeLayout errorLayout;
    public View loadingView = null;
    /**
     * Pending callback from the page's file input; set in onShowFileChooser, answered in
     * onActivityResult and then set to null so a later result cannot reach an old callback.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Last value reported by onProgressChanged, in the range 0 to 100.
     */
    public int progress;
    // 1 after a load error, reset to 0 on retry
    public int errorState = 0;

    /**
     * Methods exposed to page scripts under the name registered in onCreate; WebView invokes them
     * on its own background thread, not on the UI thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void goback(){
            // onBackPressed is overridden to finish, so this call closes the activity instead of
            // stepping back through WebView history.
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String screen) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 89), screen);
            // Result code 3 carries the requested screen as an extra; the caller sees it only once
            // the activity finishes, and any later setResult before then replaces it.
            setResult(3, intent);
        }

        @JavascriptInterface
        public void giveReward(String reward) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{},21), reward);
            // Result code 2 carries the reward string; onFreegetButtonClick also returns code 2
            // but with no extras, so a caller cannot assume the reward extra is present.
            setResult(2, intent);
        }

    }

    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 108), StringDecoder1.decode(new byte[]{}, 209));
            // Every navigation hides the error layout; onReceivedError shows it again if the new
            // load fails.
            errorLayout.setVisibility(View.GONE);
            if (url.startsWith(StringDecoder1.decode(new byte[]{}, 253))
                    || url.startsWith(StringDecoder1.decode(new byte[]{}, 172))){
                return false;
            }
            try{
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder1.decode(new byte[]{}, 232), uri);
                startActivity(intent);
                return true;
            }catch (Exception e){
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 193), StringDecoder1.decode(new byte[]{}, 102));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // onPageFinished also fires for the pages loaded after an error, so checking
            // errorState here brings the error layout back instead of leaving only the loaded
            // content visible.
            if (errorState == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 23));
            // Calls errorLayout without a null check, relying on onCreate having found it before
            // this client is attached.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 145) + description);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                // This client is only attached to webView, so view and webView are the same
                // instance and these two loads run one after the other on it.
                view.loadUrl(StringDecoder1.decode(new byte[]{}, 162));
                webView.loadUrl(StringDecoder1.decode(new byte[]{}, 117) + StringDecoder2.decode(new byte[]{}, 126));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder1.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 166) + error);
            // Failures of sub-resources such as images or scripts leave the page and errorState
            // untouched; only a main-frame failure switches to the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 126));
                webView.loadUrl(StringDecoder2.decode(new byte[]{}, 22) + StringDecoder1.decode(new byte[]{}, 80));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 199) + newProgress);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder1.decode(new byte[]{}, 127), StringDecoder1.decode(new byte[]{}, 170) + title);
            Intent intent = getIntent();
            // A non-empty custom-title extra takes priority: onCreate already wrote it into the
            // same view, so the page title is shown only when the extra is null or empty.
            final String customTitle = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 109));
            //显示网页标题
            TextView customTitleView = (TextView) findViewById(R.id.q_p);
            if (customTitle == null || customTitle.length() == 0) {
                customTitleView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 102) + message);
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder2.decode(new byte[]{}, 80);
            String button = StringDecoder2.decode(new byte[]{}, 93);
            // The default title and button text are replaced by a second pair whenever the device
            // language differs from the compared language code.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 5))) {
                title = StringDecoder1.decode(new byte[]{}, 170);
                button = StringDecoder1.decode(new byte[]{}, 243);
            }
            b.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(button, null);
            // The listener consumes every key, back included, so together with
            // setCancelable(false) the dialog closes only through its button.
            b.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String str = StringDecoder2.decode(new byte[]{}, 160) + keyCode + StringDecoder1.decode(new byte[]{}, 105) + event;
                    Log.v(StringDecoder1.decode(new byte[]{}, 8), str);
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed at once, so the page's script resumes while the dialog is
            // still on screen instead of waiting for the button.
            result.confirm();
            return true;
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackCall, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{}, 122), StringDecoder1.decode(new byte[]{}, 19));
            // Returning true tells WebView the callback will be answered; the answer comes later
            // in onActivityResult.
            filePathCallback = filePathCallbackCall;
            WebViewActivity2.this.openFileChooser();
            return true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.ijp);
        loadingView = findViewById(R.id.btp);
        errorLayout = findViewById(R.id.irz);
        retryButton = findViewById(R.id.d4m);
        // The error layout starts hidden and is shown only by PageClient after a load error.
        errorLayout.setVisibility(View.GONE);
        TextView mTitleView = (TextView) findViewById(R.id.b8y);
        // The title view text is replaced when the device language differs from the compared code;
        // a missing view is skipped.
        if (mTitleView != null && !getResources().getConfiguration().locale.getLanguage().
                equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 84))){
            mTitleView.setText(StringDecoder1.decode(new byte[]{}, 67));
        }
        webView = findViewById(R.id.kpm);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Content from file URLs may load, but scripts running from a file URL cannot read other
        // file URLs.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // From API 21, http sub-resources are never loaded into an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }
        Intent intent = getIntent();
        final String url = intent.getStringExtra(StringDecoder1.decode( new byte[]{}, 119));
        final String isFullScreen = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 133));
        final String customTitle = intent.getStringExtra(StringDecoder1.decode( new byte[]{}, 36));
        // Built-in zoom is enabled only when the custom-title extra equals one of two values; any
        // other or missing value turns it off.
        if (!TextUtils.isEmpty(customTitle)
                && (customTitle.equals(StringDecoder2.decode(new byte[]{}, 237))
                || customTitle.equals(StringDecoder1.decode(new byte[]{}, 220)))){
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }
        int o = getResources().getConfiguration().orientation;
        if (o == Configuration.ORIENTATION_LANDSCAPE) {
            // nothing
        } else if (o == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(customTitle)
                    && customTitle.equals(StringDecoder1.decode(new byte[]{}, 214))) {

                // Text zoom scales with screen width against 860 px, rounded half-up to two
                // decimals: a width of 1080 gives 1080/860 ≈ 1.2558, rounded to 1.26, times 250 =
                // 315 percent.
                int w = getResources().getDisplayMetrics().widthPixels;
                final BigDecimal a = new BigDecimal(w / 860f);
                settings.setTextZoom((int) (250 * a.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
            }
        }
        // Without a url extra the activity shows a toast and calls finish, but finish does not end
        // onCreate, so the remaining setup below still runs with url null.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            boolean languageMatches = getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(StringDecoder1.decode(new byte[]{}, 69));
            Toast.makeText(this, languageMatches? StringDecoder1.decode(new byte[]{}, 200) : StringDecoder2.decode(new byte[]{}, 14), Toast.LENGTH_SHORT).show();
            finish();
        }
        // url may be null here, so the logged text then ends with "null".
        String text = StringDecoder2.decode(new byte[]{}, 111) + url;
        Logger.log(StringDecoder1.decode(new byte[]{}, 76), text);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View animationView) {
                // Fades the clicked view in over 300 ms as click feedback before reloading.
                ObjectAnimator.ofFloat(animationView, View.ALPHA, 0f, 1f).setDuration(300).start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // errorState must be reset before the reload, otherwise onPageFinished
                        // would show the error layout again over a successful page.
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }

            }
        });
        // loadUrl returns before the page starts loading, so clients attached here still receive
        // the callbacks for the load started above.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        JsBridge js = new JsBridge();
        webView.addJavascriptInterface(js, StringDecoder1.decode(new byte[]{}, 172));

        // Any non-null custom title, even an empty one, overwrites the title view; onReceivedTitle
        // later replaces it only when the extra is empty.
        if (customTitle != null) {
            TextView customTitleView = (TextView) findViewById(R.id.q_p);
            customTitleView.setText(customTitle);
        }

        // Any non-null fullscreen extra removes the close button from its parent and gives the
        // WebView full-size RelativeLayout params below the view with id amv, which assumes the
        // WebView's parent is a RelativeLayout.
        if (isFullScreen != null) {
            final ImageButton closeButton = (ImageButton) findViewById(R.id.k5l);
            if (closeButton != null) {
                ViewGroup titleBarParent = (ViewGroup) closeButton.getParent();
                if (titleBarParent != null) {
                    titleBarParent.removeView(closeButton);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.amv);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }

        }
    }

    public void onCloseButtonClick(View view) {
        // Closes through onBackPressed, which finishes without touching WebView history.
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Returns code 2 with no data, unlike JsBridge.giveReward, which attaches the reward
        // extra.
        setResult(2);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity and never navigates back within the WebView.
        finish();
    }

    /**
     * Wraps the file intent in a system chooser; the selection comes back to onActivityResult
     * under REQUEST_SELECT_FILE.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder1.decode(new byte[]{}, 253));
        i.addCategory(StringDecoder2.decode(new byte[]{}, 181));
        i.setType(StringDecoder2.decode(new byte[]{}, 178));

        startActivityForResult(Intent.createChooser(i, StringDecoder2.decode(new byte[]{}, 100)), REQUEST_SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 119) + requestCode + StringDecoder2.decode(new byte[]{}, 123));
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for another request code, or with no pending callback, returns early
            // and leaves filePathCallback unchanged.
            if (requestCode != REQUEST_SELECT_FILE || filePathCallback == null) return;
            // A null result intent yields an array holding one null element rather than a null
            // array.
            Uri result = intent == null ? null : intent.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback == null) return;
            // Answering null reports that no file was picked; unlike the OK branch, this path does
            // not check the request code.
            filePathCallback.onReceiveValue(null);
        } else {
            // Result codes other than OK and CANCELED leave the callback pending and uncleared.
            return;
        }

        filePathCallback = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed, so the default key handling
        // never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public class DownloadHandler implements DownloadListener {

        public Dialog dialog;
        /**
         * Holds the most recent download url; the positive button reads it at click time, so a
         * second download started while the dialog is open changes the target without opening a
         * new dialog.
         */
        public String url;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            this.url = url;
            // At most one dialog exists at a time; the positive, negative and cancel handlers each
            // reset dialog to null so the next download can show a fresh one.
            if (dialog == null) {
                String title = StringDecoder1.decode(new byte[]{}, 1);
                String message = StringDecoder2.decode(new byte[]{}, 183);
                String positive = StringDecoder1.decode(new byte[]{}, 245);
                String negative = StringDecoder1.decode(new byte[]{}, 192);
                // Dialog texts switch to a second set when the device language differs from the
                // compared code.
                if (!getResources().getConfiguration().locale.getLanguage()
                        .equalsIgnoreCase(StringDecoder1.decode(new byte[]{}, 117))) {
                    title = StringDecoder1.decode(new byte[]{}, 242);
                    message = StringDecoder2.decode(new byte[]{}, 29);
                    positive = StringDecoder2.decode(new byte[]{}, 116);
                    negative = StringDecoder2.decode(new byte[]{}, 118);
                }
                dialog = new AlertDialog.Builder(WebViewActivity2.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startDownload(DownloadHandler.this.url);
                                dialog = null;
                            }
                        })
                        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialog = null;
                            }
                        })
                        .show();
                // Touches outside the dialog do not dismiss it; only a button or the back key
                // does.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void startDownload(String url) {
            NewsItem newsItem = new NewsItem();
            newsItem.version = 0;
            newsItem.flags = 0;
            newsItem.scale = 1;
            // The saved file name is chosen from one of two strings depending on whether the
            // device language matches the compared code.
            newsItem.subtitle = getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 219))? StringDecoder1.decode(new byte[]{}, 106) : StringDecoder1.decode(new byte[]{}, 42);
            newsItem.url = url;
            newsItem.level = 0;
            DownloadTaskManager manager = DownloadTaskManager.getInstance(WebViewActivity2.this);
            DownloadTaskManager.DownloadRequest downloadRequest = new DownloadTaskManager.DownloadRequest(newsItem.url);
            downloadRequest.setFileName(newsItem.subtitle);
            // Appending the current time in milliseconds gives each submitted request a distinct
            // category value.
            downloadRequest.setCategory(StringDecoder1.decode(new byte[]{}, 57) + System.currentTimeMillis());
            manager.submit(downloadRequest);
        }

    }
}
