package top.callalin.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one carousel image: Banner creates a page's view with createImageView and hands each
 * path of its list to displayImage.
 */
public abstract class BannerLoader {

  public abstract void displayImage(Context context, Object path, ImageView imageView);

  public ImageView createImageView(Context context) {
    return new ImageView(context);
  }
}
