/*
 * Supplies Dagger with a ViewModelFactory built from a map that links ViewModel classes to their
 * providers. The map provider is read on every get, so each factory sees the map as it is at that
 * moment, and every call creates a new factory.
 */
package top.callalin.di.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory {

    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;

    public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
        this.providerMap = providerMap;
    }

    public static ViewModelFactory provideViewModelFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
        // A constructor call never returns null, so no null check is needed here.
        return new ViewModelFactory(providerMap.get());
    }

    public static ViewModelFactoryProvider create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
        return new ViewModelFactoryProvider(providerMap);
    }

    public ViewModelFactory createInstance() {
        return provideViewModelFactory(providerMap);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
