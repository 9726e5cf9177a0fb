/*
 * Hands out the wrapped value on the first consume() call only; every later call returns null, and
 * so does the first call when the value itself was null.
 */
package top.callalin.prefs;

public class ConsumeOnce<T> {
  private final T value;
  private boolean consumed;

  public ConsumeOnce(final T value) {
    this.value = value;
  }

  public final T consume() {
    T result;
    if (this.consumed) {
      result = null;
    } else {
      this.consumed = true;
      result = this.value;
    }
    return result;
  }

}
