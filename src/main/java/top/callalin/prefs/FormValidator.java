/*
 * Watches a set of EditText fields and tells a listener whether all of them are non-empty, calling
 * it only when that answer changes. One TextWatcher shared by every field runs validate() after
 * each edit.
 */
package top.callalin.prefs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class FormValidator {
  private final EditText[] fields;
  private final ValidityListener listener;
  /**
   * Starts false, so nothing is reported at construction and the first call comes when every field
   * has become non-empty.
   */
  private boolean lastValid = false;

  public FormValidator(ValidityListener listener, EditText... fields) {
    this.fields = fields;
    this.listener = listener;
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        validate();
      }
    };
    for (EditText f : fields) {
      f.addTextChangedListener(textWatcher);
    }
  }

  private void validate() {
    boolean valid = true;
    for (EditText ef : fields) {
      valid = valid && ef.getText().length() != 0;
    }
    if (valid != lastValid) {
      this.lastValid = valid;
      listener.onValidityChanged(valid);
    }
  }

  public interface ValidityListener {
    void onValidityChanged(boolean isValid);
  }
}
