/*
 * Turns a list of style values into name and integer pairs, where each name may be followed by an
 * optional whole number and a name without one takes the caller's default count. Any value that
 * breaks that pattern empties the whole result. The static collectEntries builds a fresh list per
 * call and uses neither the shared instance nor its entries field.
 */
package app.render;

import app.core.MathUtil;
import app.core.MathUtil2;
import java.util.ArrayList;

public final class ListEntryBuilder {
  public ArrayList entries = new ArrayList<>();
  public static ListEntryBuilder instance = new ListEntryBuilder();

  /**
   * Example with count 0: values "a", 3, "b" give (a, 3) and (b, 0); values 3, "a" give an empty
   * list because the number has no name before it.
   */
  public static ArrayList collectEntries(StyleProperty styleValues, int count) {
    ArrayList entryList = new ArrayList<>();
    String currentSymbol = null;
    for (int ordinal = 0; ordinal < styleValues.size(); ordinal++) {
      CssValue element = styleValues.get(ordinal);
      StringProperty stringProperty = element instanceof StringProperty ? (StringProperty) element : null;
      String stringVal = null;
      // The keywords inherit, initial and unset are not taken as names, so they fall through to
      // the number checks below.
      if (stringProperty != null && !stringProperty.isSameAs(CssValue.inherit) &&
          !stringProperty.isSameAs(CssValue.initial) && !stringProperty.isSameAs(CssValue.unset)) {
        stringVal = stringProperty.value2;
      }
      if (stringVal != null) {
        if (currentSymbol != null) {
          // A name directly after another name closes the earlier one with the default count.
          entryList.add(new LabeledIndex(currentSymbol, count));
          entryList.size();
        }
        currentSymbol = stringVal;
        continue;
      }
      // A number, or any other non-name value, with no pending name makes the whole list invalid.
      if (currentSymbol == null) {
        entryList.clear();
        return entryList;
      }
      DoubleValue3 doubleVal = element instanceof DoubleValue3 ? (DoubleValue3) element : null;
      if (doubleVal == null) {
        entryList.clear();
        return entryList;
      }
      double value = doubleVal.value4;
      double value2 = MathUtil2.round(value);
      // only whole numbers are accepted as counter values
      if (!MathUtil.isEqualDouble(value2, value)) {
        entryList.clear();
        return entryList;
      }
      // Out-of-range values are clamped rather than rejected, so 3e9 becomes Integer.MAX_VALUE
      // before the int cast.
      if (value2 > 2.147483647E9D) {
        value2 = Integer.MAX_VALUE;
      } else if (value2 < -2.147483648E9D) {
        value2 = Integer.MIN_VALUE;
      }
      entryList.add(new LabeledIndex(currentSymbol, (int) value2));
      entryList.size();
      currentSymbol = null;
    }
    // A name left at the end of the input also gets the default count.
    if (currentSymbol != null) {
      entryList.add(new LabeledIndex(currentSymbol, count));
      entryList.size();
    }
    return entryList;
  }

}
