/*
 * Builds static two-way lookups between numeric format ids, format names, MIME types and file
 * extensions once, in the static initializer, from a flat table of four-value rows. Several rows
 * may share an id, MIME type or extension, and for every map the first row that supplies a key
 * wins, so row order decides the defaults. The getters read those maps, and getIdByExtension
 * returns 0 when no id is found.
 */
package app.core;

public final class FormatRegistry {
    /**
     * Id to the format name from the first row with that id.
     */
    public static EncodingTable formatNames;
    /**
     * MIME type to the id of the first row listing it; for example both "text/xml" and
     * "application/xml" map to 1.
     */
    public static OrderedCollection idsByMime;
    /**
     * Extension to the id of the first row listing it; "html" maps to 25, not 26, and "doc" to 11,
     * not 10.
     */
    public static OrderedCollection idsByExtension;
    /**
     * Id to its first non-null MIME type, so id 17 keeps "text/xml" and id 1 keeps "text/xml" over
     * "application/xml".
     */
    public static EncodingTable mimeTypes;
    /**
     * Id to its first non-null extension, so id 8 keeps "tif" and id 5 keeps "jpeg".
     */
    public static EncodingTable extensions;

    static {
        FormatRegistry.formatNames = new EncodingTable(50);
        FormatRegistry.idsByMime = new OrderedCollection(false);
        FormatRegistry.idsByExtension = new OrderedCollection(false);
        FormatRegistry.mimeTypes = new EncodingTable();
        FormatRegistry.extensions = new EncodingTable();
        // Each entry: id, format name, MIME type, file extension.
        final Object[] array = new Object[] {
        1,
                "Xml",
                "text/xml",
                null,
        1,
                "Xml",
                "application/xml",
                null,
        8,
                "Tiff",
                "image/tiff",
                "tif",
        8,
                "Tiff",
                null,
                "tiff",
        7,
                "Bmp",
                "image/bmp",
                "bmp",
        6,
                "Png",
                "image/png",
                "png",
        5,
                "Jpeg",
                "image/jpeg",
                "jpeg",
        5,
                "Jpeg",
                null,
                "jpg",
        2,
                "Emf",
                "image/x-emf",
                "emf",
        3,
                "Wmf",
                "image/x-wmf",
                "wmf",
        4,
                "Pict",
                "image/x-pict",
                "pict",
        4,
                "Pict",
                null,
                "pct",
        9,
                "Gif",
                "image/gif",
                "gif",
        32,
                "Xps",
                "application/vnd.ms-xpsdocument",
                "xps",
        33,
                "Oxps",
                "application/oxps",
                "oxps",
        31,
                "Pdf",
                "application/pdf",
                "pdf",
        39,
                "Ps",
                "application/postscript",
                "ps",
        34,
                "Swf",
                "application/x-shockwave-flash",
                "swf",
        35,
                "Svg",
                "image/svg+xml",
                "svg",
        29,
                "Epub",
                "application/epub+zip",
                "epub",
        25,
                "Html",
                "text/html",
                "html",
        25,
                "Html",
                null,
                "htm",
        25,
                "Html",
                null,
                "xhtml",
        26,
                "HtmlFixed",
                null,
                "html",
        30,
                "Txt",
                "text/plain",
                "txt",
        11,
                "Doc",
                "application/msword",
                "doc",
        12,
                "Dot",
                "application/msword",
                "dot",
        10,
                "DocPreWord97",
                null,
                "doc",
        24,
                "Rtf",
                "application/rtf",
                "rtf",
        17,
                "WordML",
                "text/xml",
                "wml",
        17,
                "WordML",
                null,
                "wordml",
        17,
                "WordML",
                null,
                "xml",
        27,
                "Mhtml",
                "multipart/related",
                "mht",
        27,
                "Mhtml",
                null,
                "mhtml",
        27,
                "Mhtml",
                null,
                "mhtm",
        27,
                "Mhtml",
                null,
                "msg",
        27,
                "Mhtml",
                null,
                "eml",
        28,
                "Mobi",
                null,
                "mobi",
        13,
                "Docx",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "docx",
        14,
                "Docm",
                "application/vnd.ms-word.document.macroEnabled.12",
                "docm",
        15,
                "Dotx",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
                "dotx",
        16,
                "Dotm",
                "application/vnd.ms-word.template.macroEnabled.12",
                "dotm",
        22,
                "Odt",
                "application/vnd.oasis.opendocument.text",
                "odt",
        23,
                "Ott",
                "application/vnd.oasis.opendocument.text-template",
                "ott",
        18,
                "FlatOpc",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document+xml",
                "fopc",
        19,
                "FlatOpcMacroEnabled",
                "application/vnd.ms-word.document.macroEnabled.main+xml",
                "fopc",
        20,
                "FlatOpcTemplate",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml",
                "fopc",
        21,
                "FlatOpcTemplateMacroEnabled",
                "application/vnd.ms-word.template.macroEnabledTemplate.main+xml",
                "fopc",
        37,
                "XamlFlow",
                "application/xaml+xml",
                "xaml",
        38,
                "XamlFlowPack",
                "application/xaml+xml",
                "xamlpack",
        36,
                "XamlFixed",
                "application/xml",
                "xaml",
        40,
                "QuickTimeMovie",
                "application/movie",
                "mov",
        41,
                "Ico",
                "image/x-icon",
                "ico",
        42,
                "Odttf",
                "application/vnd.openxmlformats-officedocument.obfuscatedFont",
                "odttf"
    };
        // Walks the table four slots at a time; its length must be a multiple of four and each
        // slot must hold the expected Integer or String, or the casts fail during class
        // initialization.
        for (int i = 0; i < array.length; i += 4) {
            final int idValue = (Integer) array[i];
            final String formatValue = (String) array[i + 1];
            final String mimeValue = (String) array[i + 2];
            final String extValue = (String) array[i + 3];
            // formatNames likewise keeps the first name, so each id's name comes from its first
            // row.
            if (!FormatRegistry.formatNames.containsKey(idValue)) {
                FormatRegistry.formatNames.add(idValue, formatValue);
            }
            // A null MIME type or extension only skips that map, so a row like the second Tiff row
            // adds "tiff" to idsByExtension without disturbing id 8's MIME type.
            if (mimeValue != null) {
                if (!FormatRegistry.mimeTypes.containsKey(idValue)) {
                    FormatRegistry.mimeTypes.add(idValue, mimeValue);
                }
                // indexOfKey below zero is taken as absent, so a MIME type already mapped keeps
                // its first id; "application/msword" stays with 11 rather than 12.
                if (FormatRegistry.idsByMime.indexOfKey(mimeValue) < 0) {
                    FormatRegistry.idsByMime.put(mimeValue, idValue);
                }
            }
            if (extValue != null) {
                if (!FormatRegistry.extensions.containsKey(idValue)) {
                    FormatRegistry.extensions.add(idValue, extValue);
                }
                if (FormatRegistry.idsByExtension.indexOfKey(extValue) < 0) {
                    FormatRegistry.idsByExtension.put(extValue, idValue);
                }
            }
        }
    }
    /**
     * Returns the first extension registered for the id, stored without a leading dot; for id 25
     * that is "html".
     */
    public static String getExtension(final int i) {
        final String val = (String) FormatRegistry.extensions.get(i);
        StringUtil.hasText(val);
        return val; //Return the correct file extension.
    }

    /**
     * Returns the first MIME type registered for the id; id 12 gives "application/msword" and id
     * 36 gives "application/xml".
     */
    public static String getMimeType(final int i) {
        final String val = (String) FormatRegistry.mimeTypes.get(i);
        StringUtil.hasText(val);
        return val;
    }

    /**
     * Blank input gives 0. One leading dot is removed, so ".htm" and "htm" both give 25 and ".xml"
     * gives 17. An extension not in the table also gives 0.
     */
    public static int getIdByExtension(String s) {
        if (!StringUtil.hasText(s)) {
            return 0;
        }
        if (s.startsWith(".")) {
            s = s.substring(1);
        }

        Object o = FormatRegistry.idsByExtension.get(s);
        if (o == null) return 0;
        int i = (Integer) o;

        return i;
    }
}
