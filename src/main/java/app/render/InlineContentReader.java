/*
 * Reads inline WordML content into a TreeBuilder by dispatching on the current element name,
 * looked up in INLINE_TAGS. parseInlineElement handles one element, passing known tags to their
 * readers and either wrapping an unknown one in a NamespacedElement or handing it to
 * WordXmlReader. parseElementChildren enters an element and calls parseInlineElement for each
 * child, so the two recurse through nested unknown elements. Every step works on the reader
 * returned by builder.getFontTable.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PathUtil;
import app.core.XmlReaderWrapper2;

/**
 * Contains methods to read inline contents.
 */
public final class InlineContentReader {

    /** Inline tags. */
    public static final AttributeSet2 INLINE_TAGS = new AttributeSet2(
            "annotation",
            "subDoc",
            "r",
            "hlink",
            "oMath",
            "oMathPara",
            "st");


    /**
     * Reads an inline element into the builder context.
     *
     * @param builder The destination builder.
     */
    public static void parseInlineElement(TreeBuilder builder) {
        XmlReaderWrapper2 reader = builder.getFontTable();

        // The index is the tag's position in the list: annotation 0, subDoc 1, r 2, hlink 3, oMath
        // 4, oMathPara 5; any other index, including st at 6, takes the default branch.
        switch (INLINE_TAGS.indexOf(reader.getName())) {
            case 0:
                WordmlAnnotations.readElement(builder);
                break;

            case 1:
                // Reference to file.
                String uri = PathUtil.combineRelative(
                        ((Document2) builder.getStyleSheet()).parentDirectory,
                        reader.findAttribute("link", ""));

                // The link attribute, empty when absent, is joined by PathUtil.combineRelative
                // with the parentDirectory of the builder's style sheet cast to Document2.
                FileReference fileRef = new FileReference(builder.getStyleSheet(), uri);
                builder.currentNode.appendNode(fileRef);
                break;

            case 2:
                WordXmlReader.processSpacing(builder, null);
                break;

            case 3:
                HyperlinkReader2.readHyperlink(builder);
                break;

            case 4:
            case 5:
                // Math tags are read only while the builder is streaming; otherwise the read stops
                // with IllegalStateException.
                if (builder.isStreaming()) {
                    // The name is fetched from the reader again, so this switch separates oMath
                    // from oMathPara; the skip branch is reached only if that second read gives
                    // another name.
                    switch (INLINE_TAGS.indexOf(builder.getFontTable().getName())) {
                        case 4:
                            RunContainerHandler.parse(builder);
                            break;

                        case 5:
                            OmmlParser.readMathParagraph(new RunContainerHandler(builder));
                            break;

                        default:
                            builder.getFontTable().skipElement();
                            break;

                    }
                } else {
                    throw new IllegalStateException("Unexpected token for WordML");
                }
                break;

            default:
                // A closed builder keeps an unknown element as a NamespacedElement with its
                // namespace and name, makes it current so its children are appended inside it, and
                // closes it with node type 27 afterwards.
                if (builder.isClosed()) {
                    ElementReader elementReader = builder.getFontTable();

                    NamespacedElement field = new NamespacedElement(builder.getStyleSheet());
                    field.setUri(elementReader.getNamespace());
                    field.setElement(elementReader.getName());

                    builder.currentNode.appendNode(field);
                    builder.currentNode = field;

                    // Transfer attributes.
                    while (elementReader.nextAttribute()) {
                        // Attribute names are looked up in INLINE_TAGS as well, so an attribute
                        // named st (index 6) is not copied, while every other one is stored under
                        // its name.
                        int code = INLINE_TAGS.indexOf(elementReader.getName());
                        switch (code) {
                            case 6:
                                break;

                            default:
                                Attribute attr = new Attribute(
                                        elementReader.getName(),
                                        elementReader.getNamespace(),
                                        elementReader.getValue());
                                field.attributes.runs.put(attr.name, attr);
                                break;
                        }
                    }
                    parseElementChildren(builder);
                    builder.closeNode(27);

                } else {
                    // Otherwise WordXmlReader gets the element with a fresh CssStyle, and only
                    // when it returns false are the children read here.
                    if (!WordXmlReader.processElement(builder, new CssStyle())) {
                        parseElementChildren(builder);
                    }
                }
                break;
        }
    }


    /**
     * Reads the child elements of the current element.
     *
     * @param builder The destination builder.
     */
    public static void parseElementChildren(TreeBuilder builder) {
        ElementReader reader = builder.getFontTable();
        // The name is taken after enterElement and handed to seekElement, which this loop uses to
        // walk the children one by one through parseInlineElement.
        reader.enterElement();

        String name = reader.getName();
        while (reader.seekElement(name)) {
            parseInlineElement(builder);
        }
    }


}
