/*
 * Dagger factory that builds a new MineViewModel on each get(), taking the ApiService from the
 * provider at that moment. create only wraps the provider. newInstance is the single path that
 * calls the constructor, and get, createViewModel and newInstance chain into it.
 */
package top.callalin.ui.mine;

import dagger.internal.Factory;

import javax.inject.Provider;

import top.callalin.api.ApiService;

public final class MineViewModel_Factory implements Factory {
  
  private final Provider<ApiService> provider;

  public MineViewModel_Factory(Provider<ApiService> provider) {
    this.provider = provider;
  }

  public static MineViewModel newInstance(Provider<ApiService> provider) {
    // provider.get() is called once per view model, so each instance receives whatever ApiService
    // the provider yields at that time.
    return new MineViewModel(provider.get());
  }

  public static MineViewModel_Factory create(Provider<ApiService> provider) {
    return new MineViewModel_Factory(provider);
  }

  public MineViewModel createViewModel() {
    return newInstance(provider);
  }

  @Override
  public Object get() {
    return createViewModel();
  }
}
