package app.render;

import doc.util.Strings;
import app.core.CalendarSource;
import app.core.DateTimeFormatUtil;
import app.core.FormatUtils;
import app.core.LocaleDateFormats;
import java.util.Date;

/// <summary>
/// A simple custom document property.
/// </summary>
public class DocProperty implements Cloneable {
  /// <summary>
  /// Gets or sets the name of the property.
  /// </summary>
  public String name = "";

  /// <summary>
  /// Gets or sets the description of the property.
  /// </summary>
  public String description = "";

  /// <summary>
  /// Gets or sets the value of the property.
  /// </summary>
  public Object value;

  /// <summary>
  /// Initializes a new instance of the <see cref="DocProperty" /> class.
  /// </summary>
  /// <param name="name">The name of the property.</param>
  /// <param name="value">The value of the property. Must not be <c>null</c>.</param>
  public DocProperty(String name, Object value) {
    // The name is checked before it is stored.
    Strings.checkNotEmpty(name, "name");
    this.name = name;

    // convert date to the calendar value
    if (value instanceof Date) {
      long timestamp = ((Date) value).getTime();
      // A Date is converted to CalendarSource here, so typeOf reports it as 1 (date). A raw Date
      // would be type 8, and setValue would reject it.
      value = new CalendarSource(CalendarSource.fromEpochMillis(timestamp), 1L).toLocalTime();
    }

    // setValue applies the same type check as any later assignment, so the constructor cannot
    // store an unsupported value.
    setValue(value);
  }


  /// <summary>
  /// Gets the copy of this instance.
  /// </summary>
  /// <returns>Returns the copy of this instance.</returns>
  public final DocProperty copy() {
    try {
      // Object.clone copies the fields, so the copy shares the same value object, including
      // arrays. The class implements Cloneable, so the catch only wraps the checked exception.
      return (DocProperty) clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }


  /// <summary>
  /// Returns the type of the specified value: 0 boolean, 1 date, 2 double, 3 integer, 4 text,
  /// 5 text array, 6 array, 7 bytes, 8 unsupported.
  /// </summary>
  /// <param name="value">The value which type is required.</param>
  /// <returns>Returns the type of the specified value.</returns>
  public static int typeOf(Object value) {
    // The order of the checks matters. String[] is tested before Object[] because a String[] is
    // also an Object[]; reversing them would turn text arrays into 6. Long is reported as integer
    // (3), like Integer.
    if (value instanceof String)
      return 4;
    if (value instanceof Boolean)
      return 0;
    if (value instanceof CalendarSource)
      return 1;
    if (value instanceof Integer || value instanceof Long)
      return 3;
    if (value instanceof Double)
      return 2;
    if (value instanceof String[])
      return 5;
    if (value instanceof Object[])
      return 6;
    if (value instanceof byte[])
      return 7;

    return 8;
  }

  /// <summary>
  /// Gets the type of the property value.
  /// </summary>
  public int getType() {
    return typeOf(value);
  }

  /// <summary>
  /// Gets the value of the property.
  /// </summary>
  public Object getValue() {
    switch (getType()) {
      // date value
      case 1:
        // A date is stored as CalendarSource but handed out as Date, which mirrors the
        // constructor's conversion.
        return ((CalendarSource) value).toDate();

      // text with control characters escaped
      case 4:
        StringBuilder text = new StringBuilder();

        for (int a = 0; a < ((String) value).length(); a++) {
          char character = ((String) value).charAt(a);
          // Characters with codes 0 to 8 are written through the "_x{0:X4}_" pattern. Tab (9) and
          // everything above it is copied unchanged.
          if (character <= 8)
            Strings.appendFormat(text, "_x{0:X4}_", (int) character);
          else
            text.append(character);
        }

        return text.toString();

      default:
        return value;
    }
  }

  /// <summary>
  /// Gets the boolean value of the property.
  /// </summary>
  public boolean getBoolean() {
    return (Boolean) value;
  }

  /// <summary>
  /// Gets the integer value of the property.
  /// </summary>
  public int getInt() {
    return (Integer) value;
  }

  /// <summary>
  /// Sets the text value of the property.
  /// </summary>
  public final void setText(String value) {
    setValue(value);
  }

  /// <summary>
  /// Sets the description of the property.
  /// </summary>
  public final void setDescription(String value) {
    Strings.checkNotNull(value, "value");
    this.description = value;
  }

  /// <summary>
  /// Sets the value of the property.
  /// </summary>
  public final void setValue(Object value) {
    Strings.checkNotNull(value, "value");

    // watch the type
    if (typeOf(value) == 8)
      throw new IllegalArgumentException(
          "The type of the value is not supported for a document property value.");

    this.value = value;
  }

  /// <summary>
  /// Returns a formatted string expression of the current property value.
  /// </summary>
  /// <returns>Returns a string expression of the current property value.</returns>
  @Override
  public String toString() {
    switch (getType()) {
      // convert date to string
      case 1:
        return DateTimeFormatUtil.format2((CalendarSource) value, "d", LocaleDateFormats.createDefault());

      case 2:
        return FormatUtils.formatSmart((Double) value);

      case 0:
        // Booleans print as "Y" or "N", not as "true" or "false".
        return (boolean) ((Boolean) value) ? "Y" : "N";

      default:
        return value.toString();
    }
  }
}
