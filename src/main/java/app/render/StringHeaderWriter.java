/*
 * Writes a binary link header for fields with codes 3, 37, 72 and 88. The header is a leading
 * byte, a fixed 16-byte signature, the integer 2 and a flags word, followed by each string that is
 * present. The field code decides which of target, address and subaddress are filled, and
 * needsHeader reports the same four codes.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.StringUtil;

/**
 * Writes a header with the link strings of a field.
 */
public final class StringHeaderWriter {
    /**
     * Written unchanged after the leading byte of every header.
     */
    public static byte[] signature = new byte[] {
        (byte) 0xd0, (byte) 0xc9, (byte) 0xea, (byte) 0x79, (byte) 0xf9,
        (byte) 0xba, (byte) 0xce, (byte) 0x11, (byte) 0x8c, (byte) 0x82,
        (byte) 0x0, (byte) 0xaa, (byte) 0x0, (byte) 0x4b, (byte) 0xa9,
        (byte) 0xb
    };

    public static void writeHeader(BigEndianWriter stm, FieldBase field) {
        field.getCharCount();

        // Get data
        String address = null;
        String subaddress = null;
        String target = null;

        // The code picks the field class used for the cast. Any other code gets three empty
        // strings, so no flag bits are set and no strings follow the flags.
        switch (field.getCharCount()) {
            case 3:
                subaddress = ((PageReferenceField) field).getArgument();
                break;
            case 37:
                subaddress = ((BookmarkReference) field).getBookmarkName();
                break;
            case 72:
                subaddress = ((BookmarkField) field).getBookmarkName();
                break;
            case 88:
                address = ((Hyperlink) field).getAddress();
                subaddress = ((Hyperlink) field).getLocation();
                target = ((Hyperlink) field).getTarget();
                break;
            default:
                address = "";
                subaddress = "";
                target = "";
                break;
        }

        // Write header
        stm.writeByte((byte) 8);

        stm.writeBytes(signature);

        // The flag bits are 0x80 for a target, 0x3 for an address and 0x8 for a subaddress. A
        // hyperlink with an address and a location but no target gives 0xB.
        int dwFlags = 0;

        stm.writeInt(2);

        if (StringUtil.isNotEmpty(target)) {
            dwFlags |= 0x80;
        }

        if (StringUtil.isNotEmpty(address)) {
            dwFlags |= 0x3;
        }

        if (StringUtil.isNotEmpty(subaddress)) {
            dwFlags |= 0x8;
        }

        // Flags
        stm.writeInt(dwFlags);

        // The strings are written in the same order the flags are tested (target, address,
        // subaddress), so the flags tell a reader which strings to expect.
        if (StringUtil.isNotEmpty(target)) {
            WordStringCodec.writeCompressedWithLength(target, stm);
        }

        if (StringUtil.isNotEmpty(address)) {
            PrefixedStringRecord bstrURL = new PrefixedStringRecord(address);

            // The bytes of ComGuids.guidB go straight to the underlying stream ahead of the
            // address record.
            byte[] clsid = ComGuids.guidB.toByteArray();
            stm.stream.write(clsid, 0, clsid.length);

            bstrURL.writeTo(stm);
        }

        if (StringUtil.isNotEmpty(subaddress)) {
            WordStringCodec.writeCompressedWithLength(subaddress, stm);
        }
    }

    /**
     * Must stay in step with the switch in writeHeader; any other code would get the empty-string
     * header there.
     */
    public static boolean needsHeader(int fieldType) {
        switch (fieldType) {
            case 3:
            case 37:
            case 72:
            case 88:
                return true;
            default:
                return false;
        }
    }
}
