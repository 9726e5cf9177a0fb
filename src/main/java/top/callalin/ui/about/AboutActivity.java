/*
 * Activity that shows an AboutFragment, created through FragmentContainerActivity's createFragment
 * hook, and looks up its own views through a cache keyed by view id.
 */
package top.callalin.ui.about;

import android.view.View;

import java.util.HashMap;

import top.callalin.base.activity.FragmentContainerActivity;
import top.callalin.base.fragment.BaseFragment;

public final class AboutActivity extends FragmentContainerActivity {

    public AboutFragment newFragment() {
        return new AboutFragment();
    }

    @Override
    public BaseFragment createFragment() {
        return newFragment();
    }

    private HashMap viewCache;


    @Override public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A view missing from the layout is stored as null, and get cannot tell that from an
        // absent key, so that id is searched again on every call.
        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

}
