/*
 * Reads a mailMerge element child by child into a MailMergeSettings, mapping each child's local
 * name to its position in tokenNames and that position to one field. Enumerated attribute values
 * are looked up by position in MailMergeNames.attributeValues and turned into numbers. An odso
 * child is read in its own nested loops into target.properties, building one FormatSettings per
 * fieldMapData and one Settings per recipientData through readRecipientData. In document mode some
 * values are indirect: the builder resolves an id attribute instead of the val attribute being
 * read directly.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.CodePageEncoding;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.PathUtil;

/**
 * Reads mail-merge settings into MailMergeSettings. Every case label below is a position in
 * tokenNames, so inserting, removing or reordering a name there changes which branch handles which
 * element.
 */
public final class MailMergeReader {

    /**
     * Used by readMailMerge, by its nested odso and fieldMapData loops and by readRecipientData,
     * so an index means the same name at every level: for example, 23 is type and 28 is column.
     */
    public static final AttributeSet2 tokenNames;

    static {
        // Positions run from 0 for activeRecord to 35 for hash. For example, odso is 13,
        // recipientData 20, src 21, active 33 and uniqueTag 34.
        tokenNames = new AttributeSet2(
                "activeRecord",
                "addressFieldName",
                "checkErrors",
                "connectString",
                "dataSource",
                "dataType",
                "destination",
                "doNotSuppressBlankLines",
                "headerSource",
                "linkToQuery",
                "mailAsAttachment",
                "mailSubject",
                "mainDocumentType",
                "odso",
                "query",
                "viewMergedData",
                "defaultSQL",
                "colDelim",
                "fHdr",
                "fieldMapData",
                "recipientData",
                "src",
                "table",
                "type",
                "jdsoType",
                "udl",
                "filter",
                "sort",
                "column",
                "dynamicAddress",
                "lid",
                "mappedName",
                "name",
                "active",
                "uniqueTag",
                "hash");
    }

    public MailMergeReader() {
    }

    /**
     * Each handled child writes its value straight onto target, so a repeated element overwrites
     * the earlier value. An absent element leaves its field untouched, except revision, which is
     * reset first.
     */
    public static void readMailMerge(TreeBuilder builder, MailMergeSettings target) {
        // Kept when no mainDocumentType child appears. A mainDocumentType value that matches no
        // listed index also stores 1.
        target.revision = 1;
        ElementReader reader = builder.getFontTable();
        while (reader.readChild("mailMerge", 0)) {
            // Local names without a case below reach the default branch and are skipped.
            switch (tokenNames.indexOf(reader.getLocalName())) {
                case 0:
                    // activeRecord's integer goes to majorVersion, and checkErrors' integer goes
                    // to minorVersion in case 2.
                    target.majorVersion = reader.readValInt();
                    continue;
                case 1:
                    target.setTitle(reader.getAttribute("val", null));
                    continue;
                case 2:
                    target.minorVersion = reader.readValInt();
                    continue;
                case 3:
                    target.setAuthor(reader.getAttribute("val", null));
                    continue;
                case 4:
                    // In document mode, dataSource stores the name the builder resolves from the
                    // id attribute; otherwise the val attribute is stored as is. headerSource in
                    // case 8 follows the same rule for keywords.
                    target.setSubject(builder.isDocumentMode()
                            ? builder.resolveName(reader.getAttribute("id", null))
                            : reader.getAttribute("val", null));
                    continue;
                case 5:
                    String scopeValue = reader.getAttribute("val", null);
                    // Looked up in MailMergeNames.attributeValues, not in tokenNames. Pairs of
                    // indexes share one result, and anything not listed, including a missing
                    // attribute, stores -1.
                    switch (MailMergeNames.attributeValues.indexOf(scopeValue)) {
                        // Every inner branch ends in continue, which resumes the outer while loop,
                        // so control never falls through into case 6.
                        case 11:
                        case 12:
                            target.pageCount = 1;
                            continue;
                        case 13:
                        case 14:
                            target.pageCount = 5;
                            continue;
                        case 15:
                        case 16:
                            target.pageCount = 4;
                            continue;
                        case 17:
                        case 18:
                            target.pageCount = 3;
                            continue;
                        case 19:
                        case 20:
                            target.pageCount = 2;
                            continue;
                        case 21:
                        case 22:
                            target.pageCount = 0;
                            continue;
                        default:
                            target.pageCount = -1;
                            continue;
                    }
                case 6:
                    String destValue = reader.getAttribute("val", null);
                    switch (MailMergeNames.attributeValues.indexOf(destValue)) {
                        // Only indexes 1, 3 and 10 give non-zero values (2, 4 and 1). Index 2,
                        // indexes 4 to 9 and any unlisted value all store 0.
                        case 1:
                            target.index = 2;
                            continue;
                        case 2:
                        default:
                            target.index = 0;
                            continue;
                        case 3:
                            target.index = 4;
                            continue;
                        case 4:
                            target.index = 0;
                            continue;
                        case 5:
                            target.index = 0;
                            continue;
                        case 6:
                            target.index = 0;
                            continue;
                        case 7:
                            target.index = 0;
                            continue;
                        case 8:
                            target.index = 0;
                            continue;
                        case 9:
                            target.index = 0;
                            continue;
                        case 10:
                            target.index = 1;
                            continue;
                    }
                case 7:
                    // On/off values are stored for doNotSuppressBlankLines here, linkToQuery,
                    // mailAsAttachment and viewMergedData in the hidden, readOnly, locked and
                    // trusted fields.
                    target.hidden = reader.readOnOffValue();
                    continue;
                case 8:
                    target.setKeywords(builder.isDocumentMode()
                            ? builder.resolveName(reader.getAttribute("id", null))
                            : reader.getAttribute("val", null));
                    continue;
                case 9:
                    target.readOnly = reader.readOnOffValue();
                    continue;
                case 10:
                    target.locked = reader.readOnOffValue();
                    continue;
                case 11:
                    // mailSubject's val is stored as the comments text.
                    target.setComments(reader.getAttribute("val", null));
                    continue;
                case 12:
                    String typeValue = reader.getAttribute("val", null);
                    // Indexes 0 to 3 store 8, 16, 4 and 32, and indexes 6 and 7 store 2. Indexes
                    // 4, 5 and any unlisted value fall back to 1, the value set before the loop.
                    switch (MailMergeNames.attributeValues.indexOf(typeValue)) {
                        case 0:
                            target.revision = 8;
                            continue;
                        case 1:
                            target.revision = 16;
                            continue;
                        case 2:
                            target.revision = 4;
                            continue;
                        case 3:
                            target.revision = 32;
                            continue;
                        case 6:
                        case 7:
                            target.revision = 2;
                            continue;
                        default:
                            target.revision = 1;
                            continue;
                    }
                case 13:
                    // odso children update the settings' existing properties object in place, read
                    // through a second reader taken from the builder. Here each continue resumes
                    // this inner odso loop, not the outer one.
                    StyleProperties odsoProps = target.properties;
                    ElementReader odsoReader = builder.getFontTable();
                    while (odsoReader.readChild("odso", 0)) {
                        switch (tokenNames.indexOf(odsoReader.getLocalName())) {
                            case 17:
                                // colDelim's integer is narrowed to char, keeping only its low 16
                                // bits.
                                odsoProps.textChar = (char) odsoReader.readValInt();
                                continue;
                            case 18:
                                odsoProps.isVisibleStyle = odsoReader.readOnOffValue();
                                continue;
                            case 19:
                                // A fresh FormatSettings is filled for each fieldMapData element
                                // and added to charProps after its children are read. An element
                                // with no recognized children still adds an otherwise untouched
                                // FormatSettings.
                                ElementReader fieldMapReader = builder.getFontTable();
                                FormatSettings fieldMap = new FormatSettings();
                                while (fieldMapReader.readChild("fieldMapData", 0)) {
                                    // This switch uses break, which leaves only the switch and
                                    // returns to the fieldMapData loop.
                                    switch (tokenNames.indexOf(fieldMapReader.getLocalName())) {
                                        case 23:
                                            String typeStr = fieldMapReader.getAttribute("val", null);
                                            // Values at indexes 29 and 30 set version 0; any other
                                            // value, including a missing one, sets 1.
                                            switch (MailMergeNames.attributeValues.indexOf(typeStr)) {
                                                case 29:
                                                case 30:
                                                    fieldMap.version = 0;
                                                    break;
                                                default:
                                                    fieldMap.version = 1;
                                                    break;
                                            }
                                            break;
                                        case 28:
                                            fieldMap.setIndex(fieldMapReader.readValInt());
                                            break;
                                        case 29:
                                            fieldMap.enabled = fieldMapReader.readOnOffValue();
                                            break;
                                        case 30:
                                            // lid's val is converted through
                                            // ConnectorType.getColorValue before it is stored as
                                            // languageId.
                                            fieldMap.languageId = ConnectorType.getColorValue(fieldMapReader.getAttribute("val", null));
                                            break;
                                        case 31:
                                            fieldMap.setPrefix(fieldMapReader.getAttribute("val", null));
                                            break;
                                        case 32:
                                            fieldMap.setSuffix(fieldMapReader.getAttribute("val", null));
                                            break;
                                        default:
                                            fieldMapReader.skip();
                                            break;
                                    }
                                }
                                odsoProps.charProps.addColumn(fieldMap);
                                continue;
                            case 20:
                                // In document mode the builder resolves the id attribute first.
                                // The new reader is walked only if its namespace equals
                                // ReadFlags.namespaceAt(1, ...) for the sink's mode; each
                                // recipientData under recipients goes to readRecipientData and
                                // other children are skipped. Outside document mode, the element
                                // itself is read as one recipient.
                                if (builder.isDocumentMode()) {
                                    builder.resolveFont(odsoReader.getAttribute("id", null));
                                    try {
                                        ElementReader docReader = builder.getFontTable();
                                        if (MessageFormatter.areEqual(docReader.getNamespace(),
                                                ReadFlags.namespaceAt(1, builder.sink.getMode()))) {
                                            while (docReader.readChild("recipients", 0)) {
                                                switch (tokenNames.indexOf(docReader.getLocalName())) {
                                                    case 20:
                                                        readRecipientData(builder, odsoProps);
                                                        break;
                                                    default:
                                                        docReader.skip();
                                                        break;
                                                }
                                            }
                                        }
                                    } finally {
                                        // getDefaultFont is called after resolveFont even when the
                                        // namespace does not match or reading throws.
                                        builder.getDefaultFont();
                                    }
                                } else {
                                    readRecipientData(builder, odsoProps);
                                }
                                continue;
                            case 21:
                                // In document mode the name resolved from the id attribute also
                                // passes through PathUtil.unescape before it becomes the title;
                                // otherwise val is used unchanged.
                                odsoProps.setTitle(builder.isDocumentMode()
                                        ? PathUtil.unescape(builder.resolveName(odsoReader.getAttribute("id", null)))
                                        : odsoReader.getAttribute("val", null));
                                continue;
                            case 22:
                                odsoProps.setDescription(odsoReader.getAttribute("val", null));
                                continue;
                            case 23:
                            case 24:
                                // type and jdsoType share one mapping into level. Note that index
                                // 24 gives 3 and index 23 gives 2.
                                String levelStr = odsoReader.getAttribute("val", null);
                                switch (MailMergeNames.attributeValues.indexOf(levelStr)) {
                                    case 1:
                                        odsoProps.level = 6;
                                        continue;
                                    case 11:
                                        odsoProps.level = 1;
                                        continue;
                                    case 13:
                                        odsoProps.level = 5;
                                        continue;
                                    case 24:
                                        odsoProps.level = 3;
                                        continue;
                                    case 23:
                                        odsoProps.level = 2;
                                        continue;
                                    case 25:
                                        odsoProps.level = 4;
                                        continue;
                                    case 26:
                                        odsoProps.level = 8;
                                        continue;
                                    case 27:
                                        odsoProps.level = 9;
                                        continue;
                                    case 28:
                                        odsoProps.level = 0;
                                        continue;
                                    default:
                                        // A value not found in attributeValues is parsed as an
                                        // integer and stored as is. A result of Integer.MIN_VALUE
                                        // is treated as failure and stores 7, so unparsable text,
                                        // a missing value and the text of Integer.MIN_VALUE itself
                                        // all end as 7.
                                        int parsed = FormatUtils.tryParseInt(levelStr);
                                        if (parsed == Integer.MIN_VALUE) {
                                            parsed = 7;
                                        }
                                        odsoProps.level = parsed;
                                        continue;
                                }
                            case 25:
                                odsoProps.setAlias(odsoReader.getAttribute("val", null));
                                continue;
                            case 26:
                            case 27:
                                // filter and sort children are skipped exactly as unknown ones
                                // are.
                                odsoReader.skip();
                                continue;
                            default:
                                odsoReader.skip();
                                continue;
                        }
                    }
                    // Resumes the outer mailMerge loop once all odso children have been read.
                    continue;
                case 14:
                    target.setCategory(reader.getAttribute("val", null));
                    continue;
                case 15:
                    target.trusted = reader.readOnOffValue();
                    continue;
                default:
                    reader.skip();
                    continue;
            }
        }
    }

    /**
     * Builds one Settings from the children of a recipientData element and appends it to
     * paragraphProps after the loop, so each call adds an item even when no child is recognized.
     */
    public static void readRecipientData(TreeBuilder builder, StyleProperties odsoProps) {
        ElementReader reader = builder.getFontTable();
        Settings recipient = new Settings();
        while (reader.readChild("recipientData", 0)) {
            switch (tokenNames.indexOf(reader.getLocalName())) {
                case 28:
                    // column sets count, active sets visible, and hash sets index in case 35.
                    recipient.count = reader.readValInt();
                    break;
                case 33:
                    recipient.visible = reader.readOnOffValue();
                    break;
                case 34:
                    // In document mode the val text is Base64-decoded. Otherwise its characters
                    // are encoded with CodePageEncoding's Unicode encoding, so payload holds bytes
                    // in both modes.
                    if (builder.isDocumentMode()) {
                        recipient.payload = Base64.decode(reader.getAttribute("val", null));
                    } else {
                        recipient.payload = CodePageEncoding.getUnicodeEncoding().getBytes(reader.getAttribute("val", null));
                    }
                    break;
                case 35:
                    recipient.index = reader.readValInt();
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
        odsoProps.paragraphProps.addItem(recipient);
    }
}
