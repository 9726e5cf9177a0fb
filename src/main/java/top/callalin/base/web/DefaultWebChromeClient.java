/*
 * WebChromeClient for WebFragment that copies page titles to the host activity and serves file
 * pick requests from the page. openFileChooser keeps the page's callback and starts a GET_CONTENT
 * picker with request code 0. The host must forward the result to onFileChosen, which passes the
 * picked URI, or null, back to the page and then clears the callback.
 */
package top.callalin.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import top.callalin.ui.main.MainActivity;

public class DefaultWebChromeClient extends WebChromeClient {

    // ===========================================================
    // Fields
    // ===========================================================

    private Fragment fragment;
    private Activity activity;
    private Context context;
    private ValueCallback<Uri> fileCallback;

    // ===========================================================
    // Constructors
    // ===========================================================
    public DefaultWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
        // Taken once at construction, so it is null if the fragment is not yet attached;
        // onReceivedTitle asks the fragment each time instead.
        this.context = fragment.getActivity();
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (!TextUtils.isEmpty(title)
                && fragment.getActivity() != null
                && !(fragment.getActivity() instanceof MainActivity)) {
            fragment.getActivity().setTitle(title);
        }

    }

    @Keep
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.fileCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(acceptType);
        if (activity != null) {
            activity.startActivityForResult(i, 0);
        } else if (fragment != null) {
            fragment.startActivityForResult(i, 0);
        }
    }

    /** Hands the picked file, or null when none was picked, to the page that asked for it. */
    public void onFileChosen(int resultCode, Intent data) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            // Cleared so that a later result cannot be delivered a second time to the same page
            // callback.
            fileCallback = null;
        }
    }

}
