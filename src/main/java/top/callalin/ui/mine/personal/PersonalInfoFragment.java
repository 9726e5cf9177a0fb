/*
 * Shows the signed-in user's real name and mobile number, read from SessionStore once the
 * fragment's view exists. Child views are looked up through a per-id cache, which onDestroyView
 * empties.
 */
package top.callalin.ui.mine.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import top.callalin.R;
import top.callalin.base.fragment.BaseFragment;
import top.callalin.entities.UserInfo;
import top.callalin.session.SessionStore;

public final class PersonalInfoFragment extends BaseFragment {
	private HashMap viewCache;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing here keeps views from a destroyed hierarchy from being handed out after the
		// view is recreated.
		this.clearCachedViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UserInfo info = SessionStore.instance.loadUserInfo();
		// With no stored user, the two text views keep whatever the layout declares.
		if (info != null) {
			TextView nickName = (TextView) findCachedView(R.id.tv_nick_name);
			nickName.setText(info.getRealName());
			TextView tvPhoneNumber = (TextView) findCachedView(R.id.tv_phone_number);
			tvPhoneNumber.setText(info.getMobile());
		}

	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_personal_info;
	}

	@Override
	public void clearCachedViews() {
		if(this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public View findCachedView(int id) {
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view;
		if((View)this.viewCache.get(id) == null) {
			View root = this.getView();
			// Before the view is created, or after it is gone, there is no root, so null is
			// returned and nothing is cached.
			if(root == null) {
				return null;
			}
			view = root.findViewById(id);
			this.viewCache.put(id, view);
		} else {
			view = (View)this.viewCache.get(id);
		}
		return view;
	}
}
