package app.render;

import app.core.DataReader;

/**
 * Reads the form field data record (FFData) of a FORMTEXT, FORMCHECKBOX or FORMDROPDOWN field
 * into its properties; the record is laid out as StyleWriters writes it.
 */
public final class FormFieldDataReader {

    /**
     * Reads the version, the packed flags (iType in bits 0-1, iRes in 2-6, own help 7, own status
     * 8, protected 9, exact size 10, text type 11-13, recalculate 14, list box 15), the text
     * length and box size, the name and default, the five text slots and, for a drop-down, its
     * entries. An iRes of 25 keeps the default result.
     */
    public static void read(DataReader reader, FormFieldProps data) {
        reader.readInt32();
        int bits = reader.readUnsignedShort();
        int kind = bits & 3;
        int result = (bits >> 2) & 0x1F;
        data.setOwnHelp((bits & 0x80) != 0);
        data.setOwnStatus((bits & 0x100) != 0);
        data.setEnabled((bits & 0x200) == 0);
        data.setTextInputType((bits >> 11) & 7);
        data.setCalculateOnExit((bits & 0x4000) != 0);
        data.setMaxLength(reader.readUnsignedShort());
        int size = reader.readUnsignedShort();
        if (kind == 1) {
            data.setCheckBoxAutoSize((bits & 0x400) == 0);
            data.setCheckBoxSize(size);
        }
        data.setName(readXstz(reader));
        if (kind == 0) {
            data.setTextInputDefault(readXstz(reader));
        } else {
            int defaultValue = reader.readUnsignedShort();
            if (kind == 1) {
                data.setCheckedByDefault(defaultValue != 0);
                if (result != 25) {
                    data.setChecked(result == 1);
                }
            } else {
                data.setDefaultDropDownIndex(defaultValue);
                if (result != 25) {
                    data.setDropDownIndex(result);
                }
            }
        }
        data.setTextInputFormat(readXstz(reader));
        data.setHelpText(readXstz(reader));
        data.setStatusText(readXstz(reader));
        data.setEntryMacro(readXstz(reader));
        data.setExitMacro(readXstz(reader));
        if (kind == 2) {
            // a string table: 0xFFFF marks UTF-16 entries, then the count and the extra-data size
            reader.readUnsignedShort();
            int count = reader.readUnsignedShort();
            int extra = reader.readUnsignedShort();
            DropDownItems items = data.getDropDownItems();
            for (int i = 0; i < count; i++) {
                items.addItem(readChars(reader, reader.readUnsignedShort()));
                reader.readBytes(extra);
            }
        }
    }

    /** A length-prefixed UTF-16 string followed by a null character. */
    private static String readXstz(DataReader reader) {
        String text = readChars(reader, reader.readUnsignedShort());
        reader.readUnsignedShort();
        return text;
    }

    private static String readChars(DataReader reader, int count) {
        StringBuilder text = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            text.append((char) reader.readUnsignedShort());
        }
        return text.toString();
    }

    private FormFieldDataReader() {
    }
}
