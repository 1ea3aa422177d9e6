package app.core;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Attr;

/**
 * <p>Comparator for two {@link Attr} objects: namespace declarations first, then attributes
 * without a namespace, then the rest by namespace URI and local name.</p>
 */
public final class AttrComparator implements Serializable, Comparator {
    /**
     * DOM places namespace declaration attributes in this namespace URI.
     */
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
    private static final String XMLNS = "xmlns";

    @Override
    public int compare(Object left, Object right) {
        // Arguments that are not Attr cause a ClassCastException.
        Attr l = (Attr) left;
        Attr r = (Attr) right;

        String lNamespace = l.getNamespaceURI();
        String rNamespace = r.getNamespaceURI();

        // Calling equals on the constant lets a null namespace compare as false.
        boolean lXmlns = XMLNS_URI.equals(lNamespace);
        boolean rXmlns = XMLNS_URI.equals(rNamespace);

        // XMLNS attributes sort before all other attributes
        if (lXmlns) {
            if (!rXmlns) {
                return -1;
            }

            String lName = l.getLocalName();
            String rName = r.getLocalName();
            // "xmlns" is less than "xmlns:*"
            if (XMLNS.equals(lName)) {
                lName = "";
            }

            if (XMLNS.equals(rName)) {
                rName = "";
            }

            // Declarations end up ordered by prefix, with the default one first.
            return lName.compareTo(rName);
        }
        else if (rXmlns) {
            return 1;
        }

        // attributes in the null namespace sort before all others
        if (lNamespace == null) {
            if (rNamespace != null) {
                return -1;
            }

            // sort these by their qualified names
            return l.getName().compareTo(r.getName());
        }
        else if (rNamespace == null) {
            return 1;
        }

        // neither name is null, so compare namespaces
        int res = lNamespace.compareTo(rNamespace);
        if (res != 0) {
            return res;
        }

        // compare their local names if their namespaces are equal
        return l.getLocalName().compareTo(r.getLocalName());
    }
}
