/*
 * Dagger provider for LoginViewModel: each get() builds a new LoginViewModel from the ApiService
 * the stored provider returns at that moment. create() and the constructor only store the
 * provider, so no ApiService is fetched until get() or createInstance() runs.
 */
package top.callalin.ui.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import top.callalin.api.ApiService;

public final class LoginViewModelFactory implements Factory {
    private final Provider<ApiService> apiServiceProvider;

    public static LoginViewModel newInstance(Provider<ApiService> apiServiceProvider) {
        return new LoginViewModel(apiServiceProvider.get());
    }

    public static LoginViewModelFactory create(Provider<ApiService> apiServiceProvider) {
        return new LoginViewModelFactory(apiServiceProvider);
    }

    public LoginViewModel createInstance() {
        return newInstance(this.apiServiceProvider);
    }

    @Override
    public Object get() {
        return this.createInstance();
    }

    public LoginViewModelFactory(Provider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }
}
