/*
 * Hosts the personal-information screen: the container base gets a new PersonalInfoFragment from
 * createFragment, and findCachedView memoizes findViewById results by view id.
 */
package top.callalin.ui.mine.personal;

import android.view.View;

import java.util.HashMap;

import top.callalin.base.activity.FragmentContainerActivity;
import top.callalin.base.fragment.BaseFragment;

public final class PersonalInfoActivity extends FragmentContainerActivity {
	public PersonalInfoFragment createPersonalInfoFragment() {
		return new PersonalInfoFragment();
	}

	private HashMap viewCache;

	@Override
	public View findCachedView(int id) {
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view;
		// A null entry counts as a miss, so an id that findViewById can't resolve is searched
		// again on each call instead of being cached.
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
		return (BaseFragment)this.createPersonalInfoFragment();
	}

}
