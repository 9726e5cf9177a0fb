/*
 * Activity that shows a CooperationFragment, supplied through FragmentContainerActivity's
 * createFragment hook, and resolves its own child views through a lazily created id cache.
 */
package top.callalin.ui.cooperation;

import android.view.View;

import java.util.HashMap;

import top.callalin.base.activity.FragmentContainerActivity;
import top.callalin.base.fragment.BaseFragment;

public final class CooperationActivity extends FragmentContainerActivity {

    public CooperationFragment newFragment() {
        return new CooperationFragment();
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

        // Found views are reused on later calls. A null from findViewById is stored too, but it
        // reads back as a miss, so that id is searched again.
        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

}
