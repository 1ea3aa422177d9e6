/*
 * Shared symbol table filled with common XML, schema and SOAP names when the class loads. The xml
 * and xmlns prefixes are kept as constants holding the strings the table returned for them.
 */
package app.core;

public final class XmlNameTable {
    public static final SymbolTable NAME_POOL = new SymbolTable();
    public static final String XML_PREFIX = NAME_POOL.canonicalize("xml");
    public static final String XMLNS_PREFIX = NAME_POOL.canonicalize("xmlns");

    static {
        // Static initializers run in textual order, so this runs after NAME_POOL, xml and xmlns
        // are set up.
        NAME_POOL.canonicalize("id");
        NAME_POOL.canonicalize("name");
        NAME_POOL.canonicalize("xsd");
        NAME_POOL.canonicalize("xsi");
        NAME_POOL.canonicalize("type");
        NAME_POOL.canonicalize("soap");
        NAME_POOL.canonicalize("SOAP-ENC");
        NAME_POOL.canonicalize("SOAP-ENV");
        NAME_POOL.canonicalize("Body");
        NAME_POOL.canonicalize("Envelope");
    }
}
