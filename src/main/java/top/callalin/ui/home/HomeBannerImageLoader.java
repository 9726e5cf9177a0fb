/*
 * Loads each banner image into its ImageView with Glide, center-cropped to fill the view. The path
 * argument is cast to String, so the banner must be given string paths or URLs; any other object
 * fails the cast.
 */
package top.callalin.ui.home;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import top.callalin.view.banner.loader.BannerLoader;

/**
 * 图片加载工具
 */
public final class HomeBannerImageLoader extends BannerLoader {

  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {
    String imagePath = (String) path;

    RequestOptions options = new RequestOptions().centerCrop();
    Glide.with(context).load(imagePath).apply(options).into(imageView);
  }
}
