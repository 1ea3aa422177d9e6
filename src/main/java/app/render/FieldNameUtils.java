package app.render;

/**
 * What the field types (the numbers of DocUtils.FIELD_NAMES) imply for writing, updating and
 * laying out fields, and the lookups that fields make by name.
 */
public final class FieldNameUtils {

    /**
     * Fields whose result depends on where the text falls on the pages.
     */
    public static boolean isFrameCode(int type) {
        switch (type) {
            case 26: // NUMPAGES
            case 33: // PAGE
            case 37: // PAGEREF
            case 65: // SECTION
            case 66: // SECTIONPAGES
                return true;
            default:
                return false;
        }
    }

    /**
     * Fields built from the whole document: tables of contents, indexes and tables of
     * authorities.
     */
    public static boolean isSectionCode(int type) {
        return type == 8 || type == 13 || type == 73;
    }

    /**
     * Fields whose result holds content taken from elsewhere, which may itself hold fields.
     */
    public static boolean isContainerCode(int type) {
        switch (type) {
            case 8:  // INDEX
            case 13: // TOC
            case 47: // GLOSSARY
            case 68: // INCLUDETEXT
            case 73: // TOA
            case 79: // AUTOTEXT
            case 89: // AUTOTEXTLIST
                return true;
            default:
                return false;
        }
    }

    /**
     * References to footnotes and endnotes.
     */
    public static boolean isNoteCode(int type) {
        return type == 5 || type == 72;
    }

    /**
     * Every field but those that only the user or an outside program changes: form fields,
     * buttons, embedded objects, links and private data.
     */
    public static boolean isUpdatableCode(int type) {
        switch (type) {
            case 50: // GOTOBUTTON
            case 51: // MACROBUTTON
            case 56: // LINK
            case 58: // EMBED
            case 70: // FORMTEXT
            case 71: // FORMCHECKBOX
            case 77: // PRIVATE
            case 81: // ADDIN
            case 83: // FORMDROPDOWN
            case 87: // CONTROL
                return false;
            default:
                return true;
        }
    }

    /**
     * Fields that count the document's pages, words, characters or bytes.
     */
    public static boolean isTrackedCharCount(int type) {
        return type == 26 || type == 27 || type == 28 || type == 69;
    }

    /**
     * The list numbering fields: AUTONUMOUT, AUTONUMLGL, AUTONUM and LISTNUM.
     */
    public static boolean isNumbering(int type) {
        return type == 52 || type == 53 || type == 54 || type == 90;
    }

    public static boolean isFormField(int type) {
        return type == 70 || type == 71 || type == 83;
    }

    /**
     * Form field kinds that the binary format stores: 0 text input, 1 check box, 2 drop-down.
     */
    public static boolean isSupported(int controlType) {
        return controlType >= 0 && controlType <= 2;
    }

    /**
     * A type that names a field of the field table.
     */
    public static boolean isFieldCode(int type) {
        return normalizeType(type) != 0;
    }

    /**
     * The type itself when the field table knows it, otherwise 0.
     */
    public static int normalizeType(int type) {
        String code = Integer.toString(type);
        for (int i = 1; i < DocUtils.FIELD_NAMES.length; i += 2) {
            if (DocUtils.FIELD_NAMES[i].equals(code)) {
                return type;
            }
        }
        return 0;
    }

    /**
     * Fields whose code the binary format's one-byte field type cannot carry; they are written
     * as plain text.
     */
    public static boolean isSuppressed(int type) {
        return type <= 0 || type > 0xFF;
    }

    /**
     * Path nodes that stand for fields are dropped with the story that holds them.
     */
    public static boolean isRemovable(int code) {
        return isFieldCode(code);
    }

    /**
     * The field name of a type, such as "PAGE" for 33; the number itself for a type the field
     * table does not know.
     */
    public static String getName(int type) {
        String code = Integer.toString(type);
        for (int i = 1; i < DocUtils.FIELD_NAMES.length; i += 2) {
            if (DocUtils.FIELD_NAMES[i].equals(code)) {
                return DocUtils.FIELD_NAMES[i - 1];
            }
        }
        return code;
    }

    /**
     * The field type of a field name such as "PAGE"; 1 when the name is no field's.
     */
    public static int getFieldId(String name) {
        return DocUtils.getFieldType(name);
    }

    /**
     * Whether the layout hides the result of fields of this type (PathNode.isRealField) can be
     * told from the type alone; for references and formulas it is asked of the field.
     */
    public static boolean hasFixedResult(int type) {
        return type != 3 && type != 7 && type != 34 && type != 72;
    }

    /**
     * Fields that show no result (ReferenceLookup2.getCategory 0), whose result the layout hides;
     * the layout shows and updates the results of all others.
     */
    public static boolean isTypeResultOnly(int type) {
        return ReferenceLookup2.getCategory(type) == 0;
    }

    /**
     * A reference or formula shows its result, even one that the layout updates from where the
     * text falls (a reference with \p reads "above" or "below"); other fields follow their type.
     */
    public static boolean isFieldResultOnly(FieldBase field) {
        return isTypeResultOnly(field.context.startMarker.level);
    }

    /**
     * A field with no other field in its code.
     */
    public static boolean isSimpleField(FieldBase field) {
        FieldRange range = field.context;
        Node2 stop = range.bodyNode != null ? range.bodyNode : range.endMarker;
        for (Node2 node = range.startMarker.getNextNode(null); node != null && node != stop; node = node.getNextNode(null)) {
            if (node.getNodeType() == 22) {
                return false;
            }
        }
        return true;
    }

    /**
     * A separator belongs to a start of the same field type.
     */
    public static boolean isLinked(FormFieldNode start, StyledNode separator) {
        return start.level == separator.level;
    }

    /**
     * The bookmark of the field's document with the name, or null.
     */
    public static BookmarkRange findBookmark(FieldBase field, String name) {
        return new Bookmarks(field.context.startMarker.getDocument()).findBookmark(name);
    }

    public static FieldBase parseField(FormFieldNode start, StyledNode separator, FlaggedNode end) {
        return DocUtils.parseField(start, separator, end);
    }

    /**
     * The \ffres value of a form field: 1 or 0 for a check box, the selected item for a
     * drop-down, and 25 (no result) for text input.
     */
    public static int getFormFieldResult(FormFieldProps props, int formFieldType) {
        switch (formFieldType) {
            case 1:
                return props.isChecked() ? 1 : 0;
            case 2:
                return props.getDropDownIndex();
            default:
                return 25;
        }
    }

    /**
     * A range that starts at a field separator is a field result, read as literal text.
     */
    public static boolean isLiteral(ElementRange range) {
        return range.start != null && range.start.node != null && range.start.node.getNodeType() == 23;
    }

    /**
     * A range that runs over more than one paragraph.
     */
    public static boolean isLongRange(ElementRange range) {
        return range.start != null && range.end != null
            && range.start.node != null && range.end.node != null
            && range.start.node.getAncestor(8) != range.end.node.getAncestor(8);
    }
}
