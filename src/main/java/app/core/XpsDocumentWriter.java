/*
 * Builds the skeleton of an XPS package and writes outline and named-marker data into it. The
 * constructor registers a fixed-document part and opens its FixedDocument root with the default
 * namespace. It also writes a separate empty print-ticket part and links it from the fixed
 * document by a relationship. writeOutlineEntry walks outline nodes depth first, and
 * addNamedMarker records each distinct name once, through partWriter and resourceTable.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import doc.util.Strings;

public final class XpsDocumentWriter
{

    /**
     * resourceTable is not set by the constructor and must be assigned before addNamedMarker runs,
     * or that call throws a NullPointerException.
     */
    public XpsPageWriter2 resourceTable;
    public int nextPageNumber;
    public int nextId = 1;
    public ArrayList generatedNames = new ArrayList();
    public ArrayList originalNames = new ArrayList();
    public HashMap elementIndex = new HashMap();
    public long printTicket = 0L;
    public OpcPackage xpsPackage;
    public ResourceDictionary partWriter;
    public HeadingIndex relationships;
    public MarkupWriter fixedDocXml;

    public XpsDocumentWriter(OpcPackage opcpackage, ExportSettings q)
    {
        xpsPackage = opcpackage;
        (partWriter = new ResourceDictionary(opcpackage, q.kind, q.handler, q.useFormat)).parent = q;
        relationships = new HeadingIndex(q.options);
        PackagePart2 fixedDocPart = new PackagePart2("/Documents/1/FixedDocument.fdoc", "application/vnd.ms-package.xps-fixeddocument+xml");
        // Each part goes into the package's part store under its part name before its content is
        // written.
        xpsPackage.partStore.map.insert(fixedDocPart.partName, fixedDocPart);
        MarkupWriter markupwriter = new MarkupWriter(fixedDocPart.content, false);
        fixedDocXml = markupwriter;
        markupwriter.output.writeText("\"yes\"");
        // The FixedDocument element is opened here and not ended in this constructor, so
        // fixedDocXml stays positioned inside it.
        markupwriter.startElement("FixedDocument");
        fixedDocXml.writeOptionalAttribute("xmlns", partWriter.namespaces.defaultNamespace());
        PackagePart2 ticketPart = new PackagePart2("/Metadata/MXDC_Empty_PT.xml", "application/vnd.ms-printing.printticket+xml");
        xpsPackage.partStore.map.insert(ticketPart.partName, ticketPart);
        MarkupWriter ticketXml = new MarkupWriter(ticketPart.content, true);
        DateParseHelper.writeEmptyPrintTicket(ticketXml);
        // The ticket writer is closed right after the empty ticket is written, unlike fixedDocXml.
        ticketXml.close();
        fixedDocPart.relationships.add(partWriter.relationshipTypes.printTicket(), ticketPart.partName, false);
    }

    public final void writeOutlineEntry(MarkupWriter markupwriter, TreeNode2 treenode2)
    {
        XpsResourceEntry xpsresourceentry = (XpsResourceEntry)treenode2.value;
        String emptyDescription = "";
        String targetId;
        // A node without its own entry borrows the id of the first node found by following first
        // children downward. Siblings are never checked, and if none is found the id stays empty.
        if (xpsresourceentry != null)
        {
            targetId = xpsresourceentry.id;
        } else
        {
            // fall back to the first descendant that carries an entry
            targetId = "";
            TreeNode2 obj = treenode2;
            while (obj.children.size() != 0)
            {
                obj = (TreeNode2)obj.children.get(0);
                if (obj.value != null)
                {
                    targetId = ((XpsResourceEntry)obj.value).id;
                    break;
                }
            }
        }
        String description;
        if (xpsresourceentry != null)
        {
            description = xpsresourceentry.description;
        } else
        {
            description = emptyDescription;
        }
        // The element is ended before recursing, so children follow as sibling OutlineEntry
        // elements told apart only by OutlineLevel. A root with children A and B emits root, then
        // A's subtree, then B's.
        markupwriter.startElement("OutlineEntry");
        markupwriter.writeOptionalAttribute("OutlineLevel", Integer.toString(treenode2.index));
        markupwriter.writeOptionalAttribute("Description", description);
        markupwriter.writeOptionalAttribute("OutlineTarget", MessageFormatter.format("../FixedDocument.fdoc#{0}", new Object[] {
            targetId
        }));
        markupwriter.endElement(false);
        Iterator iterator = treenode2.children.iterator();
        while (iterator.hasNext())
        {
            writeOutlineEntry(markupwriter, (TreeNode2)iterator.next());
        }
    }

    /**
     * Only the first call for a name writes a marker and returns its bookmark id; a repeat returns
     * an empty string. generatedNames and originalNames grow in step, so one index pairs a name
     * with its id.
     */
    public final String addNamedMarker(String name, long l)
    {
        if (!originalNames.contains(name))
        {
            String bookmarkId = partWriter.bookmarkId(name);
            resourceTable.writeNamedMarker(bookmarkId, l);
            Strings.addItem(generatedNames, bookmarkId);
            Strings.addItem(originalNames, name);
            return bookmarkId;
        }
        return "";
    }
}
