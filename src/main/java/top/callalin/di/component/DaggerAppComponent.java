/*
 * Implements AppComponent: initialize, run once from the constructor, wires providers for one HTTP
 * client, two Retrofit instances and their services, an analytics dispatcher, and a class-keyed
 * map of view-model factories behind one ViewModelFactory. inject(CoreApp) gives the app two
 * dispatching injectors, one keyed by three activity classes and one by CService, each mapping to
 * a provider of a new subcomponent builder. An activity subcomponent injects the analytics
 * dispatcher and its own fragment dispatcher; fragment subcomponents inject the ViewModelFactory,
 * and HomeFragment also the analytics dispatcher. Subcomponents are inner classes, so all of them
 * read this component's DoubleCheck providers and share those single instances.
 */
package top.callalin.di.component;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import top.callalin.CoreApp;
import top.callalin.CoreAppInjectors;
import top.callalin.analytics.AnalyticsDispatcher;
import top.callalin.analytics.AnalyticsDispatcherFactory;
import top.callalin.api.ApiService;
import top.callalin.api.LogService;
import top.callalin.base.activity.ActivityInjector;
import top.callalin.base.fragment.ViewModelFactoryInjector;
import top.callalin.base.fragment.ViewModelFragmentInjector;
import top.callalin.di.module.ApiModule;
import top.callalin.di.module.ApiServiceFactory;
import top.callalin.di.module.BaseHostRetrofitFactory;
import top.callalin.di.module.BaseHostServiceFactory;
import top.callalin.di.module.BountyDetailModule;
import top.callalin.di.module.CServiceModule;
import top.callalin.di.module.LoginModule;
import top.callalin.di.module.MainModule;
import top.callalin.di.module.OkHttpClientFactory;
import top.callalin.di.module.RetrofitFactory;
import top.callalin.di.viewmodel.ViewModelFactory;
import top.callalin.di.viewmodel.ViewModelFactoryProvider;
import top.callalin.init.AppStarter;
import top.callalin.init.AppStarterInjector;
import top.callalin.service.CService;
import top.callalin.service.CServiceInjector;
import top.callalin.ui.bounty.BountyDetailActivity;
import top.callalin.ui.bounty.BountyDetailFragment;
import top.callalin.ui.bounty.BountyDetailFragmentInjector;
import top.callalin.ui.bounty.BountyDetailFragmentModule;
import top.callalin.ui.bounty.BountyDetailViewModel;
import top.callalin.ui.bounty.BountyDetailViewModelFactory;
import top.callalin.ui.home.HomeFragment;
import top.callalin.ui.home.HomeFragmentInjector;
import top.callalin.ui.home.HomeFragmentModule;
import top.callalin.ui.home.HomeViewModel;
import top.callalin.ui.home.HomeViewModelFactory;
import top.callalin.ui.home.MineSubcomponentModule;
import top.callalin.ui.login.LoginActivity;
import top.callalin.ui.login.LoginFragment;
import top.callalin.ui.login.LoginFragmentModule;
import top.callalin.ui.login.LoginViewModel;
import top.callalin.ui.login.LoginViewModelFactory;
import top.callalin.ui.main.MainActivity;
import top.callalin.ui.mine.MineFragment;
import top.callalin.ui.mine.MineViewModel;
import top.callalin.ui.mine.MineViewModel_Factory;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each get() returns a new builder, so every injected activity gets its own subcomponent and its
   * own fragment dispatcher.
   */
  private Provider<MainModule.MainSubcomponent.Builder>
      mainActivitySubcomponentBuilder;

  private Provider<BountyDetailModule.BountyDetailSubcomponent.Builder>
      bountyDetailSubcomponentBuilder;

  private Provider<LoginModule.LoginSubcomponent.Builder>
      loginSubcomponentBuilder;

  private Provider<CServiceModule.CServiceSubcomponent.Builder>
      serviceSubcomponentBuilder;

  /**
   * Shared by both Retrofit providers below, so both APIs use one client once it is built.
   */
  private Provider<OkHttpClient> okHttpClient;

  /**
   * Holds the string given to the builder; through AppBootstrap that is the api.host value plus
   * superapi/.
   */
  private Provider<String> baseUrl;

  /**
   * appRetrofit and serviceRetrofit take the same client and base URL; they differ only in the
   * ApiModule factory that builds them.
   */
  private Provider<Retrofit> appRetrofit;

  /**
   * Feeds the home, login and mine view models and AppStarter.
   */
  private Provider<ApiService> appApi;

  private Provider<Retrofit> serviceRetrofit;

  /**
   * Feeds AppStarter and CService, built on serviceRetrofit.
   */
  private Provider<LogService> serviceApi;

  private Provider<AnalyticsDispatcher> analyticsDispatcher;

  /**
   * Unlike the providers wrapped in DoubleCheck, these three view-model factories are kept
   * unscoped.
   */
  private HomeViewModelFactory homeViewModel;

  private LoginViewModelFactory loginViewModel;

  private MineViewModel_Factory mineViewModel;

  /**
   * Keyed by view-model class and built once in initialize.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      viewModelMap;

  /**
   * One ViewModelFactory per component, handed to every fragment that receives one.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Reached only through Builder.build after its null checks, so initialize can rely on a non-null
   * base URL.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The four builder providers are anonymous inner classes, so the builders they return, being
    // inner classes too, can reach this component's fields.
    this.mainActivitySubcomponentBuilder =
        new Provider<MainModule.MainSubcomponent.Builder>() {
          @Override
          public MainModule.MainSubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.bountyDetailSubcomponentBuilder =
        new Provider<BountyDetailModule.BountyDetailSubcomponent.Builder>() {
          @Override
          public BountyDetailModule.BountyDetailSubcomponent.Builder get() {
            return new BountyDetailSubcomponentBuilder();
          }
        };
    this.loginSubcomponentBuilder =
        new Provider<LoginModule.LoginSubcomponent.Builder>() {
          @Override
          public LoginModule.LoginSubcomponent.Builder get() {
            return new LoginSubcomponentBuilder();
          }
        };
    this.serviceSubcomponentBuilder =
        new Provider<CServiceModule.CServiceSubcomponent.Builder>() {
          @Override
          public CServiceModule.CServiceSubcomponent.Builder get() {
            return new ServiceSubcomponentBuilder();
          }
        };
    // Wiring follows dependency order: the client and base URL first, then the two Retrofit providers
    // that take both, then the services built on each. Moving a line above its inputs would hand a
    // null field to its factory.
    this.okHttpClient =
        dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.apiModule));
    // InstanceFactory returns the same string on every get; Builder.build has already rejected
    // null.
    this.baseUrl = dagger.internal.InstanceFactory.create(builder.baseUrl);
    // DoubleCheck builds on the first get and returns that object afterwards under a lock, so the
    // first caller of either service also builds the client and its Retrofit.
    this.appRetrofit =
        dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.apiModule, okHttpClient, baseUrl));
    this.appApi =
        dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.apiModule, appRetrofit));
    // Same client and base URL as appRetrofit, so a base URL change reaches both APIs.
    this.serviceRetrofit =
        dagger.internal.DoubleCheck.provider(BaseHostRetrofitFactory.create(builder.apiModule, okHttpClient, baseUrl));
    this.serviceApi =
        dagger.internal.DoubleCheck.provider(BaseHostServiceFactory.create(builder.apiModule, serviceRetrofit));
    // This one analyticsDispatcher provider feeds every activity injection and the HomeFragment injection
    // below.
    this.analyticsDispatcher =
        dagger.internal.DoubleCheck.provider(AnalyticsDispatcherFactory.getInstance());
    // All three take the appApi provider, not a service instance, so none of them builds the
    // network chain while wiring.
    this.homeViewModel = HomeViewModelFactory.create(appApi);
    this.loginViewModel = LoginViewModelFactory.create(appApi);
    this.mineViewModel = MineViewModel_Factory.create(appApi);
    // Four entries, matching the count passed to builder(4). Adding a view model means adding an entry
    // and raising that count.
    this.viewModelMap =
    dagger.internal.MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(4).put(HomeViewModel.class, (Provider) homeViewModel).put(BountyDetailViewModel.class, (Provider) BountyDetailViewModelFactory.create()).put(LoginViewModel.class, (Provider) loginViewModel).put(MineViewModel.class, (Provider) mineViewModel).build();
    // The factory receives the map provider; the BountyDetailViewModel entry comes from
    // BountyDetailViewModelFactory.create(), which takes no dependency here.
    this.viewModelFactory =
        dagger.internal.DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelMap));
  }

  /**
   * Only these three activities get subcomponents. The three entries match newMapBuilder(3).
   */
  private Map<Class<? extends Activity>, Provider<dagger.android.AndroidInjector.Factory<? extends Activity>>>
      activityInjectors() {
    // Builds a new map on each call; the dispatcher looks an activity up by its class, so an
    // Injectable activity not listed makes AndroidInjection throw IllegalArgumentException.
    return dagger.internal.MapBuilder.<Class<? extends Activity>, Provider<dagger.android.AndroidInjector.Factory<? extends Activity>>>
      newMapBuilder(3).put(MainActivity.class, (Provider)mainActivitySubcomponentBuilder).put(BountyDetailActivity.class, (Provider)bountyDetailSubcomponentBuilder).put(LoginActivity.class, (Provider)loginSubcomponentBuilder).build();
  }

  /**
   * Sets both dispatchers on the app through CoreAppInjectors; each call builds fresh dispatchers
   * and maps.
   */
  private CoreApp injectCoreApp(CoreApp instance) {
    CoreAppInjectors.setActivityInjector(instance, activityInjector());
    CoreAppInjectors.setServiceInjector(instance, serviceInjector());
    return instance;
  }

  @Override
  public void inject(CoreApp instance) {
    injectCoreApp(instance);
  }

  /**
   * The first get on appApi or serviceApi builds client, Retrofit and service in turn; later calls
   * reuse them.
   */
  private AppStarter injectTarget(AppStarter instance) {
    AppStarterInjector.injectApiService(instance, appApi.get());
    AppStarterInjector.injectCollectService(instance, serviceApi.get());
    return instance;
  }

  @Override
  public void inject(AppStarter target) {
    injectTarget(target);
  }

  /**
   * Wraps activityInjectors in a dispatcher that, for a listed activity, gets a builder, seeds the
   * activity, builds the subcomponent and injects.
   */
  private dagger.android.DispatchingAndroidInjector<Activity> activityInjector() {
    return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectors());
  }

  private Map<Class<? extends Service>, Provider<dagger.android.AndroidInjector.Factory<? extends Service>>>
      serviceInjectors() {
    // Only CService can be injected through the service dispatcher, and this map cannot be
    // changed.
    return Collections.<Class<? extends Service>, Provider<dagger.android.AndroidInjector.Factory<? extends Service>>>singletonMap(CService.class, (Provider)serviceSubcomponentBuilder);
  }

  private dagger.android.DispatchingAndroidInjector<Service> serviceInjector() {
    return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(serviceInjectors());
  }

  /**
   * Builder contract: seedInstance first, then build(). Calling build() before seedInstance throws
   * IllegalStateException. seedInstance casts unchecked, so the map key must match the seeded type.
   */
  private final class MainActivitySubcomponentBuilder extends MainModule.MainSubcomponent.Builder {
    private MainActivity activity;

    public void seedInstance(MainActivity activity) {
      // checkNotNull throws NullPointerException on null, so build's null check fires only when
      // seedInstance was never called.
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
    }

    public MainModule.MainSubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }
  }

  /**
   * For MainActivity the path is: ActivityCallbacks calls AndroidInjection.inject, the app's
   * dispatcher finds MainActivity.class, gets a new MainActivitySubcomponentBuilder, seeds the
   * activity, builds this object and calls inject.
   */
  private final class MainActivitySubcomponentImpl implements MainModule.MainSubcomponent {
    private Provider<HomeFragmentModule.HomeFragmentSubcomponent.Builder>
        homeFragmentSubcomponentBuilder;

    private Provider<MineSubcomponentModule.MineFragmentSubcomponent.Builder>
        mineFragmentSubcomponentBuilder;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Sets up the two fragment builder providers that the fragment map reads; that map is only
     * reached from inject, after this has run.
     */
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.homeFragmentSubcomponentBuilder =
          new Provider<HomeFragmentModule.HomeFragmentSubcomponent.Builder>() {
            @Override
            public HomeFragmentModule.HomeFragmentSubcomponent.Builder get() {
              return new HomeFragmentSubcomponentBuilder();
            }
          };
      this.mineFragmentSubcomponentBuilder =
          new Provider<MineSubcomponentModule.MineFragmentSubcomponent.Builder>() {
            @Override
            public MineSubcomponentModule.MineFragmentSubcomponent.Builder get() {
              return new MineFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Called by the dispatcher right after build(), with the same activity that was seeded.
     */
    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Two entries, matching newMapBuilder(2). A fragment missing from this map gets no subcomponent under
     * MainActivity.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<dagger.android.AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfBuilderOf() {
      return dagger.internal.MapBuilder.<Class<? extends Fragment>, Provider<
          dagger.android.AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(2).put(HomeFragment.class, (Provider) homeFragmentSubcomponentBuilder).put(MineFragment.class, (Provider) mineFragmentSubcomponentBuilder).build();
    }

    /**
     * A new dispatcher for each injected MainActivity, so each activity keeps its own.
     */
    private dagger.android.DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfBuilderOf());
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Every activity receives the same dispatcher instance, since DoubleCheck keeps one.
      ActivityInjector.injectAnalyticsDispatcher(instance, analyticsDispatcher.get());
      // This dispatcher is what AndroidSupportInjection finds when a HomeFragment or MineFragment
      // attaches to this activity.
      ActivityInjector.injectFragmentInjector(instance, getFragmentInjector());
      return instance;
    }

    private final class HomeFragmentSubcomponentBuilder extends HomeFragmentModule.HomeFragmentSubcomponent.Builder {
      private HomeFragment fragment;

      public void seedInstance(HomeFragment fragment) {
        // Throws NullPointerException on null, as in the activity builders.
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      /**
       * Throws IllegalStateException when seedInstance was never called; otherwise returns a new
       * impl each time.
       */
      public HomeFragmentModule.HomeFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
        }
        return new HomeFragmentSubcomponentImpl(this);
      }
    }

    /**
     * Keeps nothing from its builder; inject draws on the outer components' providers.
     */
    private final class HomeFragmentSubcomponentImpl implements HomeFragmentModule.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(HomeFragment arg0) {
        injectHomeFragment(arg0);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        // HomeFragment gets two fields: the shared ViewModelFactory and, through
        // HomeFragmentInjector, the same analytics dispatcher the activities receive.
        ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactory.get());
        HomeFragmentInjector.setAnalyticsManager(instance, analyticsDispatcher.get());
        return instance;
      }
    }

    private final class MineFragmentSubcomponentBuilder extends MineSubcomponentModule.MineFragmentSubcomponent.Builder {
      private MineFragment fragment;

      public void seedInstance(MineFragment fragment) {
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      public MineSubcomponentModule.MineFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(MineFragment.class.getCanonicalName() + " must be set");
        }
        return new MineFragmentSubcomponentImpl(this);
      }
    }

    /**
     * Same shape as the home impl but injects only the view-model factory.
     */
    private final class MineFragmentSubcomponentImpl implements MineSubcomponentModule.MineFragmentSubcomponent {
      private MineFragmentSubcomponentImpl(MineFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(MineFragment arg0) {
        injectMineFragment(arg0);
      }

      private MineFragment injectMineFragment(MineFragment instance) {
        // ViewModelFragmentInjector, not ViewModelFactoryInjector, sets the field here, as it does
        // for LoginFragment.
        ViewModelFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
        return instance;
      }
    }
  }

  /**
   * Same seed-then-build contract as the main activity builder.
   */
  private final class BountyDetailSubcomponentBuilder extends BountyDetailModule.BountyDetailSubcomponent.Builder {
    private BountyDetailActivity activity;

    public void seedInstance(BountyDetailActivity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
    }

    public BountyDetailModule.BountyDetailSubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(BountyDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new BountyDetailSubcomponentImpl(this);
    }
  }

  /**
   * Serves only BountyDetailFragment, so its fragment dispatcher has a one-entry map.
   */
  private final class BountyDetailSubcomponentImpl implements BountyDetailModule.BountyDetailSubcomponent {
    private Provider<BountyDetailFragmentModule.Builder.BaseBuilder>
        fragmentSubcomponentBuilder;

    private BountyDetailSubcomponentImpl(BountyDetailSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<dagger.android.AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfBuilderOf() {
      // singletonMap is immutable and keyed by BountyDetailFragment alone, so no other fragment
      // class finds a factory in this activity's dispatcher.
      return Collections.<Class<? extends Fragment>, Provider<
          dagger.android.AndroidInjector.Factory<? extends Fragment>>>
              singletonMap(BountyDetailFragment.class, (Provider) fragmentSubcomponentBuilder);
    }

    private dagger.android.DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfBuilderOf());
    }

    /**
     * Runs from the constructor, before inject can call getFragmentInjector, which reads the field
     * set here.
     */
    private void initialize(final BountyDetailSubcomponentBuilder builder) {
      this.fragmentSubcomponentBuilder =
          new Provider<BountyDetailFragmentModule.Builder.BaseBuilder>() {
            @Override
            public BountyDetailFragmentModule.Builder.BaseBuilder get() {
              return new BountyDetailFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(BountyDetailActivity arg0) {
      injectBountyDetailActivity(arg0);
    }

    private BountyDetailActivity injectBountyDetailActivity(BountyDetailActivity instance) {
      // Same two injections as MainActivity, with this activity's own fragment dispatcher.
      ActivityInjector.injectAnalyticsDispatcher(instance, analyticsDispatcher.get());
      ActivityInjector.injectFragmentInjector(instance, getFragmentInjector());
      return instance;
    }

    private final class BountyDetailFragmentSubcomponentBuilder extends BountyDetailFragmentModule.Builder.BaseBuilder {
      private BountyDetailFragment fragment;

      public void seedInstance(BountyDetailFragment fragment) {
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      /**
       * Returns the impl typed as BountyDetailFragmentModule.Builder, the interface it implements.
       */
      public BountyDetailFragmentModule.Builder build() {
        if (fragment == null) {
          throw new IllegalStateException(BountyDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new BountyDetailFragmentSubcomponentImpl(this);
      }
    }

    private final class BountyDetailFragmentSubcomponentImpl implements BountyDetailFragmentModule.Builder {
      private BountyDetailFragmentSubcomponentImpl(BountyDetailFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(BountyDetailFragment arg0) {
        injectBountyDetailFragment(arg0);
      }

      private BountyDetailFragment injectBountyDetailFragment(BountyDetailFragment instance) {
        // BountyDetailFragmentInjector sets the shared ViewModelFactory; nothing else is injected.
        BountyDetailFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
        return instance;
      }
    }
  }

  /**
   * Same seed-then-build contract as the other activity builders.
   */
  private final class LoginSubcomponentBuilder extends LoginModule.LoginSubcomponent.Builder {
    private LoginActivity activity;

    public void seedInstance(LoginActivity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
    }

    public LoginModule.LoginSubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginSubcomponentImpl(this);
    }
  }

  /**
   * Mirrors BountyDetailSubcomponentImpl with LoginFragment as the single fragment key.
   */
  private final class LoginSubcomponentImpl implements LoginModule.LoginSubcomponent {
    private Provider<LoginFragmentModule.LoginFragmentSubcomponent.Builder>
        fragmentSubcomponentBuilder;

    private LoginSubcomponentImpl(LoginSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<dagger.android.AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfBuilderOf() {
      return Collections.<Class<? extends Fragment>, Provider<
          dagger.android.AndroidInjector.Factory<? extends Fragment>>>
              singletonMap(LoginFragment.class, (Provider) fragmentSubcomponentBuilder);
    }

    private dagger.android.DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfBuilderOf());
    }

    /**
     * Must run before getFragmentInjector reads this field; the constructor ensures that.
     */
    private void initialize(final LoginSubcomponentBuilder builder) {
      this.fragmentSubcomponentBuilder =
          new Provider<LoginFragmentModule.LoginFragmentSubcomponent.Builder>() {
            @Override
            public LoginFragmentModule.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(LoginActivity arg0) {
      injectLoginActivity(arg0);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      ActivityInjector.injectAnalyticsDispatcher(instance, analyticsDispatcher.get());
      // A LoginFragment attaching later finds this dispatcher and gets a
      // LoginFragmentSubcomponentImpl.
      ActivityInjector.injectFragmentInjector(instance, getFragmentInjector());
      return instance;
    }

    private final class LoginFragmentSubcomponentBuilder extends LoginFragmentModule.LoginFragmentSubcomponent.Builder {
      private LoginFragment fragment;

      public void seedInstance(LoginFragment fragment) {
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      public LoginFragmentModule.LoginFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentSubcomponentImpl(this);
      }
    }

    private final class LoginFragmentSubcomponentImpl implements LoginFragmentModule.LoginFragmentSubcomponent {
      private LoginFragmentSubcomponentImpl(LoginFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(LoginFragment arg0) {
        injectLoginFragment(arg0);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        // Only the shared ViewModelFactory is injected.
        ViewModelFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
        return instance;
      }
    }
  }

  /**
   * Builds the CService subcomponent under the same seed-then-build contract.
   */
  private final class ServiceSubcomponentBuilder extends CServiceModule.CServiceSubcomponent.Builder {
    private CService service;

    public void seedInstance(CService service) {
      this.service = dagger.internal.Preconditions.checkNotNull(service);
    }

    public CServiceModule.CServiceSubcomponent build() {
      if (service == null) {
        throw new IllegalStateException(CService.class.getCanonicalName() + " must be set");
      }
      return new ServiceSubcomponentImpl(this);
    }
  }

  private final class ServiceSubcomponentImpl implements CServiceModule.CServiceSubcomponent {
    private ServiceSubcomponentImpl(ServiceSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CService arg0) {
      injectService(arg0);
    }

    private CService injectService(CService instance) {
      // CService gets serviceApi, built on serviceRetrofit, the same instance AppStarter receives.
      CServiceInjector.injectService(instance, serviceApi.get());
      return instance;
    }
  }

  /**
   * Collects inputs for DaggerAppComponent; apiModule has no setter here, so build always creates
   * a new ApiModule.
   */
  private static final class Builder implements AppComponent.Builder {
    private ApiModule apiModule;

    private Application application;

    private String baseUrl;

    /**
     * The interface setters delegate to the with-methods, which reject null at once.
     */
    @Override
    public AppComponent.Builder setApplication(Application application) {
      return withApplication(application);
    }

    @Override
    public AppComponent.Builder setBaseUrl(String baseUrl) {
      return withBaseUrl(baseUrl);
    }

    @Override
    public AppComponent build() {
      // Checks run in order: default apiModule, then application, then baseUrl, so with neither
      // value set the error names Application.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      if (baseUrl == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      // Reaches the private constructor, which runs initialize before the component is returned.
      return new DaggerAppComponent(this);
    }

    public Builder withApplication(Application application) {
      // Fails with NullPointerException on null, so build's checks catch only a value that was
      // never set.
      this.application = dagger.internal.Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * AppBootstrap passes a concatenated string, which is never null.
     */
    public Builder withBaseUrl(String baseUrl) {
      this.baseUrl = dagger.internal.Preconditions.checkNotNull(baseUrl);
      return this;
    }
  }
}
