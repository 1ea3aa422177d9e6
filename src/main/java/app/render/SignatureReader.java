/*
 * Reads XML digital signatures from a document part and checks them. `readSignatures` accepts
 * either a single Signature root or a document-signatures container, parsing each Signature child
 * separately. `parseSignature` collects SignedInfo text, algorithm, certificate, signature value,
 * references and signature properties into a `SignatureInfo`. It then verifies the RSA signature
 * over the canonicalized SignedInfo and every reference digest, folding all results into
 * `signature.valid`. Problems go to the optional `ElementHandler` via `reportError`.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.Asn1TaggedPair;
import app.core.AttributeSet2;
import app.core.Base64;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CalendarSource;
import app.core.CertPair;
import app.core.CertificateHolder;
import app.core.CodePageEncoding;
import app.core.CultureProfile;
import app.core.KeyConverter;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.RsaDigestVerifier;
import app.core.RsaKey;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import app.core.XmlTextReader;
import app.core.XmlUtils;
import doc.util.Strings;
import app.util.Helpers;
import java.util.Iterator;

public final class SignatureReader
{
    /**
     * Receiver of warnings and errors; when null, `reportError` does nothing.
     */
    public ElementHandler context;
    /**
     * Patterns tried by `parseExact` for signing-time values from SignatureTime/Value and from
     * date elements.
     */
    public static String[] DATE_FORMATS = new String[] { "yyyy-MM-ddTHH:mm:ss,FF", "yyyy-MM-ddTHH:mm:ssZ", "yyyy-MM-ddTHH:mm:sszzz", "yyyy-MM-ddTHH:mm:ss.fzzz", "yyyy-MM-ddTHH:mm:ss.fffzzz" };
    /**
     * Indices drive every switch in this class: 0 is Signature, 1 to 6 are element names, 7 to 12
     * are algorithm identifiers in signature/digest pairs for SHA-512, SHA-256 and SHA-1, and 13
     * to 21 are signature property elements.
     */
    public static final AttributeSet2 SIGNATURE_TAGS = new AttributeSet2("Signature", "SignatureMethod", "Reference", "X509Certificate", "SignatureValue", "Object", "SignatureProperty", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1", "SignatureTime", "SignatureInfoV1", "date", "Value", "SignatureComments", "SetupID", "SignatureText", "SignatureType", "SignatureImage");

    /**
     * Produces the bytes that digests and the signature are computed over: the namespace step
     * below, then UTF-8 encoding, then the `DiagramPartReader` transform.
     */
    public static byte[] canonicalizeXml(String xml)
    {
        XmlTextReader reader = XmlUtils.readerFromString(xml);
        reader.nextContentToken();
        String rootName = reader.getQName();

        // Adds the XML-DSig default namespace to the root element unless it is already declared there.
        do
        {
            boolean hasAttribute;

            if (reader.moveToNextAttribute())
            {
                "xmlns".equals(reader.getPrefix());
                hasAttribute = true;
            }
            else
            {
                hasAttribute = false;
            }

            if (!hasAttribute)
            {
                // Textually replaces each "<" plus root name, so "<SignedInfo>" becomes the root
                // tag with the namespace declaration inserted before ">".
                xml = xml.replace(MessageFormatter.format("<{0}", new Object[] { rootName }), MessageFormatter.format("<{0} xmlns=\"{1}\" ", new Object[] { rootName, "http://www.w3.org/2000/09/xmldsig#" }));
                break;
            }
        }
        while (!"xmlns".equals(reader.getLocalName()) || !MessageFormatter.areEqual(reader.getValue(), "http://www.w3.org/2000/09/xmldsig#"));

        ByteBuffer2 buffer = new ByteBuffer2(CodePageEncoding.getUtf8Encoding().getBytes(xml));
        return new DiagramPartReader().transform(buffer).toArray();
    }

    public static void readSignatures(OutputSink dataSource, Resolver resolver, NoteList signatures, ElementHandler context)
    {
        SignatureReader signatureReader = new SignatureReader(context);

        // A null source adds nothing to the list.
        if (dataSource != null)
        {
            XmlReaderWrapper2 reader = new XmlReaderWrapper2(dataSource);

            if ("Signature".equals(reader.getName()))
            {
                signatures.add(signatureReader.parseSignature(dataSource, null, resolver));
            }
            else
            {
                boolean found = reader.searchElement("document-signatures", 0);

                while (found && !reader.isElementNamed("document-signatures"))
                {
                    // Only elements at index 0, Signature, are parsed; every other child of the
                    // container is skipped whole.
                    if (SIGNATURE_TAGS.indexOf(reader.getName()) != 0)
                    {
                        reader.skipElement();
                    }
                    else
                    {
                        // The outer XML of each Signature is re-encoded as UTF-8 and parsed as its
                        // own stream.
                        String signatureXml = reader.readPlainText();
                        ByteBuffer2 buffer = new ByteBuffer2(CodePageEncoding.getUtf8Encoding().getBytes(signatureXml));
                        signatures.add(signatureReader.parseSignature(buffer, null, resolver));
                    }
                }
            }
        }
    }

    /**
     * A non-null certificate is used instead of any embedded X509Certificate. The stream is read
     * by separate readers: one to capture SignedInfo, one to walk all elements, and later one per
     * local reference.
     */
    public final SignatureInfo parseSignature(OutputSink reader, CertificateHolder certificate, Resolver resolver)
    {
        SignatureInfo signature = new SignatureInfo(2, resolver);
        XmlReaderWrapper2 infoReader = new XmlReaderWrapper2(reader);
        infoReader.searchElement("Signature", 0);

        String signedInfo;

        // SignedInfo is captured only when it is the element reached first inside Signature;
        // otherwise it stays null and the whole verification block below is skipped.
        if ("SignedInfo".equals(infoReader.getName()))
        {
            signedInfo = infoReader.readPlainText();
        }
        else
        {
            signedInfo = null;
        }

        XmlReaderWrapper2 elementReader = new XmlReaderWrapper2(reader);
        byte[] certificateBytes = null;
        byte[] signatureValue = null;
        String algorithm = "";

        while (elementReader.searchElement("Signature", 0))
        {
            // Names outside cases 1 to 6, SignedInfo included, are not consumed, so the next
            // search descends into them.
            switch (SIGNATURE_TAGS.indexOf(elementReader.getName()))
            {
                case 1:
                    algorithm = elementReader.findAttribute("Algorithm", "");
                    break;

                case 2:
                    ItemCollection5 references = signature.source;
                    SignedReference reference = new SignedReference(elementReader);
                    Strings.addItem(references.items, reference);
                    break;

                case 3:
                    certificateBytes = Base64.decode(elementReader.readString());
                    break;

                case 4:
                    signatureValue = Base64.decode(elementReader.readString());
                    break;

                case 5:
                    String objectId = elementReader.findAttribute("Id", "");

                    // Only Object elements with these two Ids are read, as Base64 images; other
                    // Objects are ignored.
                    if ("idValidSigLnImg".equals(objectId))
                    {
                        signature.signatureData = Base64.decode(elementReader.readString());
                    }
                    else if ("idInvalidSigLnImg".equals(objectId))
                    {
                        signature.encodedData = Base64.decode(elementReader.readString());
                    }

                    break;

                case 6:
                    while (elementReader.searchElement("SignatureProperty", 0))
                    {
                        switch (SIGNATURE_TAGS.indexOf(elementReader.getName()))
                        {
                            case 13:
                                while (elementReader.searchElement("SignatureTime", 0))
                                {
                                    switch (SIGNATURE_TAGS.indexOf(elementReader.getName()))
                                    {
                                        case 16:
                                            signature.serialNumber = CalendarSource.parseExact(elementReader.readString(), DATE_FORMATS, CultureProfile.getProvider());
                                            break;

                                        default:
                                            this.skipUnsupported(elementReader);
                                    }
                                }

                                break;

                            case 14:
                                while (elementReader.searchElement("SignatureInfoV1", 0))
                                {
                                    switch (SIGNATURE_TAGS.indexOf(elementReader.getName()))
                                    {
                                        case 17:
                                        case 19:
                                            elementReader.getLocalName();
                                            continue;

                                        case 18:
                                            String setupId = elementReader.readString();
                                            // An empty SetupID is stored as the shared
                                            // `ByteStream.EMPTY` rather than a new stream.
                                            signature.algorithm = StringUtil.hasText(setupId) ? new ByteStream(setupId) : ByteStream.EMPTY;

                                            continue;

                                        case 20:
                                            signature.verified = "2".equals(elementReader.getLocalName());

                                            continue;

                                        case 21:
                                            String signatureImage = elementReader.readString();

                                            if (StringUtil.hasText(signatureImage))
                                            {
                                                Base64.decode(signatureImage);
                                            }

                                            continue;

                                        default:
                                            elementReader.skipElement();
                                    }
                                }

                                break;

                            case 15:
                                // A standalone date element and SignatureTime/Value both fill
                                // `serialNumber` using the same format list.
                                signature.serialNumber = CalendarSource.parseExact(elementReader.readString(), DATE_FORMATS, CultureProfile.getProvider());
                                break;

                            default:
                                this.skipUnsupported(elementReader);
                        }
                    }

                    break;

                default:
                    ;
            }
        }

        if (StringUtil.hasText(signedInfo))
        {
            CertificateHolder signingCertificate;

            // Without a supplied certificate, the embedded Base64 certificate bytes are decoded.
            if (certificate == null)
            {
                signingCertificate = KeyConverter.decodeCertificate(certificateBytes);
            }
            else
            {
                signingCertificate = certificate;
            }

            CertPair signer = signature.signer;
            signer.parsed = signingCertificate;
            signer.encoded = KeyConverter.toEncodedForm(signingCertificate);
            byte[] canonicalInfo = canonicalizeXml(signedInfo);
            // Id 0 means an unsupported method, which leaves the RSA check unattempted and
            // `isValid` false.
            int algorithmId = signatureAlgorithmId(algorithm);
            boolean isValid;

            // Every path that does not leave through `break verification` with true falls through
            // to false: an unsupported algorithm, an exception during block decryption or DER
            // encoding, or a length mismatch that the second comparison does not accept.
            verification:
            {
                check:
                {
                    if (algorithmId != 0)
                    {
                        RsaKey certificateKey = KeyConverter.createKeyParameters(signingCertificate);
                        RsaDigestVerifier verifier = new RsaDigestVerifier(KeyConverter.createHashAlgorithm(algorithmId));
                        // Initialized for verification with the public modulus and exponent taken
                        // from the certificate.
                        verifier.init(false, new RsaKey(false, certificateKey.modulus, certificateKey.exponent));
                        int length = canonicalInfo.length;
                        verifier.digest.writeBytes(canonicalInfo, 0, length);

                        if (verifier.forSigning)
                        {
                            throw new IllegalStateException("RSADigestSigner not initialised for verification");
                        }

                        int digestSize = verifier.digest.available();
                        byte[] hash = new byte[digestSize];
                        verifier.digest.readInto(hash, 0);
                        byte[] decrypted;
                        byte[] expected;

                        try
                        {
                            decrypted = verifier.cipher.processBlock(signatureValue, 0, signatureValue.length);
                            // Builds the DER encoding of the algorithm identifier paired with the
                            // hash, which the decrypted block is expected to equal.
                            expected = new Asn1TaggedPair(verifier.algorithmId, hash).getEncoded("DER");
                        }
                        catch (Exception exception)
                        {
                            break check;
                        }

                        // With equal lengths, a whole-array comparison alone decides validity.
                        if (decrypted.length == expected.length)
                        {
                            isValid = Strings.arraysEqual(decrypted, expected);
                            break verification;
                        }

                        if (decrypted.length == expected.length - 2)
                        {
                            // The decrypted block is two bytes shorter: adjust the expected length bytes
                            // and compare the hash and the leading part separately.
                            int decryptedOffset = decrypted.length - digestSize - 2;
                            int expectedOffset = expected.length - digestSize - 2;
                            expected[1] -= 2;
                            expected[3] -= 2;
                            int difference = 0;

                            for (int index = 0; index < digestSize; index++)
                            {
                                // Differences are OR-accumulated over all bytes, so the result is
                                // zero only when every compared byte matches.
                                difference |= decrypted[decryptedOffset + index] ^ expected[expectedOffset + index];
                            }

                            for (int index = 0; index < decryptedOffset; index++)
                            {
                                difference |= decrypted[index] ^ expected[index];
                            }

                            if (difference == 0)
                            {
                                isValid = true;
                                break verification;
                            }
                        }
                    }
                }

                isValid = false;
            }

            // Each reference's digest must also verify, because its result is ANDed into
            // `isValid`; with no references, the RSA result stands alone.
            Iterator references = signature.source.iterator();

            while (references.hasNext())
            {
                SignedReference reference = (SignedReference)references.next();
                boolean digestValid;

                // External references are fetched through the resolver and passed through their
                // transforms in list order before the digest is compared.
                if (!reference.uri.startsWith("#"))
                {
                    ItemList8 transforms = reference.transforms;
                    ByteBuffer2 data = resolver.resolve(reference);
                    Iterator transformIterator = transforms.items.iterator();

                    while (transformIterator.hasNext())
                    {
                        data = ((Transform)transformIterator.next()).transform(data);
                    }

                    digestValid = this.verifySignature(data.toArray(), reference.digestMethod, Base64.decode(reference.digestValue));
                }
                else
                {
                    // Strips the "#" so that "#abc" looks for an element whose Id attribute is
                    // "abc"; the first match wins.
                    String targetId = reference.uri.substring(1);
                    XmlReaderWrapper2 targetReader = new XmlReaderWrapper2(reader);
                    String rootName = targetReader.getName();
                    String targetXml = null;

                    search:
                    {
                        while (targetReader.seekElement(rootName))
                        {
                            String elementId = targetReader.findAttribute("Id", "");

                            if (StringUtil.hasText(elementId) && MessageFormatter.areEqual(elementId, targetId))
                            {
                                targetXml = targetReader.readPlainText();
                                break search;
                            }
                        }
                    }

                    // A reference whose target element is missing or empty counts as invalid.
                    if (StringUtil.hasText(targetXml))
                    {
                        digestValid = this.verifySignature(canonicalizeXml(targetXml), reference.digestMethod, Base64.decode(reference.digestValue));
                    }
                    else
                    {
                        digestValid = false;
                    }
                }

                reference.enabled = digestValid;
                isValid &= reference.enabled;
            }

            signature.valid = isValid;

            // Any failed check, RSA or reference, produces this error report.
            if (!signature.valid)
            {
                this.reportError(16777216, "Digital signature is invalid, document content was tampered.");
            }
        }

        return signature;
    }

    public SignatureReader(ElementHandler context)
    {
        this.context = context;
    }

    /**
     * Maps an algorithm identifier, signature or digest form alike, to the id passed to
     * `KeyConverter`: SHA-1 pairs give 1, SHA-512 pairs 5 and SHA-256 pairs 3. Any other string is
     * reported and yields 0.
     */
    public final int signatureAlgorithmId(String algorithm)
    {
        int algorithmId = 0;

        switch (SIGNATURE_TAGS.indexOf(algorithm))
        {
            case 11:
            case 12:
                algorithmId = 1;
                break;

            case 7:
            case 8:
                algorithmId = 5;
                break;

            case 9:
            case 10:
                algorithmId = 3;
                break;

            default:
                this.reportError(16777216, MessageFormatter.format("Unsupported AlgorithmId value \'{0}\'.", new Object[] { algorithm }));
        }

        return algorithmId;
    }

    public final void reportError(int type, String message)
    {
        if (this.context != null)
        {
            Helpers.enqueueRequest(type, 0, message, this.context);
        }
    }

    /**
     * Reports the element name, then skips the element with its whole subtree so the enclosing
     * search continues after it.
     */
    public final void skipUnsupported(XmlReaderWrapper2 reader)
    {
        this.reportError(251658240, MessageFormatter.format("Import of element \'{0}\' is not supported by ExampleDocs.", new Object[] { reader.getName() }));
        reader.skipElement();
    }

    /**
     * Despite its name, this compares a digest: it hashes the message with the named algorithm and
     * requires the expected bytes to match in length and content. A null or mismatched expected
     * value, or an unknown algorithm, gives false.
     */
    public final boolean verifySignature(byte[] message, String algorithm, byte[] signature)
    {
        int algorithmId = this.signatureAlgorithmId(algorithm);

        if (algorithmId == 0)
        {
            return false;
        }
        else
        {
            byte[] hash = Strings.computeDigest(KeyConverter.createDigestWrapper(algorithmId), message, message.length);
            return signature != null && signature.length == hash.length && ArrayUtils.prefixEquals(signature, hash, hash.length);
        }
    }
}
