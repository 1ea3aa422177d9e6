/*
 * Name tables for mail merge settings. The static block fills fieldNames with 30 address field
 * names, indexed 0 to 29 in both directions. It also fills attributeValues with the tokens used
 * for merge attribute values. dataFieldName and mainDocumentTypeName convert integer codes to
 * their string form. There the ooxml flag picks between camelCase and hyphenated spellings, or
 * between a name and a plain number.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;

public final class MailMergeNames {
    /**
     * Lookup runs both ways, with intMap going from name to index and objMap from index back to
     * name. Each entry is put into both maps so they stay in step.
     */
    public static PropertyMap fieldNames;
    public static final AttributeSet2 attributeValues;

    static {
        PropertyMap names = new PropertyMap(true);
        fieldNames = names;
        // Each index is written out, and the two puts for a name must use the same number: "City"
        // is 11 in both maps, and "Department" is 29.
        names.intMap.put("Unique Identifier", 0, true);
        names.objMap.put(0, "Unique Identifier", true);
        names.intMap.put("Courtesy Title", 1, true);
        names.objMap.put(1, "Courtesy Title", true);
        names.intMap.put("First Name", 2, true);
        names.objMap.put(2, "First Name", true);
        names.intMap.put("Middle Name", 3, true);
        names.objMap.put(3, "Middle Name", true);
        names.intMap.put("Last Name", 4, true);
        names.objMap.put(4, "Last Name", true);
        names.intMap.put("Suffix", 5, true);
        names.objMap.put(5, "Suffix", true);
        names.intMap.put("Nickname", 6, true);
        names.objMap.put(6, "Nickname", true);
        names.intMap.put("Job Title", 7, true);
        names.objMap.put(7, "Job Title", true);
        names.intMap.put("Company", 8, true);
        names.objMap.put(8, "Company", true);
        names.intMap.put("Address 1", 9, true);
        names.objMap.put(9, "Address 1", true);
        names.intMap.put("Address 2", 10, true);
        names.objMap.put(10, "Address 2", true);
        names.intMap.put("City", 11, true);
        names.objMap.put(11, "City", true);
        names.intMap.put("State", 12, true);
        names.objMap.put(12, "State", true);
        names.intMap.put("Postal Code", 13, true);
        names.objMap.put(13, "Postal Code", true);
        names.intMap.put("Country or Region", 14, true);
        names.objMap.put(14, "Country or Region", true);
        names.intMap.put("Business Phone", 15, true);
        names.objMap.put(15, "Business Phone", true);
        names.intMap.put("Business Fax", 16, true);
        names.objMap.put(16, "Business Fax", true);
        names.intMap.put("Home Phone", 17, true);
        names.objMap.put(17, "Home Phone", true);
        names.intMap.put("Home Fax", 18, true);
        names.objMap.put(18, "Home Fax", true);
        names.intMap.put("E-mail Address", 19, true);
        names.objMap.put(19, "E-mail Address", true);
        names.intMap.put("Web Page", 20, true);
        names.objMap.put(20, "Web Page", true);
        names.intMap.put("Spouse Courtesy Title", 21, true);
        names.objMap.put(21, "Spouse Courtesy Title", true);
        names.intMap.put("Spouse First Name", 22, true);
        names.objMap.put(22, "Spouse First Name", true);
        names.intMap.put("Spouse Middle Name", 23, true);
        names.objMap.put(23, "Spouse Middle Name", true);
        names.intMap.put("Spouse Last Name", 24, true);
        names.objMap.put(24, "Spouse Last Name", true);
        names.intMap.put("Spouse Nickname", 25, true);
        names.objMap.put(25, "Spouse Nickname", true);
        names.intMap.put("Phonetic Guide for First Name", 26, true);
        names.objMap.put(26, "Phonetic Guide for First Name", true);
        names.intMap.put("Phonetic Guide for Last Name", 27, true);
        names.objMap.put(27, "Phonetic Guide for Last Name", true);
        names.intMap.put("Address 3", 28, true);
        names.objMap.put(28, "Address 3", true);
        names.intMap.put("Department", 29, true);
        names.objMap.put(29, "Department", true);
        // Several tokens come in pairs, such as formLetters and form-letters, or odbc and ODBC, so
        // each spelling has its own position in the set.
        attributeValues = new AttributeSet2("catalog", "email", "envelopes", "fax", "formLetters", "form-letters", "mailingLabels", "mailing-labels", "newDocument", "new-document", "printer", "database", "Access", "native", "ODSO", "odbc", "ODBC", "query", "QT", "spreadsheet", "Excel", "textFile", "file", "addressBook", "document1", "document2", "legacy", "master", "text", "dbColumn", "db-column", "null", "address-block", "salutation", "mapped", "barcode");
    }

    /**
     * Type 7 gives an empty string whatever the flag. With ooxml, codes 0 to 6, 8 and 9 map to
     * fixed names and anything else gives an empty string. Without ooxml the code is returned as
     * decimal digits, so 3 becomes "3".
     */
    public static String dataFieldName(int type, boolean ooxml) {
        if (type == 7) {
            return "";
        }
        if (ooxml) {
            switch (type) {
                case 0:
                    return "text";
                case 1:
                    return "database";
                case 2:
                    return "addressBook";
                case 3:
                    return "document1";
                case 4:
                    return "document2";
                case 5:
                    return "native";
                case 6:
                    return "email";
                case 8:
                    return "legacy";
                case 9:
                    return "master";
                default:
                    return "";
            }
        }
        return Integer.toString(type);
    }

    /**
     * The codes are single bits: 1 is form letters, 2 mailing labels, 4 envelopes, 8 catalog, 16
     * email and 32 fax. Any other value, including a combination such as 3, throws
     * IllegalStateException. Only codes 1 and 2 have separate ooxml spellings.
     */
    public static String mainDocumentTypeName(int type, boolean ooxml) {
        String name;
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type != 8) {
                        if (type != 16) {
                            if (type != 32) {
                                throw new IllegalStateException("Unknown mail merge main document type.");
                            }

                            name = "fax";
                        } else {
                            name = "email";
                        }
                    } else {
                        name = "catalog";
                    }
                } else {
                    name = "envelopes";
                }
            } else if (ooxml) {
                name = "mailingLabels";
            } else {
                name = "mailing-labels";
            }
        } else if (ooxml) {
            name = "formLetters";
        } else {
            name = "form-letters";
        }

        return name;
    }
}
