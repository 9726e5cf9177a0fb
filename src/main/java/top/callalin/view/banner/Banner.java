/*
 * A FrameLayout that stacks a full-size ViewPager with a dot row laid over its bottom edge. The
 * pages list is shared state: the pager's adapter, the auto-play task and update all read it, and
 * update is the only place that refills it. update calls the BannerLoader for every path, so
 * setImageLoader must come first. Auto play is a self-reposting Runnable on a main-looper Handler;
 * startAutoPlay and stopAutoPlay add and remove it, and swipes and auto moves both reach selectDot
 * through the page-change listener.
 */
package top.callalin.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import top.callalin.view.banner.listener.OnBannerClickListener;
import top.callalin.view.banner.loader.BannerLoader;

/**
 * The home carousel: a ViewPager with one image page per path, shown through the BannerLoader, and
 * a row of dots marking the current page. update() rebuilds the pages and starts the auto play,
 * which moves to the next page (wrapping to the first) every AUTO_PLAY_DELAY_MS.
 */
public final class Banner extends FrameLayout {
  /**
   * This is both the gap between automatic page moves and the wait before the first move after
   * startAutoPlay.
   */
  private static final long AUTO_PLAY_DELAY_MS = 3000;

  private final ViewPager viewPager;
  private final LinearLayout indicator;
  /**
   * images holds the paths from setImages, and pages holds one ImageView per path in the same
   * order; the adapter's count is pages.size(), so the two stay in step only through update.
   */
  private final List<Object> images = new ArrayList<>();
  private final List<ImageView> pages = new ArrayList<>();
  /**
   * Bound to the main looper, so autoPlayTask runs on the UI thread where it may move the
   * ViewPager.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private BannerLoader imageLoader;
  private OnBannerClickListener onBannerClickListener;

  private final Runnable autoPlayTask = new Runnable() {
    @Override public void run() {
      // The modulo wraps to the start: with 3 pages and page 2 showing, (2 + 1) % 3 = 0. With 0 or
      // 1 page there is nothing to move to, but the task still reschedules itself.
      if (pages.size() > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
      // Reposting keeps the loop going until stopAutoPlay removes the pending post.
      handler.postDelayed(this, AUTO_PLAY_DELAY_MS);
    }
  };

  public Banner(Context context) {
    this(context, null);
  }

  public Banner(Context context, AttributeSet attrs) {
    super(context, attrs);
    viewPager = new ViewPager(context);
    // The adapter returns the stored ImageView itself as the item key, so isViewFromObject
    // compares by identity.
    viewPager.setAdapter(new PagerAdapter() {
      @Override public int getCount() { return pages.size(); }

      @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

      @Override public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
      }

      @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the ImageView stays in pages, so the pager can add it again
        // when it comes back.
        container.removeView((View) object);
      }

      // Every update replaces all pages.
      @Override public int getItemPosition(Object object) { return POSITION_NONE; }
    });
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      // Runs for swipes, auto-play moves and setCurrentItem calls alike, so the dots track every
      // page change.
      @Override public void onPageSelected(int position) { selectDot(position); }
    });
    addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    indicator = new LinearLayout(context);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Lifts the dots 8dp above the bottom edge.
    params.bottomMargin = dp(8);
    addView(indicator, params);
    // Runs after addView, because setIndicatorGravity reads the layout params that addView
    // attached.
    setIndicatorGravity(Gravity.CENTER_HORIZONTAL);
  }

  public void setImageLoader(BannerLoader imageLoader) {
    this.imageLoader = imageLoader;
  }

  /**
   * Places the dots along the bottom edge: a horizontal Gravity (LEFT, RIGHT, START, END,
   * CENTER_HORIZONTAL); a value without a horizontal part, such as 0, centres them.
   */
  public void setIndicatorGravity(int gravity) {
    // Any vertical bits in the argument are dropped, since the dots always sit at BOTTOM.
    int horizontal = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    // The cast holds because the constructor added the indicator with FrameLayout layout params.
    LayoutParams params = (LayoutParams) indicator.getLayoutParams();
    params.gravity = Gravity.BOTTOM | (horizontal == 0 ? Gravity.CENTER_HORIZONTAL : horizontal);
    indicator.setLayoutParams(params);
  }

  public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
    viewPager.setPageTransformer(reverseDrawingOrder, transformer);
  }

  public void setOnBannerListener(OnBannerClickListener listener) {
    this.onBannerClickListener = listener;
  }

  /** Stores the image paths; they are shown by the next update. */
  public void setImages(List<?> imagePaths) {
    // Clearing first means the list ends up holding exactly the new paths, with none kept from an
    // earlier call.
    images.clear();
    images.addAll(imagePaths);
  }

  /** Replaces the pages with one per path (first page shown) and starts the auto play. */
  public void update(List<?> imagePaths) {
    // Stopping first keeps a pending auto move from running while the pages are being rebuilt.
    stopAutoPlay();
    setImages(imagePaths);
    pages.clear();
    indicator.removeAllViews();
    for (int i = 0; i < images.size(); i++) {
      // Each click listener captures its own copy of the index, so a tap reports the position of
      // that page in imagePaths.
      final int position = i;
      ImageView page = imageLoader.createImageView(getContext());
      page.setScaleType(ImageView.ScaleType.CENTER_CROP);
      page.setOnClickListener(v -> {
        // The listener field is read at tap time, so a listener set after update still receives
        // the clicks.
        if (onBannerClickListener != null) onBannerClickListener.onBannerClick(position);
      });
      imageLoader.displayImage(getContext(), images.get(i), page);
      pages.add(page);
      // Each dot is a 6dp square with 3dp on each side; selectDot gives it its round shape and
      // colour.
      LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
      dotParams.leftMargin = dotParams.rightMargin = dp(3);
      indicator.addView(new View(getContext()), dotParams);
    }
    // Because getItemPosition returns POSITION_NONE, this drops every old page view and
    // instantiates the new ones.
    viewPager.getAdapter().notifyDataSetChanged();
    // Jumps without animation, so the first page shows at once.
    viewPager.setCurrentItem(0, false);
    // With one page or none, the dots are hidden.
    indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
    // Lights the first dot directly so the dots match page 0 even when the pager reports no new
    // selection.
    selectDot(0);
    startAutoPlay();
  }

  public ViewPager getViewPager() {
    return viewPager;
  }

  public void startAutoPlay() {
    // Removing before posting means repeated calls never leave two chains of the task running,
    // which would halve the interval.
    handler.removeCallbacks(autoPlayTask);
    handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY_MS);
  }

  public void stopAutoPlay() {
    handler.removeCallbacks(autoPlayTask);
  }

  private void selectDot(int position) {
    for (int i = 0; i < indicator.getChildCount(); i++) {
      // Each call builds fresh drawables: opaque white for the selected dot and half-transparent
      // white (alpha 0x80) for the others.
      GradientDrawable dot = new GradientDrawable();
      dot.setShape(GradientDrawable.OVAL);
      dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
      indicator.getChildAt(i).setBackground(dot);
      indicator.getChildAt(i).setSelected(i == position);
    }
  }

  private int dp(int value) {
    // Converts dp to pixels and rounds; on a density of 2.0, dp(6) gives 12 px.
    return Math.round(value * getResources().getDisplayMetrics().density);
  }
}
