package app.core;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

/**
 * Makes the XML parsers and factories that the readers and XmlUtils use.
 */
public final class XmlFactories {
    /**
     * An XPath factory for each thread, as a factory may not be shared between threads.
     */
    public static final ThreadLocal<XPathFactory> xpathFactory = new ThreadLocal<XPathFactory>() {
        @Override
        protected XPathFactory initialValue() {
            return XPathFactory.newInstance();
        }
    };

    /**
     * The parser for an XmlTextReader. A reader that is namespace aware splits names and finds
     * their namespaces itself, so its parser reads names as they are written; one that is not
     * gets a parser that resolves namespaces and keeps their declarations apart.
     */
    public static DocumentParser create(boolean namespaceAware) {
        DocumentParser parser = new DocumentParser();
        ReaderConfig config = parser.readContext;
        if (namespaceAware) {
            config.flags &= ~ReaderConfig.NAMESPACE_AWARE;
        } else {
            config.flags |= ReaderConfig.NAMESPACE_AWARE;
        }
        config.changedFlags |= ReaderConfig.NAMESPACE_AWARE;
        return parser;
    }

    public static DocumentBuilderFactory newDocumentBuilderFactory() {
        return DocumentBuilderFactory.newInstance();
    }
}
