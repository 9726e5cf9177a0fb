package top.callalin.base.fragment;

import a.c.b.g;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.q;
import androidx.lifecycle.v;
import androidx.lifecycle.w;
import androidx.lifecycle.x;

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
  public w.b_2 viewModelFactory;

  /**
   * findCachedView and clearCachedViews override BaseFragment's, so this map is the one in use and
   * BaseFragment's stays empty.
   */
  private HashMap cachedViews;

  public abstract Class<VM> getViewModelClass2();

  public void logError(Throwable throwable) {
    g.b(throwable, "throwable");
    timber.log.a_2.a(throwable);
  }

  public final void setViewModel(VM viewModel) {
    g.b(viewModel, "<set-?>");
    this.viewModel = viewModel;
  }

  /**
   * viewModel is assigned only in f or by setViewModel.
   */
  public final VM getViewModel() {
    VM vm = this.viewModel;
    if (vm == null) {
      g.b("viewModel");
    }
    return vm;
  }

  public final w.b_2 getViewModelFactory() {
    w.b_2 factory = this.viewModelFactory;
    if (factory == null) {
      g.b("viewModelFactory");
    }
    return factory;
  }

  @Override
  public void f(Bundle savedInstanceState) {
    super.f(savedInstanceState);

    // The view model comes from the injected factory, so ViewModelFragmentInjector must have run
    // before f.
    v provider = x.a((androidx.fragment.app.c_2) this, viewModelFactory).a(getViewModelClass2());
    g.a(provider, "ViewModelProviders.of(th\u2026.get(getViewModelClass())");
    this.viewModel = (VM) provider;

    // Errors are observed with this fragment as owner, and each event is consumed here.
    this.viewModel.getErrors().a(this, new q<ConsumeOnce<? extends Throwable>>() {
      @Override
      public final void a(ConsumeOnce<? extends Throwable> consumeOnce) {
        Throwable throwable = consumeOnce != null ? consumeOnce.consume() : null;
        Throwable realThrowable = throwable;
        // Wrapped errors are shown to the user by their cause
        if (realThrowable instanceof WrappedException) {
          realThrowable = realThrowable.getCause();
          if (realThrowable instanceof ApiException) {
            com.blankj.utilcode.a.f.a(realThrowable.getMessage(), new Object[0]);
          } else {
            com.blankj.utilcode.a.f.a(ErrorMapper.INSTANCE.map(realThrowable).getText());
          }
        }

        // A null error skips logError but still reaches the call below.
        if (realThrowable != null) {
          logError(realThrowable);
        }

        timber.log.a_2.a(realThrowable);
      }
    });
  }

  @Override
  public void A() {
    super.A();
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
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View v = (View) cachedViews.get(i);
    if (v == null) {
      View vv = this.v();
      if (vv == null) {
        return null;
      }
      v = vv.findViewById(i);
      this.cachedViews.put(i, v);
    }
    return v;
  }
}
