/*
 * Dagger factory for HomeViewModel. get, provideViewModel and newInstance all end in a constructor
 * call with an ApiService taken from the provider, so each get builds a new view model rather than
 * reusing one.
 */
package top.callalin.ui.home;

import javax.inject.Provider;

import dagger.internal.Factory;
import top.callalin.api.ApiService;

public final class HomeViewModelFactory implements Factory<HomeViewModel> {

	private final Provider<ApiService> provider;

	public HomeViewModelFactory(Provider<ApiService> provider) {
		this.provider = provider;
	}

	@Override
	public HomeViewModel get() {
		return provideViewModel();
	}

	public static HomeViewModel newInstance(Provider<ApiService> provider) {
		return new HomeViewModel(provider.get());
	}


	public static HomeViewModelFactory create(Provider<ApiService> provider) {
		return new HomeViewModelFactory(provider);
	}

	public HomeViewModel provideViewModel() {
		return newInstance(provider);
	}
}
