package app.render;

import app.core.BigEndianWriter;
import java.util.ArrayList;

/**
 * What a field type (the numbers of DocUtils.FIELD_NAMES) implies for its separator, its result
 * and its switches, and the bookmark lookups of fields. An instance is a table of strings that
 * the binary writer fills and writes to the table stream.
 */
public final class ReferenceLookup2 {
    public ArrayList<String> values = new ArrayList<>();

    public final int write(BigEndianWriter writer) {
        return StringListWriter.measureList(writer, this.values);
    }

    /**
     * 0 for fields that show no result and never have a separator, 2 for fields that always keep
     * one (form fields, links and embedded objects), 1 for the rest.
     */
    public static int getCategory(int type) {
        switch (type) {
            case 4:  // XE
            case 6:  // SET
            case 9:  // TC
            case 11: // RD
            case 38: // ASK
            case 40: // DATA
            case 41: // NEXT
            case 42: // NEXTIF
            case 43: // SKIPIF
            case 48: // PRINT
            case 74: // TA
            case 77: // PRIVATE
            case 81: // ADDIN
                return 0;
            case 56: // LINK
            case 58: // EMBED
            case 70: // FORMTEXT
            case 71: // FORMCHECKBOX
            case 83: // FORMDROPDOWN
            case 87: // CONTROL
                return 2;
            default:
                return 1;
        }
    }

    public static int categoryOf(int type) {
        return getCategory(type);
    }

    public static int typeOf(int type) {
        return getCategory(type);
    }

    public static int getSeparatorKind(int type) {
        return getCategory(type);
    }

    public static int getResultType(int type) {
        return getCategory(type);
    }

    /**
     * Fields without a result that still act when updated: they set values or move between
     * merge records. 1 for these, 0 otherwise.
     */
    public static int isFieldKind(int type) {
        switch (type) {
            case 6:  // SET
            case 38: // ASK
            case 41: // NEXT
            case 42: // NEXTIF
            case 43: // SKIPIF
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Fields whose result is not text of the document, so text read from a range skips it.
     */
    public static boolean isExcluded(int type) {
        return type == 58 || type == 77 || type == 81 || type == 87;
    }

    public static boolean isExcluded(CommentedRun marker) {
        return isExcluded(marker.level);
    }

    /**
     * Markers of any field hide its code from the text; level 0 marks no field.
     */
    public static boolean isHiddenType(int level) {
        return level != 0;
    }

    /**
     * Fields whose result follows the page layout; they wait while the layout is open.
     */
    public static boolean hasFlag(int type) {
        return FieldNameUtils.isFrameCode(type);
    }

    /**
     * Fields updated in the last pass: those built from the whole document and those that
     * follow the pages.
     */
    public static boolean hasResultType(int type) {
        return FieldNameUtils.isSectionCode(type) || FieldNameUtils.isFrameCode(type);
    }

    /**
     * Fields whose content comes from elsewhere leave out its empty paragraphs.
     */
    public static boolean skipsEmpty(int type) {
        return FieldNameUtils.isContainerCode(type);
    }

    /**
     * The number of leading arguments after which the rest of the code is one argument: the
     * whole code of a formula or an equation; -1 for other fields.
     */
    public static int modeOf(int type) {
        return type == 34 || type == 49 ? 0 : -1;
    }

    /**
     * Known field types nest inside other field codes; nonzero for them.
     */
    public static int lookup(int type) {
        return FieldNameUtils.normalizeType(type);
    }

    public static boolean isNested(int type) {
        return lookup(type) != 0;
    }

    public static boolean matchesFieldType(int type) {
        return FieldNameUtils.isFieldCode(type);
    }

    /**
     * The field type of a field code, from its first word.
     */
    public static int getFieldType(String code) {
        return DocUtils.getFieldType(code);
    }

    public static int normalize(String code) {
        return getFieldType(code);
    }

    public static int measure(String code) {
        return getFieldType(code);
    }

    public static int fieldType(String code) {
        return getFieldType(code);
    }

    public static int resolveType(String code) {
        return getFieldType(code);
    }

    public static int lookupCode(String name) {
        return getFieldType(name);
    }

    /**
     * The field type that the start record of the binary format carries in its second byte.
     */
    public static int decode(int flags) {
        return FieldNameUtils.normalizeType(flags & 0xFF);
    }

    /**
     * Only form field markers hold a form control.
     */
    public static void validateLevel(int level) {
        if (!FieldNameUtils.isFormField(level)) {
            throw new IllegalStateException("The field is not a form field.");
        }
    }

    /**
     * The formatting switches \* \@ \#, which take an argument.
     */
    public static boolean isFlagSwitch(String name) {
        return "\\*".equals(name) || isPictureSwitch(name);
    }

    /**
     * The date and number picture switches.
     */
    public static boolean isPictureSwitch(String name) {
        return "\\@".equals(name) || "\\#".equals(name);
    }

    /**
     * 1 for the hidden bookmarks whose names start with an underscore, 0 for the others.
     */
    public static int getNameKind(String name) {
        return name != null && name.startsWith("_") ? 1 : 0;
    }

    /**
     * A field being updated asks its engine, which keeps the bookmarks it has found; a field
     * outside an update looks in its document.
     */
    public static BookmarkRange lookup(FieldBase field, String name) {
        if (field.isAttached()) {
            return field.getContextInfo().lookupReference(name);
        }
        return FieldNameUtils.findBookmark(field, name);
    }

    public static BookmarkRange findBookmark(FieldBase field, String name) {
        return lookup(field, name);
    }

    public static BookmarkRange findRange(FieldBase field, String name) {
        return lookup(field, name);
    }

    /**
     * How paragraphs are joined when a field's result is removed: results built from the whole
     * document keep their first paragraph, others the last.
     */
    public static int getRemoveMode(FieldBase field) {
        return FieldNameUtils.isSectionCode(field.getCharCount()) ? 2 : 1;
    }

    /**
     * A result removed while the field is painted is not joined at once; the join waits for
     * paintHandleOf.
     */
    public static int paintContextOf(FieldBase field) {
        return 0;
    }

    public static int paintHandleOf(FieldBase field) {
        return getRemoveMode(field);
    }
}
