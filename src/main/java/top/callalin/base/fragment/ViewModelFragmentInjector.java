package top.callalin.base.fragment;

import androidx.lifecycle.ViewModelProvider;

import top.callalin.base.viewmodel.BaseViewModel;

public final class ViewModelFragmentInjector<VM extends BaseViewModel> {

  /**
   * Assigns the factory that onCreate uses to build the view model.
   */
  public static <VM extends BaseViewModel> void injectViewModelFactory(ViewModelFragment<VM> viewModelFragment, ViewModelProvider.Factory viewModelFactory) {
    viewModelFragment.viewModelFactory = viewModelFactory;
  }
}
