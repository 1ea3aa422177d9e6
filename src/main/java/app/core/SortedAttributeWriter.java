/*
 * Canonicalizes XML with attributes sorted by XmlCanonicalizer.attributeComparator and writes no
 * namespace declarations. It passes zero in place of the int argument when writing comments and
 * processing instructions.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.ProcessingInstruction;

public class SortedAttributeWriter extends XmlCanonicalizer
{
    /**
     * Reused by every collectAttributes call, so an iterator returned earlier is cleared by the
     * next call on the same writer.
     */
    public final SortedSet<Attr> sortedAttributes = new TreeSet<>(XmlCanonicalizer.attributeComparator);

    @Override
    public final void emitNamespaces(Element element, XmlNamespaceStack xmlNamespaceStack) {}

    @Override
    public final Iterator<Attr> collectAttributes(Element parent, XmlNamespaceStack res) {
        Iterator<Attr> it;
        if (!parent.hasAttributes()) {
            // Returns null, not an empty iterator, for an element without attributes.
            it = null;
        } else {
            SortedSet<Attr> sorted = sortedAttributes;
            sorted.clear();
            if (parent.hasAttributes()) {
                NamedNodeMap attributes = parent.getAttributes();
                int length = attributes.getLength();
                for (int i = 0; i < length; i++) {
                    sorted.add((Attr) attributes.item(i));
                }
            }
            it = sorted.iterator();
        }
        return it;
    }

    public SortedAttributeWriter()
    {
        super(true);
    }

    @Override
    public final void writeComment(Comment comment, OutputStream os, int i) throws IOException {
        // Discards the caller's value, so the superclass always receives zero.
        i = 0;
        super.writeComment(comment, os, i);
    }

    @Override
    public final void writeProcessingInstruction(ProcessingInstruction pi, OutputStream os, int i) throws IOException
    {
        i = 0;
        super.writeProcessingInstruction(pi, os, i);
    }
}
