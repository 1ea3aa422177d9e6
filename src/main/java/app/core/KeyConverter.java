/*
 * Converts certificate bytes and key material into library objects. decodeCertificate accepts raw
 * or Base64 input. createKeyParameters reads the subject public key of a parsed certificate and
 * builds parameters chosen by its algorithm identifier. toEncodedForm re-encodes a certificate,
 * and the hash helpers map integer codes to digest implementations. Parsing and building failures
 * in the certificate and key methods come back as null, so callers must check for null; the hash
 * helpers throw for unknown codes.
 */
package app.core;

import java.math.BigInteger;

public final class KeyConverter {
    /**
     * Bytes of the accepted alphabet, encoded with the ASCII charset; decodeCertificate scans it
     * linearly for each input byte.
     */
    public static byte[] base64Alphabet = CodePageEncoding.toByteArray(CodePageEncoding.getAsciiEncoding().getCharset().encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwx yz0123456789+/"));

    /**
     * Treats the input as Base64 only if every byte other than CR, LF and '=' appears in
     * base64Alphabet; it then decodes before parsing. Otherwise the bytes go to CertificateHolder
     * as they are. Only the parsing step is inside the try, so a parse failure returns null.
     */
    public static CertificateHolder decodeCertificate(byte[] bytes) {
        boolean isBase64 = true;
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                // Line breaks and padding are skipped, so line-wrapped Base64 still qualifies.
                if (bytes[i] != '\r' && bytes[i] != '\n') {
                    if (bytes[i] != '=') {
                        boolean found = false;
                        byte[] alphabet = base64Alphabet;
                        int length = alphabet.length;
                        int j = 0;
                        while (true) {
                            if (j < length) {
                                byte b = alphabet[j];
                                if (bytes[i] == b) {
                                    found = true;
                                    break;
                                }
                                j++;
                            } else {
                                break;
                            }
                        }
                        // One byte outside the alphabet ends the scan and the input is treated as
                        // binary.
                        if (!found) {
                            isBase64 = false;
                            break;
                        }
                    }
                }
            }
        }
        if (isBase64) {
            bytes = Base64Decoder.decode(bytes);
        }

        try {
            return new CertificateHolder(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Dispatches on the algorithm OID of subjectPublicKeyInfo. Each branch parses the public key
     * and, where present, the algorithm parameters into its own parameter object. The result is
     * cast to RsaKey, and any exception during parsing or the cast is caught and yields null.
     */
    public static RsaKey createKeyParameters(CertificateHolder certificate) {
        try {
            SubjectPublicKeyInfo info = certificate.x509Certificate.tbsCertificate.subjectPublicKeyInfo;
            TwoPartSequence algId = info.algorithm;
            AsymmetricKeyParams keyParameters;

            if (!algId.firstElement.equals(PkcsOidRegistry.rsaEncryption)
                    && !algId.firstElement.equals(ObjectIdentifiers.encryptionOids)) {
                if (!algId.firstElement.equals(EllipticCurveOids.oiwSigAlgorithms)) {
                    if (algId.firstElement.equals(PkcsOidRegistry.dhKeyAgreement)) {
                        // The parameters are used directly when already a ThreeItemSequence,
                        // otherwise rebuilt from an ASN.1 sequence. Absent parameters give null
                        // and the following dereference throws, which the outer catch turns into
                        // null; the later branches follow the same pattern.
                        ThreeItemSequence seq = algId.secondElement instanceof ThreeItemSequence ?
                                (ThreeItemSequence) algId.secondElement
                                : (algId.secondElement != null ?
                                new ThreeItemSequence(ASN1Sequence.getInstance(algId.secondElement))
                                : null);
                        ASN1Integer derInt = (ASN1Integer) info.parsePublicKey();
                        BigInteger lVal = seq.optionalItem == null ? null : seq.optionalItem.getValue();
                        // The optional third item sets l. The fourth DomainParameters argument is
                        // l when it is non-zero and below 160, otherwise 160, and the fifth is l
                        // itself. Examples: l absent gives 160 and 0, l 128 gives 128 and 128, and
                        // l 512 gives 160 and 512.
                        int l = lVal == null ? 0 : lVal.intValue();
                        keyParameters = new DsaKeyParameters(
                                derInt.getValue(),
                                new DomainParameters(
                                        seq.firstItem.getValue(),
                                        seq.secondItem.getValue(),
                                        null,
                                        l != 0 && l < 160 ? l : 160,
                                        l,
                                        null,
                                        null
                                )
                        );
                    } else if (algId.firstElement.equals(OiwIdentifiers.elGamal)) {
                        // OiwIdentifiers.elGamal branch: the public integer is paired with the two
                        // parameter integers as a BigIntPair.
                        TwoElementSequence2 params = algId.secondElement instanceof TwoElementSequence2 ?
                                (TwoElementSequence2) algId.secondElement
                                : (algId.secondElement != null ?
                                new TwoElementSequence2(ASN1Sequence.getInstance(algId.secondElement))
                                : null);
                        ASN1Integer derInt2 = (ASN1Integer) info.parsePublicKey();
                        keyParameters = new DsaPublicKey(
                                derInt2.getValue(),
                                new BigIntPair(params.first.getValue(), params.second.getValue())
                        );
                    } else if (!algId.firstElement.equals(EllipticCurveOids.dsaSignature)
                            && !algId.firstElement.equals(OiwIdentifiers.dsaWithSha1)) {
                        // EllipticCurveOids.sectCurveNames selects the curve-point path. Any
                        // identifier not matched by the chain ends in a RuntimeException, which
                        // also becomes null.
                        if (algId.firstElement.equals(EllipticCurveOids.sectCurveNames)) {
                            NamedCurveParameters curves;
                            // Parameters that are neither NamedCurveParameters nor an Asn1Object
                            // throw; a null secondElement is cast to null and fails on the next
                            // dereference.
                            if (algId.secondElement != null && !(algId.secondElement instanceof NamedCurveParameters)) {
                                if (!(algId.secondElement instanceof Asn1Object)) {
                                    throw new IllegalArgumentException("unknown object in getInstance()");
                                }
                                curves = new NamedCurveParameters((Asn1Object) algId.secondElement);
                            } else {
                                curves = (NamedCurveParameters) algId.secondElement;
                            }
                            CurveDomain dom;
                            CurveSpec curve;
                            // A named curve OID builds a NamedCurveDomain; if neither lookup finds
                            // the curve, curve.curve throws and the method returns null. Explicit
                            // parameters are parsed with CurveSpec.getInstance into a plain
                            // CurveDomain.
                            if (curves.parameters instanceof ObjectIdentifier) {
                                ObjectIdentifier asn = (ObjectIdentifier) curves.parameters;
                                // Registered curves first, then the built-in lookup
                                CurveParametersHolder holder = CurveRegistry.holders.get(asn);
                                if (holder == null) {
                                    curve = null;
                                } else {
                                    curve = holder.getParameters();
                                }
                                if (curve == null) {
                                    curve = doc.util.Strings.lookupCurve(asn);
                                }
                                dom = new NamedCurveDomain(asn, curve.curve, curve.basePoint.getEncoded(), curve.order, curve.cofactor, curve.seed);
                            } else {
                                curve = CurveSpec.getInstance(curves.parameters);
                                dom = new CurveDomain(curve.curve, curve.basePoint.getEncoded(), curve.order, curve.cofactor, curve.seed);
                            }

                            // The public key octets are decoded as a point on that curve and
                            // paired with the domain built above.
                            byte[] publicKeyBytes = info.publicKey.getOctets();
                            if (publicKeyBytes == null) {
                                throw new NullPointerException("string cannot be null");
                            }
                            keyParameters = new PointWrapper(new EcPointEncoding(curve.curve, publicKeyBytes).toPoint(), dom);
                        } else {
                            throw new RuntimeException("algorithm identifier in key not recognised");
                        }
                    } else {
                        // EllipticCurveOids.dsaSignature or OiwIdentifiers.dsaWithSha1: unlike the
                        // other branches, missing algorithm parameters are allowed and give an
                        // AlternateContentState with a null StyleList.
                        ASN1Integer derInt3 = (ASN1Integer) info.parsePublicKey();
                        TripleSequence params3 = null;
                        if (algId.secondElement != null) {
                            Asn1Object opened = algId.secondElement.open();
                            params3 = (Object) opened instanceof TripleSequence ?
                                    (TripleSequence) (Object) opened
                                    : (opened != null ?
                                    new TripleSequence(ASN1Sequence.getInstance(opened))
                                    : null);
                            keyParameters = new AlternateContentState(
                                    derInt3.getValue(),
                                    new StyleList(
                                            params3.first.getValue(),
                                            params3.second.getValue(),
                                            params3.third.getValue()
                                    )
                            );
                        } else {
                            keyParameters = new AlternateContentState(derInt3.getValue(), null);
                        }
                    }
                } else {
                    // EllipticCurveOids.oiwSigAlgorithms branch: the public value y plus p, q and
                    // g from the parameters, an optional integer j, and an optional seed with
                    // counter that becomes a ByteArrayKey. 160 and 0 are passed as fixed
                    // DomainParameters arguments.
                    BigInteger y = PublicKeyInteger.getInstance(info.parsePublicKey()).value.getValue();
                    OptionalTailSequence dsaParams = algId.secondElement instanceof OptionalTailSequence ?
                            (OptionalTailSequence) algId.secondElement
                            : (algId.secondElement != null ?
                            new OptionalTailSequence(ASN1Sequence.getInstance(algId.secondElement))
                            : null);
                    BigInteger p = dsaParams.first.getValue();
                    BigInteger q = dsaParams.second.getValue();
                    BigInteger g = dsaParams.third.getValue();
                    ByteArrayKey parameters = null;
                    BigInteger j = dsaParams.optionalInteger == null ? null : dsaParams.optionalInteger.getValue();
                    if (j != null) {
                        j = dsaParams.optionalInteger == null ? null : dsaParams.optionalInteger.getValue();
                    }

                    if (dsaParams.optionalTail != null) {
                        byte[] seed = dsaParams.optionalTail.firstElement.getOctets();
                        BigInteger pgenCounter = dsaParams.optionalTail.secondElement.getValue();
                        parameters = new ByteArrayKey(seed, pgenCounter.intValue());
                    }

                    keyParameters = new DsaKeyParameters(
                            y,
                            new DomainParameters(p, q, g, 160, 0, j, parameters)
                    );
                }
            } else {
                // Reached for rsaEncryption or ObjectIdentifiers.encryptionOids: the key is parsed
                // as an RsaKeySequence and wrapped in an RsaKey with false as its first argument.
                Asn1Object obj = info.parsePublicKey();
                RsaKeySequence key = (Object) obj instanceof RsaKeySequence ?
                        (RsaKeySequence) (Object) obj
                        : (obj != null ?
                        new RsaKeySequence(ASN1Sequence.getInstance(obj)) : null);
                keyParameters = new RsaKey(false, key.rValue, key.sValue);
            }
            return (RsaKey) keyParameters;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds the certificate through CertificateBuilder and wraps its encoding; any failure
     * returns null.
     */
    public static EncodedForm toEncodedForm(CertificateHolder certificate) {
        try {
            byte[] certEnc = new CertificateBuilder().build(certificate).getEncoded();
            return new EncodedForm(certEnc);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Codes 1 to 8 are SHA-1, SHA-224, SHA-256, SHA-384, SHA-512, MD2, MD4 and MD5, so stored codes
     * depend on this exact mapping. Any other code throws.
     */
    public static ByteChannel createHashAlgorithm(int algorithm) {
        switch (algorithm) {
            case 1:
                return new Sha1Digest();
            case 2:
                return new Sha224Digest();
            case 3:
                return new Sha256Digest();
            case 4:
                return new Sha384Digest();
            case 5:
                return new Sha512Digest();
            case 6:
                return new Md2Digest();
            case 7:
                return new MD4Digest();
            case 8:
                return new Md5Digest();
            default:
                throw new IllegalStateException("Unsupported hash algorithm.");
        }
    }

    /**
     * Codes outside 1 to 8 make createHashAlgorithm throw IllegalStateException before any wrapper
     * is created.
     */
    public static DigestWrapper createDigestWrapper(int algorithm) {
        ByteChannel algo = createHashAlgorithm(algorithm);
        return new DigestWrapper(algo);
    }
}
