/*
 * Abstract ASN.1 null: all instances hash to -1, print as NULL and match any other NullValue in
 * asn1Equals, while any other type fails.
 */
package app.core;

public abstract class NullValue extends Asn1Object
{

    @Override
    public int hashCode()
    {
        return -1;
    }

    @Override
    public final boolean asn1Equals(Asn1Object asn1object)
    {
        if (!(asn1object instanceof NullValue))
        {
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public String toString()
    {
        return "NULL";
    }

}
