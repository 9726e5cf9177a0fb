package top.callalin.ui.cooperation;

import android.view.View;

import java.util.HashMap;

import top.callalin.R;
import top.callalin.base.fragment.BaseFragment;

/**
 * Static screen from fragment_cooperation, keeping its own view cache.
 */
public final class CooperationFragment extends BaseFragment {


    @Override public int getLayoutRes()  {
        return R.layout.fragment_cooperation;
    }

    private HashMap viewCache;

    /**
     * Clears cached views after super.onDestroyView() so stale views are never returned.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        this.clearCachedViews();
    }

    @Override
    public void clearCachedViews() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns null without caching while getView() is null. Ids that resolve to null are looked up again
     * next time.
     */
    @Override
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.getView();
            if(view == null) {
                return null;
            }

            view = view.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

}
