/*
 * A formula value holding a raw string. Number formatting and tryGetValue parse the string as a
 * number, date formatting parses it as a date in any culture, and getString returns it unchanged.
 */
package app.render;

import app.core.CalendarSource;
import app.core.FormatUtils;

public class NamedValueRef extends FormulaValue {
  public String name;

  public NamedValueRef(String name) { this.name = name; }

  @Override
  public final String asString(String format, boolean flag1, boolean flag2) {
    NumericValue f = NumericValue.parse(name);
    // A string that does not parse as a number formats to null rather than to text.
    return f != null ? f.asString(format, flag1, flag2) : null;
  }

  @Override
  public final String asStringAt(String format, int index) {
    CalendarSource calendar = FormatUtils.parseDateAnyCulture(name);
    // A string that parses to no date gives null instead of a formatted date.
    if (CalendarSource.matches(calendar, CalendarSource.NONE)) return null;
    return DateFormatter.format(format, calendar, 0, index);
  }

  @Override
  public final boolean tryGetValue(double[] output) {
    NumericValue f = NumericValue.parse(name);
    if (f != null) { output[0] = f.value; return true; }
    // On failure the slot is still written with 0, so output must have at least one element.
    output[0] = 0;
    return false;
  }

  @Override
  public final String getString() { return name; }

  @Override
  public final int getKind() { return 6; }
}
