/*
 * Formats a number with grouping and no fraction digits; in an English locale 1234567.8 becomes
 * "1,234,568".
 */
package top.callalin.prefs;

import java.text.DecimalFormat;

public class NumberFormatter {

  public static String formatThousands(double value) {
    DecimalFormat df = new DecimalFormat(",###");
    return df.format(value);
  }
}
