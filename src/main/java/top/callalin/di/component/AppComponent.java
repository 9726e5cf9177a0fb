/*
 * Declares the app-wide singleton component with two injection targets and a builder that needs
 * the application and a base URL before build.
 */
package top.callalin.di.component;

import android.app.Application;

import javax.inject.Singleton;

import top.callalin.CoreApp;
import top.callalin.init.AppStarter;

@Singleton
public interface AppComponent {

    void inject(CoreApp app);

    void inject(AppStarter starter);

    interface Builder {

        Builder setApplication(Application application);

        Builder setBaseUrl(String baseUrl);

        AppComponent build();
    }
}
