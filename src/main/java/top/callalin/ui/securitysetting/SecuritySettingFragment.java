/*
 * Builds the settings page: it shows the app version, opens the about and cooperation screens, and
 * logs out by clearing SessionStore and starting MainActivity. It also shows the cache directory's
 * size, which the clear-cache action deletes and then measures again. Sizes flow from
 * computeCacheSize into formatBytes, and the listener reaches both through the static getCacheSize
 * and formatSize forwarders. Child views come from a per-id cache that onDestroyView empties.
 */
package top.callalin.ui.securitysetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import top.callalin.R;
import top.callalin.base.fragment.BaseFragment;
import top.callalin.session.SessionStore;
import top.callalin.ui.about.AboutActivity;
import top.callalin.ui.cooperation.CooperationActivity;
import top.callalin.ui.main.MainActivity;

public final class SecuritySettingFragment extends BaseFragment {
	private HashMap viewCache;

	/**
	 * Scales by powers of 1024 and keeps at most one decimal: for 1536 bytes,
	 * log10(1536)/log10(1024) ≈ 1.06 truncates to 1, and 1536/1024 gives "1.5 kB". Zero or
	 * negative sizes return "0 B" early because the logarithm is undefined there.
	 */
	private final String formatBytes(long sizeBytes) {
		if (sizeBytes <= 0) {
			return "0 B";
		}
		final String[] units = new String[] {"B", "kB", "MB", "GB", "TB"};
		int digitGroups = (int) (Math.log10(sizeBytes)/Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(sizeBytes/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	// sums the files inside the cache directory, those in its sub-folders included
	private final long computeCacheSize(Context context) {
		long cacheSize = 0;
		for (File file : context.getCacheDir().listFiles()) {
			cacheSize += FileUtils.getLength(file);
		}
		return cacheSize;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearCachedViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView version = (TextView) findCachedView(R.id.tv_version);
		version.setText(com.blankj.utilcode.util.AppUtils.getAppVersionName());
		findCachedView(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				startActivity(new Intent(getActivity(), AboutActivity.class));
			}
		});

		findCachedView(R.id.tv_business_cooperation).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				startActivity(new Intent(getActivity(), CooperationActivity.class));
			}
		});

		findCachedView(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				SessionStore.instance.clear();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("position", 0);
				startActivity(intent);
			}
		});

		findCachedView(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				Context ctx = getContext();
				if (ctx != null) {
					// Deletes the cache directory's contents, then measures again rather than
					// writing "0 B", so anything left behind is still reported.
					FileUtils.deleteAllInDir(ctx.getCacheDir());
					ToastUtils.showShort(R.string.cache_cleared);
					TextView cacheSize = (TextView) SecuritySettingFragment.this.findCachedView(R.id.cache_size);
					cacheSize.setText(formatSize(SecuritySettingFragment.this, getCacheSize(SecuritySettingFragment.this, ctx)));
				}
			}
		});

		Context ctx = getContext();
		// Without an attached context, the size label is left as the layout sets it.
		if (ctx != null) {
			TextView cacheSize = (TextView) findCachedView(R.id.cache_size);
			cacheSize.setText(this.formatBytes(this.computeCacheSize(ctx)));


		}

	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_security_setting;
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
		// A cached null is treated as a miss, so lookups retry; when there is no root view, null
		// is returned and nothing is stored.
		if((View)this.viewCache.get(Integer.valueOf(id)) == null) {
			View root = this.getView();
			if(root == null) {
				return null;
			}
			view = root.findViewById(id);
			this.viewCache.put(Integer.valueOf(id), view);
		} else {
			view = (View)this.viewCache.get(Integer.valueOf(id));
		}

		return view;
	}

	/**
	 * Static forwarders that take the fragment explicitly; the clear-cache listener calls these to
	 * reach the private size helpers.
	 */
	public static final long getCacheSize(SecuritySettingFragment fragment, Context ctx) {
		return fragment.computeCacheSize(ctx);
	}

	public static final String formatSize(SecuritySettingFragment fragment, long sizeBytes) {
		return fragment.formatBytes(sizeBytes);
	}
}
