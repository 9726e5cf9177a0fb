/*
 * Hosts the security-settings screen by returning a new SecuritySettingFragment from
 * createFragment, and memoizes findViewById results per id; a null lookup is never treated as a
 * hit, so a missing id is searched again on every call.
 */
package top.callalin.ui.securitysetting;

import android.view.View;

import java.util.HashMap;

import top.callalin.base.activity.FragmentContainerActivity;
import top.callalin.base.fragment.BaseFragment;

public final class SecuritySettingActivity extends FragmentContainerActivity {
	public SecuritySettingFragment createSecuritySettingFragment() {
		return new SecuritySettingFragment();
	}

	private HashMap viewCache;

	@Override
	public View findCachedView(int id) {
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view;
		if((View)this.viewCache.get(Integer.valueOf(id)) == null) {
			view = this.findViewById(id);
			this.viewCache.put(Integer.valueOf(id), view);
		} else {
			view = (View)this.viewCache.get(Integer.valueOf(id));
		}

		return view;
	}

	@Override
	public BaseFragment createFragment() {
		return (BaseFragment)this.createSecuritySettingFragment();
	}

}
