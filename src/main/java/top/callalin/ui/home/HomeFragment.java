/*
 * Home screen: a bounty list with a banner carousel as its header. onViewCreated builds the
 * header, and requestData loads the bounty page through the base class and the banners through the
 * view model. The state observer registered in onCreate pushes banner picture URLs into the
 * carousel whenever the loaded set differs from the current one. List and banner clicks open the
 * login, web or bounty detail screen and dispatch an analytics event. The banners field is shared
 * by the observer and the click handler, so a click position indexes the list the carousel was
 * last updated with.
 */
package top.callalin.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import top.callalin.R;
import top.callalin.analytics.AnalyticsDispatcher;
import top.callalin.analytics.AnalyticsEventFactory;
import top.callalin.analytics.EventName;
import top.callalin.analytics.EventParam;
import top.callalin.base.fragment.BaseMvvmListFragment;
import top.callalin.base.web.WebActivity;
import top.callalin.entities.Bounty;
import top.callalin.session.SessionStore;
import top.callalin.ui.bounty.BountyDetailActivity;
import top.callalin.ui.login.LoginActivity;
import top.callalin.view.banner.Banner;
import top.callalin.view.banner.listener.OnBannerClickListener;
import top.callalin.view.banner.transformer.BannerPageTransformer;

public final class HomeFragment extends BaseMvvmListFragment<Bounty, HomeViewModel> {

	/**
	 * Set through HomeFragmentInjector; it must be present before any list item or banner is
	 * clicked, because both click paths dispatch through it.
	 */
	@Inject public AnalyticsDispatcher analyticsManager;
	/**
	 * Starts empty, so the first Loaded state with any banners counts as a change and fills the
	 * carousel.
	 */
	private List<top.callalin.entities.Banner> banners = new ArrayList<>();
	private Banner originalBanner;

	@Override public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getViewModel().getState().observe(this, new Observer<HomeState>() {
			@Override public void onChanged(HomeState homeState) {
				if (homeState instanceof HomeState.Loaded) {
					HomeState.Loaded loaded = (HomeState.Loaded) homeState;
					// Observed with the fragment as owner, LiveData delivers only once the
					// fragment is started, which is after onViewCreated has assigned
					// originalBanner. The check skips the update when the new banners match the
					// current ones as a multiset, so an unchanged refresh does not reset the
					// carousel.
					if (!containsAllItems(HomeFragment.this.banners, new ArrayList<>(loaded.getBanners()))) {
						HomeFragment.this.banners = new ArrayList<>(loaded.getBanners());
						List<String> list = new ArrayList<>();
						for (int i = 0; i < banners.size(); i++) {
							list.add(HomeFragment.this.banners.get(i).getPicture());
						}
						HomeFragment.this.originalBanner.update(list);
					}
				} else if (homeState instanceof HomeState.Empty) {
				}
			}
		});
	}
	/**
	 * l1与l2是否包含相同的元素(不计顺序)
	 */
	public final boolean containsAllItems(List<?> l1, List<?> l2) {
		// Works on a copy, so l1 is left unchanged, and each element of l2 removes one equal
		// element. For example, l1=[a,b,b] and l2=[b,a,b] leave the copy empty, giving true.
		// l2=[a,b] leaves one b, giving false. l2=[a,c] fails on c.
		ArrayList<?> copy = new ArrayList(l1);
		for (Object o : l2) {
			if (!copy.remove(o)) return false;
		}
		return copy.isEmpty();
	}
	/**
	 * banner头部设置
	 **/
	private void initBannerHeader() {
		// Assigns originalBanner, which the state observer and onDestroy() dereference.
		View header = View.inflate(getActivity(),R.layout.layout_header_banner_original,null);
		View bannerContainer = header.findViewById(R.id.banner_container);
		originalBanner = header.findViewById(R.id.banner);
		originalBanner.setImageLoader(new HomeBannerImageLoader());
		originalBanner.setIndicatorGravity(0);
		//设置ViewPager切换效果，即banner切换效果
		originalBanner.setPageTransformer(false, new BannerPageTransformer());
		originalBanner.setOnBannerListener(new OnBannerClickListener() {
			@Override
			public void onBannerClick(int i) {
				handleBannerClick(i);
			}
		});
		//将容器的触摸事件转交给banner的ViewPager
		bannerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Returning false when there is no pager leaves the touch unconsumed.
				if (originalBanner.getViewPager() != null) {
					return originalBanner.getViewPager().dispatchTouchEvent(event);
				}
				return false;
			}
		});
		// Seeded with the current banners field, which is empty until the first Loaded state
		// replaces it through update.
		originalBanner.setImages(banners);
		// The header takes the first adapter position, which is the one SkipFirstItemDividerFilter
		// leaves without a divider.
		getAdapter().addHeaderView(header);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) { }

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initBannerHeader();
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void requestData(final Map<String, ? extends Object> params) {
		super.requestData(params);
		// Banners are reloaded on every data request, alongside the list load done by the base
		// class.
		getViewModel().loadBanners();
	}

	@Override
	public BaseQuickAdapter<Bounty, ? extends BaseViewHolder> createAdapter() {
		return new BountyAdapter();
	}

	/**
	 * Called from onDestroyView so the cache never returns views from a destroyed hierarchy after
	 * the view is recreated.
	 */
	@Override public void clearCachedViews() {
		if (viewCache3 != null) {
			viewCache3.clear();
		}
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		this.clearCachedViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// originalBanner is assigned only in initBannerHeader, so this relies on onViewCreated
		// having run.
		originalBanner.stopAutoPlay();
	}

	@Override
	public List<RecyclerView.ItemDecoration> getItemDecorations() {
		// Puts a transparent 10dp gap between rows.
		return Collections.singletonList(
				new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
						.visibilityProvider(SkipFirstItemDividerFilter.INSTANCE)
						.colorResId(R.color.transparent).size(com.blankj.utilcode.util.SizeUtils.dp2px(10.0F)).build());
	}

	@Override
	public boolean onEndLoadMore() {
		return false;
	}

	@Override
	public void onItemClicked(final Bounty bounty, final BaseQuickAdapter<Bounty, ? extends BaseViewHolder> baseQuickAdapter, final View view, final int i) {
		// Opens the detail screen first, then logs the click with the bounty's name.
		openBountyDetail(bounty);
		//记录列表项点击事件
		Map<EventParam, String> params = new HashMap<>();
		params.put(EventParam.BOUNTY_NAME, bounty.getBountyName());
		analyticsManager.dispatch(AnalyticsEventFactory.INSTANCE.create(EventName.LIST_ITEM, params));
	}

	private void openBountyDetail(final Bounty bounty) {
		Intent intent = new Intent(getActivity(), BountyDetailActivity.class);
		// The cast requires the Bounty instance to be Serializable at runtime; the detail screen
		// reads it back under the key "bounty".
		intent.putExtra("bounty", (Serializable) bounty);
		startActivity(intent);
	}

	@Override
	public Class<HomeViewModel> viewModelClass() {
		return HomeViewModel.class;
	}


	private void handleBannerClick(int position) {
		// Valid while the carousel shows the same list this field holds; the observer keeps them
		// in step by replacing both together.
		top.callalin.entities.Banner banner = banners.get(position);

		// When the banner needs login and the user is not logged in, only the login screen opens;
		// the return also skips the analytics event.
		if (banner.needLogin() && !SessionStore.instance.isLoggedIn()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return;
		}
		switch (banner.getBannerType()) {
			case H5_LINK:
				WebActivity.COMPANION.launch(getActivity(), banner.getLink());
				break;
			case BOUNTY:
				// The banner's bussId is matched against bounties already loaded in the list. If
				// none matches, nothing opens. If several match, each one's detail screen is
				// started.
				for (Bounty bounty : getAdapter().getData()) {
					if (Objects.equals(banner.getBussId(), bounty.getId())) {
						openBountyDetail(bounty);
					}
				}
				break;
			default:
				break;
		}
		//记录banner点击事件
		Map<EventParam, String> params = new HashMap<>();
		// Logged for every banner type that gets past the login check, including types that open
		// nothing.
		params.put(EventParam.URL, banners.get(position).getLink());
		analyticsManager.dispatch(AnalyticsEventFactory.INSTANCE.create(EventName.BANNER_CLICK, params));
	}

	/**
	 * Keyed by view id and created lazily on first lookup.
	 */
	private HashMap viewCache3;
	@Override public View findCachedView(int viewId) {
		if (this.viewCache3 == null) {
			this.viewCache3 = new HashMap();
		}

		// On a miss, looks the view up under the fragment's root and caches the result. If the
		// view does not exist yet or is already gone, it returns null without caching anything.
		View view = (View)this.viewCache3.get(viewId);
		if (view == null) {
			View root = this.getView();
			if (root == null) {
				return null;
			}

			view = root.findViewById(viewId);
			this.viewCache3.put(viewId, view);
		}

		return view;
	}


}
