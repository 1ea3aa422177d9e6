/*
 * Acts as a store for drawing elements that does not keep any of them. containsEntry writes an
 * html wrapper into the document at a new fragment. File lookups go through the resource loader,
 * relative to the document's parent directory, and bookmarks live in the named map. Several store
 * methods do nothing or return null, so getEntry and getImage never hand back an entry.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.HashMap;
import java.util.Set;

/**
 * Document store that inserts rendered drawing elements into the document as HTML.
 */
public final class HtmlWriter implements DocumentStore
{
    /**
     * Maps each namespace prefix to its URI; every key becomes one xmlns attribute on the html
     * root.
     */
    public HashMap getDocumentStyles;
    public HashMap named;

    public ElementReader header;

    public ResourceLoader resolver;

    public boolean dirty;
    public DocumentBuilder3 document;



    public HtmlWriter(DocumentBuilder3 document, HashMap getDocumentStyles, HashMap named, ResourceLoader resolver, String fontTable)
    {
        this.document = document;
        this.getDocumentStyles = getDocumentStyles;
        this.named = named;
        this.resolver = resolver;
        // The font table string is kept as an ElementReader, and its text is placed inside the
        // html element.
        header = new ElementReader(fontTable);
    }

    @Override
    public boolean containsEntry(DrawingElement entry)
    {
        StyledBox fragment = new StyledBox(document.document);
        // The fragment goes after the entry's last child, and the builder is then pointed at it so
        // that insertHtml writes there.
        entry.insertChild(fragment, entry.getLastChild(), true);


        // Saved first so the cursor can be restored once the HTML is in; without it, later writes
        // would land in the fragment.
        StyledBox position = document.getCurrentParagraph();
        document.moveTo(fragment);

        StringBuilder builder = new StringBuilder();

        // Root element: html, with one xmlns attribute per prefix
        builder.append("<html");

        for (String prefix : (Set<String>) getDocumentStyles.keySet())
        {
            // With prefix "v" mapped to "urn:x", this appends  xmlns:v='urn:x'.
            String attribute = MessageFormatter.format(" xmlns:{0}='{1}'", prefix, getDocumentStyles.get(prefix));
            if (attribute != null)
            {
                builder.append(attribute);
            }
        }

        builder.append(">");

        String header = this.header.getText();
        if (header != null)
        {
            builder.append(header);
        }

        builder.append("</html>");

        document.insertHtml(builder.toString());
        document.moveTo(position);
        return true;
    }

    @Override
    public void clear()
    {
    }

    @Override
    public boolean hasEntry(String url)
    {
        return resolver.getBytes(document.document.parentDirectory, url) != null;
    }

    @Override
    public NamedPrefix getImage(String url)
    {
        return null;
    }

    @Override
    public DrawingElement getEntry(String url)
    {
        return null;
    }

    @Override
    public void removeEntry(DrawingElement entry)
    {
    }

    @Override
    public Document3 getStyleSheet()
    {
        return document.document;
    }

    @Override
    public ElementReader getFontTable()
    {
        return header;
    }

    @Override
    public boolean isDirty()
    {
        return dirty;
    }


    @Override
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }


    @Override
    public byte[] getBinaryData(String fileName)
    {
        return resolver.getBytes(document.document.parentDirectory, fileName);
    }

    @Override
    public String resolveName(String fileName)
    {
        return fileName;
    }

    @Override
    public void putEntry(String fileName, DrawingElement element)
    {
    }


    @Override
    public void putBookmark(String fileName, PropertyBag2 element)
    {
        if (StringUtil.hasText(fileName))
        {
            named.put(fileName, element);
        }
    }

    @Override
    public PropertyBag2 getBookmark(String fileName)
    {
        // Strips one leading '#', so "#top" and "top" find the same bookmark; a name that is empty
        // after stripping returns null.
        if (fileName.startsWith("#"))
        {
            fileName = fileName.substring(1);
        }
        if (StringUtil.hasText(fileName))
        {
            return (PropertyBag2) named.get(fileName);
        }
        return null;
    }


}
