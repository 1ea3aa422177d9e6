/*
 * Serializes values as PDF syntax text to an OutputSink, writing one byte per character. The
 * writers for colors, dates, rectangles, matrices and arrays format numbers through formatFloat
 * and send all text through writeRaw. String values are written either as parenthesised literals
 * with escaping or, when encryptor is set, as encrypted bytes in hex between angle brackets.
 * writeNameValue, writeStringValue and writeUnicodeEntry skip both key and value when the value
 * has no text.
 */
package app.core;

public class PdfWriter {
  public OutputSink out;
  /**
   * When non-null, writeStringValue and writeUnicodeString pass their bytes through it and emit
   * hex between angle brackets instead of a parenthesised literal.
   */
  public ByteTransform encryptor;

  /**
   * Channels are scaled from 0..255 to 0..1 before formatting, so 255 gives 1.0 and 51 gives 0.2,
   * and the three results are joined with single spaces.
   */
  public static String colorToString(DrColor color) {
    String r = formatFloat(color.red() / 255.0F);
    String g = formatFloat(color.green() / 255.0F);
    String b = formatFloat(color.blue() / 255.0F);
    return MessageFormatter.format("{0} {1} {2}", r, g, b);
  }

  public static String formatFloat(float value) {
    // NaN becomes 0, so no NaN token reaches the output.
    if (Float.isNaN(value)) {
      return "0";
    } else {
      return FormatUtils.formatFloatEightDecimals(value);
    }
  }

  public final void writeFloat(float value) {
    writeRaw(formatFloat(value));
  }

  public final void writeFloatEntry(String key, float value) {
    writeNameValue(key, formatFloat(value));
  }

  public final void writeDate(String key, CalendarSource date) {
    // An UNSET date writes nothing, not even the key; other dates get the D: prefix and are
    // escaped.
    if (CalendarSource.isSame(date, CalendarSource.UNSET)) {
      return;
    }
    String formatted = FormatUtils.formatCompactDate(date);
    writeStringValue(key, MessageFormatter.format("D:{0}", formatted), true);
  }

  public final void writeStringValue(String key, String value, boolean escape) {
    // A value without text writes nothing, not even the key. The encrypted path ignores escape,
    // and the escaping path keeps only the low byte of each char.
    if (!StringUtil.hasText(value)) {
      return;
    }
    writeRaw(key);
    // Encryption works on one ASCII byte per character, and the result is written as hex, which
    // needs no escaping.
    if (encryptor != null) {
      byte[] ascii = new byte[value.length()];
      CodePageEncoding.getAsciiEncoding().encodeInto(value, value.length(), ascii, 0);
      byte[] encrypted = encryptor.transform(ascii);
      writeRaw("<");
      writeRaw(StringUtil.toHexString(encrypted, 0, encrypted.length, false));
      writeRaw(">");
    } else {
      writeRaw("(");
      if (escape) {
        for (int i = 0; i < value.length(); i++) {
          char ch = value.charAt(i);
          writeEscapedByte((byte) ch);
        }
      } else {
        writeRaw(value);
      }
      writeRaw(")");
    }
  }

  public final void writeUnicodeEntry(String key, String value) {
    if (!StringUtil.hasText(value)) {
      return;
    }
    writeRaw(key);
    writeUnicodeString(value);
  }

  // Writes the text as UTF-16BE preceded by a byte order mark.
  public final void writeUnicodeString(String value) {
    if (encryptor != null) {
      // The buffer holds two bytes per char plus two for the byte order mark; -2 and -1 are the
      // bytes 0xFE and 0xFF.
      byte[] buffer = new byte[value.length() * 2 + 2];
      buffer[0] = -2;
      buffer[1] = -1;
      int offset = 2;
      CodePageEncoding.getBigEndianUnicodeEncoding().encodeInto(value, value.length(), buffer, offset);
      byte[] encrypted = encryptor.transform(buffer);
      writeRaw("<");
      writeRaw(StringUtil.toHexString(encrypted, 0, encrypted.length, false));
      writeRaw(">");
    } else {
      writeRaw("(");
      // The byte order mark goes straight to out without escaping; each char then gives its high
      // byte and its low byte, each one escaped.
      out.writeByte((byte) 0xfe);
      out.writeByte((byte) 0xff);
      for (int i = 0; i < value.length(); i++) {
        char ch = value.charAt(i);
        writeEscapedByte((byte) (ch >> 8));
        writeEscapedByte((byte) ch);
      }
      writeRaw(")");
    }
  }

  public final void writeEscapedByte(byte b) {
    // A carriage return becomes the octal escape \015, and a backslash or either parenthesis gets
    // a backslash before it; all other bytes pass through unchanged.
    if (b == 0x0D) {
      writeRaw("\\015");
    } else {
      if (b == 0x5C || b == 0x28 || b == 0x29) {
        out.writeByte((byte) 0x5C);
      }
      out.writeByte(b);
    }
  }

  /**
   * Writes x, y, right and bottom, so the array holds corner coordinates rather than a width and
   * height.
   */
  public final void writeRect(String key, Rect2 rect) {
    writeRaw(key);
    writeRaw(" ");
    writeRaw("[");
    writeFloat(rect.x);
    writeRaw(" ");
    writeFloat(rect.y);
    writeRaw(" ");
    writeFloat(rect.getRight());
    writeRaw(" ");
    writeFloat(rect.getBottom());
    writeRaw("]");
  }

  // Only the first value is written.
  public final void writeIntArray(String key, int[] values) {
    writeRaw(key);
    writeRaw(" ");
    writeRaw("[");
    for (int i = 0; i <= 0; i++) {
      writeRaw(FormatUtils.formatPlainInt(values[0]));
    }
    writeRaw("]");
  }

  /**
   * Values are separated by single spaces with no trailing space, and an empty array gives [].
   */
  public final void writeFloatArray(float[] values) {
    writeRaw("[");
    for (int i = 0; i < values.length; i++) {
      writeFloat(values[i]);
      if (i < values.length - 1) {
        writeRaw(" ");
      }
    }
    writeRaw("]");
  }

  public final void writeMatrixEntry(String key, AffineTransform matrix) {
    writeRaw(key);
    writeRaw(" ");
    writeRaw("[");
    writeMatrix(matrix);
    writeRaw("]");
  }

  /**
   * The order is scaleX, skewY, skewX, scaleY, translateX, translateY, the a b c d e f order of a
   * PDF matrix.
   */
  public final void writeMatrix(AffineTransform matrix) {
    writeFloat(matrix.scaleX);
    writeRaw(" ");
    writeFloat(matrix.skewY);
    writeRaw(" ");
    writeFloat(matrix.skewX);
    writeRaw(" ");
    writeFloat(matrix.scaleY);
    writeRaw(" ");
    writeFloat(matrix.translateX);
    writeRaw(" ");
    writeFloat(matrix.translateY);
  }

  public final void writeIntEntry(String key, int value) {
    String text = FormatUtils.formatPlainInt(value);
    writeNameValue(key, text);
  }

  public final void writeNameValue(String key, String value) {
    // Also reached through writeFloatEntry and writeIntEntry; a value without text drops the key
    // as well.
    if (!StringUtil.hasText(value)) {
      return;
    }
    writeRaw(key);
    writeRaw(" ");
    writeRaw(value);
  }

  public final void writeFormattedLine(String pattern, String value) {
    String formatted = MessageFormatter.format(pattern, value);
    writeLine(formatted);
  }

  public final void writeFormatted(String pattern, String value) {
    String formatted = MessageFormatter.format(pattern, value);
    writeRaw(formatted);
  }

  public final void writeFormattedLine3(String pattern, String a, String b) {
    String formatted = MessageFormatter.format(pattern, a, b);
    writeLine(formatted);
  }

  public final void writeFormatted3(String pattern, String a, String b) {
    String formatted = MessageFormatter.format(pattern, a, b);
    writeRaw(formatted);
  }

  public final void writeKey(String key) {
    writeRaw(key);
    writeRaw(" ");
  }

  public final void writeRaw(String text) {
    // Each char is cast to a byte, so only its low 8 bits are written.
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      out.writeByte((byte) ch);
    }
  }

  /**
   * Lines end with CR LF.
   */
  public final void writeLine(String text) {
    writeRaw(text);
    writeRaw("\r\n");
  }

  /**
   * Writes exactly values[0] and values[1] separated by one space, so values needs at least two
   * entries.
   */
  public final void writeBoolArray(String key, boolean[] values) {
    writeRaw(key);
    writeRaw(" ");
    writeRaw("[");
    int count = 2;
    for (int i = 0; i < count; i++) {
      writeRaw(values[i] ? "true" : "false");
      if (i <= 0) {
        writeRaw(" ");
      }
    }
    writeRaw("]");
  }

  public PdfWriter(OutputSink out) {
    // A null sink fails at once with the message stream, and encryption starts off.
    if (out == null) {
      throw new NullPointerException("stream");
    }
    this.out = out;
    this.encryptor = null;
  }
}
