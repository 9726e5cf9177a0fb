/*
 * Error consumer for the remote config request; the throwable is discarded, so nothing is saved on
 * failure.
 */
package top.callalin.init;

import io.reactivex.functions.Consumer;

final class RemoteConfigErrorIgnorer<T> implements Consumer<Throwable> {
  public static final RemoteConfigErrorIgnorer INSTANCE = new RemoteConfigErrorIgnorer();


  @Override
  public final void accept(final Throwable throwable) {
  }
}
