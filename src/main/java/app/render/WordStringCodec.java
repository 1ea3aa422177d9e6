/*
 * Static helpers that read and write length-prefixed strings through DataReader and
 * BigEndianWriter. Text is either two bytes per character (ansiCodec) or single-byte code page
 * 1252, and codecFor picks between them. Depending on the method, the length prefix is 8, 16 or 32
 * bits and counts characters or bytes, with or without a terminator. The switch helpers translate
 * numeric codes and throw IllegalStateException on values they do not list.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.IntBiMap;
import app.core.MessageFormatter;
import doc.util.Strings;

public final class WordStringCodec
{

    public static CodePageEncoding ansiCodec = CodePageEncoding.getUnicodeEncoding();
    public static CodePageEncoding cp1252Codec = CodePageEncoding.getEncodingByCodePage(1252);
    public static IntBiMap languageIds = new IntBiMap();
    public static IntBiMap charsetIds = new IntBiMap();
    
    static
    {
        languageIds.put(0, 0);
        languageIds.put(1, 1041);
        languageIds.put(2, 2052);
        languageIds.put(3, 1042);
        languageIds.put(4, 1028);
        charsetIds.put(0, 6);
        charsetIds.put(65279, 1);
        charsetIds.put(65023, 2);
        charsetIds.put(64255, 3);
        charsetIds.put(64511, 4);
        charsetIds.put(65535, 5);
        charsetIds.put(64767, 7);
    }

    public static String readCodepageString(DataReader reader, int codePage)
    {
        // The stored count includes the one-byte terminator, so 6 reads 5 bytes and then skips 1.
        // A negative or unreadable size reads no text, but the terminator byte is still consumed.
        int sz = reader.readInt32() - 1;
        if(sz < 0 || !Strings.canRead(reader, sz))
            sz = 0;
        byte buf[] = reader.readBytes(sz);
        reader.readByte();
        return CodePageEncoding.getEncodingByCodePage(codePage).decodeToString(buf);
    }

    public static String readUnicodeText(DataReader reader, int size)
    {
        // Reads an unsigned 16-bit character count and caps the bytes at size - 2, the room left
        // after the count field. Size 20 with count 12 reads min(24, 18) = 18 bytes. Seeking to
        // start + size then leaves the reader at the end of the record whatever was decoded.
        int oldpos = (int)reader.stream.getPosition();
        int wantLength = Math.min(
            (reader.readShort() & 0xffff) * 2,
            size - 2);
        byte buf[] = reader.readBytes(wantLength);
        String s = ansiCodec.decodeToString(buf);
        reader.stream.seek(oldpos + size);
        return s;
    }

    public static String readCompressed(DataReader reader, int length)
    {
        if(length == 0)
            return "";
        byte buf[] = reader.readBytes(length);
        // The last byte is treated as a terminator and dropped, so length 5 decodes 4 bytes.
        return cp1252Codec.getString(buf, 0, length - 1);
    }

    public static String readUnicode(DataReader reader, int length)
    {
        if(length == 0)
            return "";
        byte buf[] = reader.readBytes(length);
        // The last two bytes are the terminator and are not decoded.
        return ansiCodec.getString(buf, 0, length - 2);
    }

    public static int byteLength(String s)
    {
        // Two bytes per character plus a two-byte terminator: "abc" gives 8.
        return (s.length() + 1) * 2;
    }

    public static void writeUnicodeWithLength(String value, BigEndianWriter bbo)
    {
        int byteLength = byteLength(value);
        bbo.writeInt(byteLength);
        writeUnicodeChars(value, bbo);
    }

    public static void writeCompressedWithLength(String value, BigEndianWriter bbo)
    {
        int byteLength = value.length() + 1;
        bbo.writeInt(byteLength);
        writeUnicodeChars(value, bbo);
    }

    public static int writeUnicodeChars(String s, BigEndianWriter bbo)
    {
        int byteLength = byteLength(s);
        // The buffer is one character longer than the text. Java zero-fills new arrays, so bytes
        // not written by encodeInto stay zero.
        byte buf[] = new byte[byteLength];
        ansiCodec.encodeInto(s, s.length(), buf, 0);
        bbo.stream.write(buf, 0, byteLength);
        return byteLength;
    }

    public static int getLanguageId(int codepage)
    {
        // Keys 0 to 4 are mapped; any other code page yields 0.
        return IntBiMap.lookupOrDefault(languageIds.forward, codepage, 0);
    }

    public static CodePageEncoding codecFor(boolean unicode)
    {
        return unicode ? ansiCodec : cp1252Codec;
    }

    public static String readFlaggedString(DataReader rdr, boolean unicode, boolean hasNullTerminator)
    {
        if(unicode)
        {
            // The Unicode form has a 16-bit character count, doubled to bytes, and falls back to 0
            // when that many bytes are not available. The single-byte form below uses an unchecked
            // 8-bit byte count.
            int bytelen = (rdr.readShort() & 0xffff) * 2;
            if(!Strings.canRead(rdr, bytelen))
                bytelen = 0;
            byte buf[] = rdr.readBytes(bytelen);
            String SP = codecFor(unicode).decodeToString(buf);
            if(hasNullTerminator)
                rdr.readShort();
            return SP;
        }

        int bytelen = rdr.readByte() & 0xff;
        byte buf[] = rdr.readBytes(bytelen);
        String SP = codecFor(unicode).decodeToString(buf);
        if(hasNullTerminator)
            rdr.readByte();
        return SP;
    }

    public static char[] readCharArray(DataReader rdr, boolean unicode, int length)
    {
        // length counts characters, so Unicode reads twice as many bytes.
        byte buf[] = rdr.readBytes(unicode ? length * 2 : length);
        return codecFor(unicode).decodeChars(buf);
    }

    public static void writeCodepageString(BigEndianWriter writer, String string, int codePage, boolean writeLength)
    {
        // The 16-bit prefix counts characters plus the terminator, not encoded bytes. A zero byte
        // closes the string.
        if(writeLength)
            writer.writeShort((short)(string.length() + 1));
        CodePageEncoding cpi = CodePageEncoding.getEncodingByCodePage(codePage);
        byte buf[] = CodePageEncoding.toByteArray(cpi.getCharset().encode(string));
        writer.stream.write(buf, 0, buf.length);
        writer.writeByte((byte)0);
    }

    /**
     * Truncates to length characters and returns the bytes actually written, measured from the
     * stream position. The Unicode path writes a 16-bit count; the single-byte path writes an
     * 8-bit count capped at 255. For a 300-character value, the single-byte path writes 255 and
     * only the first 255 bytes. isUnicode adds a terminator in either form.
     */
    public static int writeStringWithLength(String value, int length, BigEndianWriter writer, boolean itemizationDirty, boolean isUnicode)
    {
        int offset = (int)writer.stream.getPosition();
        if(value == null)
            value = "";
        if(value.length() > 0 + length)
            value = value.substring(0, 0 + length);
        int l = value.length();
        if(itemizationDirty)
        {
            writer.writeShort((short)l);
            byte buf[] = CodePageEncoding.toByteArray(codecFor(true).getCharset().encode(value));
            writer.stream.write(buf, 0, buf.length);
            if(isUnicode)
                writer.writeShort((short)0);
        } else
        {
            int count = (byte)Math.min(l, 255) & 0xff;
            writer.writeByte((byte)count);
            byte buf[] = CodePageEncoding.toByteArray(codecFor(false).getCharset().encode(value));
            writer.stream.write(buf, 0, count);
            if(isUnicode)
                writer.writeByte((byte)0);
        }
        offset = (int)writer.stream.getPosition() - offset;
        return offset;
    }

    public static String readStringCodepage(DataReader reader, int maxLength, int codePage)
    {
        // maxLength includes the one-byte terminator, which is read and discarded.
        int bufLen = maxLength - 1;
        byte buf[] = reader.readBytes(bufLen);
        reader.readByte();
        return CodePageEncoding.getEncodingByCodePage(codePage).decodeToString(buf);
    }

    public static String readShortString(DataReader reader)
    {
        return readCompressed(reader, reader.readLength());
    }

    public static String readLongString(DataReader reader)
    {
        // The length counts characters, so it is doubled; readUnicode then drops the last two
        // bytes.
        int bufLen = reader.readLength() * 2;
        return readUnicode(reader, bufLen);
    }

    public static String readShortUnicode(DataReader reader)
    {
        // Unlike readLongString, the length is passed on as a byte count without doubling.
        int bufLen = reader.readLength();
        return readUnicode(reader, bufLen);
    }

    public static void writeFixedUnicode(String s, BigEndianWriter i, int byteLength)
    {
        // Writes a fixed-size field: a 16-bit count, then m characters, then zero padding. For
        // byteLength 64 and "hello": space is 31, count 5, 10 text bytes and 52 zero bytes, 64 in
        // total.
        int space = byteLength / 2 - 1;
        int m = Math.min(s.length(), space);
        i.writeShort((short)m);
        byte buf[] = CodePageEncoding.toByteArray(ansiCodec.getCharset().encode(s));
        int usedBytes = m * 2;
        i.stream.write(buf, 0, usedBytes);
        int remaining = byteLength - usedBytes - 2;
        byte zerobuf[] = new byte[remaining];
        i.stream.write(zerobuf, 0, remaining);
    }

    /**
     * Maps the listed codes to kinds 1, 2 and 0; any other code throws.
     */
    public static int getSprmKind(int code)
    {
        switch(code)
        {
        default:
            throw new IllegalStateException(MessageFormatter.format("Invalid SprmCode value {0}.", Integer.valueOf(code)));

        case 54806: // '\326\026'
        case 54897:
            return 1;

        case 54796: 
        case 54898:
            return 2;

        case 54793: 
        case 54802: // '\326\022'
        case 54896:
            return 0;
        }
    }
    
    /**
     * Type 2 maps to 1 and type 0 to 0; anything else throws.
     */
    public static int subdocumentIndex(int type)
    {
        switch(type)
        {
        case 2: // '\002'
            return 1;

        case 0: // '\0'
            return 0;
        }
        throw new IllegalStateException("Unexpected subdocument type.");
    }

    /**
     * Current type 0 maps to 5 and type 2 to 6; anything else throws.
     */
    public static int textBoxSubdocType(int currentSubdocType)
    {
        switch(currentSubdocType)
        {
            case 0: // '\0'
                return 5;

            case 2: // '\002'
                return 6;
        }
        throw new IllegalStateException("Requested text box subdocument type for invalid current subdocument type.");
    }

}
