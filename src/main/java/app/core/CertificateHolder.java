/*
 * Parses encoded certificate bytes into an Asn1Certificate and keeps it in a public field.
 * Equality and hashing are delegated to that parsed certificate, so two holders built from
 * equivalent bytes compare equal.
 */
package app.core;

import java.io.IOException;

public final class CertificateHolder 
{
    public Asn1Certificate x509Certificate;

    public CertificateHolder(
        byte[] cert)
        throws IOException
    {
        Asn1Certificate parsed;
        try
        {
            Asn1Object obj = Asn1Object.fromByteArray(cert);
            // A value that is already a certificate is used as is. Any other non-null object is
            // read as a sequence and wrapped.
            if ((Object) obj instanceof Asn1Certificate)
            {
                parsed = (Asn1Certificate) (Object) obj;
            }
            else if (obj != null)
            {
                parsed = new Asn1Certificate(ASN1Sequence.getInstance(obj));
            }
            else
            {
                parsed = null;
            }
        }
        catch (ClassCastException e)
        {
            // Both kinds of parse failure are rethrown as MalformedDataException with the cause
            // kept, so callers handle a single exception type.
            throw new MalformedDataException("malformed data: " + e.getMessage(), e);
        }
        catch (IllegalArgumentException e)
        {
            throw new MalformedDataException("malformed data: " + e.getMessage(), e);
        }

        this.x509Certificate = parsed;
        OrderedAttributes extensions = parsed.tbsCertificate.attributes;
    }

    public boolean equals(
            Object  o)
        {
            if (o == this)
            {
                return true;
            }

            if (!(o instanceof CertificateHolder))
            {
                return false;
            }

            CertificateHolder other = (CertificateHolder)o;

            return x509Certificate.equals(other.x509Certificate);
        }


        public int hashCode()
        {
            return x509Certificate.hashCode();
        }

}
