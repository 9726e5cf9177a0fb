/*
 * Switches a screen between content, loading, error and empty views, one at a time; the last three
 * come from ViewStubs inflated on first use. Each show method calls setState, which hides the
 * current state's view, shows the new one and records it. The error view's retry button shows
 * loading, then calls the optional OnRetryListener. The constructor hides content, loading and
 * error whatever state it is given, inflating those two stubs at once.
 */
package top.callalin.prefs;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import top.callalin.R;

public final class StateView {
  public static final Companion companion = new Companion();
  /**
   * These flags keep each ViewStub from being inflated twice, since a stub removes itself from its
   * parent on inflation.
   */
  private boolean loadingInflated;
  private boolean errorInflated;
  private boolean emptyInflated;
  private View loadingView;
  private View errorView;
  private View emptyView;
  private final View dataView;
  private final ViewStub loadingViewStub;
  private final ViewStub errorViewStub;
  private final ViewStub emptyViewStub;
  private final OnRetryListener callback;
  private final HashMap<Boolean, Integer> visibilityMap;
  // 0 = content, 1 = loading, 2 = error, 3 = empty
  private int state;
  private final View.OnClickListener retryClickListener;

  public StateView(final View dataView, final ViewStub loadingViewStub,
      final ViewStub errorViewStub,
      final ViewStub emptyViewStub, final int state, final OnRetryListener callback) {
    this.dataView = dataView;
    this.loadingViewStub = loadingViewStub;
    this.errorViewStub = errorViewStub;
    this.emptyViewStub = emptyViewStub;
    this.callback = callback;
    // Maps true to VISIBLE and false to GONE, so hidden views take no layout space.
    this.visibilityMap = new HashMap();
    this.visibilityMap.put(Boolean.valueOf(true), View.VISIBLE);
    this.visibilityMap.put(Boolean.valueOf(false), View.GONE);
    this.state = state;
    this.retryClickListener = (View.OnClickListener) (new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Loading is shown before the listener runs, so it is already up while the retry work
        // starts.
        StateView.this.showLoading();
        OnRetryListener listener = StateView.this.callback;
        if (listener != null) {
          listener.onRetry();
          return;
        }

      }
    });
    this.hideAll();
  }

  /**
   * Example: from loading (1) to error (2), loading is set GONE, the error stub is inflated if
   * needed and shown with errorMsg, and state becomes 2. A value outside 0 to 3 matches no case,
   * so nothing changes on screen but the stored state is still replaced.
   */
  private final void setState(int state, boolean force,
      String errorMsg) {
    // A repeated state does nothing, so showError with a new message while already in error keeps
    // the old message.
    if (this.state == state) {
      return;
    } else {
      switch (this.state) {
        case 0:
          this.setDataVisibility(false);
          break;
        case 1:
          this.setLoadingVisibility(false);
          break;
        case 2:
          this.setErrorVisibility(false, "");
          break;
        case 3:
          this.setEmptyVisibility(false);
      }

      switch (state) {
        case 0:
          this.setDataVisibility(true);
          break;
        case 1:
          this.setLoadingVisibility(true);
          break;
        case 2:
          this.setErrorVisibility(true, errorMsg);
          break;
        case 3:
          this.setEmptyVisibility(true);
      }

      this.state = state;
    }
  }

  private final void setDataVisibility(boolean visibility) {
    this.dataView.setVisibility(((Number) this.visibilityMap.get(visibility)).intValue());
  }

  /**
   * The message is written only when showing; hiding passes "", which is never set. The retry
   * listener is set again on every call, replacing the same listener.
   */
  private final void setErrorVisibility(boolean visibility,
      String errorMsg) {
    View view;
    if (!this.errorInflated) {
      view = this.errorViewStub.inflate();
      this.errorView = view;
      this.errorInflated = true;
    }

    view = this.errorView;

    view.setVisibility(((Number) this.visibilityMap.get(visibility)).intValue());
    if (visibility) {
      view = this.errorView;

      View messageView = view.findViewById(R.id.error_msg);
      ((TextView) messageView).setText((CharSequence) errorMsg);
    }

    view = this.errorView;

    ((Button) view.findViewById(R.id.retry_button))
        .setOnClickListener(this.retryClickListener);
  }

  /**
   * hideAll never calls this, so the empty stub stays uninflated until the empty state is first
   * shown or left.
   */
  private final void setEmptyVisibility(boolean visibility) {
    if (!this.emptyInflated) {
      View inflated = this.emptyViewStub.inflate();
      this.emptyView = inflated;
      this.emptyInflated = true;
    }

    View view = this.emptyView;

    view.setVisibility(((Number) this.visibilityMap.get(visibility)).intValue());
  }

  private final void setLoadingVisibility(boolean visibility) {
    if (!this.loadingInflated) {
      View inflated = this.loadingViewStub.inflate();
      this.loadingView = inflated;
      this.loadingInflated = true;
    }

    View view = this.loadingView;

    view.setVisibility(((Number) this.visibilityMap.get(visibility)).intValue());
  }

  /**
   * Runs from the constructor; the empty view is not touched here.
   */
  private final void hideAll() {
    this.setLoadingVisibility(false);
    this.setErrorVisibility(false, "");
    this.setDataVisibility(false);
  }

  public final void showLoading() {
    this.setState(1, false, "");
  }

  public final void showError(String errorMsg) {
    this.setState(2, false, errorMsg);
  }

  public final void showEmpty() {
    this.setState(3, false, "");
  }

  public final void showContent() {
    this.setState(0, false, "");
  }


  public interface OnRetryListener {
    void onRetry();
  }

  public static final class Companion {

    private Companion() {
    }
  }
}
