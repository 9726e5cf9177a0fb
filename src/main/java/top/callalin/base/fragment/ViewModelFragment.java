/*
 * Obtains its view model from an injected factory in onCreate and reports the view model's errors.
 * Errors arrive as ConsumeOnce values on a LiveData observed for the fragment's lifetime. Each one
 * is consumed, and wrapped errors are unwrapped and toasted: API errors with their own message,
 * others through ErrorMapper. Every error is then logged. The class keeps a separate view cache
 * that is cleared when its view is destroyed.
 */
package top.callalin.base.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

import javax.inject.Inject;

import top.callalin.base.viewmodel.BaseViewModel;
import top.callalin.di.Injectable;
import top.callalin.prefs.ConsumeOnce;
import top.callalin.prefs.ErrorMapper;
import top.callalin.exception.ApiException;
import top.callalin.exception.WrappedException;

public abstract class ViewModelFragment<VM extends BaseViewModel> extends BaseFragment implements Injectable {

  public VM viewModel;

  @Inject
  public ViewModelProvider.Factory viewModelFactory;

  private HashMap cachedViews;

  public abstract Class<VM> getViewModelClass();

  /**
   * Overridable hook for errors; only non-null errors are passed to it.
   */
  public void logError(Throwable throwable) {
    Intrinsics.checkParameterIsNotNull(throwable, "throwable");
    timber.log.Timber.e(throwable);
  }

  public final void setViewModel(VM viewModel) {
    Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
    this.viewModel = viewModel;
  }

  /**
   * viewModel is assigned only in onCreate or by setViewModel.
   */
  public final VM getViewModel() {
    VM vm = this.viewModel;
    if (vm == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
    }
    return vm;
  }

  public final ViewModelProvider.Factory getViewModelFactory() {
    ViewModelProvider.Factory factory = this.viewModelFactory;
    if (factory == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
    }
    return factory;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The view model comes from the injected factory, so ViewModelFragmentInjector must have run
    // before onCreate.
    ViewModel provider = ViewModelProviders.of((androidx.fragment.app.Fragment) this, viewModelFactory).get(getViewModelClass());
    Intrinsics.checkExpressionValueIsNotNull(provider, "ViewModelProviders.of(th\u2026.get(getViewModelClass())");
    // ViewModelProviders returns the same instance for this fragment across configuration changes,
    // so state held in the view model survives recreation.
    this.viewModel = (VM) provider;

    this.viewModel.getErrors().observe(this, new Observer<ConsumeOnce<? extends Throwable>>() {
      @Override
      public final void onChanged(ConsumeOnce<? extends Throwable> consumeOnce) {
        // A null event gives a null throwable, which then skips both the toast and logError.
        Throwable throwable = consumeOnce != null ? consumeOnce.consume() : null;
        Throwable realThrowable = throwable;
        // Wrapped errors are shown to the user by their cause
        if (realThrowable instanceof WrappedException) {
          realThrowable = realThrowable.getCause();
          if (realThrowable instanceof ApiException) {
            com.blankj.utilcode.util.ToastUtils.showShort(realThrowable.getMessage(), new Object[0]);
          } else {
            com.blankj.utilcode.util.ToastUtils.showShort(ErrorMapper.INSTANCE.map(realThrowable).getText());
          }
        }

        if (realThrowable != null) {
          logError(realThrowable);
        }

        // This call runs unconditionally, so with the default logError each non-null error is
        // logged twice.
        timber.log.Timber.e(realThrowable);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearCachedViews();
  }

  @Override
  public void clearCachedViews() {
    if (cachedViews != null) {
      cachedViews.clear();
    }
  }

  @Override
  public View findCachedView(int i) {
    // Same lazy cache as BaseFragment but kept in this class's own map; it returns null while
    // there is no view.
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View v = (View) cachedViews.get(i);
    if (v == null) {
      View vv = this.getView();
      if (vv == null) {
        return null;
      }
      v = vv.findViewById(i);
      this.cachedViews.put(i, v);
    }
    return v;
  }
}
