/*
 * Pairs a record type with its byte length, which checkOverread uses to find the record's end.
 */
package app.gdi.core;

public final class RecordSize {
  public int type;
  public long length;

  public RecordSize(int type, long length) {
    super();
    this.type = type;
    this.length = length;
  }
}
