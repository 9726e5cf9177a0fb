package top.callalin.base.fragment;

import androidx.lifecycle.w;

import top.callalin.base.viewmodel.BaseListViewModel;

public final class ViewModelFactoryInjector<T, VM extends BaseListViewModel<T>> {


  /**
   * Sets viewModelFactory on a BaseMvvmListFragment, typed by item and view model.
   */
  public static <T, VM extends BaseListViewModel<T>> void injectViewModelFactory(BaseMvvmListFragment<T, VM> baseFragment, w.b_2 viewModelFactory) {
    baseFragment.viewModelFactory = viewModelFactory;
  }
}
