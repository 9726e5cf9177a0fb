package top.callalin.base.fragment;

import androidx.lifecycle.w;

import top.callalin.base.viewmodel.BaseViewModel;

public final class ViewModelFragmentInjector<VM extends BaseViewModel> {

  /**
   * Assigns the factory that f uses to build the view model.
   */
  public static <VM extends BaseViewModel> void injectViewModelFactory(ViewModelFragment<VM> viewModelFragment, w.b_2 viewModelFactory) {
    viewModelFragment.viewModelFactory = viewModelFactory;
  }
}
