/*
 * Writes a document's styles as an external CSS style sheet. render works out the sheet's URI, and
 * for file output its path, then adds a link element to the head node. On the first call only, it
 * writes the CSS, a boxed comment header followed by the joined style lines, either into the
 * output item buffer or to a file. mWritten keeps later calls from writing again, but each call
 * still adds a link. The document builder's root needs a "head" child for the link.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.FilePaths;
import app.core.MessageFormatter;
import app.core.PsWriter;
import app.core.StringUtil;
import doc.util.Strings;

public final class HtmlStyleSheetWriter extends TextStyleBase
{
    public HtmlStyleSheetWriter(SaveOptions3 settings, Document2 document, boolean enabled, AttributeWriter2 attributeWriter, String documentPath, ItemBuffer outputStream)
    {
        super(settings, document, enabled, attributeWriter);
        mDocumentPath = documentPath;
        mOutputStream = outputStream;
    }

    @Override
    public final void render(String[] styleLines, DocumentBuilder2 documentBuilder)
    {
        int useOutputStream;
        String cssUri;
        String cssFileName = null;
        if (mOutputStream != null)
        {
            useOutputStream = 1;
        }
        else
        {
            useOutputStream = 0;
        }
        // With an output buffer the URI is always "styles.css" and no file path is needed.
        if (useOutputStream != 0)
        {
            cssUri = "styles.css";
        }
        else
        {
            String[] fileNames = new String[1];
            fileNames[0] = null;
            String[] uris = new String[1];
            uris[0] = null;
            // Saving to a stream without a buffer leaves no directory for a separate file, so an
            // empty document path is rejected.
            if (!StringUtil.isNotEmpty(mDocumentPath))
            {
                throw new IllegalStateException("You are saving HTML to a stream and requesting a CSS style sheet to be written into a separate file. This is not supported. You need to either save HTML to a file or request CSS style sheet to be embedded.");
            }
            else
            {
                // The name comes from context.baseUri when it has a file name; otherwise it is
                // derived from the document path.
                String cssName = FilePaths.fileName(context.baseUri);
                if (StringUtil.isNotEmpty(cssName))
                {
                    // Append the .css extension only when the name has none
                    int hasExtension = 0;
                    if (cssName != null)
                    {
                        // Scans backward from the last character; a '.' before the end means an
                        // extension, while '/', '\' or ':' (or a trailing '.') ends the scan
                        // without one. So "theme" becomes "theme.css", "theme.v2" stays as it is,
                        // and "theme." becomes "theme..css".
                        int pos = (cssName.length() - 1);
                        while (true)
                        {
                            if (pos < 0)
                            {
                                break;
                            }
                            else
                            {
                                char ch = cssName.charAt(pos);
                                if (ch == 46)
                                {
                                    if (pos == (cssName.length() - 1))
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        hasExtension = 1;
                                        break;
                                    }
                                }
                                else
                                {
                                    int isBoundary;
                                    if (FilePaths.isSeparator(ch) || ch == 58)
                                    {
                                        isBoundary = 1;
                                    }
                                    else
                                    {
                                        isBoundary = 0;
                                    }
                                    if (isBoundary != 0)
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        pos = (pos - 1);
                                    }
                                }
                            }
                        }
                    }
                    if (hasExtension == 0)
                    {
                        cssName = MessageFormatter.concat(cssName, ".css");
                    }
                }
                else
                {
                    // Uses the document's file name with its extension replaced by ".css".
                    cssName = FilePaths.replaceExtension(FilePaths.fileName(mDocumentPath), ".css");
                }
                String baseDir;
                // The base directory is the parent of baseUri if that is non-empty, then
                // context.language if non-empty, and otherwise "".
                if (!MessageFormatter.areEqual(context.baseUri, ""))
                {
                    String dir = FilePaths.parentPath(context.baseUri);
                    if (!MessageFormatter.areEqual(dir, ""))
                    {
                        baseDir = dir;
                    }
                    else
                    {
                        if (!MessageFormatter.areEqual(context.language, ""))
                        {
                            baseDir = context.language;
                        }
                        else
                        {
                            baseDir = "";
                        }
                    }
                }
                else
                {
                    if (!MessageFormatter.areEqual(context.language, ""))
                    {
                        baseDir = context.language;
                    }
                    else
                    {
                        baseDir = "";
                    }
                }
                String localeValue;
                if (!MessageFormatter.areEqual(context.locale, ""))
                {
                    localeValue = context.locale;
                }
                else
                {
                    localeValue = "";
                }
                // The combined file path is where the CSS file is written, and the resolved URI
                // goes into the link's href.
                ResourcePath resourcePath = new ResourcePath(mDocumentPath, null, baseDir, localeValue, "", false, true);
                resourcePath.validate();
                fileNames[0] = resourcePath.combine(cssName);
                uris[0] = resourcePath.resolve(cssName);
                if (!StringUtil.isNotEmpty(fileNames[0]))
                {
                }
                if (!StringUtil.isNotEmpty(uris[0]))
                {
                }
                cssUri = uris[0];
                cssFileName = fileNames[0];
            }
        }
        // The link goes into the existing head node, and it is added on every call even once the
        // CSS has been written.
        StyledElement2 head = documentBuilder.rootNode.children.findByName("head");
        DocumentBuilder2 headBuilder = new DocumentBuilder2(head);
        headBuilder.openNode("link", 1);
        headBuilder.addAttribute("href", cssUri);
        headBuilder.addAttribute("type", "text/css");
        headBuilder.addAttribute("rel", "stylesheet");
        if (!MessageFormatter.areEqual(headBuilder.currentNode.tagName, "link"))
        {
        }
        headBuilder.closeNode();
        if (!mWritten)
        {
            // An empty document path can only get this far in buffer mode, so the title then names
            // a stream instead.
            String title = MessageFormatter.format("Styles for {0}", !StringUtil.isNotEmpty(mDocumentPath) ? "document saved to a stream" : mDocumentPath);
            String generator;
            if (context.includeGenerator)
            {
                generator = MessageFormatter.format("Generated by {0}", "Aspose.Words for Android 17.2.0.0");
            }
            else
            {
                generator = "";
            }
            int width = Math.max(title.length(), generator.length());
            StringBuilder header = new StringBuilder(1024);
            header.append('/');
            // The top row is "/" + (width+4) stars + "/", with CRLF line breaks throughout, and
            // shorter lines are padded with spaces to width.
            Strings.appendRepeated(header, '*', width + 4);
            Strings.appendFormat(header, "/\r\n/* {0}", title);
            Strings.appendRepeated(header, ' ', width - title.length());
            if (!MessageFormatter.areEqual(generator, ""))
            {
                Strings.appendFormat(header, " */\r\n/* {0}", generator);
                Strings.appendRepeated(header, ' ', width - generator.length());
            }
            header.append(" */\r\n/");
            Strings.appendRepeated(header, '*', width + 4);
            header.append("/\r\n\r\n");
            StringBuilder content = new StringBuilder(header.toString());
            String styles = joinLines(styleLines, true);
            if (styles != null)
            {
                content.append(styles);
            }
            String css = content.toString();
            // The buffered form is a UTF-8 text/css item keyed by cssUri, and the file form is
            // closed in finally even when write throws.
            if (useOutputStream != 0)
            {
                ItemBuffer outputStream = mOutputStream;
                CodePageEncoding encoding = CodePageEncoding.getUtf8Encoding();
                Strings.addItem(outputStream.items, new DeflateSource(encoding, "text/css", cssUri, css));
            }
            else
            {
                PsWriter writer = new PsWriter(cssFileName);
                try
                {
                    writer.write(css);
                }
                finally
                {
                    writer.close();
                }
            }
        }
        // Set even when nothing was written, so only the first render call produces CSS output.
        mWritten = true;
    }

    public boolean mWritten;
    public String mDocumentPath;
    public ItemBuffer mOutputStream;
}
