/*
 * Hosts a single fragment, made by the subclass, in a fixed container layout under the toolbar. On
 * a first start it creates the fragment, copies the launching intent's extras into its arguments
 * and adds it with the tag single_fragment. After a recreation it adds nothing, because the
 * fragment manager restores the fragment. Unless shouldAddFragment returns false, the container's
 * top padding grows by the toolbar's height after the first layout.
 */
package top.callalin.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;

import top.callalin.R;
import top.callalin.base.fragment.BaseFragment;

public abstract class FragmentContainerActivity<T extends BaseFragment> extends ToolbarActivity {

  private HashMap cachedViews;

  /**
   * Returns an empty bundle when the intent or its extras are null, so the fragment always
   * receives non-null arguments.
   */
  private final Bundle createFragmentArgs(Intent intent) {
    Bundle args = new Bundle();
    if (intent != null) {
      if (intent.getExtras() != null) {
        args.putAll(intent.getExtras());
      }
    }

    return args;
  }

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

  public abstract T createFragment();

  @Override
  public int getContentLayoutRes() {
    return R.layout.fragment_container;
  }

  public int getFragmentContainerId() {
    return R.id.fragment_container;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the padding depends on shouldAddFragment; the fragment below is created and added on a
    // first start, and a recreated activity gets it back from the fragment manager.
    if (this.shouldAddFragment()) {
      addPaddingToFragmentContainer();
    }
    if (savedInstanceState != null) {
      return;
    }

    T fragment = createFragment();
    fragment.setArguments(createFragmentArgs(this.getIntent()));
    // commitAllowingStateLoss lets the add proceed even after state has been saved; if the
    // activity is then restored from that saved state, this transaction is lost.
    this.getSupportFragmentManager().beginTransaction()
        .add(this.getFragmentContainerId(), fragment, "single_fragment")
        .commitAllowingStateLoss();
  }

  public boolean shouldAddFragment() {
    return true;
  }

  @Override
  public boolean useHomeButton() {
    return true;
  }

  public void addPaddingToFragmentContainer() {
    View toolbarContainer = this.getToolbarContainer();
    if (toolbarContainer != null) {
      // The padding waits for a layout pass because the toolbar container has no measured height
      // before one.
      toolbarContainer.getViewTreeObserver()
          .addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) new PaddingListener(toolbarContainer, this));
    }
  }
}
