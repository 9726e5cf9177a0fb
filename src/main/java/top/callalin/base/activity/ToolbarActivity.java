/*
 * Builds every screen from a shared base layout with two ViewStubs, inflating the subclass's
 * content layout and then a toolbar layout into them. onCreate makes the status bar translucent
 * and inflates both stubs. setupToolbar then installs the toolbar as the support action bar, hides
 * its built-in title and relies on onTitleChanged to copy the activity title into a custom title
 * view. The status bar height is applied to a placeholder view, and on API 19 to 22 that
 * placeholder is also tinted from a theme attribute.
 */
package top.callalin.base.activity;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import top.callalin.R;
import top.callalin.prefs.StatusBarUtils;

public abstract class ToolbarActivity extends BaseActivity {

  private HashMap cachedViews;

  @Override
  public View findCachedView(int i) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View v = (View) cachedViews.get(i);
    if (v == null) {
      v = this.findViewById(i);
      cachedViews.put(i, v);
    }

    return v;
  }

  public abstract int getContentLayoutRes();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
    statusBarUtils.setTranslucentStatus(this);

    // Each stub must have its layout resource set before inflate, and inflate replaces the stub in
    // the hierarchy, so each stub can be inflated only once.
    this.setContentView(R.layout.activity_base);
    ViewStub stub_content = (ViewStub) this.findViewById(R.id.stub_content);
    Intrinsics.checkExpressionValueIsNotNull(stub_content, "stub_content");
    stub_content.setLayoutResource(this.getContentLayoutRes());
    ((ViewStub) this.findViewById(R.id.stub_content)).inflate();
    ViewStub stub_toolbar = (ViewStub) this.findViewById(R.id.stub_toolbar);
    Intrinsics.checkExpressionValueIsNotNull(stub_toolbar, "stub_toolbar");
    stub_toolbar.setLayoutResource(this.getToolbarLayoutRes());
    ((ViewStub) findViewById(R.id.stub_toolbar)).inflate();
    // setupToolbar runs only after the toolbar stub is inflated, because getToolbar looks up
    // R.id.toolbar in that inflated layout.
    this.setupToolbar();
    // Dark status bar mode is applied again after setTranslucentStatus, in addition to the call in
    // BaseActivity.onCreate.
    StatusBarUtils.INSTANCE.setStatusBarDarkMode(this, true);
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    // getToolbar returns null when the toolbar layout has no R.id.toolbar, so titles are only
    // written when both views exist.
    Toolbar toolbar = this.getToolbar();
    if (toolbar != null) {
      TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
      if (toolbarTitle != null) {
        toolbarTitle.setText(title);
      }
    }
  }

  public boolean useHomeButton() {
    return false;
  }

  public int getToolbarLayoutRes() {
    return R.layout.layout_default_toolbar;
  }

  public void setupToolbar() {
    Toolbar toolbar = this.getToolbar();
    if (toolbar != null) {
      // Padding the toolbar by the status bar height keeps its contents out from under the
      // translucent status bar.
      StatusBarUtils.INSTANCE.setStatusBarPadding(this, toolbar);
      setSupportActionBar(toolbar);
      androidx.appcompat.app.ActionBar supportActionBar = this.getSupportActionBar();
      if (supportActionBar != null) {
        // The action bar's own title is hidden; onTitleChanged writes titles into toolbar_title
        // instead.
        supportActionBar.setDisplayShowTitleEnabled(false);
      }

      if (this.useHomeButton()) {
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
          actionBar.setDisplayHomeAsUpEnabled(true);
        }
      }

      this.applyStatusBarHeight();
    }
  }

  public final void applyStatusBarHeight() {
    View statusBarHolder = this.getStatusBarHolder();
    if (statusBarHolder != null) {
      statusBarHolder.getLayoutParams().height = StatusBarUtils.INSTANCE.getStatusBarHeight(this);
      // Only on API 19 to 22 is the holder painted, with the theme's statusbar_view_color; if that
      // attribute is missing, getColor falls back to 0, which is transparent.
      if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
        TypedArray typedArr = this.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.statusbar_view_color});
        int statusBarBgColor = typedArr.getColor(0, 0);
        typedArr.recycle();
        statusBarHolder.setBackgroundColor(statusBarBgColor);
      }
    }
  }

  public final Toolbar getToolbar() {
    return (Toolbar) this.findViewById(R.id.toolbar);
  }

  @SuppressLint("WrongViewCast")
  public final View getStatusBarHolder() {
    return this.findViewById(R.id.status_bar_holder);
  }

  @SuppressLint("WrongViewCast")
  public final View getToolbarContainer() {
    return this.findViewById(R.id.toolbar_container);
  }

  /**
   * Before the first layout pass the container height is 0, so callers get 0 until then. Without a
   * container, 56 dp plus the status bar is used: at density 3 with a 72 px status bar, that is
   * 168 + 72 = 240 px.
   */
  public final int getToolbarHeight() {
    View toolbarContainer = this.getToolbarContainer();
    int toolbarHeight;
    if (toolbarContainer != null) {
      toolbarHeight = toolbarContainer.getHeight();
    } else {
      // No container: default toolbar height plus the status bar
      toolbarHeight = com.blankj.utilcode.util.SizeUtils.dp2px(56.0F) + StatusBarUtils.INSTANCE.getStatusBarHeight(this);
    }

    return toolbarHeight;
  }

  public void updateToolbar() {
    Toolbar toolbar = this.getToolbar();
    if (toolbar != null) {
      toolbar.setVisibility(View.VISIBLE);
    }
  }

}
