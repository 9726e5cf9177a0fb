/*
 * Success consumer for the app-open log request; the returned string is dropped.
 */
package top.callalin.init;

import io.reactivex.functions.Consumer;

final class LogResultIgnorer<T> implements Consumer<String> {

  public static final LogResultIgnorer INSTANCE = new LogResultIgnorer();

  @Override
  public final void accept(String result) {
  }
}
