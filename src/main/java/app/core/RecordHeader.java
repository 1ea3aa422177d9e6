/*
 * A plain holder for a record's length, flags and kind.
 */
package app.core;

/**
 * Record header
 */
public final class RecordHeader {
  public int length;

  public short flags;

  public short kind;
}
