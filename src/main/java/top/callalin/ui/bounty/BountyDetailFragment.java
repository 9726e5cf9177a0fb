/*
 * Shows one bounty taken from the fragment arguments. BountyLoader reads the Bounty lazily, and
 * onViewCreated copies its fields into views found through findCachedView and wires two buttons.
 * Apply and share clicks pass through static entry points to openAdsUrl and shareBounty, and both
 * send a logged-out user to LoginActivity instead. Views stay cached by id in viewCache until
 * onDestroyView clears it. onCreate gets a fragment-scoped BountyDetailViewModel from the injected
 * factory.
 */
package top.callalin.ui.bounty;

import kotlin.jvm.internal.Lambda;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import javax.inject.Inject;

import top.callalin.R;
import top.callalin.base.fragment.BaseFragment;
import top.callalin.base.web.WebActivity;
import top.callalin.di.Injectable;
import top.callalin.entities.Bounty;
import top.callalin.entities.UserInfo;
import top.callalin.net.UrlSigner;
import top.callalin.session.SessionStore;
import top.callalin.ui.login.LoginActivity;

public final class BountyDetailFragment extends BaseFragment implements Injectable {

	/**
	 * onCreate reads this to build the view model. BountyDetailFragmentInjector assigns it
	 * directly, so it cannot be private.
	 */
	@Inject public ViewModelProvider.Factory viewModelFactory;
	private BountyDetailViewModel viewModel;
	@Override
	public int getLayoutRes() {
		return R.layout.fragment_bounty;
	}

	/**
	 * Evaluated on the first getBounty() call and kept afterwards, including a null result when no
	 * arguments were set.
	 */
	private final kotlin.Lazy bountyLazy = kotlin.LazyKt.lazy(new BountyLoader());

	private HashMap viewCache;

	/**
	 * Drops cached views once the superclass onDestroyView() has run.
	 */
	@Override public void onDestroyView() {
		super.onDestroyView();
		this.clearCachedViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a bounty nothing is filled in and neither button gets a listener, so taps do
		// nothing.
		Bounty bounty = this.getBounty();
		if(bounty != null) {
			FragmentActivity activity = this.getActivity();
			if(activity != null) {
				activity.setTitle((CharSequence)bounty.getBountyName());
			}

			// Glide.with(fragment) ties the request to this fragment's lifecycle while the icon
			// URL loads into the image view.
			Glide.with((Fragment)this).load(bounty.getAdsIco()).into((ImageView)this.findCachedView(R.id.iv_bounty_detail_icon));
			TextView textView = (TextView)this.findCachedView(R.id.tv_project_intro);
			String text = bounty.getProjectDsc();
			textView.setText((CharSequence)text);
			textView = (TextView)this.findCachedView(R.id.tv_bounty_detail_name);
			text = bounty.getBountyName();
			textView.setText((CharSequence)text);
			textView = (TextView)this.findCachedView(R.id.tv_rate);
			text = bounty.getMoney();
			textView.setText((CharSequence)text);
			textView = (TextView)this.findCachedView(R.id.tv_bounty_detail_min_rate);
			text = bounty.getRate();
			textView.setText((CharSequence)text);
			textView = (TextView)this.findCachedView(R.id.tv_bounty_detail_hour);
			text = bounty.getLendersDay();
			textView.setText((CharSequence)text);
			textView = (TextView)this.findCachedView(R.id.tv_bounty_detail_level);
			text = bounty.getScore();
			textView.setText((CharSequence)text);
			Button button = (Button)this.findCachedView(R.id.btn_apply_loan);
			button.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
				@Override
				public final void onClick(View it) {
					onApplyClick(BountyDetailFragment.this);
				}
			}));

			button = (Button)this.findCachedView(R.id.btn_share);
			button.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
				@Override
				public final void onClick(View it) {
					onShareClick(BountyDetailFragment.this);
				}
			}));

		}

	}


	// Click entry point of the apply button.
	public static final void onApplyClick(BountyDetailFragment fragment) {
		fragment.openAdsUrl();
	}

	private final void shareBounty() {
		// When logged in, opens the share URL in WebActivity with its userId query value replaced
		// by the stored user's id, or by null if no user info exists. A missing bounty or share
		// URL returns silently.
		if (SessionStore.instance.isLoggedIn()) {
			Bounty bounty = this.getBounty();
			if (bounty == null) {
				return;
			}
			String shareUrl = bounty.getSharUrl();
			if (shareUrl == null) {
				return;
			}
			WebActivity.Companion companion = WebActivity.COMPANION;
			Context context = (Context)this.getActivity();
			UrlSigner urlSigner = UrlSigner.instance;
			UserInfo info = SessionStore.instance.loadUserInfo();
			String userId = info != null?info.getUserId():null;
			String url = urlSigner.replaceQueryValue(shareUrl, "userId", userId);
			companion.launch(context, url);
		} else {
			Intent intent = new Intent((Context) this.getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}

	private final void openAdsUrl() {
		// Logged-out users go to LoginActivity. A missing bounty or ads URL ends the call without
		// any action.
		if (SessionStore.instance.isLoggedIn()) {
			String url = null;
			Bounty bounty = this.getBounty();
			if (bounty != null) {
				url = bounty.getAdsUrl();
			}
			if (url == null) {
				return;
			}
			String mark = "market://";
			// Store links go to a market app, everything else opens in the in-app browser.
			if (kotlin.text.StringsKt.startsWith(url, mark, false)) {
				// If no installed app handles the market link, startActivity throws
				// ActivityNotFoundException and a short toast is shown instead.
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					this.startActivity(intent);
					return;
				} catch (ActivityNotFoundException e) {
					ToastUtils.showShort(R.string.no_market_found);
				}
			} else {
				WebActivity.COMPANION.launch((Context)this.getActivity(), url);
			}
		} else {
			Intent intent = new Intent((Context) this.getActivity(), LoginActivity.class);
			this.startActivity(intent);
		}

	}

	// Click entry point of the share button.
	public static final void onShareClick(BountyDetailFragment fragment) {
		fragment.shareBounty();
	}


	/**
	 * Empties the map but keeps it. A null map means no lookup has run yet.
	 */
	@Override public void clearCachedViews() {
		if(this.viewCache != null) {
			this.viewCache.clear();
		}
	}

	/**
	 * Delegates to the Kotlin lazy, so BountyLoader runs at most once per fragment instance.
	 */
	public final Bounty getBounty() {
		return (Bounty)this.bountyLazy.getValue();
	}

	/**
	 * Returns null without caching while getView() returns null, so the lookup is retried later.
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


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ViewModelProviders scopes the model to this fragment, so the same instance comes back
		// for as long as the fragment's ViewModelStore lives.
		BountyDetailViewModel model = (BountyDetailViewModel)ViewModelProviders.of((Fragment)this, viewModelFactory).get(BountyDetailViewModel.class);
		viewModel = model;


	}

	// Lazily reads the bounty passed in the fragment arguments.
	private final class BountyLoader extends Lambda implements kotlin.jvm.functions.Function0 {
		@Override
		public final Object invoke() {
			return this.loadBounty();
		}

		public final Bounty loadBounty() {
			Bundle arguments = BountyDetailFragment.this.getArguments();
			// If the arguments or the key are absent, this yields null. A stored value of another
			// Serializable type would throw ClassCastException.
			return (Bounty)(arguments != null?arguments.getSerializable("bounty"):null);
		}

		BountyLoader() {
			// Arity 0 matches Function0, the no-argument function that kotlin.LazyKt.lazy takes.
			super(0);
		}
	}
}
