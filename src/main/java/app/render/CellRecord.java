/*
 * Holds one cell placement record and converts it both ways. One constructor reads it from a
 * DataReader, and writeTo emits the same fields in the same order. Another constructor derives it
 * from a DrawingElement's shape id, modes and rotated box. One 16-bit short packs a flag bit, two
 * 2-bit fields, two 4-bit fields and three more flags.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.MessageFormatter;

public final class CellRecord implements RecordWriter {
  public int cellFlags;
  public int cellBottom;
  public int cellY;
  public int cellRight;
  public boolean fHdr;
  public int bx;
  public int by;
  public int wr;
  public int wrk;
  public int cellX;
  public boolean fAnchorLock;
  public boolean fRcaSimple;
  public int rowSpan;
  public boolean fLayoutCell;

  @Override
  public final void writeTo(BigEndianWriter writer) {
    writer.writeInt(cellX);
    writer.writeInt(cellY);
    writer.writeInt(cellRight);
    writer.writeInt(cellBottom);
    writer.writeInt(cellFlags);
    // Bit layout: bit 0 is fHdr, bits 1-2 are bx, 3-4 are by, 5-8 are wr, 9-12 are wrk, and 13-15
    // are the flags. For example, bx 2, by 2 and wr 3 pack as 4 + 16 + 96 = 116.
    writer.writeShort((short)
        ((fHdr ? 1 : 0) |
         bx << 1 |
         by << 3 |
         wr << 5 |
         wrk << 9 |
         (fRcaSimple ? 8192 : 0) |
         (fLayoutCell ? 16384 : 0) |
         (fAnchorLock ? 32768 : 0)));
    writer.writeInt(rowSpan);
  }

  public CellRecord(DataReader reader) {
    cellX = reader.readInt();
    cellY = reader.readInt();
    cellRight = reader.readInt();
    cellBottom = reader.readInt();
    cellFlags = reader.readInt();
    // Masking with 0xFFFF stops the short's sign from spreading into high bits, so bit 0x8000
    // reads cleanly as fAnchorLock.
    int bits = reader.readShort() & 0xFFFF;
    fHdr = (bits & 0x1) != 0;
    bx = (bits & 0x6) >> 1;
    by = (bits & 0x18) >> 3;
    wr = (bits & 0x1e0) >> 5;
    wrk = (bits & 0x1e00) >> 9;
    fRcaSimple = (bits & 0x2000) != 0;
    fLayoutCell = (bits & 0x4000) != 0;
    fAnchorLock = (bits & 0x8000) != 0;
    rowSpan = reader.readInt();
    MessageFormatter.log("(fHdr:{0}, bx: {1}, by: {2}," +
            " wr: {3}, wrk: {4}, fRcaSimple: {5}, fAnchorLock: {6})",
            fHdr,
            bx,
            by,
            wr,
            wrk,
            fRcaSimple,
            fAnchorLock);
  } /* CellRecord */

  public CellRecord(DrawingElement n) {
    this.fHdr = false;
    this.fRcaSimple = false;
    cellX = n.getShapeId();
    RotatedBox box = RotatedBox.of(n);
    boolean anchorLocked;
    if (n.getWrapType() != 0) {
      bx = n.getRenderMode();
      // Render and stretch modes above 2 are capped at 2.
      if (bx > 2) {
        bx = 2;
      }
      by = n.getStretchMode();
      if (by > 2) {
        by = 2;
      }
      wr = n.getWrapType();
      wrk = n.getTextDirection();
      fLayoutCell = n.isLayoutInCell();
      anchorLocked = n.isAnchorLocked();
    } else {
      // Wrap type 0 zeroes the box origin, uses fixed defaults and locks the anchor.
      box.x = 0.0D;
      box.y = 0.0D;
      bx = 2;
      by = 2;
      wr = 3;
      wrk = 0;
      fLayoutCell = false;
      anchorLocked = true;
    }
    this.fAnchorLock = anchorLocked;
    cellY = DateParseHelper.pointsToTwips(box.x);
    cellRight = DateParseHelper.pointsToTwips(box.y);
    cellBottom = DateParseHelper.pointsToTwips(box.x + box.width);
    cellFlags = DateParseHelper.pointsToTwips(box.y + box.height);
    rowSpan = 0;
  } /* CellRecord */
} /* class CellRecord */
