/*
 * Fragment showing a WebView that loads either a URL or an HTML string taken from its arguments.
 * newInstance stores both values in the arguments bundle. Once the view exists, setupWebView
 * configures the view, its clients and the script bridges, and onActivityCreated then reads the
 * arguments and loads the URL after a short delay, or the HTML at once. Lifecycle callbacks pause,
 * resume and finally tear down the WebView, and file pick results go to the chrome client.
 */
package top.callalin.base.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.callalin.R;
import top.callalin.base.fragment.BaseFragment;

public class WebFragment extends BaseFragment {


    private WebView webView;

    /**
     * Kept from the arguments so that loadUrl can fall back to it when the URL turns out empty or
     * about:blank.
     */
    private String htmlContent;


    public static WebFragment newInstance(String url, String htmlContent) {
        WebFragment fragment = new WebFragment();
        fragment.loadContent(url, htmlContent);
        return fragment;
    }

    /**
     * Set in setupWebView; onActivityResult relies on it, so results must arrive after the view
     * exists.
     */
    private DefaultWebChromeClient chromeClient;

    /**
     * Exposed to scripts as nativeApi; closeWindow finishes the host activity only while the
     * fragment is attached.
     */
    public class NativeApi implements Serializable {
        @JavascriptInterface
        public void closeWindow() {
            if (WebFragment.this.getActivity() != null)
                WebFragment.this.getActivity().finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_web;
    }

    /**
     * Hook for subclasses, run in onActivityCreated before the arguments are read.
     */
    protected void beforeLoad() {

    }

    /**
     * load url or html content page
     *
     * @param url         page url
     * @param htmlContent html content used when the url is empty
     */
    protected void loadContent(String url, String htmlContent) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("html_content", htmlContent);
        // Only stores the values; nothing is loaded until onActivityCreated reads them.
        setArguments(args);
    }

    public void loadUrl(final String url) {
        // Requires onViewCreated to have run, because webView is used before the delay; the 400 ms
        // wait runs on the view's message queue.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be destroyed during the delay, and onDestroy sets webView to
                // null, so the late task stops here.
                if (webView == null) {
                    return;
                }
                // Example: an empty string or "about:blank" shows the stored HTML instead, and
                // shows nothing if that HTML is empty too.
                boolean isAboutBlankPage = TextUtils.isEmpty(url) || TextUtils.equals("about:blank", url);
                if (isAboutBlankPage) {
                    loadHtml(htmlContent);
                } else {
                    webView.loadUrl(url);
                }
            }
        }, 400);
    }

    /**
     * Load html content.
     *
     * @param htmlContent
     */
    public void loadHtml(String htmlContent) {
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        // Captures the value of each double-quoted src attribute that has no spaces; for example,
        // src="img/a.png" gives img/a.png.
        Pattern pattern = Pattern.compile("src=\"(\\S+)\"");
        Matcher matcher = pattern.matcher(htmlContent);
        while (matcher.find()) {
            for (int i = 0; i < matcher.groupCount(); i++) {
                String url = matcher.group(1);
                // Only relative or other non-http(s) addresses pass through rewriteUrl; network
                // URLs are left as they were matched.
                if (!URLUtil.isNetworkUrl(url)) {
                    matcher.appendReplacement(sb, String.format("src=\"%s\"", rewriteUrl(url)));
                }
            }
        }
        matcher.appendTail(sb);
        // With a null base URL, relative addresses in the HTML are resolved against about:blank.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", "");
    }

    /**
     * Rewrites a non-network src url; currently returns it unchanged.
     */
    private String rewriteUrl(String url) {
        return url;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webView);
        // The clients and bridges are set first, then history, form data and cache are cleared,
        // and caching is turned off so each load goes to the network.
        setupWebView(webView);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        timber.log.Timber.d("requestCode = [%d], resultCode = [%d], data = [%s]", requestCode, resultCode, data);
        // Any result reaching this fragment is treated as the file pick that the chrome client
        // started.
        chromeClient.onFileChosen(resultCode, data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(WebView webView) {
        // Double taps are consumed while zoom is off, so the page cannot be zoomed by double
        // tapping; other gestures still reach the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector.SimpleOnGestureListener gestureListener
                    = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return !WebFragment.this.webView.getSettings()
                            .supportZoom();
                }
            };
            GestureDetector detector
                    = new GestureDetector(WebFragment.this.getActivity(), gestureListener);

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return detector.onTouchEvent(motionEvent);
            }
        });
        webView.setNetworkAvailable(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType, long contentLength) {
                // Each download is handed to whatever app handles the URL; startActivity throws if
                // no app does.
                Uri uri = Uri.parse(url);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(viewIntent);
            }
        });
        chromeClient = new DefaultWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // One JsInteration is shared by the web view client, which feeds it page URLs, and by the
        // two script names below, so its host check sees the current page.
        JsInteration jsInteration = new JsInteration(getActivity());
        webView.setWebViewClient(new CustomWebViewClient(this.getActivity(), jsInteration));
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.NORMAL);

        DisplayMetrics dm = new DisplayMetrics();
        if (this.getActivity() != null) this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zbc = new ZoomButtonsController(webView);
            zbc.getZoomControls().setVisibility(View.GONE);
        }

        // Maps screen density to the default zoom: low dpi uses CLOSE, high dpi uses FAR, and
        // medium or any other density keeps MEDIUM.
        int mDensity = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        // These names are removed so pages cannot reach interfaces that the platform itself may
        // have added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.addJavascriptInterface(new NativeApi(), "nativeApi");
        // The same object is reachable under both names, so pages written for either name work.
        webView.addJavascriptInterface(jsInteration, "control");
        webView.addJavascriptInterface(jsInteration, "JsToNative");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        beforeLoad();
        if (getArguments() != null) {
            String url = getArguments().getString("url");
            // Example: page.html&id=3 becomes page.html?id=3; URLs that already contain a question
            // mark are left unchanged.
            if (url != null && url.contains("&") && !url.contains("?")) {
                url = url.replaceFirst("&", "?");
            }
            htmlContent = getArguments().getString("html_content");
            // A non-empty URL wins; the HTML is loaded directly only when there is no URL.
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            } else if (!TextUtils.isEmpty(htmlContent)) {
                loadHtml(htmlContent);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            // Blanks the page, detaches the view from its parent, then destroys it; nulling the
            // field lets a pending loadUrl task stop.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }
}
