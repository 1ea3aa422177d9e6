/*
 * Base for writers that write XML metadata elements into a new PackagePart, keeping the title and
 * the WriteContext for subclasses. getLanguage takes the locale of layout cache entry 0 as a
 * language tag and falls back to "en-US". The static helpers build ".ncx" and ".html" file names
 * from a title, and getDocument casts the context's format to SaveOptions3.
 */
package app.render;

import app.core.BooleanEncoding;
import app.core.CodePageEncoding;
import app.core.MessageFormatter;
import app.core.StringUtil;

public abstract class MetaWriterBase extends ElementWriter {

    public static CodePageEncoding defaultFlag = new BooleanEncoding(Boolean.FALSE);

    public PackagePart document;
    public WriteContext owner;
    public String title;

    public MetaWriterBase(String name, String title, WriteContext context) {
        // The writer writes into the data of a new part named by name, with the shared defaultFlag
        // encoding.
        this(new PackagePart(name), title, context);
    }

    private MetaWriterBase(PackagePart part, String title, WriteContext context) {
        super(part.data, defaultFlag, false, true);
        // The format check runs after the superclass constructor, so a context with a null format
        // still reaches super before the exception.
        if (context.format == null) throw new NullPointerException();
        this.document = part;
        this.title = title;
        this.owner = context;
    }

    /**
     * Blank text skips the element entirely, so no empty element is written.
     */
    public final void addElementWithAttribute(String elementName, String attrName, String attrValue, String text) {
        if (!StringUtil.hasText(text))
            return;

        startElement(elementName);
        writeOptionalAttribute(attrName, attrValue);
        writeText(text);
        endElement(false);
    }

    public final void addMetaTag(String name, String content) {
        startElement("meta");
        writeOptionalAttribute("name", name);
        writeOptionalAttribute("content", content);
        endElement(false);
    }

    public final String getLanguage() {

        StyleNode4 style = owner.document.layoutCache.get(0);

        if (style != null) {
            StyleWrapper bindingCache = style.getBindingCache();
            int langId = bindingCache.getLocaleId();

            // Locale 1024 is treated as having no language. A tag such as "en_GB" is returned as
            // "en-GB", and a blank tag falls back to "en-US".
            if (langId != 1024) {
                String langCode = ConnectorType.getLanguageTag(langId);

                if (StringUtil.hasText(langCode))
                    return langCode.replace('_', '-');
            }
        }

        return "en-US";
    }

    public static String getNcxFileName(String title, boolean relative) {
        // A relative name is "title.ncx"; otherwise it sits under "OEBPS/".
        String format = relative ? "{0}.ncx" : "OEBPS/{0}.ncx";
        return MessageFormatter.format(format, title);
    }

    public static String getHtmlFileName(String title) {
        return MessageFormatter.format("{0}.html", title);
    }

    public final SaveOptions3 getDocument() {
        // Throws ClassCastException when the context's format is of another type.
        return (SaveOptions3) owner.format;
    }

}
