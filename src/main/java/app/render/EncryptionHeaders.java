/*
 * Keeps fixed header byte sequences as static arrays and reads two pieces of a binary stream: a
 * length-prefixed string and a version triple. Both readers take a DataReader and advance it, so
 * callers must call them in the order the fields appear.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.DataReader;
import doc.util.Strings;

public final class EncryptionHeaders
{
    /**
     * One array shared by every user of the class; its bytes are kept as they are and are not
     * interpreted here.
     */
    public static byte[] headerBytes = new byte[] { 0x3c, 0x0, 0x0, 0x0, 0x4d, 0x0, 0x69, 0x0, 0x63, 0x0, 0x72,
            0x0, 0x6f, 0x0, 0x73, 0x0, 0x6f, 0x0, 0x66, 0x0, 0x74, 0x0,
            0x2e, 0x0, 0x43, 0x0, 0x6f, 0x0, 0x6e, 0x0, 0x74, 0x0, 0x61,
            0x0, 0x69, 0x0, 0x6e, 0x0, 0x65, 0x0, 0x72, 0x0, 0x2e, 0x0,
            0x44, 0x0, 0x61, 0x0, 0x74, 0x0, 0x61, 0x0, 0x53, 0x0, 0x70,
            0x0, 0x61, 0x0, 0x63, 0x0, 0x65, 0x0, 0x73, 0x0, 0x1, 0x0,
            0x0, 0x0, 0x1, 0x0, 0x0, 0x0, 0x1, 0x0, 0x0, 0x0 };

    /**
     * Fixed byte sequence, likewise shared and used verbatim.
     */
    public static byte[] packageHeaderBytes = new byte[] { 8, 0, 0, 0, 1, 0, 0, 0, 0x68, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0x20,
            0, 0, 0, 69, 0, 110, 0, 99, 0, 114, 0, 121, 0, 112, 0, 116, 0, 101,
            0, 100, 0, 80, 0, 97, 0, 99, 0, 107, 0, 97, 0, 103, 0, 101, 0,
            50, 0, 0, 0, 83, 0, 116, 0, 114, 0, 111, 0, 110, 0, 103, 0,
            69, 0, 110, 0, 99, 0, 114, 0, 121, 0, 112, 0, 116, 0, 105,
            0, 111, 0, 110, 0, 68, 0, 97, 0, 116, 0, 97, 0, 83, 0,
            112, 0, 97, 0, 99, 0, 101, 0, 0, 0 };

    /**
     * Fixed byte sequence, likewise shared and used verbatim.
     */
    public static byte[] transformNameBytes = new byte[] { 8, 0, 0, 0, 1, 0, 0, 0, 0x32, 0x0, 0x0, 0x0, 0x53, 0x0, 0x74, 0x0, 0x72, 0x0,
            0x6f, 0x0, 0x6e, 0x0, 0x67, 0x0, 0x45, 0x0, 0x6e, 0x0, 0x63, 0x0, 0x72, 0x0,
            0x79, 0x0, 0x70, 0x0, 0x74, 0x0, 0x69, 0x0, 0x6f, 0x0, 0x6e, 0x0, 0x54, 0x0,
            0x72, 0x0, 0x61, 0x0, 0x6e, 0x0, 0x73, 0x0, 0x66, 0x0, 0x6f, 0x0,
            0x72, 0x0, 0x6d, 0x0, 0x0, 0x0 };

    /**
     * Fixed byte sequence, likewise shared and used verbatim.
     */
    public static byte[] encryptionInfoBytes = new byte[] { 88, 0, 0, 0, 1, 0, 0, 0, 76, 0, 0, 0, 0x7b, 0, 70, 0, 70, 0,
            57, 0, 65, 0, 51, 0, 70, 0, 48, 0, 51, 0, 45, 0, 53, 0,
            54, 0, 69, 0, 70, 0, 45, 0, 52, 0, 54, 0, 49, 0, 51, 0,
            45, 0, 66, 0, 68, 0, 68, 0, 53, 0, 45, 0, 53, 0, 65, 0,
            52, 0, 49, 0, 67, 0, 49, 0, 68, 0, 48, 0, 55, 0, 50, 0,
            52, 0, 54, 0, 0x7d, 0, 78, 0, 0, 0, 77, 0, 105, 0, 99, 0, 114,
            0, 111, 0, 115, 0, 111, 0, 102, 0, 116, 0, 46, 0, 67, 0, 111, 0,
            110, 0, 116, 0, 97, 0, 105, 0, 110, 0, 101, 0, 114, 0, 46, 0, 69,
            0, 110, 0, 99, 0, 114, 0, 121, 0, 112, 0, 116, 0, 105, 0, 111, 0,
            110, 0, 84, 0, 114, 0, 97, 0, 110, 0, 115, 0, 102, 0, 111, 0, 114,
            0, 109, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            4, 0, 0, 0 };

    /**
     * Reads an int32 byte count, then that many bytes, then moves the underlying stream to the
     * next multiple of 4. For example, a count of 6 read at offset 0 ends the text at offset 10,
     * and alignment moves it to 12. The bytes are decoded with the Unicode encoding from
     * CodePageEncoding.
     */
    public static String readString(DataReader stream)
    {
        int count = stream.readInt32();
        byte[] textBytes = stream.readBytes(count);
        Strings.alignStream(stream.baseStream, 0x4);
        return CodePageEncoding.getUnicodeEncoding().decodeToString(textBytes);
    }

    /**
     * Reads three int32 values in order and throws IllegalStateException at the first that is not
     * 1, naming which one failed. The stream is left just past the failing value.
     */
    public static void checkVersions(DataReader stream)
    {
        if (stream.readInt32() != 1)
        {
            throw new IllegalStateException("Unexpected reader version.");
        }
        if (stream.readInt32() != 1)
        {
            throw new IllegalStateException("Unexpected updated version.");
        }
        if (stream.readInt32() != 1)
        {
            throw new IllegalStateException("Unexpected writer version.");
        }
    }
}
