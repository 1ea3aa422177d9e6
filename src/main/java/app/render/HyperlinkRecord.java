/*
 * Reads and writes a binary hyperlink structure: a 16-byte stream GUID, a version int that must be
 * 2, a flags int, then optional display text, address, bookmark and trailing fields, each present
 * only when its flag bit is set. The string-taking constructor serializes itself through emitEnd
 * into a scratch buffer just to learn its size, and stores that as code, the record length. emit
 * reads the same layout back and always ends by seeking to the record start plus code, so the next
 * read begins after this record.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class HyperlinkRecord extends AbstractElement {

    /**
     * The three 16-byte GUID tables are written verbatim or compared byte for byte with
     * ArrayUtils.arraysEqual, so their contents must not change.
     */
    public static byte[] streamGuid =
        new byte[] { (byte) 0xD0, (byte) 0xC9, (byte) 0xEA, (byte) 0x79, (byte) 0xF9,
            (byte) 0xBA, (byte) 0xCE, (byte) 0x11, (byte) 0x8C, (byte) 0x82, 0x00,
            (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B };
    
    public static byte[] fileMonikerGuid =
        new byte[] { (byte) 0xE0, (byte) 0xC9, (byte) 0xEA, (byte) 0x79, (byte) 0xF9,
            (byte) 0xBA, (byte) 0xCE, (byte) 0x11, (byte) 0x8C, (byte) 0x82, 0x00,
            (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B };
    
    public static byte[] urlMonikerGuid =
        new byte[] { (byte) 0x03, (byte) 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x46 };
    
    public String address;
    public String location;
    public String displayText;
    
    /**
     * The base gets length 0; code is then replaced by the size emitEnd produces for these three
     * strings, so it matches exactly what a later write emits.
     */
    public HyperlinkRecord(int id, String url, String bookmark, String description) {
        super(id, 0);
        address = url;
        location = bookmark;
        displayText = description;
        ByteBuffer2 data = new ByteBuffer2(0);
        BigEndianWriter writer = new BigEndianWriter(data);
        emitEnd(writer);
        code = (int) data.size();
    }
    
    @Override
    public final void emit(DataReader source) {
        int recordStart = (int) source.stream.getPosition();
        try {
            // With a zero length nothing is parsed, and the finally block seeks to recordStart,
            // leaving the position unchanged.
            if (code == 0) {
                return;
            }
            source.readBytes(16);
            // Reads the stream guid fields
            int version = source.readInt();
            // Any version other than 2 abandons parsing, and the finally seek skips the rest of
            // the record.
            if (version != 2) {
                return; // Other versions are not supported.
            }
            int flags = source.readInt();
            // The bits are consumed below in a fixed order (0x10, 0x80, 0x01, 0x08, 0x20, 0x40),
            // matching the field layout; 0x0100 only chooses how the address is stored.
            boolean format1 = (flags & 0x0010) != 0;
            boolean format2 = (flags & 0x0080) != 0;
            boolean format3 = (flags & 0x0001) != 0;
            boolean format3a = (flags & 0x0100) != 0;
            boolean format4 = (flags & 0x0008) != 0;
            boolean format5 = (flags & 0x0020) != 0;
            boolean format6 = (flags & 0x0040) != 0;
            if (format1) {
                // Skipped string
                WordStringCodec.readLongString(source);
            }
            if (format2) {
                this.displayText =
                    WordStringCodec.readLongString(source);
            }
            if (format3) {
                // Link address
                String tryTarget = null;
                // With 0x0100 the address is a plain long string; otherwise a 16-byte moniker GUID
                // picks one of two encodings, and any other GUID throws.
                if (format3a) {
                    tryTarget =
                        WordStringCodec.readLongString(source);
                } else {
                    byte[] moniker = source.readBytes(16);
                    if (ArrayUtils.arraysEqual(moniker, fileMonikerGuid)) {
                        tryTarget = WordStringCodec.readShortUnicode(source);
                        // Cut at the first NUL character
                        int pos = tryTarget.indexOf(0);
                        if (pos >= 0) {
                            tryTarget = tryTarget.substring(0, pos);
                        }
                    } else if (ArrayUtils.arraysEqual(moniker, urlMonikerGuid)) {
                        source.skipField();
                       
                        tryTarget = WordStringCodec.readShortString(source);
                        source.skipField();
                        source.skipField();
                        // Ignore the next 20 bytes
                        for (int i = 0; i < 5; ++i) {
                            source.readInt();
                        }
                        // A positive length2 means a trailing Unicode form of the address follows
                        // and replaces the short string read above; its byte count must lie
                        // between 0 and the record length, so a corrupt value fails before reading
                        // past the record.
                        int length2 = source.readInt();
                        if (length2 > 0) {
                            int length = source.readInt();
                            if (length < 0 || length > this.code) {
                                throw new IllegalStateException("Invalid hyperlink address length.");
                            }
                            source.skipPadding();
                            byte[] attrText = source.readBytes(length);
                            tryTarget = CodePageEncoding.getUnicodeEncoding().decodeToString(attrText);
                        }
                    } else {
                        Object[] formatArgs1 =
                            new Object[] { (new ByteStream(moniker)).toString() };
                        throw new IllegalStateException(MessageFormatter.format("Unknown hyperlink format. Moniker GUID is {0}.",
                                                                                                 formatArgs1));
                    }
                }
                address = tryTarget;
            }
            if (format4) {
                // Bookmark
                location = WordStringCodec.readLongString(source);
            }
            // Not interested in rest of this structure
            if (format5) {
                source.readBytes(16);
            }
            if (format6) {
                source.readBytes(8);
            }
        } finally {
            // Runs on every exit, normal or exceptional, so a partial parse never leaves the
            // stream mid-record.
            int seek = recordStart + this.code;
            source.stream.seek(seek);
        }
    }
    
    @Override
    public final void emitEnd(BigEndianWriter dataOutput) {
        dataOutput.writeBytes(streamGuid);
        dataOutput.writeInt(2); // Version 2
        // Skip over the flags field which we will write later
        int flagsPosition = (int) dataOutput.stream.size();
        int flags = 0;
        // The flags are only known after all optional fields are written, so a zero placeholder is
        // reserved here and back-patched below.
        dataOutput.writeInt(0);

        if (StringUtil.hasText(displayText)) {
            WordStringCodec.writeCompressedWithLength(displayText, dataOutput);
            flags |= 0x0080;
        }
        
        // The address is always written in moniker form with the GUID emit compares against, and
        // 0x0100 is never set, so emit reads it back through the moniker branch.
        if(StringUtil.hasText(address))
        {
        	dataOutput.writeBytes(fileMonikerGuid);
            WordStringCodec.writeUnicodeWithLength(address, dataOutput);
            flags |= 0x0001;
            flags |= 0x0002;
        }   
        if(StringUtil.hasText(location)) {
            WordStringCodec.writeCompressedWithLength(location, dataOutput);
            flags |= 0x0008;
        }
        // The actual flags value depends upon the type of link created.
        int currentPosition = (int) dataOutput.stream.size();
        // Write the flags value
        dataOutput.stream.seek(flagsPosition);
        dataOutput.writeInt(flags);
      
        // Returning to the end lets later writes append instead of overwriting fields.
        dataOutput.stream.seek(currentPosition);
    }

    public HyperlinkRecord(int id, int length) {
        super(id, length);
    }
}
