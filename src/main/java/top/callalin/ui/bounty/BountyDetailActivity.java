/*
 * Activity that hosts a new BountyDetailFragment through FragmentContainerActivity's
 * createFragment hook and finds its own views through an id-to-view map created on first use.
 */
package top.callalin.ui.bounty;

import android.view.View;

import java.util.HashMap;

import top.callalin.base.activity.FragmentContainerActivity;
import top.callalin.base.fragment.BaseFragment;
import top.callalin.di.Injectable;

public final class BountyDetailActivity extends FragmentContainerActivity implements Injectable {

    public BountyDetailFragment newFragment() {
        return new BountyDetailFragment();
    }

    @Override
    public BaseFragment createFragment() {
        return newFragment();
    }

    private HashMap viewCache;

    @Override
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Only non-null results are reused. An id that findViewById cannot resolve is stored as
        // null, so it is looked up again each time.
        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

}
