/*
 * Builds exclusive XML canonical form, where a namespace declaration is written only for prefixes
 * an element or its attributes use, or that are listed as inclusive. canonicalizeSubtree resets
 * the inclusive prefix set, then hands off to the base canonicalizer. collectAttributes takes one
 * element and its namespace stack. It records xmlns declarations on the stack, gathers the used
 * prefixes, enables each one's stored declaration in the current scope, and returns the output
 * attributes in a sorted set shared between calls.
 */
package app.core;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class ExclusiveXmlCanonicalizer extends XmlCanonicalizer {
    /**
     * When true, an empty default namespace declaration can be added while the scope stack holds
     * exactly one entry and xmlns is an inclusive prefix.
     */
    public boolean emitDefaultNamespace = false;
    public SortedSet<String> inclusiveNamespaces;
    /**
     * Cleared and refilled on every collectAttributes call, so consume the returned iterator
     * before the next call.
     */
    public final SortedSet<Attr> sortedAttributes = new TreeSet<>(attributeComparator);

    public ExclusiveXmlCanonicalizer(boolean withComments) {
        super(withComments);
    }

    @Override
    public final byte[] canonicalizeSubtree(Node node) {
        this.inclusiveNamespaces = NamespaceSet.parseNamespaces("");
        return super.canonicalizeSubtreeExcluding(node, null);
    }

    @Override
    public final Iterator<Attr> collectAttributes(Element element, XmlNamespaceStack ns) throws CanonicalizationException {
        this.sortedAttributes.clear();
        SortedSet<String> declaredNs = new TreeSet<>();
        SortedSet<String> varVisibleNs = this.inclusiveNamespaces;
        // Inclusive prefixes are always handled as used.
        if (varVisibleNs != null && !varVisibleNs.isEmpty()) {
            declaredNs.addAll(this.inclusiveNamespaces);
        }

        if (element.hasAttributes()) {
            NamedNodeMap elementAttrs = element.getAttributes();
            int totalAttrs = elementAttrs.getLength();

            for (int i = 0; i < totalAttrs; ++i) {
                Attr currentAttr = (Attr)elementAttrs.item(i);
                String name = currentAttr.getLocalName();
                String value = currentAttr.getNodeValue();
                // Ordinary attributes are output directly, and their prefix, unless xml or xmlns,
                // counts as used. Declarations go onto the stack instead, skipping the xml prefix
                // bound to its fixed URI.
                if (!"http://www.w3.org/2000/xmlns/".equals(currentAttr.getNamespaceURI())) {
                    String prefix = currentAttr.getPrefix();
                    if (prefix != null && !prefix.equals("xml") && !prefix.equals("xmlns")) {
                        declaredNs.add(prefix);
                    }

                    this.sortedAttributes.add(currentAttr);
                } else if (!"xml".equals(name) || !"http://www.w3.org/XML/1998/namespace".equals(value)) {
                    // relative namespace URIs are rejected
                    if (ns.addNamespace(name, value, currentAttr) && !doc.util.Strings.isAbsoluteUri(value)) {
                        Object[] exArgs = {element.getTagName(), name, currentAttr.getNodeValue()};
                        throw new CanonicalizationException("c14n.Canonicalizer.RelativeNamespace", exArgs);
                    }
                }
            }
        }

        // If the stack already has an xmlns attribute, nothing is added. Otherwise any stored
        // default entry is cleared and an empty default declaration is registered.
        if (this.emitDefaultNamespace && ns.scopeStack.size() == 1 && this.inclusiveNamespaces.contains("xmlns")) {
            Attr attribute = ns.getAttribute("xmlns");
            if (attribute == null) {
                NamespaceStack symbols = ns.currentScope;
                if (symbols.entries[symbols.slotFor("xmlns")] != null) {
                    // copyOnWrite comes before every write to currentScope in this method.
                    ns.copyOnWrite();
                    ns.currentScope.put("xmlns", (NodeInfo)null);
                }

                ns.addNamespace("xmlns", "", createDefaultNamespaceAttr(element.getOwnerDocument()));
            }
        }

        // The element's own prefix counts as used. An unprefixed or namespace-less element uses
        // the default, keyed as xmlns: a:x adds a, and x adds xmlns.
        declaredNs.add(element.getNamespaceURI() != null && element.getPrefix() != null && element.getPrefix().length() != 0 ? element.getPrefix() : "xmlns");
        Iterator it = declaredNs.iterator();

        while(it.hasNext()) {
            String prefix = (String)it.next();
            Attr attribute = null;
            NamespaceStack symbols = ns.currentScope;
            NodeInfo owner = symbols.entries[symbols.slotFor(prefix)];
            // A declared but not yet enabled prefix has a clone enabled and put in the current
            // scope, so a later lookup there finds it enabled. Prefixes that are missing or
            // already enabled add nothing.
            if (owner != null && !owner.enabled) {
                NodeInfo ownerClone = (NodeInfo)owner.clone();
                ns.copyOnWrite();
                ns.currentScope.put(prefix, ownerClone);
                ownerClone.enabled = true;
                ownerClone.name = ownerClone.type;
                attribute = ownerClone.attribute;
            }

            if (attribute != null) {
                this.sortedAttributes.add(attribute);
            }
        }

        return this.sortedAttributes.iterator();
    }
}
