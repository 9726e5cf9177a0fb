package top.callalin.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import top.callalin.R;

/**
 * The load-more row of the app's lists: loading (progress and text), failed ("加载失败，点击重试",
 * a tap retries) and end ("没有更多了").
 */
public final class LoadMoreView2 extends LoadMoreView {

  @Override public int getLayoutId() {
    return R.layout.view_load_more;
  }

  @Override protected int getLoadingViewId() {
    return R.id.view_load_more_loading;
  }

  @Override protected int getLoadFailViewId() {
    return R.id.view_load_more_fail;
  }

  @Override protected int getLoadEndViewId() {
    return R.id.view_load_more_end;
  }
}
