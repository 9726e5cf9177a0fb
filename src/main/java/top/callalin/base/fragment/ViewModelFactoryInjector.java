/*
 * Static setter that puts a ViewModelProvider.Factory into a BaseMvvmListFragment's
 * viewModelFactory field.
 */
package top.callalin.base.fragment;

import androidx.lifecycle.ViewModelProvider;

import top.callalin.base.viewmodel.BaseListViewModel;

public final class ViewModelFactoryInjector<T, VM extends BaseListViewModel<T>> {


  public static <T, VM extends BaseListViewModel<T>> void injectViewModelFactory(BaseMvvmListFragment<T, VM> baseFragment, ViewModelProvider.Factory viewModelFactory) {
    baseFragment.viewModelFactory = viewModelFactory;
  }
}
