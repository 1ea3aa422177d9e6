package app.render;

import app.core.XmlReaderWrapper2;

/** Reads the draw:text-box of an OpenDocument frame into the text box shape. */
public final class TextBoxReader {

    /**
     * The attributes of the text box (minimum sizes, chaining) are not imported and only give a
     * warning; its paragraphs, lists and tables become the content of the picture. The node is
     * the paragraph the frame belongs to.
     */
    public static void read(FieldContext reader, ParentNode node, PictureShape2 picture) {
        XmlReaderWrapper2 xml = reader.xmlReader;
        while (xml.skipXmlns()) {
            reader.warnUnsupportedAttr(256, false, "text-box");
        }
        OdfElementImporter.importChildren(reader, "text-box", picture, null);
    }
}
