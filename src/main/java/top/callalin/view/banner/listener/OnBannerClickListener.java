package top.callalin.view.banner.listener;

/**
 * Told which carousel page was tapped; position indexes the list given to Banner.update.
 */
public interface OnBannerClickListener {
  void onBannerClick(int position);
}
