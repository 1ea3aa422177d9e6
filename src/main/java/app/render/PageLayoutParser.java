/*
 * Builds a TableOptionsModel from the current page-layout element and registers it in the
 * context's style registry: attributes come first, setting the key or warning on page-usage, then
 * child elements fill page properties and header and footer styles.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class PageLayoutParser {
    public static final AttributeSet2 pageLayoutAttributes = new AttributeSet2("page-layout-properties", "header-style", "footer-style");

    public static void parsePageLayout(FieldContext context)
    {
        TableOptionsModel layout = new TableOptionsModel();

        XmlReaderWrapper2 reader = context.xmlReader;
        // Each attribute is checked while skipXmlns keeps returning true; other attributes are
        // ignored.
        while (reader.skipXmlns())
        if ("name".equals(reader.getName()))
        {
            layout.key = reader.getValue();
        }
        else if ("page-usage".equals(reader.getName()))
        {
            context.warnUnsupportedAttr(256, false, "style:page-layout");
        }

        XmlReaderWrapper2 xmlReader = context.xmlReader;
        while (true) {
            if (!xmlReader.searchElement("page-layout", 0))
                break;
            String localName;
            // Positions follow pageLayoutAttributes; any other child is passed over with
            // skipElement before the next search.
            switch (pageLayoutAttributes.indexOf(localName = xmlReader.getName()))
            {
                case 0:
                    PageLayoutConverter.applyPageLayout(context, layout);
                    break;
                case 1:
                    layout.headerStyle = ChartWriter.readHeaderFooterProperties(context, localName);
                    break;
                case 2:
                    layout.footerStyle = ChartWriter.readHeaderFooterProperties(context, localName);
                    break;
                default:
                    xmlReader.skipElement();
            }
        }
        context.styleRegistry.register(layout, context.inHeaderFooter, true);
    }
}
