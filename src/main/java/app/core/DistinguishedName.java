/*
 * Models a name as an array of RDN entries built from a sequence, with two views of it: a DER
 * sequence used for encoding and equality, and a comma-separated string. Hashing XORs each
 * attribute's type hash with the hash of its canonicalized value string. Names that differ only in
 * ways canonicalize erases therefore hash alike. Equality first compares encodings and then falls
 * back to the style's matcher.
 */
package app.core;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A distinguished name, held as a sequence of RDNs.
 */
public final class DistinguishedName 
    extends ASN1Object
    implements Asn1Element
{

    /**
     * Each new instance copies this style when it is constructed, so changing it affects only
     * names created afterwards.
     */
    public static SignatureMatcher      defaultStyle = DefaultNameStyle.INSTANCE;

    /**
     * Once set, hashCode returns the stored hashValue, so later changes to rdns are not reflected
     * in the hash.
     */
    public boolean         hashCached;
    public int             hashValue;
    public SignatureMatcher                  style = DistinguishedName.defaultStyle;
    public ExtensionSequence[]     rdns;



    
    public DistinguishedName(
            ASN1Sequence    seq)
        {
            this.rdns = new ExtensionSequence[seq.size()];

            int index = 0;
            Enumeration e1 = seq.getObjects();
            while (e1.hasMoreElements())
            {
                Object  o = e1.nextElement();

                // Elements that are already ExtensionSequence are kept; other non-null elements
                // are converted through ASN1Util.fromObject, and null elements stay null in the
                // array.
                ExtensionSequence rdn = o instanceof ExtensionSequence 
                                    ? (ExtensionSequence) o 
                                    : (o != null ? new ExtensionSequence(ASN1Util.fromObject(o)) : null);

                this.rdns[index++] = rdn;
            }
        }

        public int hashCode()
        {
            if (hashCached)
            {
                return hashValue;
            }

            hashCached = true;

            if (style == null)
            {
                throw new NullPointerException();
            }

            ExtensionSequence[] rdnArray = getRDNs();
            int hash = 0;
            for (int i = 0; i != rdnArray.length; i++)
            {
                // XOR does not depend on order, so names holding the same pairs in a different
                // order hash the same. Two identical pairs cancel each other out, since x ^ x is
                // 0.
                if (rdnArray[i].hasMultipleElements())
                {
                    AlgorithmIdentifier[] atv = rdnArray[i].getElements();
                    for (int j = 0; j != atv.length; j++)
                    {
                        hash = hash ^ atv[j].algorithm.hashCode()
                            ^ Utils.canonicalize(Utils.valueToString(atv[j].parameters)).hashCode();
                    }
                }
                else
                {
                    hash = hash ^ rdnArray[i].getFirstElement().algorithm.hashCode()
                        ^ Utils.canonicalize(Utils.valueToString(rdnArray[i].getFirstElement().parameters)).hashCode();
                }
            }

            hashValue = hash;

            return hash;
        }

        public boolean equals(Object _obj)
        {
            if (_obj == this)
            {
                return true;
            }

            // Accepts either another name or a raw sequence; both are opened to their ASN.1 form
            // before comparing.
            if (!(_obj instanceof DistinguishedName) && !(_obj instanceof ASN1Sequence))
            {
                return false;
            }

            Asn1Object dn = ((StreamOpener)_obj).open();

            // If the encoded sequences are equal, the style is never consulted.
            if (this.open().equals(dn))
            {
                return true;
            }

            try
            {
                // Otherwise the argument is rebuilt as a name and the style decides. Any exception
                // while rebuilding or matching gives false instead of propagating.
                return style.matchesParams(this, new DistinguishedName(ASN1Sequence.getInstance(((StreamOpener)_obj).open())));
            }
            catch (Exception e)
            {
                return false;
            }
        }

        public String toString()
        {
            // The cast requires the style to be a DefaultNameStyle, because its defaultSymbols
            // table is what appendTypeAndValue uses.
            DefaultNameStyle nameStyle = (DefaultNameStyle) style;
            if (nameStyle == null)
            {
                throw new NullPointerException();
            }

            StringBuffer buf = new StringBuffer();
            ExtensionSequence[] rdnArray = getRDNs();
            boolean first = true;
            for (int i = 0; i < rdnArray.length; i++)
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    buf.append(',');
                }

                ExtensionSequence rdn = rdnArray[i];
                Hashtable symbols = nameStyle.defaultSymbols;
                // Pairs inside one RDN are joined by '+' and RDNs by ','. For example, two RDNs
                // where the first holds two pairs print as A+B,C.
                if (rdn.hasMultipleElements())
                {
                    AlgorithmIdentifier[] atv = rdn.getElements();
                    boolean firstAtv = true;
                    for (int j = 0; j != atv.length; j++)
                    {
                        if (firstAtv)
                        {
                            firstAtv = false;
                        }
                        else
                        {
                            buf.append('+');
                        }
                        Utils.appendTypeAndValue(buf, atv[j], symbols);
                    }
                }
                else if (rdn.getFirstElement() != null)
                {
                    Utils.appendTypeAndValue(buf, rdn.getFirstElement(), symbols);
                }
            }

            return buf.toString();
        }

        /**
         * Returns the same instance when given a name, wraps any other non-null value as a
         * sequence, and returns null for null.
         */
        public static DistinguishedName getInstance(
                Object  obj)
            {
                if (obj instanceof DistinguishedName)
                {
                    return (DistinguishedName)obj;
                }
                else if (obj != null)
                {
                    return new DistinguishedName(ASN1Sequence.getInstance(obj));
                }

                return null;
            }


            public ExtensionSequence[] getRDNs()
            {
                // Callers get a new array, so they cannot replace slots in rdns; the entries
                // themselves are shared.
                ExtensionSequence[] tmp = new ExtensionSequence[rdns.length];

                System.arraycopy(rdns, 0, tmp, 0, tmp.length);

                return tmp;
            }

            /**
             * Returns this name as a sequence of its RDNs.
             */
            public Asn1Object open()
            {
                // Builds a new DerSequence from rdns on every call; equals compares names through
                // this form.
                return new DerSequence(rdns);
            }

}
