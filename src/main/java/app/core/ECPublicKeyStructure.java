/*
 * Holds an elliptic-curve public key as a curve, a curve type identifier and an optional encoded
 * point, and converts it to and from an ASN.1 sequence. One constructor takes a ready curve and
 * derives the type from the curve's class. The other rebuilds the curve from named parameters plus
 * a sequence whose first two octet strings are the coefficients a and b. toPrimitive writes a and
 * b back as fixed-width octet strings and appends the point as a bit string when it is set.
 */
package app.core;

import doc.util.Strings;
import java.math.BigInteger;

public final class ECPublicKeyStructure extends Asn1Base implements EllipticCurveOids {
	public CurveParams curve;

	public byte[] encodedPoint;
	
	public ObjectIdentifier curveType = null;
	
	/**
	 * Build a Public Key Structure from a CurveParams object
	 * @param c - The  CurveParams
	 */	
	public ECPublicKeyStructure(CurveParams c, byte[] ep) {
		this.curve = c;
		this.encodedPoint =ep;
		// A curve over a prime field is a prime field curve. Any other curve must pass
		// be a binary field curve or construction fails.
		if (c instanceof CurveParams.FpCurve) {
			curveType = ansiX9_62PublicKey;			
		}	else if (curve instanceof CurveParams.F2mCurve) {
			curveType = ansiX9_62Curves;
		}
		else {
			throw new IllegalArgumentException("This type of ECCurve is not implemented");
		}		
	}
	
	/**
	 * Build a Public Key Structure from named parameters and an encoded sequence
	 * @param parameters - The named parameters
	 * @param aSN1Seq - The sequence holding the curve coefficients and an optional point
	 */	
	public ECPublicKeyStructure(NamedParameters parameters, ASN1Sequence aSN1Seq) {
				
		this.curveType = parameters.paramType;
		if (curveType.equals(ansiX9_62PublicKey)) {
			// For a prime curve the modulus p comes from the parameters themselves, as a single
			// integer.
			BigInteger p = ((ASN1Integer)parameters.parameters).getValue();
			
			byte[]bytes = ((ASN1OctetString)aSN1Seq.getObjectAt(0)).getOctets();	
			// Sign 1 reads the octets as an unsigned big-endian magnitude, so {0xFF} gives 255,
			// not -1.
			BigInteger a = new BigInteger(1,bytes);

			// a and b are wrapped as field elements mod p and only their values reach the curve;
			// the last two curve arguments are null.
			FieldElement.PrimeFieldElement curve_a = new FieldElement.PrimeFieldElement(p, FieldElement.PrimeFieldElement.calculateResidue(p), a);
			
			bytes = ((ASN1OctetString)aSN1Seq.getObjectAt(1)).getOctets();	
			BigInteger b = new BigInteger(1,bytes);

			FieldElement.PrimeFieldElement curve_b = new FieldElement.PrimeFieldElement(p, FieldElement.PrimeFieldElement.calculateResidue(p), b);
			
			curve = new CurveParams.PrimeCurveParams(p, curve_a.value, curve_b.value, null,null);
		}	
		else if (curveType.equals(ansiX9_62Curves)) {
			// A binary curve's parameters are a sequence of the field degree m, a basis identifier
			// and the basis data at index 2.
			ASN1Sequence curveData = ASN1Sequence.getInstance(parameters.parameters);

			int m = ((ASN1Integer)curveData.getObjectAt(0)).getValue().intValue();
		
			ObjectIdentifier algorithm = (ObjectIdentifier)curveData.getObjectAt(1);
			
			int k1, k2,k3;

			// When the identifier equals ansiX9_62Prime the basis data is one integer k1, and k2
			// and k3 are set to 0; for ansiX9_62Char2 it is a sequence of three integers; any
			// other identifier throws.
			if (algorithm.equals(ansiX9_62Prime)) {
				k1 = ASN1Integer.getInstance(curveData.getObjectAt(2)).getValue().intValue();
				k2 = k3 = 0;
			}
			else if (algorithm.equals(ansiX9_62Char2)) {
				ASN1Sequence curveData2 = ASN1Sequence.getInstance(curveData.getObjectAt(2));
				
				k1 = ASN1Integer.getInstance(curveData2.getObjectAt(0)).getValue().intValue();
				
				k2 = ASN1Integer.getInstance(curveData2.getObjectAt(1)).getValue().intValue();
				
				k3 = ASN1Integer.getInstance(curveData2.getObjectAt(2)).getValue().intValue();
			}
			else {
				throw new IllegalArgumentException("This type of EC basis is not implemented");
			}		

			byte[]bytes = ((ASN1OctetString)aSN1Seq.getObjectAt(0)).getOctets();	
			BigInteger a = new BigInteger(1,bytes);

			FieldElement curve_a = new FieldElement.BinaryFieldElement(m, k1, k2, k3,a);
			
			bytes = ((ASN1OctetString)aSN1Seq.getObjectAt(1)).getOctets();	
			BigInteger b = new BigInteger(1,bytes);

			FieldElement curve_b = new FieldElement.BinaryFieldElement(m, k1, k2, k3,b);

			curve = new CurveParams.BinaryCurveParams(m, k1, k2,k3, curve_a.toBigInteger(),curve_b.toBigInteger(), null, null);			
		
		}	
		else {
			throw new IllegalArgumentException("This type of ECCurve is not implemented");

		}
		
		// A third element, when present, is the point as a bit string; a two-element sequence
		// leaves encodedPoint null, and toPrimitive then writes no point.
		if (aSN1Seq.size()== 3) {
			encodedPoint = ((DerBitString)aSN1Seq.getObjectAt(2)).getBytes();
		}
	}

   @Override
   public final Asn1Object toPrimitive() {
        AsnVector ab = new AsnVector();
        if (curveType.equals(ansiX9_62PublicKey)) {			
			FieldElement a = curve.coefficientA;
			
			byte[] encodedA;
	
			// The byte width is the field size in bits rounded up: 163 bits gives (163 + 7) / 8 =
			// 21 bytes.
			int xegLength = (a.getFieldSize() + 7) / 8;
		
			// toByteArray is two's complement, so it can carry an extra leading zero byte or be
			// shorter than the width. The branches below keep the last bytes or left-pad with
			// zeros; for example, width 1 and value 0x80 give {0x00, 0x80}, which is trimmed to
			// {0x80}.
			byte[] tmp = a.toBigInteger().toByteArray();
			if (xegLength < tmp.length) {
				encodedA = new byte[xegLength];
				System.arraycopy(tmp, tmp.length - xegLength, encodedA, 0, xegLength);
			}
			else if (xegLength > tmp.length) {
				encodedA = new byte[xegLength];
				System.arraycopy(tmp, 0, encodedA, xegLength - tmp.length, tmp.length);
			}
			else {
				encodedA = tmp;
			}		
			
			ab.items.addElement(new DerOctetString(encodedA));
			
			FieldElement b = curve.coefficientB;
			
			byte[] encodedB;
	
			xegLength = (b.getFieldSize() + 7) / 8;
		
			tmp = b.toBigInteger().toByteArray();
			if (xegLength < tmp.length) {
				encodedB = new byte[xegLength];
				System.arraycopy(tmp, tmp.length - xegLength, encodedB, 0, xegLength);
			}
			else if (xegLength > tmp.length) {
				encodedB = new byte[xegLength];
				System.arraycopy(tmp, 0, encodedB, xegLength - tmp.length, tmp.length);
			}
			else {
				encodedB = tmp;
			}		
			
			ab.items.addElement(new DerOctetString(encodedB));
        }
        else if (curveType.equals(ansiX9_62Curves)) {			
			// Binary curves use the same fixed-width encoding of a and b as the prime branch.
			FieldElement a = curve.coefficientA;
			
			byte[] encodedA;
	
			int xegLength = (a.getFieldSize() + 7) / 8;
		
			byte[] tmp = a.toBigInteger().toByteArray();
			if (xegLength < tmp.length) {
				encodedA = new byte[xegLength];
				System.arraycopy(tmp, tmp.length - xegLength, encodedA, 0, xegLength);
			}
			else if (xegLength > tmp.length) {
				encodedA = new byte[xegLength];
				System.arraycopy(tmp, 0, encodedA, xegLength - tmp.length, tmp.length);
			}
			else {
				encodedA = tmp;
			}			

			ab.items.addElement(new DerOctetString(encodedA));

			FieldElement b = curve.coefficientB;
			
			byte[] encodedB;
	
			xegLength = (b.getFieldSize() + 7) / 8;
		
			tmp = b.toBigInteger().toByteArray();
			if (xegLength < tmp.length) {
				encodedB = new byte[xegLength];
				System.arraycopy(tmp, tmp.length - xegLength, encodedB, 0, xegLength);
			}
			else if (xegLength > tmp.length) {
				encodedB = new byte[xegLength];
				System.arraycopy(tmp, 0, encodedB, xegLength - tmp.length, tmp.length);
			}
			else {
				encodedB = tmp;
			}					
			ab.items.addElement(new DerOctetString(encodedB));
		}	
		// The point goes last, at index 2, which is where the second constructor looks for it.
		if (encodedPoint!=null) {
		  ab.items.addElement(new DerBitString(encodedPoint));			
		}

        return new DerSequence(ab);
    }	
	
}
