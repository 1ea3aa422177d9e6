package app.render;

import app.core.DataReader;

public final class Header {
  public int type;
  public boolean flagA;
  public boolean flagB;
  public boolean flagC;
  public boolean flagD;
  public int first;
  public int second;
  public int third;

  /**
   * Fields are read in declaration order, so reordering these reads shifts every later field.
   */
  public Header(DataReader reader) {
    this.type = reader.readByte() & 0xFF;
    // Only the low four bits of the flag byte are used. Higher bits are ignored.
    int b = reader.readByte() & 0xFF;
    this.flagA = (b & 0b0001) != 0;
    this.flagB = (b & 0b0010) != 0;
    this.flagC = (b & 0b0100) != 0;
    this.flagD = (b & 0b1000) != 0;
    this.first = reader.readInt();
    this.second = reader.readInt();
    this.third = reader.readInt();
  }
}
