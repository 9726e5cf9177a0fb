/*
 * One-shot global layout listener. On the first layout after it is registered, it detaches itself
 * and adds the toolbar container's measured height to the fragment container's top padding,
 * leaving the other three paddings as they were.
 */
package top.callalin.base.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Pushes the fragment container down by the toolbar container's height once it has been laid out.
 */
public final class PaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final View toolbarContainer;
  final FragmentContainerActivity activity;

  PaddingListener(View paramView, FragmentContainerActivity activity) {
    this.toolbarContainer = paramView;
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    // It removes itself first so the height is added only once; if it stayed registered, every
    // later layout pass would add the height again.
    this.toolbarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    View fragmentContainer = this.activity.findViewById(this.activity.getFragmentContainerId());
    Intrinsics.checkExpressionValueIsNotNull(fragmentContainer, "fragmentContainer");
    int paddingLeft = fragmentContainer.getPaddingLeft();
    int paddingTop = fragmentContainer.getPaddingTop();
    int paddingRight = fragmentContainer.getPaddingRight();
    int paddingBottom = fragmentContainer.getPaddingBottom();
    // Example: a top padding of 8 px and a toolbar container height of 200 px give a top padding
    // of 208 px.
    fragmentContainer.setPadding(paddingLeft, paddingTop + this.toolbarContainer.getHeight(), paddingRight, paddingBottom);
  }
}
