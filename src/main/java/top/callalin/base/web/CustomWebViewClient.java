/*
 * WebViewClient used by WebFragment that logs page events, tells the shared JsInteration the URL
 * of each page as it starts, and sends Play Store links to a store app. When a store page starts
 * loading, the client hands the link to the system as a market URI and, if the context is a
 * WebActivity, closes that activity. SSL errors open a dialog instead of loading on silently.
 */
package top.callalin.base.web;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;

import top.callalin.R;

public class CustomWebViewClient extends WebViewClient {

    // ===========================================================
    // Fields
    // ===========================================================
    private Context context;
    private JsInteration jsInteration;

    // ===========================================================
    // Constructors
    // ===========================================================

    public CustomWebViewClient(Context context, JsInteration jsInteration) {
        this.context = context;
        this.jsInteration = jsInteration;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onPageFinished(WebView view, String url) {
        timber.log.Timber.d("onPageFinished->%s", url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        timber.log.Timber.d("onPageStarted->%s", url);
        super.onPageStarted(view, url, favicon);
        // Recorded as each page starts, so the host check in JsInteration sees the URL of the page
        // now loading; getUserInfo depends on this.
        jsInteration.setPageUrl(url);
        if (url.startsWith("https://play.google.com/store/apps/")) {
            url = url.replace("https://play.google.com/store/apps/", "market://");
        }
        if (url.startsWith("market://")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device handles market URIs, so only a short toast is shown.
                ToastUtils.showShort(R.string.no_market_found);
            }
            // Runs whether or not a store app opened; any context other than a WebActivity is left
            // open.
            if (context instanceof WebActivity) {
                ((WebActivity) context).finish();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        timber.log.Timber.d("onReceivedError->%s", failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // Needs an Activity context, because an AlertDialog cannot be shown from a plain
        // application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        timber.log.Timber.d("shouldOverrideUrlLoading->%s", url);
        // Returns the default decision, so links still load inside this WebView; the override only
        // logs.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
