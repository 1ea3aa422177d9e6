/*
 * Writes a style collection as a binary style table through a BigEndianWriter. writeStyleTable
 * writes a length-prefixed header and then one length-prefixed definition for each style slot,
 * writing zero-length entries for ids that have no style, and returns the bytes written. The
 * header holds the style count, fixed values, four default font indices, latent style flags, and
 * the default run and paragraph records. Property blocks come from three encoders that the
 * constructor builds over the same document context. writeSheetRecord and writeFormatRecord write
 * to out, which writeStyleTable sets, so they depend on it having been called. Each definition is
 * padded to an even length with alignRecordTo.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.MathUtil;
import app.core.OutputSink;
import java.util.ArrayList;

public final class StyleRecordWriter {
  /**
   * Current output; writeStyleTable sets it, and the record helpers write through it.
   */
  public BigEndianWriter out;
  /**
   * String pool passed to every paragraph record the formula writer builds.
   */
  public PaintFlags stringPool = new PaintFlags();
  /**
   * Options given to the object writer before each run record.
   */
  public CharRunProps nameRecords = new CharRunProps();
  public FontTable palette;
  public TextStyleSet workbook;
  public StringTable externalRefs;
  public StyleCollection sheet;
  public BlockWriter formulaWriter;
  public VirtualKeyEncoder objectWriter;
  public SwfShapeEncoder chartWriter;

  /**
   * Writes a run record as a 16-bit byte count followed by the serialised bytes. Attribute 50 is
   * removed from the result of cloneAttributes, not from style, and the encoder's options are
   * reset on every call.
   */
  public final void writeSheetRecord(CssStyle style) {
    VirtualKeyEncoder encoder = this.objectWriter;
    CssStyle copy = (CssStyle)style.cloneAttributes();
    copy.remove(50);
    encoder.options = this.nameRecords;
    encoder.useShortcut = false;
    byte[] bytes = encoder.serialize(copy);
    BigEndianWriter writer = this.out;
    writer.writeShort((short)bytes.length);
    writer.writeBytes(bytes);
  }

  /**
   * Returns the number of bytes written from the table's first byte, including its length field.
   */
  public final int writeStyleTable(BigEndianWriter writer) {
    this.out = writer;
    // Number of slots in the table; slots after the last style are written as empty entries.
    int styleCount = this.sheet.nextStyleIndex();
    int tableStart = (int)this.out.sink.position();
    // Placeholder for the header length, patched once the header is complete.
    short zero = (short)0;
    this.out.writeShort(zero);
    // The header length is counted from here, so it excludes its own 2-byte field.
    int headerStart = (int)this.out.sink.position();
    this.out.writeShort((short)styleCount);
    this.out.writeShort((short)18);
    this.out.writeShort((short)1);
    // 267 equals the number of latent entries the loop below writes.
    this.out.writeShort((short)267);
    this.out.writeShort((short)15);
    this.out.writeShort((short)7);
    CssStyle defaults = this.sheet.runProps;
    // Font indices are written in the order primary, tertiary, quaternary, then secondary, each
    // name first resolved through ThemeFont.
    this.out.writeShort((short)this.palette.getOrAddIndex(ThemeFont.resolveName(defaults.getFontFamilyPrimary(), this.workbook)));
    this.out.writeShort((short)this.palette.getOrAddIndex(ThemeFont.resolveName(defaults.getFontFamilyTertiary(), this.workbook)));
    this.out.writeShort((short)this.palette.getOrAddIndex(ThemeFont.resolveName(defaults.getFontFamilyQuaternary(), this.workbook)));
    this.out.writeShort((short)this.palette.getOrAddIndex(ThemeFont.resolveName(defaults.getFontFamilySecondary(), this.workbook)));
    this.out.writeShort((short)4);

    // latent style entries: a default flag set, overridden per built-in style where present
    SprmTable latent = this.sheet.latentStyles;
    // Bits 0 to 3 hold fastSaved, autoHyphenate, autoSpacing and dirty, and maxLevel starts at bit
    // 4; fastSaved and dirty with maxLevel 3 give 1 + 8 + 48 = 57.
    int defaultFlags = (latent.fastSaved ? 1 : 0) | (latent.autoHyphenate ? 2 : 0) | (latent.autoSpacing ? 4 : 0)
        | (latent.dirty ? 8 : 0) | latent.maxLevel << 4;
    // Every slot writes a 4-byte value: the entry's own locked, hidden, wrapText, quotePrefix and
    // fontIndex bits, laid out the same way, or the default when the lookup finds nothing.
    for (int i = 0; i < 267; i++) {
      CellStyleFlags entry = (CellStyleFlags)latent.sprms.items.lookup(i);
      int flags = entry != null
          ? (entry.locked ? 1 : 0) | (entry.hidden ? 2 : 0) | (entry.wrapText ? 4 : 0) | (entry.quotePrefix ? 8 : 0) | entry.fontIndex << 4
          : defaultFlags;
      this.out.writeInt(flags);
    }

    // The default run record and then the default paragraph record each follow a 4-byte length.
    RenderResult runRecord = this.objectWriter.prepareEncoding(this.sheet.runProps, this.nameRecords, false);
    this.out.writeInt(runRecord.data.length);
    this.out.writeBytes(runRecord.data);
    KeyWriter paraDefaults = this.sheet.paragraphProps;
    RenderResult paraRecord = this.formulaWriter.createWriter(paraDefaults, this.stringPool, paraDefaults.isHidden());
    this.out.writeInt(paraRecord.data.length);
    this.out.writeBytes(paraRecord.data);

    // patch the header length
    int headerEnd = (int)this.out.sink.position();
    this.out.sink.seek(tableStart);
    // After patching, the writer returns to headerEnd, so the style entries follow the header.
    this.out.writeShort((short)(headerEnd - headerStart));
    this.out.sink.seek(headerEnd);

    // Styles are written in stored order, while slot tracks the next slot id, so gaps between
    // primaryIds become 2-byte zero entries; ids 0, 1 and 4 write two zero shorts before style 4.
    int styleIndex = 0;
    int slot = 0;
    while (true) {
      StyleCollection styles = this.sheet;
      if (styleIndex >= styles.stylesByIndex.count) {
        break;
      }

      StyleNode4 style = styles.getStyleAt(styleIndex);
      // empty slots before this style
      for (; slot < style.primaryId; slot++) {
        this.out.writeShort(zero);
      }

      // First length placeholder, filled at the end with the byte count measured from start.
      int lengthPos = (int)this.out.sink.position();
      this.out.writeShort(zero);
      int start = (int)this.out.sink.position();
      // The style type takes the low bits, with rawAttr adding bit 13 and styleValue adding bit
      // 14.
      int baseFlags = style.styleType | (style.rawAttr ? 8192 : 0) | (style.styleValue ? 16384 : 0);
      this.out.writeShort((short)baseFlags);
      // The kind goes in the low 4 bits and the parent id starts at bit 4.
      int typeAndBase = style.kind | style.parentId << 4;
      this.out.writeShort((short)typeAndBase);
      int type = style.kind;
      int partCount;
      // Part counts: kind 1 gives 2, or 3 with an original style; kind 2 gives 1, or 2; kind 3
      // gives 3; kind 4 gives 1. Any other kind throws before anything further is written.
      if (type != 1) {
        if (type != 2) {
          if (type == 3) {
            partCount = 3;
          } else {
            if (type != 4) {
              throw new IllegalStateException("Unknown style type.");
            }
            partCount = 1;
          }
        } else if (style.hasOriginalStyle()) {
          partCount = 2;
        } else {
          partCount = 1;
        }
      } else if (!style.hasOriginalStyle()) {
        partCount = 2;
      } else {
        partCount = 3;
      }

      // Example: nextId 5 and partCount 2 give 5 << 4 | 2 = 82.
      int nextAndCount = style.nextId << 4 | partCount;
      this.out.writeShort((short)nextAndCount);
      // Second length placeholder, later given the same value as the first.
      int secondLengthPos = (int)this.out.sink.position();
      this.out.writeShort(zero);
      // isDefaultPosition sets bits 2 and 3 together, value 12.
      int styleFlags = (style.autoRedefine ? 1 : 0) | (style.hidden ? 2 : 0) | (style.isDefaultPosition ? 12 : 0)
          | (style.personalCompose ? 16 : 0) | (style.personalReply ? 32 : 0) | (style.personal ? 64 : 0)
          | (style.semiHidden ? 256 : 0) | (style.locked ? 512 : 0) | (style.isEnabled ? 1024 : 0)
          | (style.unhideWhenUsed ? 2048 : 0) | (style.qFormat ? 4096 : 0);
      this.out.writeShort((short)styleFlags);
      int link = style.linkedId;
      // A linked id of 4095 is written as 0.
      if (link == 4095) {
        link = 0;
      }

      if (style.hasOriginalStyle()) {
        // Example: linked id 7 with an original style is written as 0x1007.
        link |= 0x1000;
      }

      this.out.writeShort((short)link);
      this.out.writeInt(style.rsid);
      // uiPriority starts at bit 4 and the low 4 bits stay zero.
      int priorityBits = style.uiPriority << 4 | 0;
      this.out.writeShort((short)priorityBits);
      // Pads so the name starts at an even offset from start.
      alignRecordTo(this.out.sink, start);
      WordStringCodec.writeStringWithLength(this.sheet.getDisplayName(style, true), Integer.MAX_VALUE, this.out, true, true);
      KeyWriter paragraph = style.attrs;
      // With an original style, the main records use cloned properties with the revision cleared;
      // style.attrs and style.runProperties stay untouched for the revision block below.
      if (style.hasOriginalStyle()) {
        paragraph = (KeyWriter)style.attrs.cloneAttributes();
        paragraph.clearRevision();
      }

      CssStyle run = style.runProperties;
      if (style.hasOriginalStyle()) {
        run = (CssStyle)style.runProperties.cloneAttributes();
        run.clearRevision();
      }

      int kind = style.kind;
      // Kind 1 writes paragraph then run, kind 2 run only, kind 3 table, paragraph and run blocks,
      // and kind 4 a paragraph record taken straight from style.attrs.
      if (kind != 1) {
        if (kind != 2) {
          if (kind != 3) {
            if (kind != 4) {
              throw new IllegalStateException("Unknown style type.");
            }

            alignRecordTo(this.out.sink, start);
            KeyWriter props = style.attrs;
            this.writeFormatRecord(props, props.isHidden());
          } else {
            TableStyles tableStyle = (TableStyles)style;
            alignRecordTo(this.out.sink, start);
            SwfShapeEncoder encoder = this.chartWriter;
            // Rewinds the encoder's shared buffer so this table's properties are written from its
            // start.
            encoder.writer.sink.seek(0L);
            encoder.source = tableStyle.tableProps;
            StreamWriter propertyWriter = encoder.tagWriter.output = encoder.writer;
            int tableIndex = tableStyle.primaryId;
            // Table style ids of 15 and above add an extra pair carrying the id.
            if (tableIndex >= 15) {
              propertyWriter.writeShortPair(22074, tableIndex);
            }

            encoder.writeGradients(true);
            encoder.writeOptionalInt(62999, 4250);
            TablePropertyWriter.write((ChartSeriesProperties)encoder.source, encoder, SwfShapeEncoder.SHAPE_DEFAULTS);
            encoder.writeOptionalInt(63073, 4340);
            // Each conditional format with shading gets a nested record keyed by its index, whose
            // length patchLength fills in.
            for (ParagraphState format : (ArrayList<ParagraphState>)tableStyle.entries) {
              DocumentSettings cell = format.shading;
              if (cell != null) {
                long container = encoder.beginRecord(54890, format.index);
                // Vertical alignment is written only when attribute 3060 is present, as an
                // unsigned byte.
                if (cell.hasAttribute(3060)) {
                  encoder.writer.writeShortByte(13436, (byte)cell.getVerticalAlignment() & 0xff);
                }

                encoder.writeHandle(54399, cell.getFooterFooter());
                encoder.writeHandle(54912, cell.getMargin());
                encoder.writeHandle(54913, cell.getHeaderFooter());
                encoder.writeHandle(54914, cell.getBorder());
                encoder.writeHandle(54915, cell.getRaw(3200));
                encoder.writeHandle(54916, cell.getRaw(3210));
                encoder.writeHandle(54917, cell.getRaw(3160));
                encoder.writeHandle(54918, cell.getRaw(3150));
                encoder.writeLinkedNode(54919, cell.get(3170));
                ChartSeriesProperties options = format.rightBorder;
                if (options != null) {
                  encoder.writeBoolValue(13316, options.get(4040));
                }

                encoder.patchLength(container);
              }
            }

            // Attributes 4500 and 4510 are written only when present.
            if (encoder.source.hasAttribute(4500)) {
              encoder.writer.writeShortByte(13448, (Integer)encoder.source.get(4500));
            }

            if (encoder.source.hasAttribute(4510)) {
              encoder.writer.writeShortByte(13449, (Integer)encoder.source.get(4510));
            }

            encoder.tagWriter.writeSprm(54835, 15, encoder.source.get(4290));
            encoder.writeLinkedNode(54919, tableStyle.cellProps.get(3170));
            ChartSeriesProperties tableOptions = tableStyle.rowProps;
            if (tableOptions != null && tableOptions.get(4360) != null) {
              // Writes the negation of row property 4360.
              encoder.writeBoolValue(13414, !(Boolean)tableStyle.rowProps.get(4360));
            }

            // The table block is written with a 2-byte length prefix.
            byte[] tableBytes = encoder.toByteArray();
            BigEndianWriter tableTarget = this.out;
            tableTarget.writeShort((short)tableBytes.length);
            tableTarget.sink.write(tableBytes, 0, tableBytes.length);
            alignRecordTo(this.out.sink, start);
            int styleId = style.primaryId;
            BlockWriter paraWriter = this.formulaWriter;
            paraWriter.writer.sink.seek(0L);
            paraWriter.source = tableStyle.attrs;
            paraWriter.writeContent();
            // Only formats that have a section add a nested paragraph record.
            for (ParagraphState format : (ArrayList<ParagraphState>)tableStyle.entries) {
              if (format.section != null) {
                long container = paraWriter.beginRecord(50790, format.index);
                paraWriter.source = format.section;
                paraWriter.writeContent();
                paraWriter.patchLength(container);
              }
            }

            byte[] paraBytes = paraWriter.toByteArray();
            BigEndianWriter paraTarget = this.out;
            // The length counts the 2-byte style id written ahead of the bytes, so 40 bytes of
            // properties write 42.
            paraTarget.writeShort((short)(paraBytes.length + 2));
            paraTarget.writeShort((short)styleId);
            paraTarget.sink.write(paraBytes, 0, paraBytes.length);
            alignRecordTo(this.out.sink, start);
            VirtualKeyEncoder runWriter = this.objectWriter;
            runWriter.writer.sink.seek(0L);
            runWriter.source = tableStyle.runProperties;
            runWriter.writeContent();
            // Only formats that have a frame add a nested run record.
            for (ParagraphState format : (ArrayList<ParagraphState>)tableStyle.entries) {
              if (format.frame != null) {
                long container = runWriter.beginRecord(51845, format.index);
                runWriter.source = format.frame;
                runWriter.writeContent();
                runWriter.patchLength(container);
              }
            }

            byte[] runBytes = runWriter.toByteArray();
            BigEndianWriter runTarget = this.out;
            runTarget.writeShort((short)runBytes.length);
            runTarget.sink.write(runBytes, 0, runBytes.length);
          }
        } else {
          alignRecordTo(this.out.sink, start);
          this.writeSheetRecord(run);
        }
      } else {
        alignRecordTo(this.out.sink, start);
        this.writeFormatRecord(paragraph, (Boolean)style.getStyleValue(1560, true));
        alignRecordTo(this.out.sink, start);
        this.writeSheetRecord(run);
      }

      alignRecordTo(this.out.sink, start);
      if (style.hasOriginalStyle()) {
        // revision block: the style's original properties with their revision mark
        RevisionEntry mark = (style.attrs.hasRevision() ? style.attrs : style.runProperties).getLayerLink();
        // Start of the revision block, whose length is patched after its records are written.
        long blockStart = this.out.sink.position();
        this.out.writeShort(zero);
        this.out.writeShort((short)6);
        this.out.writeInt(RtfConstants.encodeDate(mark.date));
        this.out.writeShort((short)this.externalRefs.indexOrAdd(mark.author));
        // The links are saved so they can be put back after attribute 10010 is removed for
        // writing; setIfNotNull skips null ones.
        RevisionEntry paraRevision = style.attrs.getLayerLink();
        RevisionEntry runRevision = style.runProperties.getLayerLink();
        style.attrs.remove(10010);
        style.runProperties.remove(10010);
        // Only kind 1 writes a paragraph record here, while every kind writes the run record.
        if (style.kind == 1) {
          KeyWriter props = style.attrs;
          this.writeFormatRecord(props, props.isHidden());
          alignRecordTo(this.out.sink, start);
        }

        this.writeSheetRecord(style.runProperties);
        alignRecordTo(this.out.sink, start);
        style.attrs.setIfNotNull(10010, paraRevision);
        style.runProperties.setIfNotNull(10010, runRevision);
        // Excludes the 2-byte length field; after rewriting it, seeking by blockLength lands back
        // at the end of the block.
        int blockLength = (int)(this.out.sink.position() - blockStart) - 2;
        this.out.sink.seek(blockStart);
        this.out.writeShort((short)blockLength);
        OutputSink sink = this.out.sink;
        sink.seek(sink.position() + blockLength);
      }

      int end = (int)this.out.sink.position();
      int length = end - start;
      // Every section ends with alignRecordTo, which keeps the length even.
      if (MathUtil.isOdd(length)) {
        throw new IllegalStateException("Length of a style definition is expected to be even number of bytes.");
      }

      // The same length is written to both placeholders, and then writing resumes at end.
      this.out.sink.seek(lengthPos, 0);
      short lengthValue = (short)length;
      this.out.writeShort(lengthValue);
      this.out.sink.seek(secondLengthPos, 0);
      this.out.writeShort(lengthValue);
      this.out.sink.seek(end, 0);
      slot++;
      styleIndex++;
    }

    // Slots after the last style, up to styleCount, are written as empty entries.
    for (; slot < styleCount; slot++) {
      this.out.writeShort(zero);
    }

    return (int)this.out.sink.position() - tableStart;
  }

  /**
   * Takes the palette, font set and author table from the context and builds the three encoders
   * over it; out stays unset until writeStyleTable runs.
   */
  public StyleRecordWriter(DocumentContext context, StyleCollection styles) {
    this.palette = context.document;
    this.workbook = context.fontTable;
    this.externalRefs = context.stylesheet;
    this.sheet = styles;
    this.formulaWriter = new BlockWriter(context);
    this.objectWriter = new VirtualKeyEncoder(context);
    this.chartWriter = new SwfShapeEncoder(context);
  }

  // pads with one byte so the record length from start is even
  public static void alignRecordTo(OutputSink sink, int start) {
    // Example: 7 bytes past start moves the position to 8, first growing the sink by setLength
    // when the position is at its end.
    if (MathUtil.isOdd((int)sink.position() - start)) {
      int padded = (int)sink.position() + 1;
      long length = sink.length();
      long target = padded;
      if (length < target) {
        sink.setLength(target);
      }

      sink.seek(target);
    }
  }

  /**
   * Builds a paragraph record with the shared string pool and writes it to out; flag becomes
   * createWriter's third argument.
   */
  public final void writeFormatRecord(KeyWriter props, boolean flag) {
    this.formulaWriter.createWriter(props, this.stringPool, flag).writeTo(this.out, false);
  }
}
