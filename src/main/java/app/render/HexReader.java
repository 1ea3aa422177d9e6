package app.render;

import app.core.StringUtil;

/// <summary>
/// Helper class used to work with input stream which stores binary data in a text format (one
/// byte is represented by two text characters with values from hexadecimal numbering system).
/// </summary>
public final class HexReader {
  /// <summary>
  /// Text which represents the data.
  /// </summary>
  public String text;

  /// <summary>
  /// Current position inside the <see cref="text" />.
  /// </summary>
  public int position;

  /// <summary>
  /// Initializes a new instance of the <see cref="HexReader" /> class.
  /// </summary>
  /// <param name="text">Text which represents the data. Must not be <c>null</c>.</param>
  public HexReader(String text) {
    // The text must not be null. Position starts at 0, and each nibble read moves it forward by
    // one character, so each byte moves it by two.
    this.text = text;
  }


  /// <summary>
  /// Reads the binary data. Returns a new byte array.
  /// </summary>
  /// <param name="count">Required number of bytes.</param>
  /// <returns>Array of size <paramref name="count" />.</returns>
  public final byte[] readBytes(int count) {
    // get the bytes
    byte[] data = new byte[count];

    for (int a = 0; a < data.length; a++)
      data[a] = readByte();

    return data;
  }

  /// <summary>
  /// Reads the binary data. Returns a new byte array.
  /// </summary>
  /// <returns>Array of half the length of the text.</returns>
  public final byte[] readHexBytes() {
    // get the bytes
    byte[] data = new byte[text.length() / 2];

    // The size counts the whole text, not only what is left after the current position. An odd
    // trailing character is not read: a text of 5 characters gives 2 bytes.
    for (int a = 0; a < data.length; a++)
      data[a] = readByte();

    return data;
  }

  /// <summary>
  /// Reads the binary data. Returns a next byte.
  /// </summary>
  /// <returns>The next byte.</returns>
  public final byte readByte() {
    // parse
    byte value = (byte) (readNibble() << 4);
    // The first character is the high nibble, so "A3" gives 0xA3.
    value |= (byte) readNibble();
    return value;
  }

  /// <summary>
  /// Reads the binary data. Returns a next short value. This value is based on the next two byte
  /// values, the low byte first.
  /// </summary>
  /// <returns>The next short value.</returns>
  public final short readShort() {
    // parse
    short value = (short) (readByte() & 0xff);
    // The low byte comes first, so the characters "3412" give 0x1234.
    value |= (short) ((readByte() & 0xff) << 8);
    return value;
  }

  /// <summary>
  /// Reads the binary data. Returns a next int value. This value is based on the next four byte
  /// values, the low byte first.
  /// </summary>
  /// <returns>The next int value.</returns>
  public final int readInt() {
    // parse
    int value = readByte() & 0xff;
    // The bytes are little-endian: "78563412" gives 0x12345678. Each byte is masked with 0xff so
    // its sign does not spread into the higher bits.
    value |= ((readByte() & 0xff) << 8);
    value |= ((readByte() & 0xff) << 16);
    value |= ((readByte() & 0xff) << 24);
    return value;
  }

  /// <summary>
  /// Reads the binary data. Returns a next four bits (as a nibble).
  /// </summary>
  /// <returns>The next four bits (as a nibble), or -1 when the whole text was read.</returns>
  public final int readNibble() {
    // all read
    if (position == text.length())
      return -1;

    // The post-increment moves past the character that was just converted.
    return StringUtil.hexDigitValue(text.charAt(position++));
  }
}
