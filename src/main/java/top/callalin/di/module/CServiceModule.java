/*
 * Declares the subcomponent Dagger uses to inject CService. The parent component builds it through
 * the nested Builder, which receives the service instance to inject.
 */
package top.callalin.di.module;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import top.callalin.service.CService;

@Module(subcomponents = CServiceModule.CServiceSubcomponent.class)
public abstract class CServiceModule {

    @Subcomponent
    public abstract interface CServiceSubcomponent extends AndroidInjector<CService> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CService> {
        }
    }
}
