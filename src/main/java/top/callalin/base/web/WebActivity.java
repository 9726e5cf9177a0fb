/*
 * Activity that hosts a WebFragment through FragmentContainerActivity. Other code opens it with
 * COMPANION.launch, which puts the address in the "url" extra. It also builds a map from view id
 * to view on first use, so repeated lookups skip findViewById.
 */
package top.callalin.base.web;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import top.callalin.base.activity.FragmentContainerActivity;
import top.callalin.base.fragment.BaseFragment;

public final class WebActivity extends FragmentContainerActivity {
    public static final WebActivity.Companion COMPANION = new WebActivity.Companion((DefaultConstructorMarker) null);
    private HashMap viewCache;

    public WebFragment createFragment() {
        return new WebFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder title until the page reports its own title through DefaultWebChromeClient.
        this.setTitle((CharSequence) "...");
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            // The map is never cleared, so found views stay cached for the life of the activity.
            viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public static final class Companion {
        public final void launch(Context context, String url) {
            Intrinsics.checkParameterIsNotNull(url, "url");
            // A null context is ignored without error, while a null url fails the check above.
            if (context != null) {
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("url", url));
            }
        }
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
