/*
 * Error consumer for the first-business request that discards the throwable without logging it.
 */
package top.callalin.init;

import io.reactivex.functions.Consumer;

final class VersionErrorIgnorer<T> implements Consumer<Throwable> {
  public static final VersionErrorIgnorer INSTANCE = new VersionErrorIgnorer();

  @Override
  public final void accept(final Throwable throwable) {
  }
}
