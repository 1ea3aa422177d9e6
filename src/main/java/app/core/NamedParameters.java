/*
 * Holds an ASN.1 pair of a parameter-type identifier and a parameter value, and toPrimitive emits
 * them as a two-element sequence in that order. The values come from a field description of ints,
 * a single BigInteger, or a parsed sequence. getInstance passes existing instances through and
 * parses anything else non-null.
 */
package app.core;

import java.math.BigInteger;

public final class NamedParameters extends Asn1Base
    implements EllipticCurveOids
{

    public ObjectIdentifier paramType;
    public Asn1Object parameters;

    /**
     * i is written first. k == 0 picks the ansiX9_62Prime branch with j after it, and then l must
     * be 0. Otherwise j < k < l must hold, and all three go into a nested sequence after
     * ansiX9_62Char2. For example (163, 3, 6, 7) passes, and (163, 3, 0, 7) throws.
     */
    public NamedParameters(int i, int j, int k, int l)
    {
        paramType = ansiX9_62Curves;
        AsnVector asnvector = new AsnVector();
        asnvector.items.addElement(new Asn1Int(i));
        if (k == 0)
        {
            if (l != 0)
            {
                throw new IllegalArgumentException("inconsistent k values");
            }
            asnvector.items.addElement(ansiX9_62Prime);
            asnvector.items.addElement(new Asn1Int(j));
        } else
        {
            if (k <= j || l <= k)
            {
                throw new IllegalArgumentException("inconsistent k values");
            }
            asnvector.items.addElement(ansiX9_62Char2);
            AsnVector kValues = new AsnVector();
            kValues.items.addElement(new Asn1Int(j));
            kValues.items.addElement(new Asn1Int(k));
            kValues.items.addElement(new Asn1Int(l));
            asnvector.items.addElement(new DerSequence(kValues));
        }
        parameters = new DerSequence(asnvector);
    }

    @Override
    public final Asn1Object toPrimitive()
    {
        AsnVector asnvector = new AsnVector();
        asnvector.items.addElement(paramType);
        asnvector.items.addElement(parameters);
        return new DerSequence(asnvector);
    }

    /**
     * Element 0 is read as the identifier and element 1 as the value, so the sequence needs at
     * least two elements.
     */
    public NamedParameters(Asn1Seq asn1sequence)
    {
        paramType = ObjectIdentifier.getInstance(asn1sequence.getObjectAt(0));
        parameters = asn1sequence.getObjectAt(1).toPrimitive();
    }

    public NamedParameters(BigInteger biginteger)
    {
        paramType = ansiX9_62PublicKey;
        parameters = new Asn1Int(biginteger);
    }

    /**
     * Returns null for null; anything that is neither null nor an instance is parsed through
     * Asn1Seq.getInstance.
     */
    public static NamedParameters getInstance(Object obj)
    {
        if (obj instanceof NamedParameters)
        {
            return (NamedParameters)obj;
        }
        if (obj != null)
        {
            return new NamedParameters(Asn1Seq.getInstance(obj));
        } else
        {
            return null;
        }
    }
}
