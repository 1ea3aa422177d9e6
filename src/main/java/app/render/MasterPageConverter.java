package app.render;

import app.core.XmlReaderWrapper2;

/**
 * Reads office:master-styles of an ODF styles.xml: each style:master-page becomes a section setup
 * with its headers and footers (MasterPageReader); other master styles, such as a handout master
 * or a layer set, are skipped.
 */
public final class MasterPageConverter {

    public static void convert(FieldContext reader) {
        XmlReaderWrapper2 reader2 = reader.xmlReader;
        while (reader2.searchElement("master-styles", 0)) {
            if ("master-page".equals(reader2.getLocalName())) {
                MasterPageReader.readMasterPage(reader);
                continue;
            }
            reader2.skipElement();
        }
    }
}
