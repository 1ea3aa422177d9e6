/*
 * Resolves an XPath binding against XML data held by a document: either the document's core
 * properties serialised on demand, or an entry in its fontStore. readValues picks the source and
 * hands its bytes to selectNodes, which parses them and runs the XPath with the attribute map from
 * parseAttributes. copy returns a shallow clone, so the copy shares cachedBytes.
 */
package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

import app.core.ByteBuffer2;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlTextReader;
import app.core.XmlUtils;
import doc.util.Strings;

public final class DataBinding implements Cloneable {

    public String xPath;
    public String innerXml;
    public String typeId;
    public String name;
    /**
     * Serialised core properties, built on the first readValues call for the core-properties type
     * and reused after that, so later changes to the document info do not reach this binding.
     */
    public byte[] cachedBytes;

    public DataBinding(final String xPath, final String typeId, final String name) {
        this.innerXml = "";
        this.xPath = xPath;
        this.typeId = typeId;
        this.name = name;
    }

    public DataBinding(final String innerXml, final String xPath, final String typeId, final String name) {
        this.innerXml = innerXml;
        this.xPath = xPath;
        this.typeId = typeId;
        this.name = name;
    }

    public final List readValues(final Document2 document2) {
        List list = new ArrayList();
        // Built-in store item of the document's core properties
        if ("{6C3C8BC8-F283-45AE-878A-BAB7291924A1}".equals(this.typeId)) {
            final DocumentInfo x0 = document2.documentInfo;
            if (this.cachedBytes == null) {
                final ByteBuffer2 byteBuffer2 = new ByteBuffer2(0);
                Strings.writeCoreProperties(new MarkupWriter(byteBuffer2, true), x0.getTitle(), x0.getSubject(), x0.getAuthor(), x0.getKeywords(), x0.getComments(), x0.getLastSavedBy(), Integer.toString(x0.getRevisionNumber()), x0.getLastPrinted(), x0.getCreatedTime(), x0.getLastSavedTime(), x0.getCategory(), x0.get("ContentStatus").toString());
                this.cachedBytes = byteBuffer2.toByteArray();
            }
            list = this.selectNodes(this.cachedBytes);
        }
        else {
            // When typeId names no stored item, each item is tried in order and the first
            // non-empty result wins; if none matches, the last empty result is returned, and an
            // empty store gives an empty list.
            if (document2.fontStore.get(this.typeId) == null) {
                final Iterator<CopyableProperties> iterator = (Iterator<CopyableProperties>) document2.fontStore.iterator();
                while (iterator.hasNext()) {
                    list = this.selectNodes(iterator.next().data);
                    if (list.size() > 0) {
                        break;
                    }
                }
                return list;
            }
            list = this.selectNodes(document2.fontStore.get(this.typeId).data);
        }
        return list;
    }

    public final boolean hasXPath() {
        return StringUtil.hasText(this.xPath);
    }

    public final List selectNodes(final byte[] array) {
        List list = new ArrayList();
        try {
            final Document parse = XmlUtils.parse(new ByteBuffer2(array), true);
            list = XmlUtils.selectNodes(parse.getDocumentElement(), this.xPath, this.parseAttributes());
            // A relative path that finds nothing is retried from the root, so "item/value" becomes
            // "/item/value". Any parsing or query exception returns the list as it stood, which is
            // empty.
            if (list.size() == 0 && !this.xPath.startsWith("/")) {
                list = XmlUtils.selectNodes(parse.getDocumentElement(), MessageFormatter.format("/{0}", this.xPath), this.parseAttributes());
            }
        }
        catch (Exception ex) {}
        return list;
    }

    public final HashMap parseAttributes() {
        if (!StringUtil.hasText(this.innerXml)) {
            return null;
        }
        // innerXml is spliced in as the attributes of a dummy map element, so an attribute such as
        // xmlns:a="x" comes back keyed by its local name "a"; blank innerXml returns null instead.
        final XmlTextReader readerFromString = XmlUtils.readerFromString("<?xml version='1.0' encoding='utf-8' standalone='yes'?><map " + this.innerXml + "/>");
        readerFromString.nextContentToken();
        final HashMap hashMap = new HashMap();
        readerFromString.resetAttributes();
        while (readerFromString.moveToNextAttribute()) {
            "xmlns".equals(readerFromString.getPrefix());
            hashMap.put(readerFromString.getLocalName(), readerFromString.getValue());
        }
        return hashMap;
    }

    public final DataBinding copy() {
        try {
            return (DataBinding)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
