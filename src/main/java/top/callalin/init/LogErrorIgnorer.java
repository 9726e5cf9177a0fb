/*
 * Error consumer for the app-open log request that discards the throwable without logging it.
 */
package top.callalin.init;

import io.reactivex.functions.Consumer;

final class LogErrorIgnorer<T> implements Consumer<Throwable> {
  public static final LogErrorIgnorer INSTANCE = new LogErrorIgnorer();

  @Override
  public final void accept(final Throwable throwable) {
  }
}
