/*
 * Builds ElementSink containers for embedded objects. Each one is created from the class id
 * OfficeFormat gives for a prog id and opened with OleObjectRecord(1). buildOdf then adds the
 * object's bytes as a named part, followed by ObjInfoRecord and CompObj records. loadOdf instead
 * stores the raw bytes as OleNativeData. The string helpers read and write length-prefixed,
 * zero-terminated text in code page 1251.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CalendarSource;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.OutputSink;
import app.core.StringUtil;
import doc.util.Strings;

public final class OdfEmbedder
{
    static {
        new CalendarSource(2013, 5, 3, 12, 23, 0);
    }
    
    public static ElementSink buildPackage(final String s, final ActiveXPart namedText, final boolean b) {
        // Stores namedText.font's stream under the part name Package.
        return buildOdf(s, namedText.font, "Package", b);
    }
    
    public static ElementSink buildEmbedded(final String s, final OutputSink outputSink) {
        // Rewinds the sink to offset 0 before buildOdf copies it.
        outputSink.seek(0L);
        return buildOdf(s, outputSink, "EmbeddedOdf", true);
    }
    
    public static ElementSink buildOdf(final String s, final OutputSink outputSink, final String name, final boolean static_) {
        final String clsidForProgId = OfficeFormat.getClsidForProgId(s);
        final ElementSink elementSink = new ElementSink(new ByteStream(clsidForProgId));
        new OleObjectRecord(1).writeTo(elementSink);
        final ByteBuffer2 byteBuffer2;
        Strings.copyAll(outputSink, byteBuffer2 = new ByteBuffer2(0));
        elementSink.addPart(name, byteBuffer2);
        final ObjInfoRecord objInfoRecord = new ObjInfoRecord();
        // static_ sets flag 64 in the ObjInfoRecord; version and level are always written as 1 and
        // 3.
        objInfoRecord.flags = static_ ? 64 : 0;
        objInfoRecord.version = 1;
        objInfoRecord.level = 3;
        objInfoRecord.writeTo(elementSink);
        final CompObj compObj = new CompObj();
        compObj.progId = s;
        compObj.clsid = new ByteStream(clsidForProgId);
        compObj.userType = "";
        compObj.writeTo(elementSink);
        return elementSink;
    }
    
    public static ElementSink loadOdf(final String progId, final byte[] array) {
        final String clsidForProgId = OfficeFormat.getClsidForProgId(progId);
        final OutputSink source = new ByteBuffer2(array);
        final ElementSink elementSink = new ElementSink(new ByteStream(clsidForProgId));
        new OleObjectRecord(1).writeTo(elementSink);
        final OleNativeData oleNativeData = new OleNativeData();
        // The whole buffer is read into a new array of its size before being stored.
        final int size = (int)source.size();
        final byte[] data = new byte[size];
        source.read(data, 0, size);
        oleNativeData.data = data;
        oleNativeData.writeTo(elementSink);
        return elementSink;
    }
    
    // Writes a length-prefixed, zero-terminated string in code page 1251.
    public static void writeString(final BigEndianWriter bigEndianWriter, String encode) {
        if (encode == null) {
            encode = "";
        }
        // The prefix counts the terminator. Example: "abc" writes size 4, then the bytes for a, b
        // and c and a zero. Null is written as empty text: size 1 and a lone zero.
        bigEndianWriter.writeSize(encode.length() + 1);
        final byte[] bytes = CodePageEncoding.toByteArray(CodePageEncoding.getEncodingByCodePage(1251).getCharset().encode(encode));
        bigEndianWriter.stream.write(bytes, 0, bytes.length);
        bigEndianWriter.writeByte((byte)0);
    }
    
    public static String readString(final DataReader dataReader, final int n) {
        // n includes the terminator, so only n - 1 bytes are text. An n of 0 or less reads nothing
        // and gives an empty string.
        if (n > 0) {
            final byte[] bytes = dataReader.readBytes(n - 1);
            dataReader.skipTerminator();
            return CodePageEncoding.getEncodingByCodePage(1251).decodeToString(bytes);
        }
        return "";
    }
    
    public static void writeOptionalString(final BigEndianWriter bigEndianWriter, final String s) {
        if (StringUtil.hasText(s)) {
            writeString(bigEndianWriter, s);
            return;
        }
        // Null or empty text writes only a size of 0, and readString maps 0 to an empty string
        // without reading any bytes.
        bigEndianWriter.writeSize(0);
    }
    
    public static String readStringAll(final DataReader dataReader) {
        return readString(dataReader, dataReader.readInt());
    }
}
