/*
 * Walks a binary table structure with the DataReader in writer, recording where 32-bit offsets
 * sit, and later rewrites those offsets inside a byte array. readTable must run first, and writer
 * must be assigned before it. It skips header fields and table contents, and for each entry of a
 * non-zero-kind table whose flags have bit 1 set, it adds the stream position of that entry's
 * offset field to indexList. patchOffsets then seeks to each recorded position, rebased by
 * baseOffset, reads the value, adjusts it and writes it back into data. readString reads one
 * length-prefixed string of two bytes per character.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.IntList;
import app.core.OutputSink;

public final class TableWriter2 {
    public DataReader writer;
    public IntList indexList = new IntList();

    // Rewrites every recorded 32-bit offset so that it is relative to the new base.
    public final void patchOffsets(byte[] data, int baseOffset, int shift) {
        if (this.indexList.size() != 0) {
            OutputSink output = new ByteBuffer2(data);
            DataReader reader = new DataReader(output);
            CodePageEncoding.getUnicodeEncoding();
            byte[] buffer = new byte[16];

            for (int index = 0; index < this.indexList.size(); ++index) {
                // Recorded positions are stream positions, and subtracting baseOffset turns them
                // into indexes into data: position 120 with baseOffset 100 is byte 20.
                int position = this.indexList.get(index) - baseOffset;
                reader.stream.seek((long) position);
                // The stored value is rebased the same way and then shifted, so 150 with
                // baseOffset 100 and shift 8 becomes 58.
                int value = reader.readInt32() - baseOffset + shift;
                // Seeking back is needed because readInt32 moved the stream past the four bytes
                // that are about to be overwritten.
                reader.stream.seek((long) position);
                // The value is written low byte first into the first four bytes of the scratch
                // buffer, and only those four are output.
                buffer[0] = (byte) value;
                buffer[1] = (byte) (value >> 8);
                buffer[2] = (byte) (value >> 16);
                buffer[3] = (byte) (value >> 24);
                output.write(buffer, 0, 4);
            }
        }
    }

    public final void readTable() {
        // Header: fixed-width fields are read and discarded, then come a table count and a
        // length-prefixed block that is skipped whole.
        this.writer.readByte();
        this.writer.readInt16();
        this.writer.readByte();
        this.writer.readInt16();
        this.writer.readInt16();
        this.writer.readInt16();
        short tableCount = this.writer.readInt16();
        int skip = this.writer.readInt32();
        this.writer.readBytes(skip);

        for (int tableIndex = 0; tableIndex < tableCount; ++tableIndex) {
            int tableKind = this.writer.readInt32();
            this.writer.readInt16();
            short entryCount = this.writer.readInt16();
            // Kind 0 tables hold a string, a skipped block and a list of variable-length items.
            // Any other kind holds entryCount fixed-layout entries, and only those entries record
            // offsets.
            if (tableKind == 0) {
                WordStringCodec.readFlaggedString(this.writer, true, false);
                skip = this.writer.readInt32();
                // skip - 4 bytes are skipped after the length, so the four-byte length counts as
                // part of the block.
                this.writer.readBytes(skip - 4);
                int itemCount = this.writer.readInt32();

                for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                    DataReader reader = this.writer;
                    reader.readByte();
                    reader.readByte();
                    // Masking with 255 makes flag and type values read as 0 to 255 instead of
                    // sign-extended.
                    int itemFlags = reader.readByte() & 255;
                    int itemType = reader.readByte() & 255;
                    int version = reader.readWord() & 0xffff;
                    reader.readInt32();
                    reader.readByte();
                    // Flag bit 16 adds two words; a version other than 1 or 4177 adds a 32-bit
                    // field.
                    if ((itemFlags & 16) != 0) {
                        reader.readWord();
                        reader.readWord();
                    }

                    if (version != 1 && version != 4177) {
                        this.writer.readInt32();
                    }

                    // Type 22 items carry nothing more. Other items start with a name-flag byte:
                    // bit 1 means one string, bit 2 two strings, and bit 4 four strings with a
                    // 32-bit field and two byte fields among them.
                    if (itemType != 22) {
                        int nameFlags = this.writer.readByte() & 255;
                        if ((nameFlags & 1) != 0) {
                            this.readString();
                        }

                        if ((nameFlags & 2) != 0) {
                            this.readString();
                            this.readString();
                        }

                        if ((nameFlags & 4) != 0) {
                            this.readString();
                            this.writer.readInt32();
                            this.readString();
                            this.readString();
                            this.readString();
                            this.writer.readByte();
                            this.writer.readByte();
                        }

                        // The labeled blocks route by item type. Types 1 and 16 read a value-flag
                        // byte. Types 2, 3, 4, 6, 9 and 20 read a string list, four 16-bit fields
                        // and a trailing string, but only at version 1. Types 10, 12, 13 and 14
                        // read a trailing string only when a 32-bit marker equals 1. Every other
                        // case ends the item with continue.
                        readTrailingString: {
                            readValueFlags: {
                                if (itemType != 1) {
                                    if (itemType != 2 && itemType != 3 && itemType != 4 && itemType != 6) {
                                        if (itemType == 16) {
                                            break readValueFlags;
                                        }

                                        if (itemType != 20 && itemType != 9) {
                                            if (itemType == 10 || itemType == 12 || itemType == 13 || itemType == 14) {
                                                if (this.writer.readInt32() == 1) {
                                                    break readTrailingString;
                                                }
                                                continue;
                                            }
                                            continue;
                                        }
                                    }

                                    if (version != 1) {
                                        continue;
                                    }

                                    short stringCount = this.writer.readInt16();

                                    for (int stringIndex = 0; stringIndex < stringCount; ++stringIndex) {
                                        this.readString();
                                    }

                                    this.writer.readInt16();
                                    this.writer.readInt16();
                                    this.writer.readInt16();
                                    this.writer.readInt16();
                                    break readTrailingString;
                                }
                            }

                            // Value flags: bit 8 skips two length-prefixed blocks, each by skip -
                            // 10 bytes after its length; bit 16 adds a word; and only bit 4 leads
                            // on to the trailing string.
                            int valueFlags = this.writer.readByte() & 255;
                            if ((valueFlags & 8) != 0) {
                                skip = this.writer.readInt32();
                                this.writer.readBytes(skip - 10);
                                skip = this.writer.readInt32();
                                this.writer.readBytes(skip - 10);
                            }

                            if ((valueFlags & 16) != 0) {
                                this.writer.readWord();
                            }

                            if ((valueFlags & 4) == 0) {
                                continue;
                            }
                        }

                        this.readString();
                    }
                }
            } else {
                for (int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                    this.writer.readByte();
                    this.writer.readByte();
                    this.writer.readInt32();
                    this.writer.readInt32();
                    // The position is taken before the offset field is read, so it marks that
                    // field's first byte, which patchOffsets later seeks back to.
                    int offsetPosition = (int) this.writer.stream.getPosition();
                    this.writer.readInt32();
                    int entryFlags = this.writer.readWord() & 0xffff;
                    this.writer.readWord();
                    boolean hasOffset = (entryFlags & 1) != 0;
                    if (hasOffset) {
                        this.indexList.add(offsetPosition);
                    }
                }
            }
        }
    }

    public final String readString() {
        // The length byte counts characters of two bytes each, so a length of 5 reads 10 bytes,
        // and at most 255 characters fit.
        int length = this.writer.readByte() & 255;
        byte[] bytes = this.writer.readBytes(length * 2);
        return CodePageEncoding.getUnicodeEncoding().decodeToString(bytes);
    }
}
