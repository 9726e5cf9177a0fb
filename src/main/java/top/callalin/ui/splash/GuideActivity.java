/*
 * Runs the first-launch guide: a ViewPager shows the four guide images followed by one blank page,
 * and reaching that blank page or tapping the last image calls finishGuide. finishGuide stores
 * is_first_open as false, the flag SplashActivity reads to choose between this screen and
 * MainActivity. It then opens MainActivity and closes the guide. All page views are built up front
 * in the adapter's constructor and reused by instantiateItem.
 */
package top.callalin.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import top.callalin.R;
import top.callalin.base.activity.InjectableActivity;
import top.callalin.prefs.LocalStorage;
import top.callalin.ui.main.MainActivity;

public class GuideActivity extends InjectableActivity
        implements ViewPager.OnPageChangeListener {
    private static final int[] pageImages;

    private void initPager() {
        //viewpager
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // An offscreen limit equal to the image count (4) keeps all five pages within range of
        // whichever page is current, so none is destroyed while paging.
        viewPager.setOffscreenPageLimit(pageImages.length);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new GuidePagerAdapter(this));
    }

    private void finishGuide() {
        LocalStorage.putBoolean("is_first_open", false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetInPixel) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the extra blank page (index 4 with four images) ends the guide, so swiping
                // past the last image finishes it.
                if (position == pageImages.length) {
                    finishGuide();
                }
            }

    static {
        pageImages = new int[] {
                R.mipmap.g01,
                R.mipmap.g02,
                R.mipmap.g03,
                R.mipmap.g04
        };
    }

    private class GuidePagerAdapter extends PagerAdapter {
        private final Context context;

        private final View[] pageViews;

        public GuidePagerAdapter(Context context) {
            this.context = context;
            // There is one slot per page, getCount() being the image count plus the blank trailing
            // page: five views for four images.
            pageViews = new View[getCount()];
            for (int i = 0; i < pageImages.length + 1; i++) {
                View pageView = pageViews[i];
                if (pageView == null) {
                    if (i < pageImages.length) {
                        ImageView imageView = new ImageView(this.context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        loadImage(imageView, pageImages[i]);

                        pageViews[i] = imageView;

                        //last page
                        if (i == pageImages.length - 1) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finishGuide();
                                }
                            });
                        }
                    } else {
                        // The trailing page is an empty View, and selecting it is what
                        // onPageSelected treats as the end of the guide.
                        pageViews[i] = new View(context);
                    }
                }
            }
        }

        private void loadImage(ImageView imageView, int imageRes) {
            Glide.with(context).load(Integer.valueOf(imageRes)).into(imageView);
        }

        @Override
        public int getCount() {
            return pageImages.length + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // match test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this position rather than creating one; destroyItem
            // removes the same instance, so it can be added again later.
            container.addView(pageViews[position]);
            return pageViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, and the pager is
        // looked up only after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        initPager();
    }
}
