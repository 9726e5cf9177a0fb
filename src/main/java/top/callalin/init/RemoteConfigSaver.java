/*
 * Serializes each received RemoteConfig to JSON with a fresh Gson and hands it to LocalStorage
 * under the key "app_config"; AppStarter delivers it on the main thread.
 */
package top.callalin.init;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import top.callalin.entities.RemoteConfig;
import top.callalin.prefs.LocalStorage;

final class RemoteConfigSaver<T> implements Consumer<RemoteConfig> {

  public static final RemoteConfigSaver INSTANCE = new RemoteConfigSaver();

  @Override
  public final void accept(final RemoteConfig remoteConfig) {
    LocalStorage.save("app_config", new Gson().toJson(remoteConfig));
  }
}
