/*
 * Success consumer for the first-business request; the returned string is ignored.
 */
package top.callalin.init;

import io.reactivex.functions.Consumer;

final class VersionResultIgnorer<T> implements Consumer<String> {

  public static final VersionResultIgnorer INSTANCE = new VersionResultIgnorer();

  @Override
  public final void accept(final String version) {
  }
}
