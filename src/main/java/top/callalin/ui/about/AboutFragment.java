package top.callalin.ui.about;

import android.view.View;

import java.util.HashMap;

import top.callalin.R;
import top.callalin.base.fragment.BaseFragment;

/**
 * Static screen built from fragment_about, with a per-instance view cache.
 */
public final class AboutFragment extends BaseFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_about;
    }

    private HashMap viewCache;

    /**
     * Clears cached views after super.onDestroyView() has run, so views from an earlier layout are
     * never handed out again.
     */
    @Override
    public void onDestroyView() {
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
     * Nothing is cached while getView() returns null, so a later call retries. An id that resolves to
     * null is also retried.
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
