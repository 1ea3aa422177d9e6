/*
 * Element reader that passes 14 to its base and maps the element's value to a child index through
 * the border-style table. It is enabled only when the element's namespace URI matches the one
 * registered for its prefix. The static table maps nine prefixes to fixed namespace URIs.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.OutputSink;
import java.util.HashMap;

public final class NamespacedElementReader extends ElementReader
{
    /**
     * Shared by all instances and filled once in the static initializer; because the field is
     * public and mutable, any change affects every reader.
     */
    public static HashMap prefixToUri;
    
    @Override
    public final int readChildIndex() {
        // Values missing from the table give index 0.
        return FormatConstants.borderStyles.getIntOrDefault(this.getValue(), 0);
    }
    
    public NamespacedElementReader(final OutputSink handler, final ElementHandler exception) {
        super(handler, exception, 14);
    }
    
    @Override
    public final boolean isEnabled() {
        // An unregistered prefix looks up null here.
        return MessageFormatter.matches((String)NamespacedElementReader.prefixToUri.get(this.getPrefix()), this.getNamespaceUri());
    }
    
    static {
        (NamespacedElementReader.prefixToUri = new HashMap()).put("aml", "http://schemas.microsoft.com/aml/2001/core");
        NamespacedElementReader.prefixToUri.put("wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
        NamespacedElementReader.prefixToUri.put("dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");
        NamespacedElementReader.prefixToUri.put("sl", "http://schemas.microsoft.com/schemaLibrary/2003/core");
        NamespacedElementReader.prefixToUri.put("w", "http://schemas.microsoft.com/office/word/2003/wordml");
        NamespacedElementReader.prefixToUri.put("wsp", "http://schemas.microsoft.com/office/word/2003/wordml/sp2");
        NamespacedElementReader.prefixToUri.put("o", "urn:schemas-microsoft-com:office:office");
        NamespacedElementReader.prefixToUri.put("v", "urn:schemas-microsoft-com:vml");
        NamespacedElementReader.prefixToUri.put("w10", "urn:schemas-microsoft-com:office:word");
    }
}
