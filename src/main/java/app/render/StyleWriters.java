package app.render;

import app.core.BigEndianWriter;

/**
 * Writes the form field data record (FFData) that a binary Word document keeps in its data stream
 * for each FORMTEXT, FORMCHECKBOX and FORMDROPDOWN field.
 */
public final class StyleWriters {

    /**
     * Field types 70 (FORMTEXT), 71 (FORMCHECKBOX) and 83 (FORMDROPDOWN) carry form field data.
     */
    public static boolean isFormField(int fieldType) {
        return fieldType == 70 || fieldType == 71 || fieldType == 83;
    }

    /**
     * Writes the record after its header: the version, the packed flags, the text length and box
     * size, the name, the default value, the five empty text slots (format, help, status, entry
     * and exit macros) and, for a drop-down, the list of its entries.
     */
    public static void writeFormFieldData(BigEndianWriter writer, FormField field) {
        int fieldType = field.getFieldType();
        int kind = fieldType == 71 ? 1 : fieldType == 83 ? 2 : 0;
        int result = 0;
        if (kind == 1) {
            result = field.isChecked() ? 1 : 0;
        } else if (kind == 2) {
            result = Math.max(0, Math.min(field.getSelectedIndex(), 24));
        }
        writer.writeInt(-1);
        // iType in bits 0-1, iRes in bits 2-6, fHasListBox in bit 15
        int bits = kind | result << 2;
        if (kind == 2) {
            bits |= 0x8000;
        }
        writer.writeShort((short) bits);
        writer.writeShort((short) 0);
        writer.writeShort((short) (kind == 1 ? (int) Math.round(field.getHalfValue() * 2.0) : 20));
        writeXstz(writer, field.getValue());
        if (kind == 0) {
            writeXstz(writer, field.getFormValue());
        } else {
            writer.writeShort((short) result);
        }
        for (int i = 0; i < 5; i++) {
            writeXstz(writer, "");
        }
        if (kind == 2) {
            DropDownItems items = field.getOptions();
            writer.writeShort((short) 0xFFFF);
            writer.writeShort((short) items.getCount());
            writer.writeShort((short) 0);
            for (int i = 0; i < items.getCount(); i++) {
                String item = items.getItem(i);
                writer.writeShort((short) item.length());
                writeChars(writer, item);
            }
        }
    }

    /** A length-prefixed UTF-16 string followed by a null character. */
    private static void writeXstz(BigEndianWriter writer, String text) {
        if (text == null) {
            text = "";
        }
        writer.writeShort((short) text.length());
        writeChars(writer, text);
        writer.writeShort((short) 0);
    }

    private static void writeChars(BigEndianWriter writer, String text) {
        for (int i = 0; i < text.length(); i++) {
            writer.writeShort((short) text.charAt(i));
        }
    }
}
