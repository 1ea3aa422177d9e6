/*
 * Turns drawing elements into OfficeArt record containers and reads such containers back into
 * elements. On the write path, convertGroup recurses through group frames, and convertProperties
 * maps each element's shape type, flip, flag bits and id-keyed properties onto a shape record and
 * two property tables. It also adds trailing anchor records. Boolean properties are merged into
 * one packed word per 64-id block. On the read path, convertRecord dispatches on record type and
 * applyRecords walks a container's children, restoring each table entry onto the element's
 * property bag. The propState and propWriter helpers are shared across calls and rebound per
 * shape, and text frame info travels separately through the group in context.relations, matched by
 * shape id.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ImageFormats;
import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.StringUtil;

/**
 * Converts shapes between the DrawingElement model and OfficeArt record trees in both directions:
 * convertProperties and convertGroup write, convertRecord, convertShape and applyRecords read.
 */
public final class EscherConverter {
    /**
     * Supplies the session for newly built shapes, the owner part used when logging invalid
     * records, and relations, the shared group that convertProperties appends text frame records
     * to and convertShape searches; when relations is null, convertShape skips that search.
     */
    public DocContext context;
    /**
     * Write-side scratch state reused by every convertProperties call. Its table references and
     * packed-word fields are overwritten at the start of each call. applyRecords also uses it, but
     * only to call checkKnownProperty on ids it does not map.
     */
    public OfficeArtProperties propState;
    /**
     * Read-side helper reused by applyRecords. Its shape and shapeReader fields are pointed at the
     * current element and table before each table is walked, which lets the 261 case look up the
     * sibling 262 entry in the same table while it runs.
     */
    public ShapePropertyReader propWriter;

    /**
     * Builds one element's container in a fixed order: an optional anchor record, the shape
     * record, the simple and complex tables when non-empty, then trailing records chosen by
     * positionType. Only the values 0, 2 and 3 are tested; any other value takes the branches none
     * of those tests select. It may also append a text frame record to context.relations as a side
     * effect.
     */
    public final DrawingGroupContainer convertProperties(DrawingElement element, int positionType) {
        DrawingGroupContainer groupContainer = new DrawingGroupContainer();
        // Only placeholders get this record. applyRecords feeds left back to setPackedPosition and
        // right to setPackedSize, so the two fields carry the packed origin and packed size rather
        // than edges.
        if (element.isPlaceholder()) {
            BorderBoxProperty anchorRecord = new BorderBoxProperty();
            anchorRecord.left = element.getPackedCoordOrigin();
            anchorRecord.right = element.getPackedCoordSize();
            doc.util.Strings.addItem(groupContainer.children, anchorRecord);
        }
        ShapeRecord3 shapeRecord = new ShapeRecord3();
        shapeRecord.shapeId = element.getShapeId();
        // The element's shape type becomes the record instance, except -2 and 201, which both
        // become 75, and -1, which becomes 0. On reading, applyRecords takes the level from flag
        // bits 1 and 0x10 before it looks at the instance, so the instance only decides the level
        // when neither bit is set.
        switch (element.getShapeType()) {
            case -2:
                shapeRecord.headerInfo.instance = 75;
                break;
            case -1:
                shapeRecord.headerInfo.instance = 0;
                break;
            case 201:
                shapeRecord.headerInfo.instance = 75;
                break;
            default:
                shapeRecord.headerInfo.instance = element.getShapeType();
                break;
        }
        // Bits 1 and 2048 come from the same placeholder test with opposite sense, so every shape
        // record carries exactly one of them. applyRecords reads bit 1 back as level -1. Bit 1024
        // marks positionType 0, and bit 512 is set for every shape this method writes.
        shapeRecord.flags = doc.util.Strings.setFlag(shapeRecord.flags, 1, element.isPlaceholder());
        shapeRecord.flags = doc.util.Strings.setFlag(shapeRecord.flags, 1024, positionType == 0);
        // Bit 2 marks positionType 2, which convertGroup passes for every child of a group.
        // Further down, a non-anchored shape with this bit gets a ClipRect filled from its rotated
        // box instead of a plain IntRecord, and applyRecords applies that box after all other
        // records.
        shapeRecord.flags = doc.util.Strings.setFlag(
                shapeRecord.flags,
                2,
                positionType == 2);
        shapeRecord.flags = doc.util.Strings.setFlag(shapeRecord.flags, 256, element.isNotCustomGeometry());
        // Bit 16 is set only for special shapes that are not inline. applyRecords reads it as
        // level -2, but only when bit 1 is clear, since the placeholder test is checked first.
        shapeRecord.flags = doc.util.Strings.setFlag(shapeRecord.flags, 16, element.isSpecialShape() && !element.isInline());
        shapeRecord.flags = doc.util.Strings.setFlag(shapeRecord.flags, 2048, !element.isPlaceholder());
        shapeRecord.flags = doc.util.Strings.setFlag(shapeRecord.flags, 512, true);
        // The flip value acts as two independent switches: 1 mirrors, 2 flips, 3 does both.
        // applyRecords rebuilds the same 0 to 3 value from bits 0x40 and 0x80 of the stored flags.
        // Any value outside 0 to 3 throws before anything is returned.
        switch (element.getFlipBits()) {
            case 0:
                shapeRecord.setMirrored(false);
                shapeRecord.setFlipped(false);
                break;
            case 1:
                shapeRecord.setMirrored(true);
                shapeRecord.setFlipped(false);
                break;
            case 2:
                shapeRecord.setMirrored(false);
                shapeRecord.setFlipped(true);
                break;
            case 3:
                shapeRecord.setMirrored(true);
                shapeRecord.setFlipped(true);
                break;
            default:
                throw new IllegalStateException("Unknown flip type.");
        }
        doc.util.Strings.addItem(groupContainer.children, shapeRecord);
        // The simple table is built with false and the complex table with true. Each property id
        // below is routed to one of the two, and five of the packed words written after the loop
        // go to the complex table.
        OfficeArtPropertyTable simpleTable = new OfficeArtPropertyTable(false);
        OfficeArtPropertyTable complexTable = new OfficeArtPropertyTable(true);
        OfficeArtProperties recordWriter = propState;
        ElementAttributes simpleTableData = simpleTable.properties;
        ElementAttributes complexTableData = complexTable.properties;
        boolean anchored = shapeRecord.isAnchored();
        // Binds the shared writer to this element and to this call's two fresh tables. The cases
        // below reach the element and the tables only through these references.
        recordWriter.shapeProperties = element;
        recordWriter.primaryBlock = simpleTableData;
        recordWriter.secondaryBlock = complexTableData;
        // The fields zeroed from here on accumulate the packed boolean words, one per id block,
        // that are written at ids 127, 191, 255 and so on after the loop. The reset is required
        // because propState is reused by every call and would otherwise carry bits from the
        // previous shape into this one.
        recordWriter.shapeId = 0;
        recordWriter.shapeType = 0;
        recordWriter.groupId = 0;
        recordWriter.rotation = 0;
        recordWriter.left = 0;
        recordWriter.top = 0;
        recordWriter.right = 0;
        recordWriter.bottom = 0;
        recordWriter.width = 0;
        recordWriter.height = 0;
        recordWriter.fillType = 0;
        recordWriter.lineWidth = 0;
        recordWriter.lineStyle = 0;
        recordWriter.shadowOffset = 0;
        recordWriter.textMargin = 0;
        recordWriter.textAnchor = 0;
        recordWriter.wrapStyle = 0;
        recordWriter.zOrder = 0;
        recordWriter.opacity = 0;
        recordWriter.hidden = 0;
        // For anchored shapes, the 831 word starts with the bit for id 831 already set, before any
        // of 826 to 830 are merged in. Every other word starts at zero.
        if (anchored) {
            recordWriter.textMargin = OfficeArtProperties.packProperty(0, ChartWriter.shapeFlagBits(831), true);
        }
        // Each entry is dispatched first by its block and then by its exact id. A case that
        // handles an id ends with continue, and an id that no case claims falls out of both
        // switches to checkKnownProperty at the end of the loop. For example, 325 & ~0x3f is 320,
        // so 325 is looked up in the 320 block.
        PropertyBag2 properties = element.properties;
        for (int index = 0; index < properties.attributeCount(); index++) {
            int propertyId = properties.getKey(index);
            Object value = properties.getValue(index);
            // properties are grouped in blocks of 64 ids
            switch (propertyId & ~0x3f) {
                case 0:
                    // In block 0, only id 4 is written, as an int in the simple table.
                    // applyRecords restores only that id from this block.
                    if (propertyId == 4) {
                        recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                        continue;
                    }
                    break;
                case 64:
                    // Ids 119 to 127 are booleans merged into a single word through shapeFlagBits.
                    // The word is written once, at 127, after the loop, and applyRecords fans that
                    // one word back out to all nine ids.
                    switch (propertyId) {
                        case 119: case 120: case 121: case 122: case 123:
                        case 124: case 125: case 126: case 127:
                            recordWriter.shapeId = OfficeArtProperties.packProperty(recordWriter.shapeId, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 128:
                    // 128 to 141 are plain ints. 142 is claimed and dropped, so it is neither
                    // written nor reported. 187 to 191 merge into the word written at 191.
                    switch (propertyId) {
                        case 128: case 129: case 130: case 131: case 132: case 133: case 134:
                        case 135: case 136: case 137: case 138: case 139: case 140: case 141:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 142:
                            continue;
                        case 187: case 188: case 189: case 190: case 191:
                            recordWriter.shapeType = OfficeArtProperties.packProperty(recordWriter.shapeType, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 192:
                    // 192, 193 and 197 are strings and 194 to 196 are ints; applyRecords restores
                    // them with the same types. 240 to 255 merge into the word written at 255,
                    // which the reader expands back to all sixteen ids.
                    switch (propertyId) {
                        case 192: case 193: case 197:
                            recordWriter.primaryBlock.addStringAttribute(propertyId, (String) value);
                            continue;
                        case 194: case 195: case 196:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 240: case 241: case 242: case 243: case 244: case 245: case 246: case 247:
                        case 248: case 249: case 250: case 251: case 252: case 253: case 254: case 255:
                            recordWriter.groupId = OfficeArtProperties.packProperty(recordWriter.groupId, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 256:
                    // Plain ints in the simple table. applyRecords restores 256 to 259 and 264 to
                    // 266 as ints, but skips a 267 entry.
                    switch (propertyId) {
                        case 256: case 257: case 258: case 259:
                        case 264: case 265: case 266: case 267:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 260 and 261 produce no table entry here. The value is stored back into
                        // the element's own bag under the same id. The table entries at 260 and
                        // 261 come from the 4102, 4103 and 4104 cases instead.
                        case 260: case 261:
                            recordWriter.shapeProperties.properties.setOwn(propertyId, value);
                            continue;
                        // Colours are stored as ARGB ints from ColorPalette.toArgbInt, and
                        // applyRecords reverses them with fromArgbInt for the same ids.
                        case 263: case 268: case 269: case 270:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, ColorPalette.toArgbInt((DrColor) value));
                            continue;
                        // These three ids go to the complex table; the reader restores them as
                        // ints.
                        case 282: case 283: case 285:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 313 and 316 to 319 go into two different words, top and left. Both are
                        // written at id 319, top in the complex table and left in the simple one.
                        // applyRecords sets all five ids from any 319 word, whichever table it
                        // arrives in.
                        case 313:
                            recordWriter.top = OfficeArtProperties.packProperty(recordWriter.top, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        case 316: case 317: case 318: case 319:
                            recordWriter.left = OfficeArtProperties.packProperty(recordWriter.left, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 320:
                    switch (propertyId) {
                        // 325 is preceded by a 324 entry of 4, and its points go into a
                        // RecordTable2 added under record.length. The reader keeps 324 as a plain
                        // int and 325 as points, so both come back.
                        case 325: {
                            recordWriter.primaryBlock.addIntAttribute(324, 4);
                            RecordTable2 record = new RecordTable2(propertyId, (PositionPoint[]) value);
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        // Each path command becomes one 16-bit word, so the record is sized at two
                        // bytes per segment and written low byte first. For example, kind 1 with
                        // count 3 packs to 8195 and is written as 3 then 32, while kind 160 with
                        // count 2 packs to 40962 and is written as 2 then 160.
                        case 326: {
                            PathCommand[] segments = (PathCommand[]) value;
                            RecordTable2 record = new RecordTable2(propertyId, segments.length, 2);
                            ByteBuffer2 byteBuffer = new ByteBuffer2(record.data);
                            try {
                                CodePageEncoding.getUnicodeEncoding();
                                byte[] bytes = new byte[16];
                                for (int i = 0; i < segments.length; i++) {
                                    PathCommand segment = segments[i];
                                    int type = segment.kind;
                                    int count;
                                    int shifted;
                                    // Kinds of 160 and above are shifted into the high byte; lower
                                    // kinds are shifted into the top three bits. The count is
                                    // OR-ed into the low bits and the short cast keeps only 16
                                    // bits. A count must therefore stay below 256 or 8192
                                    // respectively, and a low kind must stay below 8, or bits
                                    // overlap or are lost.
                                    if (type >= 160) {
                                        count = segment.count;
                                        shifted = type << 8;
                                    } else {
                                        count = segment.count;
                                        shifted = type << 13;
                                    }
                                    // The word is emitted low byte first through the two-element
                                    // copy. applyRecords reads it back with readUnsignedShort and
                                    // hands the value to decodeSegment.
                                    short packed = (short) (shifted | count);
                                    bytes[0] = (byte) packed;
                                    bytes[1] = (byte) (packed >> 8);
                                    byteBuffer.write(bytes, 0, 2);
                                }
                            } finally {
                                // Closing in finally releases the buffer even when a cast or write
                                // fails. The record joins the table only after every segment has
                                // been written.
                                byteBuffer.close();
                            }
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        case 327: case 328: case 329: case 330: case 331: case 332: case 333:
                        case 334: case 335: case 336: case 339: case 340: case 344:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 337: {
                            RecordTable2 record = new RecordTable2(propertyId, (PositionPoint[]) value);
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        case 338: {
                            RecordTable2 record = new RecordTable2(propertyId, (int[]) value);
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        // Each handle is written as nine ints through BigEndianWriter: the
                        // bitmask, two border values and six margin and padding values. That makes
                        // 36 bytes per entry, matching the size passed to RecordTable2. On
                        // reading, the handles come back through readTables.
                        case 341: {
                            StyleFlags[] handles = (StyleFlags[]) value;
                            RecordTable2 record = new RecordTable2(propertyId, handles.length, 36);
                            ByteBuffer2 byteBuffer = new ByteBuffer2(record.data);
                            try {
                                BigEndianWriter bigEndianWriter = new BigEndianWriter(byteBuffer);
                                for (int i = 0; i < handles.length; i++) {
                                    bigEndianWriter.writeInt(handles[i].toBitmask());
                                    bigEndianWriter.writeInt(handles[i].leftBorder.getValue());
                                    bigEndianWriter.writeInt(handles[i].rightBorder.getValue());
                                    bigEndianWriter.writeInt(handles[i].topMargin.value);
                                    bigEndianWriter.writeInt(handles[i].bottomMargin.value);
                                    bigEndianWriter.writeInt(handles[i].leftPadding.value);
                                    bigEndianWriter.writeInt(handles[i].rightPadding.value);
                                    bigEndianWriter.writeInt(handles[i].topPadding.value);
                                    bigEndianWriter.writeInt(handles[i].bottomPadding.value);
                                }
                            } finally {
                                byteBuffer.close();
                            }
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        // Each guide takes 8 bytes: kind and flags as single bytes, then offset,
                        // count and width as 16-bit values low byte first, which matches the 8
                        // given to RecordTable2. A kind of 300 would be stored as 44. Offset,
                        // count and width are read back as signed shorts, so an offset of 40000
                        // returns as -25536.
                        case 342: {
                            StyleFlags2[] guides = (StyleFlags2[]) value;
                            RecordTable2 record = new RecordTable2(propertyId, guides.length, 8);
                            ByteBuffer2 byteBuffer = new ByteBuffer2(record.data);
                            try {
                                CodePageEncoding.getUnicodeEncoding();
                                byte[] bytes = new byte[16];
                                for (int i = 0; i < guides.length; i++) {
                                    bytes[0] = (byte) guides[i].kind;
                                    byteBuffer.write(bytes, 0, 1);
                                    bytes[0] = (byte) guides[i].flags;
                                    byteBuffer.write(bytes, 0, 1);
                                    // The same two-byte, low-first sequence is reused for each of
                                    // the three short fields.
                                    short length = (short) guides[i].offset;
                                    bytes[0] = (byte) length;
                                    bytes[1] = (byte) (length >> 8);
                                    byteBuffer.write(bytes, 0, 2);
                                    length = (short) guides[i].count;
                                    bytes[0] = (byte) length;
                                    bytes[1] = (byte) (length >> 8);
                                    byteBuffer.write(bytes, 0, 2);
                                    length = (short) guides[i].width;
                                    bytes[0] = (byte) length;
                                    bytes[1] = (byte) (length >> 8);
                                    byteBuffer.write(bytes, 0, 2);
                                }
                            } finally {
                                byteBuffer.close();
                            }
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        case 343: {
                            RecordTable2 record = new RecordTable2(propertyId, (BorderSet4[]) value);
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        // 378 to 383 merge into the word written at 383. Reading a 383 word sets
                        // all six ids.
                        case 378: case 379: case 380: case 381: case 382: case 383:
                            recordWriter.rotation = OfficeArtProperties.packProperty(recordWriter.rotation, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 384:
                    // Ints and ARGB colours go to the simple table, and string 391 is kept as
                    // text. 407 becomes a RecordTable2 of IndexedKind pairs, which the reader
                    // restores through readPairs.
                    switch (propertyId) {
                        case 384: case 386: case 388: case 389:
                        case 392: case 393: case 394: case 395: case 396: case 397: case 398:
                        case 399: case 400: case 401: case 402: case 403: case 404: case 405:
                        case 408: case 409: case 410: case 411: case 412:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 385: case 387:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, ColorPalette.toArgbInt((DrColor) value));
                            continue;
                        case 391:
                            recordWriter.primaryBlock.addStringAttribute(propertyId, (String) value);
                            continue;
                        case 407: {
                            RecordTable2 record = new RecordTable2(propertyId, (IndexedKind[]) value);
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        // These ints go to the complex table. applyRecords accepts them from
                        // either table, because it dispatches by id and not by table.
                        case 414: case 415: case 416: case 418: case 419:
                        case 420: case 421: case 422: case 423:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 417 is dropped on write; applyRecords logs a warning if a 417 entry
                        // arrives.
                        case 417:
                            continue;
                        // 441 and 442 form the bottom word, written in the complex table. 443 to
                        // 447 form the right word, written in the simple table. Both use id 447,
                        // and reading a 447 word sets all seven ids.
                        case 441: case 442:
                            recordWriter.bottom = OfficeArtProperties.packProperty(recordWriter.bottom, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        case 443: case 444: case 445: case 446: case 447:
                            recordWriter.right = OfficeArtProperties.packProperty(recordWriter.right, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 448:
                    switch (propertyId) {
                        // In this block, 453 is written from 4110 further down. applyRecords hands
                        // every entry of the 448 block to readProperty rather than decoding ids
                        // here.
                        case 448: case 450:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, ColorPalette.toArgbInt((DrColor) value));
                            continue;
                        case 449: case 451: case 452:
                        case 455: case 456: case 457: case 458: case 459: case 460: case 461: case 462:
                        case 464: case 465: case 466: case 467: case 468: case 469: case 470: case 471:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 454:
                            recordWriter.primaryBlock.addStringAttribute(propertyId, (String) value);
                            continue;
                        case 473: case 474: case 475: case 476: case 477: case 478: case 479:
                        case 481: case 482:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 503 and 504 merge into the height word and 505 to 511 into the width
                        // word. Both are written at 511, in the complex and the simple table
                        // respectively.
                        case 503: case 504:
                            recordWriter.height = OfficeArtProperties.packProperty(recordWriter.height, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        case 505: case 506: case 507: case 508: case 509: case 510: case 511:
                            recordWriter.width = OfficeArtProperties.packProperty(recordWriter.width, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 512:
                    // Fill ints and colours go to the simple table and 530 to 539 to the complex
                    // one. Ids 533 and 537 are not written, and on reading they trigger a warning.
                    switch (propertyId) {
                        case 512: case 515: case 516: case 517: case 518: case 519: case 520: case 521:
                        case 522: case 523: case 524: case 525: case 526: case 527: case 528: case 529:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 513: case 514:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, ColorPalette.toArgbInt((DrColor) value));
                            continue;
                        case 530: case 531: case 532: case 534: case 535: case 536: case 538: case 539:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 574 and 575 merge into the word at 575; the reader sets both ids from
                        // it.
                        case 574: case 575:
                            recordWriter.fillType = OfficeArtProperties.packProperty(recordWriter.fillType, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 576:
                    switch (propertyId) {
                        case 576: case 577: case 578: case 579: case 580: case 581:
                        case 582: case 583: case 584: case 585: case 586: case 587:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 639 is the only boolean in this block, so its word carries a single bit.
                        case 639:
                            recordWriter.lineWidth = OfficeArtProperties.packProperty(recordWriter.lineWidth, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 640:
                    // 649 to 653 go to the complex table. 652 is not written, and the reader warns
                    // if it arrives.
                    switch (propertyId) {
                        case 640: case 641: case 642: case 643: case 644: case 645: case 646: case 648:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 647:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, ColorPalette.toArgbInt((DrColor) value));
                            continue;
                        case 649: case 650: case 651: case 653:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 700 to 703 merge into the word written at 703.
                        case 700: case 701: case 702: case 703:
                            recordWriter.lineStyle = OfficeArtProperties.packProperty(recordWriter.lineStyle, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 704:
                    // This block uses range tests instead of case lists: 704 to 730 are ints, and
                    // 763 to 767 merge into the shadow word at 767.
                    if (propertyId >= 704 && propertyId <= 730) {
                        recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                        continue;
                    }
                    if (propertyId >= 763 && propertyId <= 767) {
                        recordWriter.shadowOffset = OfficeArtProperties.packProperty(recordWriter.shadowOffset, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                        continue;
                    }
                    break;
                case 768:
                    switch (propertyId) {
                        // 771 to 774 go to the simple table and 777 to 779 to the complex one;
                        // applyRecords restores all seven as ints.
                        case 771: case 772: case 773: case 774:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 777: case 778: case 779:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // The raw bytes are wrapped in a BinaryRecord, and the reader stores that
                        // record's data array back under 780.
                        case 780: {
                            BinaryRecord record = new BinaryRecord((byte[]) value);
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        // These bits are merged into the same word that may already hold the 831
                        // bit set above for anchored shapes. 829 is not among them, and the reader
                        // likewise sets only 826 to 828 and 830.
                        case 826: case 827: case 828: case 830:
                            recordWriter.textMargin = OfficeArtProperties.packProperty(recordWriter.textMargin, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 832:
                    switch (propertyId) {
                        // 832 to 837 are ints; 889 to 895 merge into the word at 895.
                        case 832: case 833: case 834: case 835: case 836: case 837:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        case 889: case 890: case 891: case 892: case 893: case 894: case 895:
                            recordWriter.textAnchor = OfficeArtProperties.packProperty(recordWriter.textAnchor, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 896:
                    switch (propertyId) {
                        // 896 and 909 are written only when StringUtil.hasText accepts them. An
                        // empty string therefore leaves no entry, and the property is simply
                        // absent after reading.
                        case 896:
                        case 909: {
                            String text = (String) value;
                            if (StringUtil.hasText(text)) {
                                recordWriter.primaryBlock.addStringAttribute(propertyId, text);
                            }
                            continue;
                        }
                        // The tooltip combines the element's title with this value and is written
                        // only if the result has text. 4157 can also produce 897, but it backs off
                        // when the element already holds 897.
                        case 897: {
                            String tooltipText = DrawingElement.combineTitleAndDescription(recordWriter.shapeProperties.getTitle(), (String) value);
                            if (StringUtil.hasText(tooltipText)) {
                                recordWriter.primaryBlock.addStringAttribute(propertyId, tooltipText);
                            }
                            continue;
                        }
                        // The entry value is not used. The link is built from the element's name,
                        // split into the part without its fragment and the fragment itself, plus
                        // the title as display text. applyRecords joins address and location back
                        // into the name and restores the title only when the display text is
                        // non-empty.
                        case 898:
                            if (StringUtil.hasText(recordWriter.shapeProperties.getName())) {
                                HyperlinkRecord record = new HyperlinkRecord(
                                        propertyId,
                                        PathUtil.stripFragment(recordWriter.shapeProperties.getName()),
                                        PathUtil.getFragment(recordWriter.shapeProperties.getName()),
                                        recordWriter.shapeProperties.getTitle());
                                recordWriter.primaryBlock.add(record.length, record);
                            }
                            continue;
                        case 899: {
                            RecordTable2 record = new RecordTable2(propertyId, (PositionPoint[]) value);
                            recordWriter.primaryBlock.add(record.length, record);
                            continue;
                        }
                        case 900: case 901: case 902: case 903:
                            recordWriter.primaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // Strings bound for the complex table, likewise skipped when empty.
                        case 910: case 919: case 922: {
                            String text = (String) value;
                            if (StringUtil.hasText(text)) {
                                recordWriter.secondaryBlock.addStringAttribute(propertyId, text);
                            }
                            continue;
                        }
                        // Complex-table ints. On reading, 911, 912 and 914 go to setSortOrder,
                        // setRenderMode and setStretchMode rather than into the bag.
                        case 911: case 912: case 914: case 915: case 916: case 920:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // -1 is stored as 1, so a value of -1 reads back as 1; any other value is
                        // written unchanged.
                        case 913: {
                            int intValue = (Integer) value;
                            if (intValue == -1) {
                                intValue = 1;
                            }
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, intValue);
                            continue;
                        }
                        // 923 to 926 are written from 4106 to 4109 below, so their direct values
                        // are skipped here to avoid duplicate entries.
                        case 923: case 924: case 925: case 926:
                            continue;
                        // These bits form the zOrder word, written at 959 in the complex table.
                        case 944: case 945: case 946: case 947: case 950: case 951: case 952:
                            recordWriter.zOrder = OfficeArtProperties.packProperty(recordWriter.zOrder, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        // Besides its bit, a true 948 adds the element's height and width
                        // converted by pointsToTwips as 917 and 918. On reading, 917 is kept as an
                        // int and 918 is skipped.
                        case 948: {
                            boolean booleanValue = (Boolean) value;
                            recordWriter.zOrder = OfficeArtProperties.packProperty(recordWriter.zOrder, ChartWriter.shapeFlagBits(propertyId), booleanValue);
                            if (booleanValue) {
                                recordWriter.secondaryBlock.addIntAttribute(917, DateParseHelper.pointsToTwips(recordWriter.shapeProperties.getHeight()));
                                recordWriter.secondaryBlock.addIntAttribute(918, DateParseHelper.pointsToTwips(recordWriter.shapeProperties.getWidth()));
                            }
                            continue;
                        }
                        case 953: case 955: case 956: case 957: case 958: case 959:
                            recordWriter.wrapStyle = OfficeArtProperties.packProperty(recordWriter.wrapStyle, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        // 954 joins the wrap word only for non-inline shapes. For inline shapes
                        // the property is dropped, so the bit stays clear.
                        case 954:
                            if (!recordWriter.shapeProperties.isInline()) {
                                recordWriter.wrapStyle = OfficeArtProperties.packProperty(recordWriter.wrapStyle, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            }
                            continue;
                        default:
                            break;
                    }
                    break;
                case 1024:
                    // Only 1087 is written from this block, as a complex-table int.
                    if (propertyId == 1087) {
                        recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                        continue;
                    }
                    break;
                case 1280:
                    switch (propertyId) {
                        // -1 writes nothing. A 1280 of -1 is therefore absent after reading
                        // instead of coming back as -1.
                        case 1280: {
                            int intValue = (Integer) value;
                            if (intValue != -1) {
                                recordWriter.secondaryBlock.addIntAttribute(propertyId, intValue);
                            }
                            continue;
                        }
                        case 1281: case 1285: case 1286: case 1287: case 1289:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        // 1284 holds Bounds triples and 1288 an int array, both as RecordTable2
                        // entries in the complex table; the reader restores them through
                        // readTriples and readInts.
                        case 1284: {
                            RecordTable2 record = new RecordTable2(propertyId, (Bounds[]) value);
                            recordWriter.secondaryBlock.add(record.length, record);
                            continue;
                        }
                        case 1288: {
                            RecordTable2 record = new RecordTable2(propertyId, (int[]) value);
                            recordWriter.secondaryBlock.add(record.length, record);
                            continue;
                        }
                        // 1340 to 1342 form the opacity word at 1343 in the complex table. The
                        // 4097 case may add bit 1 to this same word.
                        case 1340: case 1341: case 1342:
                            recordWriter.opacity = OfficeArtProperties.packProperty(recordWriter.opacity, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 1728:
                    // Only 1791 is written from this block.
                    if (propertyId == 1791) {
                        recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                        continue;
                    }
                    break;
                case 1792: {
                    // Any other id in this block is either 1855, skipped silently because it is
                    // emitted together with 1792 below, or unsupported and logged. None of them
                    // reach checkKnownProperty.
                    if (propertyId != 1792) {
                        if (propertyId != 1855) {
                            recordWriter.logger.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", propertyId));
                        }
                        continue;
                    }
                    // The GUID payload goes to the simple table, and the flags entry at 1855
                    // follows it. A 1855 entry is therefore produced only when the element carries
                    // 1792.
                    GuidBlobRecord record = new GuidBlobRecord((byte[]) value);
                    recordWriter.primaryBlock.add(record.length, record);
                    // 589825 is 0x90001, which carries the 0x80000 bit that applyRecords requires
                    // before it trusts bit 8. 589833 is the same value plus 8, so reading it back
                    // yields 1855 = true exactly when isFitShapeToText() was true here.
                    int flags = 589825;
                    if (recordWriter.shapeProperties.isFitShapeToText()) {
                        flags = 589833;
                    }
                    recordWriter.primaryBlock.addIntAttribute(1855, flags);
                    continue;
                }
                // 1921 to 1928 are strings and 1980 to 1983 merge into the word at 1983. Every
                // other id in this block is logged as unsupported and skipped, without reaching
                // checkKnownProperty.
                case 1920:
                    switch (propertyId) {
                        case 1921: case 1922: case 1923: case 1924:
                        case 1925: case 1926: case 1927: case 1928:
                            recordWriter.primaryBlock.addStringAttribute(propertyId, (String) value);
                            continue;
                        case 1980: case 1981: case 1982: case 1983:
                            recordWriter.hidden = OfficeArtProperties.packProperty(recordWriter.hidden, ChartWriter.shapeFlagBits(propertyId), (Boolean) value);
                            continue;
                        default:
                            recordWriter.logger.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", propertyId));
                            continue;
                    }
                case 1984:
                    switch (propertyId) {
                        // 1984 to 1989 go to the complex table. The reader accepts the same range
                        // and sends anything else to checkKnownProperty.
                        case 1984: case 1985: case 1986: case 1987: case 1988: case 1989:
                            recordWriter.secondaryBlock.addIntAttribute(propertyId, (Integer) value);
                            continue;
                        default:
                            break;
                    }
                    break;
                case 4096:
                    switch (propertyId) {
                        // Ids 4096 and above belong to the model only. None are written under
                        // their own id; cases that emit anything translate into lower OfficeArt
                        // ids. applyRecords ignores this block entirely.
                        case 4096: case 4098: case 4099:
                            continue;
                        case 4097:
                            // Only hasDefaultWidthValue2 decides whether the bit is set; the
                            // entry's own value is never read.
                            if (recordWriter.shapeProperties.hasDefaultWidthValue2()) {
                                // Bit 1 is packed directly rather than through shapeFlagBits.
                                // applyRecords maps that bit at 1343 to setWidthValue2(0).
                                recordWriter.opacity = OfficeArtProperties.packProperty(recordWriter.opacity, 1, true);
                            }
                            continue;
                        // The image bytes are registered through ChartWriter.registerImage with
                        // 255 as the size argument. The returned index goes to 260, where
                        // applyRecords resolves it with getBlip, or loads the no-image bytes when
                        // no blip matches.
                        case 4102: {
                            int blipIndex = ChartWriter.registerImage((byte[]) value, recordWriter.shapeProperties.isInline(), 255, recordWriter.logger);
                            recordWriter.primaryBlock.addIntAttribute(260, blipIndex);
                            continue;
                        }
                        // For linked pictures the link is left to 4104, which also writes the
                        // flags at 262. Here 261 is written only when the picture is not linked.
                        case 4103: {
                            String link = (String) value;
                            if (StringUtil.hasText(link) && !((PictureShape2) recordWriter.shapeProperties).getShadow().isLinked()) {
                                recordWriter.primaryBlock.addStringAttribute(261, link);
                            }
                            continue;
                        }
                        // Writes the link to 261 and its flag word to 262. applyRecords reads 262
                        // while it handles 261, to decide whether the link is a file path.
                        case 4104: {
                            String link = (String) value;
                            if (StringUtil.hasText(link)) {
                                recordWriter.primaryBlock.addStringAttribute(261, link);
                                PictureShape2 picture = (PictureShape2) recordWriter.shapeProperties;
                                int linkFlags;
                                if (picture.getShadow().isLinked()) {
                                    // These flags are what applyRecords tests at id 262. 10 has
                                    // bit 8 set, 2 does not, and pictures kept only as a link add
                                    // 4; for example, a linked picture with no bytes gives 14.
                                    linkFlags = 10;
                                } else {
                                    linkFlags = 2;
                                }
                                if (picture.getShadow().isLinkOnly()) {
                                    linkFlags |= 4;
                                }
                                recordWriter.primaryBlock.addIntAttribute(262, linkFlags);
                            }
                            continue;
                        }
                        // Each of 4106 to 4109 is written as an enum property at the matching id
                        // from 923 to 926, which is why the direct 923 to 926 cases above are
                        // skipped.
                        case 4106:
                            OfficeArtProperties.addEnumProperty(recordWriter.secondaryBlock, 923, (BorderFormat) value);
                            continue;
                        case 4107:
                            OfficeArtProperties.addEnumProperty(recordWriter.secondaryBlock, 924, (BorderFormat) value);
                            continue;
                        case 4108:
                            OfficeArtProperties.addEnumProperty(recordWriter.secondaryBlock, 925, (BorderFormat) value);
                            continue;
                        case 4109:
                            OfficeArtProperties.addEnumProperty(recordWriter.secondaryBlock, 926, (BorderFormat) value);
                            continue;
                        // The size comes from the element's 4121 entry through getOrDefault, and
                        // the resulting index is written to 453.
                        case 4110: {
                            int intValue = (Integer) recordWriter.shapeProperties.properties.getOrDefault(4121);
                            int blipIndex = ChartWriter.registerImage((byte[]) value, recordWriter.shapeProperties.isInline(), intValue, recordWriter.logger);
                            recordWriter.primaryBlock.addIntAttribute(453, blipIndex);
                            continue;
                        }
                        // The size comes from 4122 and the index goes to 390. applyRecords
                        // reverses this by restoring 4111 from the blip's bytes and 4122 from its
                        // size.
                        case 4111: {
                            int intValue = (Integer) recordWriter.shapeProperties.properties.getOrDefault(4122);
                            int blipIndex = ChartWriter.registerImage((byte[]) value, recordWriter.shapeProperties.isInline(), intValue, recordWriter.logger);
                            recordWriter.primaryBlock.addIntAttribute(390, blipIndex);
                            continue;
                        }
                        case 4112: case 4113: case 4114: case 4115: case 4116: case 4117:
                        case 4118: case 4119: case 4120: case 4121: case 4122:
                        // These ids are either consumed by other cases, such as 4121 and 4122 as
                        // image sizes, or written elsewhere, such as 4156 as a ShapeRecord.
                        // Emitting them here would duplicate that data.
                        case 4124: case 4129: case 4130: case 4131: case 4132:
                        case 4140: case 4141: case 4142: case 4143: case 4144: case 4145: case 4146:
                        case 4154: case 4155: case 4156:
                            continue;
                        // Coordinates are skipped for placeholders in both directions. 4127 and
                        // 4128 are written as origin plus extent: origin X 100 and width 500 give
                        // 600 at 322. The reader subtracts whatever origin the shape holds at that
                        // moment, so 320 must be applied before 322 for 500 to come back.
                        case 4125:
                            if (!recordWriter.shapeProperties.isPlaceholder()) {
                                recordWriter.primaryBlock.addIntAttribute(320, (Integer) value);
                            }
                            continue;
                        case 4126:
                            if (!recordWriter.shapeProperties.isPlaceholder()) {
                                recordWriter.primaryBlock.addIntAttribute(321, (Integer) value);
                            }
                            continue;
                        // The extent in Y is stored the same way, as origin Y plus the value.
                        case 4127:
                            if (!recordWriter.shapeProperties.isPlaceholder()) {
                                int leftInset = recordWriter.shapeProperties.getCoordOriginX();
                                recordWriter.primaryBlock.addIntAttribute(322, ((Integer) value).intValue() + leftInset);
                            }
                            continue;
                        case 4128:
                            if (!recordWriter.shapeProperties.isPlaceholder()) {
                                int linkCount = recordWriter.shapeProperties.getCoordOriginY();
                                recordWriter.primaryBlock.addIntAttribute(323, ((Integer) value).intValue() + linkCount);
                            }
                            continue;
                        // 4157 produces 897 only when the element has no explicit 897, combining
                        // this value with the description. Otherwise the 897 case above is the
                        // sole source.
                        case 4157:
                            if (!recordWriter.shapeProperties.properties.hasAttribute(897)) {
                                String description = DrawingElement.combineTitleAndDescription((String) value, recordWriter.shapeProperties.getDescription());
                                if (StringUtil.hasText(description)) {
                                    recordWriter.primaryBlock.addStringAttribute(897, description);
                                }
                            }
                            continue;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Reached only by ids that no case claimed; every handled case ends with continue and
            // skips this call.
            recordWriter.checkKnownProperty(propertyId);
        }
        // The packed words are written after the loop, each at the last id of its block: fifteen
        // to the simple table and five to the complex one. Every word is passed to
        // addComplexProperty, including words that stayed zero.
        OfficeArtProperties.addComplexProperty(simpleTableData, 127, recordWriter.shapeId);
        OfficeArtProperties.addComplexProperty(simpleTableData, 191, recordWriter.shapeType);
        OfficeArtProperties.addComplexProperty(simpleTableData, 255, recordWriter.groupId);
        OfficeArtProperties.addComplexProperty(simpleTableData, 383, recordWriter.rotation);
        OfficeArtProperties.addComplexProperty(simpleTableData, 319, recordWriter.left);
        // Ids 319, 447, 511 and 959 are each written in both tables from different words.
        // applyRecords treats each copy alike and sets the full set of ids from whichever table it
        // reads.
        OfficeArtProperties.addComplexProperty(complexTableData, 319, recordWriter.top);
        OfficeArtProperties.addComplexProperty(simpleTableData, 447, recordWriter.right);
        OfficeArtProperties.addComplexProperty(complexTableData, 447, recordWriter.bottom);
        OfficeArtProperties.addComplexProperty(simpleTableData, 511, recordWriter.width);
        OfficeArtProperties.addComplexProperty(complexTableData, 511, recordWriter.height);
        OfficeArtProperties.addComplexProperty(simpleTableData, 575, recordWriter.fillType);
        OfficeArtProperties.addComplexProperty(simpleTableData, 639, recordWriter.lineWidth);
        OfficeArtProperties.addComplexProperty(simpleTableData, 703, recordWriter.lineStyle);
        OfficeArtProperties.addComplexProperty(simpleTableData, 767, recordWriter.shadowOffset);
        OfficeArtProperties.addComplexProperty(simpleTableData, 831, recordWriter.textMargin);
        OfficeArtProperties.addComplexProperty(simpleTableData, 895, recordWriter.textAnchor);
        OfficeArtProperties.addComplexProperty(simpleTableData, 959, recordWriter.wrapStyle);
        OfficeArtProperties.addComplexProperty(complexTableData, 959, recordWriter.zOrder);
        OfficeArtProperties.addComplexProperty(complexTableData, 1343, recordWriter.opacity);
        OfficeArtProperties.addComplexProperty(simpleTableData, 1983, recordWriter.hidden);
        // Shape type 100 without its own 325 gets an empty point table, so a 325 entry is present
        // either way.
        if (element.getShapeType() == 100 && !element.properties.contains(325)) {
            RecordTable2 binaryRecord = new RecordTable2(325, new PositionPoint[0]);
            simpleTableData.add(binaryRecord.length, binaryRecord);
        }
        // An empty table is not added. applyRecords processes only the table records it finds, so
        // a missing table simply contributes nothing.
        if (simpleTable.properties.size > 0) {
            doc.util.Strings.addItem(groupContainer.children, simpleTable);
        }
        if (complexTable.properties.size > 0) {
            doc.util.Strings.addItem(groupContainer.children, complexTable);
        }
        // positionType 3 ends the container with a single IntRecord of Integer.MIN_VALUE, and adds
        // neither IntProperty2 nor the 128 record.
        if (positionType == 3) {
            IntRecord intRecord = new IntRecord();
            intRecord.value = Integer.MIN_VALUE;
            doc.util.Strings.addItem(groupContainer.children, intRecord);
        } else {
            // The decision reuses the shape record's own flags, so bit 2, set above for
            // positionType 2, picks the ClipRect. The rotated box is truncated to ints for each of
            // its four fields.
            if (!shapeRecord.isAnchored()) {
                BinaryRecord4 intRecord;
                // ClipRect is the record type that applyRecords collects under 61455 and applies
                // last, through RotatedBox.apply.
                if ((shapeRecord.flags & 2) != 0) {
                    ClipRect clipRect = new ClipRect();
                    intRecord = clipRect;
                    RotatedBox rotatedBox = RotatedBox.of(element);
                    clipRect.left = (int) rotatedBox.x;
                    clipRect.top = (int) rotatedBox.y;
                    clipRect.width = (int) rotatedBox.width;
                    clipRect.height = (int) rotatedBox.height;
                } else {
                    intRecord = new IntRecord();
                }
                doc.util.Strings.addItem(groupContainer.children, intRecord);
            }
            // Every container outside positionType 3 gets an IntProperty2 of 1. A nonzero property
            // 128 is added after it as an IntProperty.
            IntProperty2 intProperty = new IntProperty2();
            intProperty.value = 1;
            doc.util.Strings.addItem(groupContainer.children, intProperty);
            if (((Integer) element.getPropertyValue(128)).intValue() != 0) {
                IntProperty inteprop = new IntProperty();
                inteprop.value = (Integer) element.getPropertyValue(128);
                doc.util.Strings.addItem(groupContainer.children, inteprop);
            }
        }
        // Text frame info is not stored in the shape's own tables. It is appended to the shared
        // drawing group as a ShapeRecord numbered childCount() + 1 and keyed by getFillModeValue().
        // convertShape finds it again by shape id.
        TextSpan2 textFrameInfo = (TextSpan2) element.properties.getRaw(4156);
        // Appended only when the element carries a TextSpan2 at 4156, which is why 4156 itself is
        // skipped in the property loop.
        if (textFrameInfo != null) {
            BinaryRecord4 drawingNode = (SizedRecord) context.relations;
            int shapeId = element.getShapeId();
            ElementGroup elementGroup = (ElementGroup) drawingNode;
            // The index is childCount() + 1 at the time of the append, so numbering follows the
            // order shapes are written. Start, end, offset and length become first to fourth, the
            // order in which convertShape rebuilds the TextSpan2.
            int index2 = elementGroup.childCount() + 1;
            IntQuad quad = new IntQuad();
            quad.first = textFrameInfo.start;
            quad.second = textFrameInfo.end;
            quad.third = textFrameInfo.offset;
            quad.fourth = textFrameInfo.length;
            ShapeRecord modelInfo = new ShapeRecord(index2, shapeId, quad);
            doc.util.Strings.addItem(elementGroup.children, modelInfo);
        }
        return groupContainer;
    }

    /**
     * Each placeholder frame is treated as an Anchor2 group. The result is a ReferenceHolder whose
     * first child is the frame's own container, followed by one converted child per node, each
     * with positionType 2. Recursion depth equals nesting depth, and propState can be shared
     * because each convertProperties call is finished with it before the next one starts.
     */
    public final ElementGroup convertGroup(DrawingElement frame, int positionType) {
        if (frame.isPlaceholder()) {
            Anchor2 group = (Anchor2) frame;
            ElementGroup shapeGrp = new ReferenceHolder();
            DrawingGroupContainer dgc = convertProperties(group, positionType);
            doc.util.Strings.addItem(shapeGrp.children, dgc);
            for (Node2 node = group.getFirstChild(); node != null; node = node.getNextSibling()) {
                ElementGroup childGroup = convertGroup((DrawingElement) node, 2);
                doc.util.Strings.addItem(shapeGrp.children, childGroup);
            }
            return shapeGrp;
        }
        // A non-placeholder element is returned as a bare container, not wrapped in a group.
        return convertProperties(frame, positionType);
    }

    /**
     * Builds a new picture shape in the context's session, applies the container's records to it,
     * then attaches any text frame record from context.relations whose mode equals the shape's
     * 4124 value.
     */
    public final PictureShape2 convertShape(DrawingGroupContainer drawings) {
        PictureShape2 pictureShape = new PictureShape2(context.session);
        applyRecords(drawings, pictureShape);
        // The shape id comes from the shape's 4124 entry after applyRecords has run, and is
        // compared against the mode of each ShapeRecord in the shared group.
        int shapeId = (Integer) pictureShape.properties.getRaw(4124);
        BinaryRecord4 drawingNode = (SizedRecord) context.relations;
        // Without a relations group there is nothing to search, and the shape is returned as
        // applyRecords left it.
        if (drawingNode != null) {
            ElementGroup elementGroup = (ElementGroup) drawingNode;
            int i = 0;
            TextSpan2 textFrameInfo;
            // look up the text frame info stored for this shape id
            while (true) {
                if (i >= elementGroup.childCount()) {
                    textFrameInfo = null;
                    break;
                }
                BinaryRecord4 record = elementGroup.childAt(i);
                if (record instanceof ShapeRecord) {
                    ShapeRecord modelInfo = (ShapeRecord) record;
                    // A linear scan where the first matching ShapeRecord wins. Other record types
                    // in the group are passed over.
                    if (modelInfo.mode == shapeId) {
                        textFrameInfo = new TextSpan2(modelInfo.first, modelInfo.second, modelInfo.third, modelInfo.fourth);
                        break;
                    }
                }
                i++;
            }
            // 4156 is set only when a match was found; otherwise the shape has no text frame
            // entry.
            if (textFrameInfo != null) {
                pictureShape.properties.setOwn(4156, textFrameInfo);
            }
            return pictureShape;
        }
        return pictureShape;
    }

    /**
     * Mirrors convertGroup. A group record yields an Anchor2 built from its first child, with the
     * remaining children converted recursively and appended in order. A plain container yields a
     * picture shape.
     */
    public final DrawingElement convertRecord(BinaryRecord4 rec) {
        switch (rec.headerInfo.type) {
            // Child 0 must be the group's own container, as convertGroup writes it. Converting
            // from index 1 keeps that container from being appended as a child shape.
            case 61443: {
                ElementGroup refGroup = (ReferenceHolder) rec;
                Anchor2 anchor = new Anchor2(context.session);
                applyRecords((DrawingGroupContainer) refGroup.childAt(0), anchor);
                for (int i = 1; i < refGroup.childCount(); i++) {
                    anchor.appendNode(convertRecord(refGroup.childAt(i)));
                }
                return anchor;
            }
            case 61444:
                return convertShape((DrawingGroupContainer) rec);
            // Any other record type in a group throws and aborts the whole conversion.
            default:
                throw new IllegalStateException("Unknown escher record type in a group container.");
        }
    }

    /**
     * Applies one container's children to an existing element in record order. Null children are
     * logged and skipped, a clip rectangle is remembered, anchor and shape records set position,
     * level and flip, and each property table is decoded entry by entry. The clip is applied only
     * after every child has been handled.
     */
    public final void applyRecords(DrawingGroupContainer rootRec, DrawingElement shape) {
        ClipRect clipRect = null;
        for (int i = 0; i < rootRec.childCount(); i++) {
            BinaryRecord4 rec = rootRec.childAt(i);
            // A null child is reported on the owner part and skipped, so one bad record does not
            // stop the rest from being read.
            if (rec == null) {
                ChartWriter.logFormatted(context.ownerPart, 16777216, 11, "Invalid OfficeArt record found, ignored.");
                continue;
            }
            int recordType = rec.headerInfo.type;
            // Only the last clip record is kept, and it is applied after the loop, once all table
            // properties are already on the shape.
            if (recordType == 61455) {
                clipRect = (ClipRect) rec;
                continue;
            }
            switch (recordType) {
                // Reverses the placeholder anchor written by convertProperties: left carries the
                // packed position and right the packed size.
                case 61449: {
                    BorderBoxProperty anchorRecord = (BorderBoxProperty) rec;
                    shape.setPackedPosition(anchorRecord.left);
                    shape.setPackedSize(anchorRecord.right);
                    continue;
                }
                // The level checks are ordered: bit 1 gives -1 even if bit 0x10 is also set, bit
                // 0x10 alone gives -2, and the instance is used only when both are clear.
                case 61450: {
                    ShapeRecord3 shapeRecord = (ShapeRecord3) rec;
                    shape.setFillMode(shapeRecord.shapeId);
                    int level;
                    // A placeholder written by convertProperties has bit 1, so it reads back as
                    // level -1 whatever instance it carried.
                    if ((shapeRecord.flags & 1) != 0) {
                        level = -1;
                    } else if ((shapeRecord.flags & 0x10) != 0) {
                        level = -2;
                    } else {
                        level = shapeRecord.headerInfo.instance;
                    }
                    shape.setLevel(level);
                    int flipType;
                    // Both bits give 3, 0x40 alone gives 1, 0x80 alone gives 2, and neither gives
                    // 0, matching the four flip values accepted on write.
                    if ((shapeRecord.flags & 0x40) != 0 && (shapeRecord.flags & 0x80) != 0) {
                        flipType = 3;
                    } else if ((shapeRecord.flags & 0x40) != 0) {
                        flipType = 1;
                    } else if ((shapeRecord.flags & 0x80) != 0) {
                        flipType = 2;
                    } else {
                        flipType = 0;
                    }
                    shape.setFlipType(flipType);
                    continue;
                }
                // Only these two record types are decoded as property tables; any other type not
                // handled above is skipped silently.
                case 61451:
                case 61730:
                    break;
                default:
                    continue;
            }
            // The shared reader is rebound to this shape and table before the entries are walked.
            // The 261 case needs shapeReader pointing at the same table so it can find 262.
            ShapePropertyReader reader = this.propWriter;
            ElementAttributes table = ((OfficeArtPropertyTable) rec).properties;
            reader.shape = shape;
            reader.shapeReader = table;
            // Each entry's id is taken from its length and its int value from getType(). Blocks
            // use the same 64-id grouping as the writer: for example 1855 & ~0x3f is 1792, so the
            // 1855 flags are handled in the 1792 block.
            for (int j = 0; j < table.size; j++) {
                AbstractRun property = (AbstractRun) table.valueAt(j);
                int id = property.length;
                int group = id & ~0x3f;
                int value;
                switch (group) {
                    case 0:
                        value = property.getType();
                        // Only id 4 is kept in block 0; any other id is passed to
                        // checkKnownProperty.
                        if (id != 4) {
                            propState.checkKnownProperty(id);
                            continue;
                        }
                        reader.shape.properties.setOwn(id, value);
                        continue;
                    case 64:
                        value = property.getType();
                        // Only the packed word at 127 is decoded in this block; setFlagProperty is
                        // given the whole word for each of the nine ids.
                        if (id != 127) {
                            propState.checkKnownProperty(id);
                            continue;
                        }
                        // The same word is passed for every id, so each setFlagProperty call
                        // selects its own bit from it.
                        ShapePropertyReader.setFlagProperty(reader.shape, 119, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 120, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 121, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 122, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 123, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 124, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 125, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 126, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 127, value);
                        continue;
                    case 128:
                        value = property.getType();
                        if (id != 191) {
                            // Any id in this block other than 191 is kept as an int if it lies in
                            // 128 to 141, and checked otherwise.
                            if (id >= 128 && id <= 141) {
                                reader.shape.properties.setOwn(id, value);
                            } else {
                                propState.checkKnownProperty(id);
                            }
                            continue;
                        }
                        ShapePropertyReader.setFlagProperty(reader.shape, 187, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 188, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 189, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 190, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 191, value);
                        continue;
                    case 192:
                        value = property.getType();
                        if (id != 255) {
                            switch (id) {
                                case 192: case 193: case 197:
                                    reader.shape.properties.setOwn(id, ((StringAttribute) property).value);
                                    continue;
                                case 194: case 195: case 196:
                                    reader.shape.properties.setOwn(id, value);
                                    continue;
                                default:
                                    propState.checkKnownProperty(id);
                                    continue;
                            }
                        }
                        // The word at 255 fans out to every id from 240 to 255, sixteen in all.
                        for (int flagId = 240; flagId <= 255; flagId++) {
                            ShapePropertyReader.setFlagProperty(reader.shape, flagId, value);
                        }
                        continue;
                    case 256:
                        value = property.getType();
                        if (id != 319) {
                            switch (id) {
                                case 256: case 257: case 258: case 259:
                                case 264: case 265: case 266:
                                case 282: case 283: case 285:
                                    reader.shape.properties.setOwn(id, value);
                                    continue;
                                // When the index matches no blip, the no-image bytes are used, so
                                // the picture still receives content.
                                case 260: {
                                    PictureData2 blip = reader.getBlip(value);
                                    byte[] bytes = blip != null ? blip.toBytes() : ImageFormats.loadNoImage();
                                    ((PictureShape2) reader.shape).getShadow().trySetBytes(bytes);
                                    continue;
                                }
                                // The link's destination depends on bit 8 of the 262 flags found
                                // in the same table. With 10, a link starting with two backslashes
                                // goes to 4104, while a relative name such as pic.png goes to 897
                                // with a warning. With flags 2, or with no 262 entry, every link
                                // goes to 4103.
                                case 261: {
                                    String link = ((StringAttribute) property).value;
                                    IntValueElement linkFlags = (IntValueElement) reader.shapeReader.get(262);
                                    int targetId;
                                    // A missing 262 entry counts as flags 0, so bit 8 is clear and
                                    // the link is kept as 4103.
                                    if (((linkFlags != null ? linkFlags.level : 0) & 8) != 0) {
                                        if (PathUtil.isRooted(link) || link.startsWith("\\\\") || PathUtil.hasDriveLetter(link)) {
                                            targetId = 4104;
                                        } else {
                                            reader.officeArtContext.logWarning(MessageFormatter.format("Invalid link to file, moved to image description."));
                                            targetId = 897;
                                        }
                                    } else {
                                        targetId = 4103;
                                    }
                                    reader.shape.properties.setOwn(targetId, link);
                                    continue;
                                }
                                // 262 is consumed through the lookup in the 261 case, so its own
                                // entry is skipped. 267, 284, 286 and 287 are dropped without a
                                // warning.
                                case 262: case 267:
                                case 284: case 286: case 287:
                                    continue;
                                // Colours come back through fromArgbInt, reversing the toArgbInt
                                // used when writing.
                                case 263: case 268: case 269: case 270:
                                    reader.shape.properties.setOwn(id, ColorPalette.fromArgbInt(value));
                                    continue;
                                default:
                                    propState.checkKnownProperty(id);
                                    continue;
                            }
                        }
                        ShapePropertyReader.setFlagProperty(reader.shape, 316, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 317, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 318, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 319, value);
                        ShapePropertyReader.setFlagProperty(reader.shape, 313, value);
                        continue;
                    case 320:
                        value = property.getType();
                        // 377 is reported as unsupported before the other ids in the block are
                        // considered.
                        if (id == 377) {
                            reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                            continue;
                        }
                        if (id == 383) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 378, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 379, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 380, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 381, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 382, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 383, value);
                            continue;
                        }
                        switch (id) {
                            // Coordinates apply only to non-placeholders, matching the writer,
                            // which writes 320 to 323 only for them.
                            case 320:
                                if (!reader.shape.isPlaceholder()) {
                                    reader.shape.setCoordOriginX(value);
                                }
                                continue;
                            case 321:
                                if (!reader.shape.isPlaceholder()) {
                                    reader.shape.setCoordOriginY(value);
                                }
                                continue;
                            // Width and height are recovered by subtracting the current origin, so
                            // their result depends on 320 and 321 having been applied earlier from
                            // the same table.
                            case 322:
                                if (!reader.shape.isPlaceholder()) {
                                    reader.shape.setCoordWidth(value - reader.shape.getCoordOriginX());
                                }
                                continue;
                            case 323:
                                if (!reader.shape.isPlaceholder()) {
                                    reader.shape.setCoordHeight(value - reader.shape.getCoordOriginY());
                                }
                                continue;
                            // These ints go straight into the bag, including the 324 entry the
                            // writer places before 325.
                            case 324: case 327: case 328: case 329: case 330: case 331: case 332:
                            case 333: case 334: case 335: case 336: case 339: case 340: case 344:
                                reader.shape.properties.setOwn(id, value);
                                continue;
                            // The entry is stored under its own id, 325 or 337, and only when
                            // readShapes returns a non-null array.
                            case 325:
                            case 337: {
                                PositionPoint[] points = ((RecordTable2) property).readShapes();
                                if (points != null) {
                                    reader.shape.properties.setOwn(property.length, points);
                                }
                                continue;
                            }
                            // A table with no records leaves the property unset instead of storing
                            // an empty array.
                            case 326: {
                                RecordTable2 recordTable = (RecordTable2) property;
                                PathCommand[] segments;
                                if (recordTable.recordCount == 0) {
                                    segments = null;
                                } else {
                                    ByteBuffer2 buffer = new ByteBuffer2(recordTable.data);
                                    try {
                                        DataReader dataReader = new DataReader(buffer);
                                        int count = recordTable.recordCount;
                                        segments = new PathCommand[count];
                                        for (int k = 0; k < count; k++) {
                                            // Each 16-bit word is read unsigned and decoded by
                                            // decodeSegment, so a word such as 40962 keeps its
                                            // high kind bits.
                                            segments[k] = ChartWriter.decodeSegment(dataReader.readUnsignedShort() & 0xffff);
                                        }
                                    } finally {
                                        buffer.close();
                                    }
                                }
                                if (segments != null) {
                                    reader.shape.properties.setOwn(property.length, segments);
                                }
                                continue;
                            }
                            case 338: {
                                int[] numbers = ((RecordTable2) property).readInts();
                                if (numbers != null) {
                                    reader.shape.properties.setOwn(property.length, numbers);
                                }
                                continue;
                            }
                            case 341: {
                                StyleFlags[] handles = ((RecordTable2) property).readTables();
                                if (handles != null) {
                                    reader.shape.properties.setOwn(property.length, handles);
                                }
                                continue;
                            }
                            // Reads the 8-byte guide layout written by convertProperties, field by
                            // field in the same order.
                            case 342: {
                                RecordTable2 recordTable = (RecordTable2) property;
                                StyleFlags2[] guides;
                                if (recordTable.recordCount == 0) {
                                    guides = null;
                                } else {
                                    ByteBuffer2 buffer = new ByteBuffer2(recordTable.data);
                                    try {
                                        DataReader dataReader = new DataReader(buffer);
                                        int count = recordTable.recordCount;
                                        guides = new StyleFlags2[count];
                                        for (int k = 0; k < count; k++) {
                                            StyleFlags2 guide = new StyleFlags2();
                                            // Kind and flags are masked to 0 to 255, while offset,
                                            // count and width are read as signed shorts.
                                            guide.kind = dataReader.readByte() & 0xff;
                                            guide.flags = dataReader.readByte() & 0xff;
                                            guide.offset = dataReader.readShort();
                                            guide.count = dataReader.readShort();
                                            guide.width = dataReader.readShort();
                                            guides[k] = guide;
                                        }
                                    } finally {
                                        buffer.close();
                                    }
                                }
                                if (guides != null) {
                                    reader.shape.properties.setOwn(property.length, guides);
                                }
                                continue;
                            }
                            case 343: {
                                BorderSet4[] rects = ((RecordTable2) property).readRecords();
                                if (rects != null) {
                                    reader.shape.properties.setOwn(property.length, rects);
                                }
                                continue;
                            }
                            default:
                                propState.checkKnownProperty(id);
                                continue;
                        }
                    case 384:
                        value = property.getType();
                        // A direct 442 entry is reported as unsupported, while the 447 word below
                        // still sets the 442 bit.
                        if (id == 442) {
                            reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                            continue;
                        }
                        // The 447 word sets all seven bottom and right ids, covering whichever
                        // table it came from.
                        if (id == 447) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 443, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 444, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 445, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 446, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 447, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 441, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 442, value);
                            continue;
                        }
                        switch (id) {
                            case 384: case 386: case 388: case 389:
                            case 392: case 393: case 394: case 395: case 396: case 397: case 398:
                            case 399: case 400: case 401: case 402: case 403: case 404: case 405:
                            case 408: case 409: case 410: case 411: case 412:
                            case 414: case 415: case 416: case 418: case 419:
                            case 420: case 421: case 422: case 423:
                                reader.shape.properties.setOwn(id, value);
                                continue;
                            case 385: case 387:
                                reader.shape.properties.setOwn(id, ColorPalette.fromArgbInt(value));
                                continue;
                            // 390 holds a blip index. It is restored as the image bytes at 4111
                            // and the blip size at 4122, which is the reverse of the writer's 4111
                            // case; an unmatched index sets neither.
                            case 390: {
                                PictureData2 blip = reader.getBlip(value);
                                if (blip != null) {
                                    reader.shape.properties.setOwn(4111, blip.toBytes());
                                    reader.shape.properties.setOwn(4122, blip.getSize());
                                }
                                continue;
                            }
                            case 391:
                                reader.shape.properties.setOwn(391, ((StringAttribute) property).value);
                                continue;
                            // 406 and 417 are reported as unsupported and not stored.
                            case 406:
                            case 417:
                                reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                                continue;
                            case 407: {
                                IndexedKind[] shadeColors = ((RecordTable2) property).readPairs();
                                if (shadeColors != null) {
                                    reader.shape.properties.setOwn(property.length, shadeColors);
                                }
                                continue;
                            }
                            default:
                                propState.checkKnownProperty(id);
                                continue;
                        }
                    // Every entry in these six blocks is handed to readProperty together with its
                    // block, so none of their ids are decoded in this method.
                    case 448:
                    case 1344:
                    case 1408:
                    case 1472:
                    case 1536:
                    case 1600:
                        reader.readProperty(property, group);
                        continue;
                    case 512:
                        value = property.getType();
                        // Only 574 and 575 come from the 575 word.
                        if (id == 575) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 574, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 575, value);
                            continue;
                        }
                        switch (id) {
                            case 512: case 515: case 516: case 517: case 518: case 519: case 520: case 521:
                            case 522: case 523: case 524: case 525: case 526: case 527: case 528: case 529:
                            case 530: case 531: case 532: case 534: case 535: case 536: case 538: case 539:
                                reader.shape.properties.setOwn(id, value);
                                continue;
                            case 513: case 514:
                                reader.shape.properties.setOwn(id, ColorPalette.fromArgbInt(value));
                                continue;
                            // 533 and 537 are logged as unknown and 540 as unsupported; none of
                            // the three are stored.
                            case 533: case 537:
                                reader.officeArtContext.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", id));
                                continue;
                            case 540:
                                reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                                continue;
                            default:
                                propState.checkKnownProperty(id);
                                continue;
                        }
                    case 576:
                        value = property.getType();
                        // The 639 word carries only its own bit; 576 to 587 are kept as ints.
                        if (id == 639) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 639, value);
                            continue;
                        }
                        if (id >= 576 && id <= 587) {
                            reader.shape.properties.setOwn(id, value);
                        } else {
                            propState.checkKnownProperty(id);
                        }
                        continue;
                    case 640:
                        value = property.getType();
                        // The 703 word sets 700 to 703; 652 is logged as unknown.
                        if (id == 703) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 700, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 701, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 702, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 703, value);
                            continue;
                        }
                        switch (id) {
                            case 640: case 641: case 642: case 643: case 644: case 645: case 646:
                            case 648: case 649: case 650: case 651: case 653:
                                reader.shape.properties.setOwn(id, value);
                                continue;
                            case 647:
                                reader.shape.properties.setOwn(id, ColorPalette.fromArgbInt(value));
                                continue;
                            case 652:
                                reader.officeArtContext.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", id));
                                continue;
                            default:
                                propState.checkKnownProperty(id);
                                continue;
                        }
                    case 704:
                        value = property.getType();
                        // The 767 word sets 763 to 767; 704 to 730 are kept as ints.
                        if (id == 767) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 763, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 764, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 765, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 766, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 767, value);
                            continue;
                        }
                        if (id >= 704 && id <= 730) {
                            reader.shape.properties.setOwn(id, value);
                        } else {
                            propState.checkKnownProperty(id);
                        }
                        continue;
                    case 768:
                        value = property.getType();
                        // 769 is skipped without a warning or a check.
                        if (id == 769) {
                            continue;
                        }
                        // The 831 word sets 826 to 828 and 830, the same four ids the writer
                        // merges into it.
                        if (id == 831) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 826, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 827, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 828, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 830, value);
                            continue;
                        }
                        switch (id) {
                            case 771: case 772: case 773: case 774:
                            case 777: case 778: case 779:
                                reader.shape.properties.setOwn(id, value);
                                continue;
                            case 780:
                                reader.shape.properties.setOwn(id, ((BinaryRecord) property).data);
                                continue;
                            default:
                                propState.checkKnownProperty(id);
                                continue;
                        }
                    case 832:
                        value = property.getType();
                        // The 895 word sets 889 to 895; 832 to 837 are kept as ints.
                        if (id == 895) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 889, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 890, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 891, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 892, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 893, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 894, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 895, value);
                            continue;
                        }
                        if (id >= 832 && id <= 837) {
                            reader.shape.properties.setOwn(id, value);
                        } else {
                            propState.checkKnownProperty(id);
                        }
                        continue;
                    case 896:
                        value = property.getType();
                        // 933 is reported as unsupported.
                        if (id == 933) {
                            reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                            continue;
                        }
                        // Id 959 carries both the wrap word and the zOrder word, one per table, so
                        // each 959 entry sets all fifteen wrap and zOrder ids from the value it
                        // holds.
                        if (id == 959) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 953, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 954, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 955, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 956, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 957, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 958, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 959, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 944, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 945, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 946, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 947, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 948, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 950, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 951, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 952, value);
                            continue;
                        }
                        switch (id) {
                            // Strings are stored under their own id, including 897, which may hold
                            // the title and description combined by the writer.
                            case 896: case 897: case 909: case 910: case 919: case 922:
                                reader.shape.properties.setOwn(property.length, ((StringAttribute) property).value);
                                continue;
                            // The hyperlink rebuilds the shape's name from address and location
                            // and sets the title only when the display text has text.
                            case 898: {
                                HyperlinkRecord hyperlink = (HyperlinkRecord) property;
                                reader.shape.setName(PathUtil.joinPath(hyperlink.address, hyperlink.location));
                                if (StringUtil.hasText(hyperlink.displayText)) {
                                    reader.shape.setTitle(hyperlink.displayText);
                                }
                                continue;
                            }
                            case 899: {
                                PositionPoint[] points = ((RecordTable2) property).readShapes();
                                if (points != null) {
                                    reader.shape.properties.setOwn(property.length, points);
                                }
                                continue;
                            }
                            // These ints are stored as read, 917 among them, which the writer
                            // derives from the shape's height when 948 is true.
                            case 900: case 901: case 902: case 903:
                            case 915: case 916: case 917: case 920:
                                reader.shape.properties.setOwn(property.length, value);
                                continue;
                            // 904 and 918 are skipped, so the width the writer put in 918 is not
                            // restored.
                            case 904: case 918:
                                continue;
                            // 911, 912 and 914 are applied through setters rather than kept in the
                            // bag; 913 is kept as read.
                            case 911:
                                reader.shape.setSortOrder(value);
                                continue;
                            case 912:
                                reader.shape.setRenderMode(value);
                                continue;
                            case 913:
                                reader.shape.properties.setOwn(913, value);
                                continue;
                            case 914:
                                reader.shape.setStretchMode(value);
                                continue;
                            // 923 to 926 are restored as colours through fromArgbInt.
                            case 923: case 924: case 925: case 926:
                                reader.shape.properties.setOwn(property.length, ColorPalette.fromArgbInt(value));
                                continue;
                            case 927: case 928: case 937: case 938:
                                reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                                continue;
                            case 939:
                                reader.officeArtContext.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", 939));
                                continue;
                            default:
                                propState.checkKnownProperty(id);
                                continue;
                        }
                    case 1024:
                        value = property.getType();
                        // Only 1087 is kept from this block.
                        if (id != 1087) {
                            propState.checkKnownProperty(id);
                            continue;
                        }
                        reader.shape.properties.setOwn(id, value);
                        continue;
                    case 1280:
                        value = property.getType();
                        // 1280 and 1281 are kept as ints. A 1280 written as -1 was never emitted,
                        // so it stays absent.
                        if (id == 1280 || id == 1281) {
                            reader.shape.properties.setOwn(id, value);
                            continue;
                        }
                        // The 1343 word sets 1340 to 1342, and its bit 1 is also tested separately
                        // below.
                        if (id == 1343) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 1340, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 1341, value);
                            ShapePropertyReader.setFlagProperty(reader.shape, 1342, value);
                            // Bit 1 of the opacity word is what the 4097 case writes for empty
                            // placeholders. Reading it back sets wrap type 0.
                            if ((value & 1) != 0) {
                                reader.shape.setWidthValue2(0);
                            }
                            continue;
                        }
                        switch (id) {
                            case 1284: {
                                Bounds[] borderColors = ((RecordTable2) property).readTriples();
                                if (borderColors != null) {
                                    reader.shape.properties.setOwn(property.length, borderColors);
                                }
                                continue;
                            }
                            case 1285: case 1286: case 1287: case 1289:
                                reader.shape.properties.setOwn(id, value);
                                continue;
                            case 1288: {
                                int[] numbers = ((RecordTable2) property).readInts();
                                if (numbers != null) {
                                    reader.shape.properties.setOwn(property.length, numbers);
                                }
                                continue;
                            }
                            default:
                                propState.checkKnownProperty(id);
                                continue;
                        }
                    // Every entry in block 1664 is logged as unsupported and not stored.
                    case 1664:
                        reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                        continue;
                    case 1728:
                        value = property.getType();
                        // 1728 is reported, 1791 is kept as an int, and anything else is checked.
                        if (id == 1728) {
                            reader.officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", id));
                        } else if (id == 1791) {
                            reader.shape.properties.setOwn(id, value);
                        } else {
                            propState.checkKnownProperty(id);
                        }
                        continue;
                    // The 1792 payload is stored as raw bytes. 1855 is taken from its flag word
                    // only when that word carries the 0x80000 bit; otherwise it stays unset.
                    case 1792:
                        if (id == 1792) {
                            reader.shape.properties.setOwn(id, ((GuidBlobRecord) property).payload);
                        } else if (id == 1855) {
                            value = property.getType();
                            if ((0x80000 & value) != 0) {
                                Boolean flag = (value & 8) != 0;
                                reader.shape.properties.setOwn(1855, flag);
                            }
                        } else {
                            propState.checkKnownProperty(id);
                        }
                        continue;
                    // These four blocks are logged as unknown without a per-id check.
                    case 1856:
                    case 2048:
                    case 2112:
                    case 2176:
                        reader.officeArtContext.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", id));
                        continue;
                    case 1920:
                        // The 1983 word sets 1980 to 1983, reading getType() again for each id.
                        if (id == 1983) {
                            ShapePropertyReader.setFlagProperty(reader.shape, 1981, property.getType());
                            ShapePropertyReader.setFlagProperty(reader.shape, 1980, property.getType());
                            ShapePropertyReader.setFlagProperty(reader.shape, 1982, property.getType());
                            ShapePropertyReader.setFlagProperty(reader.shape, 1983, property.getType());
                            continue;
                        }
                        // 1921 to 1928 are restored as strings.
                        if (id >= 1921 && id <= 1928) {
                            reader.shape.properties.setOwn(id, ((StringAttribute) property).value);
                        } else {
                            propState.checkKnownProperty(id);
                        }
                        continue;
                    case 1984:
                        value = property.getType();
                        if (id >= 1984 && id <= 1989) {
                            reader.shape.properties.setOwn(id, value);
                        } else {
                            propState.checkKnownProperty(id);
                        }
                        continue;
                    // Model-only ids are never expected in a table, so the whole 4096 block is
                    // skipped silently.
                    case 4096:
                        continue;
                    default:
                        propState.checkKnownProperty(id);
                        continue;
                }
            }
            // This runs after the table loop, so 1980 defaults to true for signature lines
            // only when no table entry supplied it.
            if (reader.shape.isAnimationEnabled() && !reader.shape.properties.contains(1980)) {
                reader.shape.properties.setOwn(1980, Boolean.TRUE);
            }
            // Called once per table, after that table's entries and the 1980 default have been
            // applied.
            ChartWriter.ensureOutlineNumbering(reader.shape.properties);
        }
        // The clip is applied after every record, so RotatedBox.apply works on a shape whose other
        // properties are already set.
        if (clipRect != null) {
            RotatedBox.apply(shape, clipRect.left, clipRect.top, clipRect.width, clipRect.height);
        }
    }

    /**
     * Both helpers are created once from the same context and shared by every later call. Their
     * per-shape fields are rebound at the start of each use.
     */
    public EscherConverter(DocContext uc) {
        context = uc;
        propState = new OfficeArtProperties(uc);
        propWriter = new ShapePropertyReader(uc);
    }
}
