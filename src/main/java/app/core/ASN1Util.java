package app.core;

import java.util.Arrays;
import java.util.Comparator;

/**
 * An ASN.1 SET, or a SEQUENCE under the name some files give it; see ASN1Sequence.
 */
public abstract class ASN1Util extends Asn1Sequence {

    public ASN1Util() {
    }

    public ASN1Util(StreamOpener element) {
        super(element);
    }

    public ASN1Util(AsnVector vector) {
        super(vector);
    }

    /**
     * With sort, the elements are put in the order of their DER encodings, as DER wants a SET.
     */
    public ASN1Util(AsnVector vector, boolean sort) {
        super(vector);
        if (sort && this.objects.size() > 1) {
            Object[] items = this.objects.toArray();
            Arrays.sort(items, new Comparator<Object>() {
                @Override
                public int compare(Object a, Object b) {
                    return compareEncodings(((ASN1Object) ((StreamOpener) a).open()).getEncoded("DER"),
                            ((ASN1Object) ((StreamOpener) b).open()).getEncoded("DER"));
                }
            });
            this.objects.clear();
            this.objects.addAll(Arrays.asList(items));
        }
    }

    // Unsigned byte order; a prefix comes first.
    private static int compareEncodings(byte[] a, byte[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int d = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (d != 0) {
                return d;
            }
        }
        return a.length - b.length;
    }

    public static ASN1Util fromObject(Object obj) {
        if (obj == null || obj instanceof ASN1Util) {
            return (ASN1Util) obj;
        }
        return toSequence(obj);
    }
}
