/*
 * Static helpers used when a document is exported. They evaluate shape guide formulas and the
 * rectangles that depend on them, check the digital signatures kept in a compound file, write
 * DrawingML shape and group markup and WordprocessingML section properties through a
 * DocxBodyExporter, write the RTF document-formatting block through an RtfWriter2, and sort nodes
 * by node type. For geometry, computeGuideValues builds an int array of guide results;
 * evaluateFormulaOperand reads earlier entries of that array, and calculateInterpolatedBounds,
 * toBounds and evaluateCornerPositions resolve relative coordinates against it. For section
 * output, writeSectionProperties writes header and footer references first and then calls
 * writePageSetup once, or twice when a revision is attached. writeDocumentFormatting calls
 * writeNoteSeparator, writeVariables and reportUnsupported in a fixed order; all state lives in
 * the writers and contexts passed in.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.ByteBuffer2;
import app.core.CalendarSource;
import app.core.CertPair;
import app.core.CertificateHolder;
import app.core.CodePageEncoding;
import app.core.CompoundFile;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.DigestWrapper;
import app.core.ElementSink;
import app.core.FormatUtils;
import app.core.KeyConverter;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.Rect2;
import app.core.RsaKey;
import app.core.StringUtil;
import app.util.Helpers;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import doc.util.Strings;

/**
 * Holds only static methods and declares no fields, so nothing is carried between calls except
 * through the writer, context or shape passed in.
 */
public final class DocumentWriterHelper {
    /**
     * Evaluates the shape's guide formulas in index order and writes each result into
     * outputValues[i], so a formula can use any earlier result through operand codes 0x400 and up.
     * A reference to the current or a later index reads 0, because a new Java int array starts
     * zeroed. Returns null, not an empty array, when the shape has no guides; any formula kind
     * outside 0 to 16 throws.
     */
    public static int[] computeGuideValues(PictureShape2 pictureShape2) {
        StyleFlags2[] guides = pictureShape2.getConnections();
        if (guides == null || guides.length == 0) return null;
        int[] outputValues = new int[guides.length];
        for (int i = 0; i < outputValues.length; ++i) {
            StyleFlags2 formula = guides[i];
            int integer1;
            int integer2;
            int integer3;
            // Each of the three operands is a literal unless its flag is set, in which case it is
            // an operand code resolved by evaluateFormulaOperand: offset depends on isSpacing,
            // count on isHidden, and width on bit 128 of flags.
            integer1 = formula.isSpacing() ?
                       evaluateFormulaOperand(pictureShape2, outputValues, formula.offset) :
                       formula.offset;
            integer2 = formula.isHidden() ?
                       evaluateFormulaOperand(pictureShape2, outputValues, formula.count) :
                       formula.count;
            integer3 = ((formula.flags & 128) != 0) ?
                       evaluateFormulaOperand(pictureShape2, outputValues, formula.width) :
                       formula.width;
            // In the cases below, a, b and c stand for integer1, integer2 and integer3. Angles are
            // kept as degrees times 65536.
            switch (formula.kind) {
                case 0:
                    // Computes b - c + a; with a=10, b=5, c=3 the result is 12.
                    outputValues[i] = integer2 - integer3 + integer1;
                    break;
                case 1:
                    // Computes a*b/c with integer division, and skips the division when c is 0.
                    // With a=3, b=4, c=5 the result is 12/5 = 2; with c=0 it is 12.
                    integer2 *= integer1;
                    if (integer3 != 0) integer2 /= integer3;
                    outputValues[i] = integer2;
                    break;
                case 2:
                    // Integer average truncated toward zero: (3+4)/2 = 3 and (-3-4)/2 = -3.
                    outputValues[i] = (integer1 + integer2) / 2;
                    break;
                case 3:
                    outputValues[i] = Math.abs(integer1);
                    break;
                case 4:
                    outputValues[i] = Math.min(integer1, integer2);
                    break;
                case 5:
                    outputValues[i] = Math.max(integer1, integer2);
                    break;
                case 6:
                    // A zero or negative a selects c, so a=0 gives c.
                    outputValues[i] = integer1 > 0 ? integer2 : integer3;
                    break;
                case 7:
                    // Length of the vector (a, b, c); the squares are multiplied in int before
                    // Math.sqrt.
                    outputValues[i] =
                    Strings.round(Math.sqrt(integer1 * integer1 + integer2 * integer2 + integer3 * integer3));
                    break;
                case 8:
                    // Converts the angle of the point (a, b) from radians to degrees and then to
                    // the 65536-scaled form. For a=1 and b=1 the angle is 45 degrees, which gives
                    // 2949120.
                    outputValues[i] =
                    Strings.round(Math.atan2(integer2, integer1) * 57.29577951308232 * 65536.0);
                    break;
                case 9:
                    // b is a scaled angle that is divided by 65536 and turned into radians. With
                    // a=100 and b=30*65536 the result is 100*sin 30° = 50.
                    outputValues[i] =
                    Strings.round(integer1 * Math.sin((integer2 / 65536.0F) * 0.017453292519943295));
                    break;
                case 10:
                    // Same as case 9, using cosine. With a=100 and b=60*65536 the result is 50.
                    outputValues[i] =
                    Strings.round(integer1 * Math.cos((integer2 / 65536.0F) * 0.017453292519943295));
                    break;
                case 11:
                    // Scales a by the cosine of the angle of the vector (b, c). With a=10, b=3,
                    // c=4 the cosine is 0.6, so the result is 6.
                    outputValues[i] =
                    Strings.round(integer1 * Math.cos(Math.atan2(integer3, integer2)));
                    break;
                case 12:
                    // Scales a by the sine of the angle of the vector (b, c). With a=10, b=3, c=4
                    // the result is 8.
                    outputValues[i] =
                    Strings.round(integer1 * Math.sin(Math.atan2(integer3, integer2)));
                    break;
                case 13:
                    // Integer square root of a: a=10 gives floor(3.16) = 3.
                    outputValues[i] = Strings.round(Math.floor(Math.sqrt(integer1)));
                    break;
                case 14:
                    // Adds a to (b - c) shifted into the upper 16 bits. With a=1, b=2, c=1 the
                    // result is 65537.
                    outputValues[i] = integer1 + integer2 * 65536 - integer3 * 65536;
                    break;
                case 15:
                    // Scales c by sqrt(1 - (a/b)^2), computed in double. With a=3, b=5, c=10 the
                    // root is 0.8, so the result is 8.
                    outputValues[i] =
                    Strings.round(integer3 * Math.sqrt(1.0d - Math.pow((double) integer1 / (double) integer2, 2.0d)));
                    break;
                case 16:
                    // Same angle handling as case 9, using tangent. With a=100 and b=45*65536 the
                    // result is 100.
                    outputValues[i] = Strings.round(integer1 * Math.tan((integer2 / 65536.0F) *
                                                                        0.017453292519943295));
                    break;
                default:
                    // An unknown formula kind throws an IllegalArgumentException with no message,
                    // which stops the whole evaluation.
                    throw new IllegalArgumentException();
            }
        }
        return outputValues;
    }

    /**
     * Chooses two rectangles from borderValues and blends them according to the shape's first
     * adjust value, measured against the range given by the first handle. borderValues must hold
     * at least three entries from the start index. The blended rectangle is rebuilt from its
     * interpolated left, top, right and bottom edges.
     */
    public static Rect2 calculateInterpolatedBounds(PictureShape2 pictureShape2,
                                                    BorderSet4[] borderValues,
                                                    int[] guideValues) {
        int i = 0;
        // With six entries and a wrap type other than 0 or 4, the second group of three rectangles
        // (indices 3 to 5) is used.
        if (borderValues.length == 6 && !hasStandardWrap(pictureShape2)) i = 3;
        // With no handles there is nothing to blend against, so the first rectangle of the chosen
        // group is returned as it is.
        if (pictureShape2.getStyleFlags() == null || pictureShape2.getStyleFlags().length == 0)
            return toBounds(borderValues[i], guideValues);
        StyleFlags handle = pictureShape2.getStyleFlags()[0];
        int adjVal = pictureShape2.getAdjustValue(1);
        IndexCode indexCode = handle.leftBorder;
        float top;
        TaggedInt maxValue;
        // When the handle's leftBorder has code 5 and offset 0, the range comes from leftPadding
        // to rightPadding; otherwise it comes from topPadding to bottomPadding.
        if (indexCode.code == 5 && indexCode.offset == 0) {
            top = resolveOffsetValue(handle.leftPadding, guideValues);
            maxValue = handle.rightPadding;
        } else {
            top = resolveOffsetValue(handle.topPadding, guideValues);
            maxValue = handle.bottomPadding;
        }
        float bot = resolveOffsetValue(maxValue, guideValues);
        // mid is the midpoint of the range. For top=0 and bot=21600, mid is 10800.
        float mid = (bot - top) / 2.0F + top;
        float adj = adjVal;
        Rect2 topRect;
        Rect2 botRect;
        float ratio;
        // Below the midpoint the code blends rectangles i and i+1; from the midpoint up it blends
        // i+1 and i+2. With the range above, adj=5400 gives ratio 5400/10800 = 0.5, and adj=16200
        // gives (16200-10800)/(21600-10800) = 0.5 in the upper pair.
        if (adj < mid) {
            topRect = toBounds(borderValues[i], guideValues);
            botRect = toBounds(borderValues[i + 1], guideValues);
            ratio = adj / (mid - top);
        } else {
            topRect = toBounds(borderValues[i + 1], guideValues);
            i += 2;
            botRect = toBounds(borderValues[i], guideValues);
            ratio = (adj - mid) / (bot - mid);
        }
        float left = Helpers.lerpFloat(botRect.x, topRect.x, ratio, topRect.x);
        float t = Helpers.lerpFloat(botRect.y, topRect.y, ratio, topRect.y);
        float rw = topRect.getRight();
        // The right edge is interpolated as (botRight - topRight)*ratio + topRight, and the
        // interpolated left is subtracted from it to get the width; the height is built the same
        // way from the bottom edges.
        float w = (botRect.getRight() - rw) * ratio + rw - left;
        float rh = topRect.getBottom();
        float h = (botRect.getBottom() - rh) * ratio + rh - t;
        return new Rect2(left, t, w, h);
    }

    /**
     * Collects every signature found in the package into formSignatures. Streams in the
     * "_xmlsignatures" storage are each passed to SignatureReader. The binary "_signatures" stream
     * is parsed and checked here: each record's RSA signature is opened with the embedded
     * certificate's public key and compared with a digest of the package bytes and a timestamp.
     * Each binary record adds exactly one SignatureInfo, valid or not, and invalid ones are also
     * reported to errorHandler when one is given.
     */
    public static void verifySignaturesAsync(CompoundFile opkg, NoteList formSignatures, ElementHandler errorHandler) {
        ElementSink xmlSigs = opkg.getRootStorage().getStorage("_xmlsignatures");
        if (xmlSigs != null) {
            // The key collection is created on first use so that the stream names in the storage
            // can be listed.
            if (xmlSigs.keyCollection == null) {
                xmlSigs.keyCollection = xmlSigs.new KeyCollection(xmlSigs);
            }
            Iterator it = xmlSigs.keyCollection.iterator();
            while (it.hasNext()) {
                String objectName = (String) it.next();
                SignatureReader.readSignatures(xmlSigs.getStream(objectName),
                                               new PathResolver(opkg),
                                               formSignatures,
                                               errorHandler);
            }
        }
        // binary signature stream of the legacy format
        ByteBuffer2 msoData = opkg.getRootStorage().getStream("_signatures");
        if (msoData != null) {
            // The stream is read with a Unicode encoding; the name strings read later through
            // WordStringCodec depend on this.
            DataReader reader = new DataReader(msoData, CodePageEncoding.getUnicodeEncoding());
            // Skips an optional header. When the first int is positive, two ints follow, then
            // records made of an int and a length-prefixed byte block until a zero int, and then 8
            // bytes.
            if (reader.readInt() > 0) {
                reader.readInt();
                reader.readInt();
                while (reader.readInt() != 0) {
                    reader.readInt();
                    reader.readBytes(reader.readInt());
                }
                reader.readBytes(8);
            }
            reader.readInt();
            // The serialized root storage is produced once, before the loop, so every signature
            // record is checked against the same package bytes.
            byte[] packageData = new OleStorageWriter(opkg.getRootStorage()).data;
            // Each non-zero int starts one signature record; a zero int ends the list.
            while (reader.readInt() != 0) {
                SignatureInfo sigInfo = new SignatureInfo(1, null);
                boolean arraysMatch;
                try {
                    int sigDetailsLength = reader.readInt();
                    int certLength = reader.readInt();
                    // Reads a 64-bit FILETIME as two 32-bit halves. The left operand of | is
                    // evaluated first, so the first read supplies the high half.
                    CalendarSource.fromFileTime((reader.readUnsignedInt() & 0xFFFFFFFFL) << 32 |
                                                reader.readUnsignedInt() & 0xFFFFFFFFL);
                    // The second timestamp is kept as separate halves because the same halves are
                    // fed into the digest further down.
                    long timeHigh = reader.readUnsignedInt() & 0xFFFFFFFFL;
                    long timeLow = reader.readUnsignedInt() & 0xFFFFFFFFL;
                    sigInfo.serialNumber = CalendarSource.fromFileTime(0xFFFFFFFFL & timeLow | (timeHigh & 0xFFFFFFFFL) << 32);
                    reader.readInt();
                    int signatureLength = reader.readInt();
                    int certificateLength = reader.readInt();
                    reader.readInt();
                    int extraLength1 = reader.readInt();
                    int extraLength2 = reader.readInt();
                    reader.readInt();
                    // The two strings are read as their character counts plus one terminator, two
                    // bytes each. A length of 10 reads 22 bytes.
                    WordStringCodec.readUnicode(reader, (sigDetailsLength + 1) * 2);
                    WordStringCodec.readUnicode(reader, (certLength + 1) * 2);
                    byte[] signature = reader.readBytes(signatureLength);
                    byte[] certData = reader.readBytes(certificateLength);
                    reader.readBytes(extraLength1);
                    reader.readBytes(extraLength2);
                    // A record without a certificate cannot be checked. The exception is caught
                    // below, and the record is counted as invalid.
                    if (certificateLength == 0) throw new IllegalStateException("There is no certificate embedded for a digital signature.");
                    CertificateHolder cert = KeyConverter.decodeCertificate(certData);
                    CertPair certInfo = sigInfo.signer;
                    certInfo.parsed = cert;
                    certInfo.encoded = KeyConverter.toEncodedForm(cert);
                    // The signer's certificate is stored in both parsed and encoded form on
                    // sigInfo.signer before its RSA key is taken, so that information is present
                    // even if the check later fails.
                    RsaKey rsaKey = KeyConverter.createKeyParameters(cert);
                    rsaKey.modulus.bitLength();

                    // Reverses the byte order so that BigInteger, which reads big-endian, sees the
                    // most significant byte first.
                    Strings.reverse(signature, 0, signature.length);
                    // Strips leading zero bytes but always keeps at least one byte: [0, 0, 5, 7]
                    // becomes [5, 7] and [0] stays [0].
                    int j = 0;
                    while (j < signature.length - 1 && signature[j] == 0)
                        ++j;
                    if (j > 0) {
                        byte[] trimmed = new byte[signature.length - j];
                        System.arraycopy(signature, j, trimmed, 0, trimmed.length);
                        signature = trimmed;
                    }
                    byte[] m = rsaKey.modulus.toByteArray();
                    byte[] e = rsaKey.exponent.toByteArray();
                    // Signum 1 makes both numbers positive, whatever sign byte toByteArray added.
                    BigInteger modulus = new BigInteger(1, m);
                    BigInteger exponent = new BigInteger(1, e);
                    // Raw RSA public operation: signature^exponent mod modulus. An empty signature
                    // yields an empty array.
                    byte[] decrypted = signature.length <= 0
                                       ? new byte[0]
                                       : new BigInteger(1, signature).modPow(exponent,
                                       modulus).toByteArray();
                    // Right-aligns the result in a block one modulus long, which brings back the
                    // leading zeros that toByteArray drops. With a 1024-bit modulus the block is
                    // 128 bytes, and a 127-byte result is copied to offset 1.
                    byte[] decryptedNorm = new byte[modulus.bitLength() >> 3];
                    System.arraycopy(decrypted, 0, decryptedNorm, decryptedNorm.length - decrypted.length, decrypted.length);
                    // The last 16 bytes of the block are taken as the digest carried in the
                    // signature.
                    byte[] digestFromSig = new byte[16];
                    System.arraycopy(decryptedNorm, decryptedNorm.length - 16, digestFromSig, 0, digestFromSig.length);
                    // The expected digest covers the package bytes, then 4 bytes of timeLow, then
                    // 4 bytes of timeHigh. Changing this order changes the digest and fails every
                    // signature.
                    DigestWrapper signature2 = KeyConverter.createDigestWrapper(8);
                    signature2.digest.writeBytes(packageData, 0, packageData.length);
                    byte[] lowBytes = Strings.toBytes(timeLow);
                    signature2.digest.writeBytes(lowBytes, 0, 4);
                    byte[] highBytes = Strings.toBytes(timeHigh);
                    signature2.digest.writeBytes(highBytes, 0, 4);
                    byte[] calculatedDigest = new byte[signature2.getDigestSize()];
                    signature2.digest.readInto(calculatedDigest, 0);
                    // The block is accepted only when the padding layout checks out; the digests
                    // are compared only after that.
                    arraysMatch = hasPkcs1Padding(decryptedNorm, digestFromSig.length)
                                  && ArrayUtils.arraysEqual(digestFromSig, calculatedDigest);
                } catch (Exception e) {
                    arraysMatch = false;
                }
                sigInfo.valid = arraysMatch;
                formSignatures.add(sigInfo);
                // Only failed records are reported, and only when a handler was given.
                if (!sigInfo.valid && errorHandler != null) {
                    Helpers.enqueueRequest(0x1000000, 11, "Digital signature is invalid, document content was tampered.", errorHandler);
                }
            }
        }
    }

    /**
     * Checks that block, which ends with a digest of digestLength bytes, has the layout 00 01, at
     * least eight FF bytes, 00, and then either nothing or the 18 bytes of md5DigestInfo right
     * before the digest. For a 128-byte block with a 16-byte digest, end is 112; with the 18-byte
     * prefix the 00 separator sits at 93, and indices 2 to 92 must be FF.
     */
    private static boolean hasPkcs1Padding(byte[] block, int digestLength) {
        int end = block.length - digestLength;
        // Needs at least 11 bytes before the digest: two lead bytes, eight FF bytes and the
        // separator.
        if (end < 11 || block[0] != 0 || block[1] != 1) return false;
        int i = 2;
        while (i < end && block[i] == (byte) 0xFF)
            ++i;
        // i stops at the first byte that is not FF. Fewer than eight FF bytes, no room for the
        // separator, or a separator other than 00 fails the check.
        if (i < 10 || i >= end || block[i] != 0) return false;
        int rest = end - (i + 1);
        // Nothing between the separator and the digest is accepted as a bare digest.
        if (rest == 0) return true;
        byte[] md5DigestInfo = { 0x30, 0x20, 0x30, 0x0C, 0x06, 0x08, 0x2A, (byte) 0x86, 0x48, (byte) 0x86,
                                 (byte) 0xF7, 0x0D, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10 };
        // Any other gap must be exactly the length of md5DigestInfo and match it byte for byte.
        if (rest != md5DigestInfo.length) return false;
        for (int k = 0; k < rest; ++k) {
            if (block[i + 1 + k] != md5DigestInfo[k]) return false;
        }
        return true;
    }

    /**
     * Writes a group under the element named by prefix: the group's non-visual properties and
     * group properties first, then each child in order. Children of kind 0 become dsp:sp elements,
     * children of kind 3 are written by recursing with "dsp:grpSp", and children of any other kind
     * are skipped. Every child must be a PictureShape2, or the cast fails.
     */
    public static void writeGroupShape(String prefix, DrawingElement e, DocxBodyExporter xw) {
        MarkupWriter o = xw.writer;
        o.startElement(prefix);
        ChartWriter.writeNonVisualProperties("dsp", e.parentElement, xw);
        writeGroupShapeProps("dsp", (GroupShape) e.parentElement, xw);
        NodeCollection2 children = e.getChildNodes();
        NodeIterator it = new NodeIterator<>(children);
        while (it.hasNext()) {
            DrawingElement ch = (PictureShape2) it.next();
            switch (ch.parentElement.getKind()) {
                case 0:
                    Element3 sp = (Element3) ch.parentElement;
                    DocumentWriter w = xw.writer;
                    w.startElement("dsp:sp");
                    // modelId is formatted from the shape's geometry node.
                    w.writeAttribute("modelId", Codes.formatNode(sp.geometry));
                    ChartWriter.writeNonVisualProperties("dsp", sp, xw);
                    writeShapeProps("dsp", sp, xw);
                    ChartWriter.writeShapeStyle("dsp", sp.paragraphs, xw);
                    TextAttributes textBody = sp.shapeProps;
                    // The text body and its transform are written only when the shape has
                    // shapeProps; otherwise dsp:sp carries no text.
                    if (textBody != null) {
                        ChartWriter.writeTextBody("dsp:txBody", textBody.getBody(), xw);
                        ChartWriter.writeTransform("dsp:txXfrm", textBody.getTransform(), xw);
                    }
                    w.endElement(false);
                    break;
                case 3:
                    writeGroupShape("dsp:grpSp", ch, xw);
                    break;
            }
        }
        o.endElement(false);
    }

    /**
     * Writes w:sectPr for a section. Header and footer references come first, then the page setup.
     * When the settings carry a layer link, the linked revision's properties (expanded) are
     * written as the section's page setup, and the section's own properties go inside a nested
     * w:sectPr after the revision mark, with isRevision true so that defaults are not filled in.
     */
    public static void writeSectionProperties(StyleNode properties, DocxBodyExporter rtfWriter) {
        PageSettings sectionProps = properties.properties;
        DocumentWriter w = rtfWriter.getXmlWriter();
        w.startElement("w:sectPr");
        if (rtfWriter.isOpenXml()) {
            // The rsidSect attribute is written only for Open XML output, in both the outer and
            // the nested w:sectPr.
            w.writeAttribute("w:rsidSect", OfficeValueUtil.toIntString(sectionProps.getOwn(2250)));
        }
        RevisionEntry revParams = sectionProps.getLayerLink();
        writeHeaderFooterParts(properties, rtfWriter);
        if (revParams != null) {
            PageSettings previous = (PageSettings) revParams.revisionProperties;
            previous = previous.getExpanded();
            writePageSetup(previous, false, rtfWriter);
            w.writeRevisionMark(sectionProps.getLayerLink(), "w:sectPrChange", rtfWriter.nextId());
            w.startElement("w:sectPr");
            if (rtfWriter.isOpenXml()) {
                w.writeAttribute("w:rsidSect", OfficeValueUtil.toIntString(sectionProps.getOwn(2250)));
            }
            writePageSetup(sectionProps, true, rtfWriter);
            // These two calls close the nested w:sectPr and then the level opened by the revision
            // mark, before the outer w:sectPr is closed at the end.
            w.endElement(false);
            w.endElement(false);
        } else {
            writePageSetup(sectionProps, false, rtfWriter);
        }
        w.endElement(false);
    }

    /**
     * The loop only collects the values by attribute key into local strings and objects. The
     * elements are then written in the fixed order of the calls after it, whatever order the
     * container holds its keys in. Attribute names use camel case for Open XML and hyphenated
     * names otherwise.
     */
    public static void writePageSetup(AttributeContainer attributeContainer,
                                      boolean isRevision,
                                      DocxBodyExporter rtfWriter) {
        DocumentWriter w = rtfWriter.getXmlWriter();
        boolean isOoxml = rtfWriter.isOpenXml();
        BorderFormat borderLeft = null;
        BorderFormat borderTop = null;
        String startNumber = null;
        String headerDistance = null;
        String footerDistance = null;
        String columnSpace = null;
        String pageWidth = null;
        String pageHeight = null;
        String orientation = null;
        String paperCode = null;
        String sectionStart = null;
        String topMargin = null;
        String rightMargin = null;
        String bottomMargin = null;
        String leftMargin = null;
        String gutterMargin = null;
        String firstPaperSource = null;
        String otherPaperSource = null;
        BorderFormat borderBottom = null;
        BorderFormat borderRight = null;
        String borderZOrder = null;
        String borderDisplay = null;
        String borderOffsetFrom = null;
        String lineNumberCountBy = null;
        String lineNumberStart = null;
        String lineNumberDistance = null;
        String lineNumberRestart = null;
        String pageNumberFormat = null;
        String chapterStyle = null;
        String chapterSeparator = null;
        String columnCount = null;
        Object columnSeparator = null;
        Object columnsEqualWidth = null;
        DataSeries columns = null;
        String verticalAlignment = null;
        Object titlePage = null;
        Boolean formProt = null;
        Object noEndnote = null;
        String textDirection = null;
        Object bidi = null;
        Object rtlGutter = null;
        String gridType = null;
        String linePitch = null;
        String charSpace = null;
        Integer footnoteColumns = null;

        for (int i = 0; i < attributeContainer.attributeCount(); ++i) {
            int key = attributeContainer.getKey(i);
            Object value = attributeContainer.getValue(i);
            switch (key) {
                case 2010: {
                    int intValue = (Integer) value;
                    if (isOoxml) {
                        // The page-number format has its own name table for Open XML; otherwise
                        // numberFormats is used, with an empty-string default.
                        pageNumberFormat = NumberFormatNames.toOoxml(intValue);
                    } else {
                        pageNumberFormat = FormatConstants.numberFormats.format(intValue, "");
                    }
                    break;
                }
                case 2020:
                    chapterSeparator = OdfTokens.getBreakCharacterName((Integer) value, isOoxml);
                    break;
                case 2030:
                    sectionStart = OdfTokens.getPageBreakName((Integer) value, isOoxml);
                    break;
                case 2040:
                    titlePage = value;
                    break;
                case 2050:
                    // Together with key 2200 below this gives the same result in either key order.
                    // If 2200 is seen first, startNumber already holds its value and is kept. If
                    // 2050 is seen first, "1" is written and 2200 then replaces it.
                    if (startNumber == null && (Boolean) value) {
                        startNumber = FormatUtils.formatPlainIntAlt(1);
                    }
                    break;
                case 2060:
                    columnSeparator = value;
                    break;
                case 2070:
                    firstPaperSource = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2080:
                    otherPaperSource = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2090:
                    paperCode = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2100:
                    noEndnote = value;
                    break;
                case 2110:
                    lineNumberRestart = OdfTokens.getLineNumberRestartName((Integer) value, isOoxml);
                    break;
                case 2120:
                    lineNumberCountBy = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2130:
                    borderTop = (BorderFormat) value;
                    break;
                case 2140:
                    borderLeft = (BorderFormat) value;
                    break;
                case 2150:
                    borderBottom = (BorderFormat) value;
                    break;
                case 2160:
                    borderRight = (BorderFormat) value;
                    break;
                case 2170:
                    linePitch = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2180:
                    // Written as one less than the stored value, so a stored 1 becomes "0".
                    lineNumberStart = FormatUtils.formatPlainIntAlt(((Integer) value).intValue() - 1);
                    break;
                case 2190:
                    chapterStyle = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2200:
                    // The explicit start number counts only when the 2050 flag, read with its
                    // default, is true.
                    if ((Boolean) attributeContainer.getOrDefault(2050)) {
                        startNumber = FormatUtils.formatPlainIntAlt((Integer) value);
                    }
                    break;
                case 2210:
                    orientation = OdfTokens.getOrientationName((Integer) value);
                    break;
                case 2220:
                    borderDisplay = OdfTokens.getHeaderPageScope((Integer) value, isOoxml);
                    break;
                case 2230:
                    // Stored as a boolean and written as the words "front" or "back".
                    borderZOrder = ((Boolean) value).booleanValue() ? "front" : "back";
                    break;
                case 2240:
                    borderOffsetFrom = OdfTokens.getPageUnitName((Integer) value);
                    break;
                case 2260:
                    pageWidth = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2270:
                    pageHeight = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2280:
                    leftMargin = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2290:
                    rightMargin = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2300:
                    topMargin = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2310:
                    bottomMargin = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2312:
                    gutterMargin = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2320:
                    headerDistance = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2330:
                    footerDistance = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2340:
                    verticalAlignment = OdfTokens.getVerticalAlignName((Integer) value);
                    break;
                case 2350:
                    columnCount = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2360:
                    columnsEqualWidth = value;
                    break;
                case 2370:
                    columnSpace = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2380:
                    columns = (DataSeries) value;
                    break;
                case 2390:
                    // The stored boolean is inverted, so true writes formProt false.
                    formProt = !(Boolean) value;
                    break;
                case 2400:
                    // Converted with Strings.toInt rather than an Integer cast, unlike the other
                    // numeric keys.
                    lineNumberDistance = FormatUtils.formatPlainIntAlt(Strings.toInt(value));
                    break;
                case 2410:
                    rtlGutter = value;
                    break;
                case 2420:
                    charSpace = FormatUtils.formatPlainIntAlt((Integer) value);
                    break;
                case 2430:
                    gridType = OdfTokens.getLineSnapName((Integer) value, isOoxml);
                    break;
                case 2440:
                    // Stored values 0, 1, 4, 5 and 7 pass through unchanged, 2 is written as 3,
                    // and any other value, 3 and 6 included, throws.
                    switch ((Integer) value) {
                        case 0:
                            textDirection = Formatter.formatTextDirection(0, isOoxml, rtfWriter.compatMode());
                            break;
                        case 1:
                            textDirection = Formatter.formatTextDirection(1, isOoxml, rtfWriter.compatMode());
                            break;
                        case 2:
                            textDirection = Formatter.formatTextDirection(3, isOoxml, rtfWriter.compatMode());
                            break;
                        case 4:
                            textDirection = Formatter.formatTextDirection(4, isOoxml, rtfWriter.compatMode());
                            break;
                        case 5:
                            textDirection = Formatter.formatTextDirection(5, isOoxml, rtfWriter.compatMode());
                            break;
                        case 7:
                            textDirection = Formatter.formatTextDirection(7, isOoxml, rtfWriter.compatMode());
                            break;
                        default:
                            throw new IllegalArgumentException("Parameter name: textFlow");
                    }
                    break;
                case 2450:
                    bidi = value;
                    break;
                case 2540:
                    footnoteColumns = (Integer) value;
                    break;
                // Keys that are not handled here are ignored.
                default:
                    break;
            }
        }
        // Outside a revision, missing header distance, footer distance and column spacing are
        // filled from the PageSettings defaults, so the main section always carries them.
        if (!isRevision) {
            if (headerDistance == null) headerDistance =
                    FormatUtils.formatPlainIntAlt((Integer) PageSettings.getValueFor(2320));
            if (footerDistance == null) footerDistance =
                    FormatUtils.formatPlainIntAlt((Integer) PageSettings.getValueFor(2330));
            if (columnSpace == null) columnSpace =
                    FormatUtils.formatPlainIntAlt((Integer) PageSettings.getValueFor(2370));
        }
        rtfWriter.notifyAttributeChanged(attributeContainer, false);
        w.writeVal("w:type", sectionStart);
        // Each writeAttributesIfAny call that returns true has started an element, and the
        // endElement after it closes that element.
        if (w.writeAttributesIfAny("w:pgSz", "w:w", pageWidth, "w:h", pageHeight, "w:orient", orientation, "w:code", paperCode)) w.endElement(false);
        if (w.writeAttributesIfAny("w:pgMar", "w:top", topMargin, "w:right", rightMargin, "w:bottom", bottomMargin, "w:left", leftMargin, "w:header", headerDistance, "w:footer", footerDistance, "w:gutter", gutterMargin)) w.endElement(false);
        if (w.writeAttributesIfAny("w:paperSrc", "w:first", firstPaperSource, "w:other", otherPaperSource)) w.endElement(false);
        // w:pgBorders is written only when at least one side has a border; the z-order, display
        // and offset attributes appear only inside it.
        if (borderTop != null || borderLeft != null || borderBottom != null || borderRight != null) {
            w.startElement("w:pgBorders");
            w.writeAttribute(isOoxml ? "w:zOrder" : "w:z-order", borderZOrder);
            w.writeAttribute("w:display", borderDisplay);
            w.writeAttribute(isOoxml ? "w:offsetFrom" : "w:offset-from", borderOffsetFrom);
            w.writeBorder("w:top", borderTop);
            w.writeBorder("w:left", borderLeft);
            w.writeBorder("w:bottom", borderBottom);
            w.writeBorder("w:right", borderRight);
            w.endElement(false);
        }
        if (w.writeAttributesIfAny("w:lnNumType", isOoxml ? "w:countBy" : "w:count-by", lineNumberCountBy, "w:start", lineNumberStart, "w:distance", lineNumberDistance, "w:restart", lineNumberRestart)) w.endElement(false);
        if (w.writeAttributesIfAny("w:pgNumType", "w:fmt", pageNumberFormat, "w:start", startNumber, isOoxml ? "w:chapStyle" : "w:chap-style", chapterStyle, isOoxml ? "w:chapSep" : "w:chap-sep", chapterSeparator)) w.endElement(false);
        // Per-column w:col children are written only when w:cols was started. A width or spacing
        // of zero or less is left out; heightTwips supplies the spacing. A column with widthTwips
        // 0 and heightTwips 720 is written with only w:space="720".
        if (w.writeAttributesIfAny("w:cols", "w:num", columnCount, "w:sep", columnSeparator, "w:space", columnSpace, "w:equalWidth", columnsEqualWidth)) {
            if (columns != null) {
                for (int colIndex = 0; colIndex < columns.count(); ++colIndex) {
                    if (w.writeAttributesIfAny("w:col",
                            "w:w",
                            columns.pointAt(colIndex).widthTwips > 0
                                 ? Integer.valueOf(columns.pointAt(colIndex).widthTwips)
                                 : null,
                            "w:space",
                            columns.pointAt(colIndex).heightTwips > 0
                                 ? Integer.valueOf(columns.pointAt(colIndex).heightTwips)
                                 : null)) w.endElement(false);
                }
            }
            w.endElement(false);
        }
        w.writeVal("w:formProt", formProt);
        w.writeVal("w:vAlign", verticalAlignment);
        w.writeVal("w:noEndnote", noEndnote);
        w.writeVal("w:titlePg", titlePage);
        w.writeVal(isOoxml ? "w:textDirection" : "w:textFlow", textDirection);
        w.writeVal("w:bidi", bidi);
        w.writeVal("w:rtlGutter", rtlGutter);
        if (w.writeAttributesIfAny("w:docGrid", "w:type", gridType, isOoxml ? "w:linePitch" : "w:line-pitch", linePitch, isOoxml ? "w:charSpace" : "w:char-space", charSpace)) w.endElement(false);
        // footnoteColumns is written only for Open XML with a non-zero compatibility mode, under
        // the w15 prefix.
        if (isOoxml && rtfWriter.compatMode() != 0 && w.writeAttributesIfAny("w15:footnoteColumns", "w:val", footnoteColumns)) w.endElement(false);
    }

    /**
     * Writes the RTF document-formatting block in a fixed order: the math properties group,
     * general and view settings, footnote and endnote settings with their separators,
     * compatibility flags, protection, font embedding, the drawing grid and the document
     * variables. Settings that RTF cannot hold are then reported to eventHandler. All output goes
     * through ctx.textState.
     */
    public static void writeDocumentFormatting(DocumentContext2 ctx, ElementHandler eventHandler) {
        Document3 doc = ctx.settings.document;
        LayoutConfig settings = doc.settings;
        RtfWriter2 w = ctx.textState;
        w.newLine(w.unicodeFallback);

        ParagraphSettings mathProperties = ctx.settings.document.settings.paragraphSettings;
        w = ctx.textState;
        w.startGroup();
        w.writeKeyword("\\mmathPr");
        w.writeIntKeyword("\\mbrkBin", mathProperties.lineCount);
        w.writeIntKeyword("\\mbrkBinSub", mathProperties.tabCount);
        w.writeIntKeyword("\\mdefJc", mathProperties.columnCount);
        w.writeKeywordWithValue("\\mdispDef", mathProperties.autoHyphenate ? "1" : "0");
        w.writeIntKeyword("\\minterSp", mathProperties.leftIndent);
        w.writeIntKeyword("\\mintLim", mathProperties.verticalAlign);
        w.writeIntKeyword("\\mintraSp", mathProperties.rightIndent);
        w.writeIntKeyword("\\mlMargin", mathProperties.firstLineIndent);
        // The math font is written as an index into the document's properties table; getOrAddIndex
        // adds the font if it is not there yet.
        w.writeIntKeyword("\\mmathFont", ctx.settings.document.properties.getOrAddIndex(mathProperties.fontName));
        w.writeIntKeyword("\\mnaryLim", mathProperties.alignment);
        w.writeIntKeyword("\\mpostSp", mathProperties.spaceBefore);
        w.writeIntKeyword("\\mpreSp", mathProperties.spaceAfter);
        w.writeIntKeyword("\\mrMargin", mathProperties.hangingIndent);
        w.writeKeywordWithValue("\\msmallFrac", mathProperties.keepNext ? "1" : "0");
        w.writeIntKeyword("\\mwrapIndent", mathProperties.dpi);
        w.writeKeywordWithValue("\\mwrapRight", mathProperties.keepLines ? "1" : "0");
        w.endGroup();

        w = ctx.textState;
        w.newLine(w.unicodeFallback);
        if (settings.linkStyles) w.writeKeyword("\\linkstyles");
        // writeIntKeywordIfNotDefault leaves the keyword out when the value equals the given
        // default, so a tab stop of 720 writes nothing.
        w.writeIntKeywordIfNotDefault("\\deftab", settings.defaultTabStop, 720, false);
        AngleState font = settings.hyphenation;
        w.writeIntKeywordIfNotDefault("\\hyphhotz", font.fullTurn, 360, true);
        w.writeIntKeywordIfNotDefault("\\hyphconsec", font.value, 0, false);
        if (!font.active) w.writeKeyword("\\hyphcaps0");
        if (font.enabled) w.writeKeyword("\\hyphauto1");
        if (settings.printFractionalCharacterWidth) w.writeKeyword("\\fracwidth");
        w.writeDestination("\\*\\template", settings.attachedTemplate, false);
        if (settings.printPostScriptOverText) w.writeKeyword("\\psover");
        // The default languages are written as fixed values, not taken from the settings.
        w.writeKeyword("\\deflang1033");
        w.writeKeyword("\\deflangfe2052");
        w.writeKeyword("\\adeflang1025");
        w.writeIntKeywordIfNotDefault("\\doctype", settings.documentType, 0, false);
        if (settings.htmlDocument) w.writeKeyword("\\fromhtml");
        w.writeKeyword(RtfControlWords2.justificationControls.getKeyword(settings.characterSpacingControl));
        if (settings.alwaysShowPlaceholderText) w.writeKeyword("\\showplaceholdtext");
        if (!settings.hideXmlErrors) w.writeKeyword("\\showxmlerrors1");
        if (settings.validateAgainstSchema) w.writeKeyword("\\validatexml1");
        if (settings.ignoreMixedContent) w.writeKeyword("\\ignoremixedcontent1");
        if (settings.saveInvalidXml) w.writeKeyword("\\saveinvalidxml1");
        if (settings.useXsltWhenSaving) w.writeKeyword("\\usexform");
        w.writeDestination("\\*\\xform", settings.saveThroughXslt, false);
        if (settings.styleLockQuickStyleSet) w.writeKeyword("\\stylelockqfset");
        if (settings.styleLockTheme) w.writeKeyword("\\stylelocktheme");
        // The style-pane filter is written as a hex group only when its bits differ from 20516.
        if (settings.stylePaneFormatFilter.bits != 20516) {
            w.startGroup();
            w.writeKeyword("\\*\\wgrffmtfilter");
            w.writeHexShort((short) settings.stylePaneFormatFilter.bits);
            w.endGroup();
        }
        w.writeIntKeywordIfNotDefault("\\stylesortmethod", Formatter.toStyleSortMethod(settings.stylePaneSortMethod), 1, false);
        // Written only when relyOnVml is true, so the value written is always "1".
        if (settings.relyOnVml) w.writeKeywordWithValue("\\relyonvml", settings.relyOnVml ? "1" : "0");
        w.writeIntKeywordIfNotDefault("\\tsd", settings.defaultTableStyle, 4095, false);
        w.writeIntKeywordIfNotDefault("\\cts", settings.characterSpacingControl, 0, false);
        ZoomSettings zoom = doc.settings.viewSettings;
        w.writeIntKeywordIfNotDefault("\\viewkind", zoom.defaultZoom, 4, false);
        w.writeIntKeyword("\\viewscale", zoom.zoom);
        w.writeIntKeywordIfNotDefault("\\viewzk", zoom.minZoom, 0, false);
        if (zoom.animated) w.writeKeyword("\\viewbksp1");
        if (zoom.smooth) w.writeKeyword("\\viewnobound1");
        w = ctx.textState;
        // \fet is 0 with no endnotes, 1 with endnotes only and 2 with both. With 3 endnotes and no
        // footnotes it is 1.
        w.writeIntKeyword("\\fet", (ctx.endnoteCount > 0) ? ((ctx.footnoteCount > 0) ? 2 : 1) : 0);

        // The six separator stories come from bookmark indices 0 to 5 in this order; a null entry
        // is skipped by writeNoteSeparator.
        writeNoteSeparator(ctx, "\\*\\ftnsep", doc.bookmarks.get(0));
        writeNoteSeparator(ctx, "\\*\\ftnsepc", doc.bookmarks.get(1));
        writeNoteSeparator(ctx, "\\*\\ftncn", doc.bookmarks.get(2));
        writeNoteSeparator(ctx, "\\*\\aftnsep", doc.bookmarks.get(3));
        writeNoteSeparator(ctx, "\\*\\aftnsepc", doc.bookmarks.get(4));
        writeNoteSeparator(ctx, "\\*\\aftncn", doc.bookmarks.get(5));

        AttributeContainer asd = doc.settings.pageSettings;
        NodeCollection2 footnotes = new NodeCollection2<>(doc, 20, true);
        NodeIterator notes = new NodeIterator<>(footnotes);
        boolean hasFootnotes = false;
        while (notes.hasNext()) {
            if (((Footnote) notes.next()).footnoteType == 0) {
                hasFootnotes = true;
                break;
            }
        }
        Object footnotePos;
        // When a footnote of type 0 exists, the position falls back to the default value;
        // otherwise it is written only if the settings set it explicitly.
        if (hasFootnotes) {
            footnotePos = asd.getOrDefault(2500);
        } else {
            footnotePos = asd.getOwn(2500);
        }
        w.writeKeyword(footnotePos == null ? null : (String) RtfControlWords2.endnoteControls.byValue.get(((Integer) footnotePos).intValue()));
        Object footnotePlacement = asd.getOwn(2600);
        w.writeKeyword(footnotePlacement == null ? null :
             (String) RtfControlWords2.autoEndnoteControls.byValue.get(((Integer) footnotePlacement).intValue()));
        Object footnoteStart = asd.getOwn(2520);
        // Start numbers are written only when set on the settings themselves, and then only if
        // they differ from 1.
        if (footnoteStart != null)
            w.writeIntKeywordIfNotDefault("\\ftnstart", (Integer) footnoteStart, 1, false);
        footnoteStart = asd.getOwn(2620);
        if (footnoteStart != null)
            w.writeIntKeywordIfNotDefault("\\aftnstart", (Integer) footnoteStart, 1, false);
        footnoteStart = asd.getOwn(2510);
        w.writeKeyword(footnoteStart == null ? null :
             (String) RtfControlWords2.footnoteRestartControls.byValue.get(((Integer) footnoteStart).intValue()));
        footnoteStart = asd.getOwn(2610);
        w.writeKeyword(footnoteStart == null ? null :
             (String) RtfControlWords2.autoFootnoteRestartControls.byValue.get(((Integer) footnoteStart).intValue()));
        footnoteStart = asd.getOwn(2530);
        w.writeKeyword(footnoteStart == null ? null :
             (String) RtfControlWords2.footnoteNumberingControls.byValue.get(((Integer) footnoteStart).intValue()));
        footnoteStart = asd.getOwn(2630);
        w.writeKeyword(footnoteStart == null ? null :
             (String) RtfControlWords2.autoFootnoteNumberingControls.byValue.get(((Integer) footnoteStart).intValue()));
        // multiPageMode 1 writes margin mirroring, 2 two-on-one, 3 a book fold and 4 a reversed
        // book fold. The sheet count follows only for 3 and 4.
        boolean dvertical = settings.multiPageMode == 3;
        boolean horizontal = settings.multiPageMode == 4;
        if (settings.facingPages) w.writeKeyword("\\facingp");
        if (settings.multiPageMode == 1) w.writeKeyword("\\margmirror");
        if (settings.gutterAtTop) w.writeKeyword("\\gutterprl");
        if (settings.widowControl) w.writeKeyword("\\widowctrl");
        if (settings.multiPageMode == 2) w.writeKeyword("\\twoonone");
        if (dvertical) w.writeKeyword("\\bookfold");
        if (horizontal) w.writeKeyword("\\bookfoldrev");
        if (dvertical || horizontal) w.writeIntKeyword("\\bookfoldsheets", settings.bookFoldPrintingSheets);
        RtfFlags settingsFlags = settings.compatibility;
        // Some compatibility keywords are written when their flag is clear and others when it is
        // set; each line's condition decides which.
        if (!settingsFlags.isFlag53()) w.writeKeyword("\\nocxsptable");
        if (!settingsFlags.isFlag20()) w.writeKeyword("\\nospaceforul");
        if (!settingsFlags.isFlag35()) w.writeKeyword("\\nolnhtadjtbl");
        if (!settingsFlags.isFlag38()) w.writeKeyword("\\alntblind");
        if (!settingsFlags.isFlag40()) w.writeKeyword("\\lyttblrtgr");
        if (!settingsFlags.isFlag49()) w.writeKeyword("\\nogrowautofit");
        if (settingsFlags.isFlag37()) w.writeKeyword("\\oldas");
        if (!settingsFlags.isFlag15()) w.writeKeyword("\\dntblnsbdb");
        if (settingsFlags.isFlag8()) w.writeKeyword("\\otblrul");
        if (!settingsFlags.getFlag(12)) w.writeKeyword("\\noxlattoyen");
        if (settingsFlags.isFlag30()) w.writeKeyword("\\wpjst");
        if (settingsFlags.isFlag0()) w.writeKeyword("\\notabind");
        if (settingsFlags.isFlag1()) w.writeKeyword("\\noextrasprl");
        if (settingsFlags.isFlag19()) w.writeKeyword("\\nolead");
        if (!settingsFlags.isFlag46()) w.writeKeyword("\\wrppunct");
        if (settingsFlags.isFlag5()) w.writeKeyword("\\nocolbal");
        if (settingsFlags.isFlag9()) w.writeKeyword("\\transmf");
        if (!settingsFlags.getFlag(42)) w.writeKeyword("\\nobrkwrptbl");
        if (settingsFlags.isFlag27()) w.writeKeyword("\\lytexcttp");
        if (!settingsFlags.getFlag(13)) w.writeKeyword("\\expshrtn");
        if (!settingsFlags.getFlag(43)) w.writeKeyword("\\snaptogridincell");
        if (!settingsFlags.isFlag47()) w.writeKeyword("\\asianbrkrule");
        if (!settingsFlags.isFlag34()) w.writeKeyword("\\htmautsp");
        if (!settingsFlags.isFlag14()) w.writeKeyword("\\noultrlspc");
        if (settingsFlags.isFlag17()) w.writeKeyword("\\truncex");
        if (!settingsFlags.isFlag36()) w.writeKeyword("\\useltbaln");
        if (!settingsFlags.isFlag32()) w.writeKeyword("\\splytwnine");
        if (!settingsFlags.isFlag33()) w.writeKeyword("\\ftnlytwnine");
        if (!settingsFlags.isFlag39()) w.writeKeyword("\\lytcalctblwd");
        if (settingsFlags.isFlag25()) w.writeKeyword("\\oldlinewrap");
        if (settingsFlags.isFlag18()) w.writeKeyword("\\bdbfhdr");
        if (settingsFlags.isFlag4()) w.writeKeyword("\\prcolbl");
        if (!settingsFlags.isFlag44()) w.writeKeyword("\\allowfieldendsel");
        if (settingsFlags.isFlag29()) w.writeKeyword("\\wpsp");
        if (settingsFlags.isFlag10()) w.writeKeyword("\\brkfrm");
        if (settingsFlags.isFlag24()) w.writeKeyword("\\subfontbysize");
        if (settingsFlags.isFlag28()) w.writeKeyword("\\sprsbsp");
        if (settingsFlags.isFlag7()) w.writeKeyword("\\sprstsp");
        if (settingsFlags.isFlag16()) w.writeKeyword("\\sprstsm");
        if (settingsFlags.isFlag22()) w.writeKeyword("\\sprslnsp");
        if (settingsFlags.isFlag2()) w.writeKeyword("\\sprsspbf");
        if (settingsFlags.isFlag11()) w.writeKeyword("\\swpbdr");
        if (settingsFlags.getFlag(6)) w.writeKeyword("\\cvmme");
        if (settingsFlags.isFlag23()) w.writeKeyword("\\truncatefontheight");
        if (settingsFlags.isFlag21()) w.writeKeyword("\\msmcap");
        if (settingsFlags.isFlag45()) w.writeKeyword("\\ApplyBrkRules");
        if (settingsFlags.isFlag31()) w.writeKeyword("\\lytprtmet");
        if (!settingsFlags.isFlag48()) w.writeKeyword("\\newtblstyruls");
        if (settingsFlags.isFlag26()) w.writeKeyword("\\bdrrlswsix");
        if (!settingsFlags.isFlag41()) w.writeKeyword("\\lnbrkrule");
        if (settingsFlags.isFlag3()) w.writeKeyword("\\wraptrsp");
        // A clear flag 66 writes both \nouicompat and \nofeaturethrottle1.
        if (!settingsFlags.isFlag66()) w.writeKeyword("\\nouicompat");
        if (!settingsFlags.isFlag66()) w.writeKeyword("\\nofeaturethrottle1");
        if (!settingsFlags.isFlag59()) w.writeKeyword("\\spltpgpar");
        if (!settingsFlags.isFlag63()) w.writeKeyword("\\krnprsnet");
        if (!settingsFlags.isFlag51()) w.writeKeyword("\\noindnmbrts");
        if (!settings.doNotShadeFormData) w.writeKeyword("\\formshade");
        if (settings.printFormsData) w.writeKeyword("\\printdata");

        boolean annotProtWritten = false;
        EncryptionSettings securitySettings = settings.protection;
        // A cache id of -1 skips the protection keywords. Ids 0 to 3 choose the keywords below,
        // and the same id is written as \protlevel.
        if (securitySettings.getCacheId() != -1) {
            switch (securitySettings.getCacheId()) {
                case 0:
                    w.writeKeyword("\\revprot");
                    break;
                case 1:
                    w.writeKeyword("\\annotprot");
                    // annotProtWritten prevents the external-protection block below from writing
                    // \annotprot a second time.
                    annotProtWritten = true;
                    break;
                case 2:
                    w.writeKeyword("\\formprot");
                    break;
                case 3:
                    w.writeKeyword("\\annotprot");
                    w.writeKeyword("\\readprot");
                    annotProtWritten = true;
                    break;
                default:
                    break;
            }
            if (securitySettings.enforced) w.writeKeyword("\\enforceprot1");
            w.writeIntKeyword("\\protlevel", securitySettings.getCacheId());
        }
        // External protection adds the style-lock keywords, and also adds \autofmtoverride when
        // protection is enforced.
        if (securitySettings.external) {
            if (!annotProtWritten) w.writeKeyword("\\annotprot");
            w.writeKeyword("\\stylelock");
            w.writeKeyword("\\stylelockenforced");
            w.writeKeyword("\\stylelockbackcomp");
            if (settings.protection.enforced) w.writeKeyword("\\autofmtoverride");
        }
        PasswordProtection passwordProtection = settings.writeProtection;
        if (passwordProtection.readOnlyRecommended) w.writeKeyword("\\readonlyrecommended");
        // encrypt() runs before cipher is read for the write-reservation hash.
        passwordProtection.encrypt();
        ChartWriter.writeEncryptionHeader(w, "\\*\\writereservhash", passwordProtection.cipher);
        if (settings.trackRevisions) w.writeKeyword("\\revisions");
        // \trackformatting 0 is written only while revisions are tracked and formatting changes
        // are not excluded.
        if (settings.trackRevisions && !settings.doNotTrackFormatting) w.writeIntKeyword("\\trackformatting", 0);

        // Checks whether any entry in ctx.defaults has content; only then is \donotembedsysfont
        // written, as the inverse of embedSystemFonts.
        boolean embedTrueTypeFonts = false;
        {
            Iterator ig = ctx.defaults.iterator();
            while (true) {
                if (!ig.hasNext()) break;
                if (((ContentInfo) ig.next()).hasAnyEntry()) {
                    embedTrueTypeFonts = true;
                    break;
                }
            }
            if (embedTrueTypeFonts) {
                w = ctx.textState;
                w.writeBoolValue("\\donotembedsysfont", !ctx.settings.document.settings.embedSystemFonts);
            }
        }

        if (!settings.kerningPunctuation) w.writeKeyword("\\nojkernpunct");
        // The drawing-grid defaults are 120, 120, 1701, 1984, 3 and 0; a matching value writes
        // nothing.
        w.writeIntKeywordIfNotDefault("\\dghspace", settings.drawingGridHorizontalSpacing, 120, true);
        w.writeIntKeywordIfNotDefault("\\dgvspace", settings.drawingGridVerticalSpacing, 120, true);
        w.writeIntKeywordIfNotDefault("\\dghorigin", settings.drawingGridHorizontalOrigin, 1701, true);
        w.writeIntKeywordIfNotDefault("\\dgvorigin", settings.drawingGridVerticalOrigin, 1984, true);
        w.writeIntKeywordIfNotDefault("\\dghshow", settings.displayHorizontalDrawingGridEvery, 3, false);
        w.writeIntKeywordIfNotDefault("\\dgvshow", settings.displayVerticalDrawingGridEvery, 0, false);
        if (settings.useMarginsForDrawingGridOrigin) w.writeKeyword("\\dgmargin");
        if (!settings.bordersDoNotSurroundHeader) w.writeKeyword("\\pgbrdrhead");
        if (!settings.bordersDoNotSurroundFooter) w.writeKeyword("\\pgbrdrfoot");
        if (settings.alignBordersAndEdges) w.writeKeyword("\\pgbrdrsnap");
        w.newLine(w.unicodeFallback);

        writeVariables(doc.customProperties, w);

        // The boolean passed with each name picks the message wording in reportUnsupported.
        if (settings.removePersonalInformation) reportUnsupported("Remove Personal Information", eventHandler, true);
        if ((settings.proofStateSpelling != 0) || (settings.proofStateGrammar != 0)) reportUnsupported("Proof State", eventHandler, false);
        if (!MessageFormatter.areEqual(settings.noLineBreaksBefore, "")) reportUnsupported("No Line Breaks Before", eventHandler, false);
        if (!MessageFormatter.areEqual(settings.noLineBreaksAfter, "")) reportUnsupported("No Line Breaks After", eventHandler, false);
        if (settings.namespaceUris.items.size() > 0) reportUnsupported("Schemas", eventHandler, true);
        if (!settings.showMarkup) reportUnsupported("Show Markup", eventHandler, true);
        if (settings.showEnvelope) reportUnsupported("Show Envelope", eventHandler, false);
        if (settings.strictFirstAndLastChars) reportUnsupported("Strict First And Last Chars", eventHandler, true);
        if (!MessageFormatter.areEqual(settings.encoding, "")) reportUnsupported("WebPageEncoding, OptimizeForBrowser, WebTarget, AllowPng, DoNotRelyOnCss, DoNotSaveWebPagesAsSingleFile, DoNotOrganizeInFolder, DoNotOrganizeInFolder, DoNotUseLongFileNames, PixelsPerInch, TargetScreenSize", eventHandler, false);
        if (settings.alwaysMergeEmptyNamespace) reportUnsupported("Always Merge Empty Namespace", eventHandler, false);
        if (settings.saveXmlDataOnly) reportUnsupported("Save Xml Data Only", eventHandler, false);
        if (settings.showXMLTags) reportUnsupported("Show Xml tags", eventHandler, false);
        if (settings.removeSmartTags) reportUnsupported("Remove Smart Tags When Saving", eventHandler, false);
        // Theme font languages are reported on every call, with no condition.
        reportUnsupported("Theme Font Languages", eventHandler, true);
        if (settings.hideSpellingErrors) reportUnsupported("Hide Spelling Errors", eventHandler, false);
        if (settings.hideGrammaticalErrors) reportUnsupported("Hide Grammatical Errors", eventHandler, false);
    }

    /**
     * Writes a separator destination group named by keyword. Only the first child is written, if
     * it is a StyledBox: its opening visit, its first child if that is a CharacterSymbol, and its
     * closing visit. Any other content of the story is not written. A null story writes nothing,
     * not even an empty group.
     */
    public static void writeNoteSeparator(DocumentContext2 ctx, String keyword, RowFilter attributeList) {
        if (attributeList == null) return;

        RtfWriter2 w = ctx.textState;
        w.startGroup();
        w.writeKeyword(keyword);
        Node2 firstChild = attributeList.getFirstChild();
        StyledBox phrase = firstChild instanceof StyledBox ? (StyledBox) firstChild : null;
        if (phrase != null) {
            ctx.context.visitStyledBoxPre(phrase);
            Node2 phraseChild = phrase.getFirstChild();
            CharacterSymbol nodeAttr =
                    phraseChild instanceof CharacterSymbol ? (CharacterSymbol) phraseChild : null;
            if (nodeAttr != null) ctx.context.visitCharacterSymbol(nodeAttr);
            ctx.context.visitStyledBoxPost(phrase);
        }
        // Ends the group through ctx.textState, which is the same writer held in w.
        ctx.textState.endGroup();
    }

    /**
     * Writes each document variable as a \*\docvar group holding a name group and a value group,
     * after one line break when there are any.
     */
    public static void writeVariables(Font variables, RtfWriter2 w) {
        if (variables.getCount() > 0) {
            w.newLine(w.unicodeFallback);
        }
        for (java.util.Map.Entry entry : variables) {
            w.beginGroup("\\*\\docvar");
            w.openGroup();
            w.writeText(entry.getKey().toString());
            w.closeGroup();
            w.openGroup();
            w.writeText(entry.getValue().toString());
            w.closeGroup();
            w.endGroup();
        }
    }

    /**
     * Writes a date group with year, month, day, hour, minute and second. CalendarSource.minValue
     * stands for an unset date and writes nothing.
     */
    public static void writeTimestamp(RtfWriter2 w, String keyword, CalendarSource date) {
        if (CalendarSource.areEqual(date, CalendarSource.minValue))
            return;
        w.startGroup();
        w.writeKeyword(keyword);
        w.writeIntKeyword("\\yr", date.getYear());
        w.writeIntKeyword("\\mo", date.getMonth());
        w.writeIntKeyword("\\dy", date.getDay());
        w.writeIntKeyword("\\hr", date.getHour());
        w.writeIntKeyword("\\min", date.getMinute());
        w.writeIntKeyword("\\sec", date.getSecond());
        w.endGroup();
    }

    /**
     * Packs each point's x and y into one long with DateParseHelper.packFloats. A coordinate
     * marked relative is taken as an index into e. When e is null, relative coordinates are packed
     * as their raw values. For x relative with value 2 and e = {0, 0, 700}, the packed x is 700. A
     * null point array returns null.
     */
    public static long[] evaluateCornerPositions(PositionPoint[] f, int[] e) {
        if (f == null) return null;

        long[] r = new long[f.length];

        for (int i = 0; i < f.length; ++i) {
            PositionPoint d = f[i];
            int valueA = d.x.value;
            int valueB = d.y.value;

            // Si hay valores en e y flags relativos, transformar
            if (e != null) {
                boolean flagA = d.x.relative;
                boolean flagB = d.y.relative;
                if (flagA) valueA = e[valueA];
                if (flagB) valueB = e[d.y.value];
            }
            r[i] = DateParseHelper.packFloats(valueA, valueB);
        }
        return r;
    }

    /**
     * A drawing inside a node of type 0x12 takes that node's rotation. Otherwise the angle comes
     * from the enclosing StyledBox: its noWrap value when its attributes contain 1480, or else the
     * enclosing cell's 3050 property. Value 1 gives 90, 3 gives -90, and anything else, or a
     * missing box or cell, gives 0.
     */
    public static float computeRotation(Node2 drawingElement) {
        Node2 n = drawingElement;
        PictureShape2 m = (PictureShape2) n.getAncestor(0x12);
        if (m != null)
            return LabelPlacer2.getRotation(m);

        StyledBox i = (StyledBox) n.getAncestor(8);
        if (i == null) return 0F;
        int j = i.styleAttrs.getNoWrap();
        if (!(i.styleAttrs.contains(1480))) {
            CellRef g = (CellRef) n.getAncestor(7);
            if (g == null) return 0F;
            // 3050 is the cell's text flow.
            j = (Integer) g.lookupProperty(3050);
        }

        switch (j) {
            case 1:
                return 90;
            case 3:
                return -90;
            default:
                return 0F;
        }
    }

    /**
     * Only nodes of type 8 can qualify. Their leaves are walked in logical order from the first
     * non-group child. The walk stops with false at the first unfilled shape of shape type 0, or
     * at the first StyledRun2 whose resolved property 130 is false. A node with no such leaf, an
     * empty one included, returns true.
     */
    public static boolean hasOnlyHiddenContent(Node2 node) {
        if (node.getNodeType() != 8) return false;
        for (Node2 child = findFirstChild(((StyledBox) node).getFirstChild()); child != null; child = child.getNextLogicalNode()) {
            if (child.getNodeType() == 18) {
                DrawingElement shape = (PictureShape2) child;
                if (shape.getShapeType() == 0 && !((PictureShape2) shape).isFilled())
                    return false;
            } else if (child instanceof StyledRun2
                       && !((BoolExpression) ChartWriter.resolveValue((StyledRun2) child, 130)).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first node in document order that is not a group node (types 0x1B and 0x1C),
     * descending into each group from its first child. An empty group is passed over in favour of
     * its next sibling, so [empty group, run] returns the run. Returns null when nothing
     * qualifies.
     */
    public static Node2 findFirstChild(Node2 node) {
        Node2 e = null;
        while (node != null && e == null) {
            if (isGroupNode(node))
                e = findFirstChild(((ParentNode) node).getFirstChild());
            else
                e = node;
            node = node.getNextSibling();
        }
        return e;
    }

    /**
     * Whether the story that starts with first holds anything: more than one node, or a first
     * node that is not an empty paragraph (node type 8). A shape's text box with a lone empty
     * paragraph has no text to write.
     */
    public static boolean hasStoryContent(Node2 first) {
        if (first == null)
            return false;
        if (first.getPreviousSibling() != null || first.getNodeType() != 8)
            return true;
        return ((ParentNode) first).hasChildren();
    }

    /**
     * A null node is not a group node.
     */
    public static boolean isGroupNode(Node2 node) {
        if (node == null)
            return false;
        int m = node.getNodeType();
        return (m == 0x1C || m == 0x1B);
    }

    /** A shape or a group of shapes (node types 18 and 17): its text is a story of its own. */
    public static boolean isShapeContainer(Node2 node) {
        int m = node.getNodeType();
        return m == 18 || m == 17;
    }

    /** A story that holds paragraphs directly: a body (node type 3) or a header or footer (4). */
    public static boolean isStoryBody(Node2 node) {
        return node instanceof FrameContainer2;
    }

    /**
     * Excludes node type 0 and both group-node types.
     */
    public static boolean isNonMarkerType(int nodeType) {
        return nodeType != 0 && !(nodeType == 0x1C || nodeType == 0x1B);
    }

    /**
     * The mirror of findFirstChild: it starts from each group's lastChild and moves to previous
     * siblings, so it returns the last non-group node in document order, or null.
     */
    public static Node2 findFirstLeaf(Node2 node) {
        Node2 e = null;
        while (node != null && e == null) {
            if (isGroupNode(node))
                e = findFirstLeaf(((ParentNode) node).lastChild);
            else
                e = node;
            node = node.getPreviousSibling();
        }
        return e;
    }

    public static boolean isFieldType(Node2 obj) {
        int inputType = obj.getNodeType();
        switch (inputType) {
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x01:
            case 0x04:
            case 0x1D:
                return true;
            default:
                return false;
        }
    }

    /**
     * The break in the first group falls through to the final return, so types 9, 10 and 13 to 16
     * return true just as 31 and 32 do.
     */
    public static boolean isNonTextContent(Node2 obj) {
        int m = obj.getNodeType();
        switch (m) {
            case 0x0D:
            case 0x0E:
            case 0x0F:
            case 0x10:
            case 0x09:
            case 0x0A:
                break;
            case 0x1F:
            case 0x20:
                return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * A node of type 0x15 counts only when its text is not empty. Other nodes count when
     * isTextLike is false.
     */
    public static boolean isNonTextContentAlt(Node2 obj) {
        if (obj.getNodeType() == 0x15)
            return !StringUtil.isEmpty(obj.getText());
        return !isTextLike(obj);
    }

    public static boolean isTextLike(Node2 obj) {
        int obForm = obj.getNodeType();
        // Covers the same types that isNonTextContent accepts, plus the two group-node types.
        return obForm == 9 || obForm == 10 || obForm == 0x1B || obForm == 0x1C || obForm == 0x1F || obForm == 0x20 || obForm == 13 || obForm == 14 || obForm == 15 || obForm == 16;
    }

    /**
     * Types 9 to 27 and 31 to 34 are inline. A structured document tag (28) is inline only at
     * level 1; levels 2, 3 and 4 are handled by isBlockLevel, isRowLevel and isCellLevel.
     */
    public static boolean isInlineLevel(Node2 node) {
        switch (node.getNodeType()) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 31:
            case 32:
            case 33:
            case 34:
                return true;
            case 28:
                return ((StructuredDocumentTag) node).level == 1;
            default:
                return false;
        }
    }

    public static boolean isCellLevel(Node2 node) {
        int nodeType = node.getNodeType();
        if (nodeType == 7)
            return true;
        if (nodeType == 28)
            return ((StructuredDocumentTag) node).level == 4;
        return false;
    }

    public static boolean isRowLevel(Node2 node) {
        int nodeType = node.getNodeType();
        if (nodeType == 6)
            return true;
        if (nodeType == 28)
            return ((StructuredDocumentTag) node).level == 3;
        return false;
    }

    public static boolean isBlockLevel(Node2 node) {
        int nodeType = node.getNodeType();
        if (nodeType == 5 || nodeType == 8)
            return true;
        if (nodeType == 28)
            return ((StructuredDocumentTag) node).level == 2;
        return false;
    }

    /**
     * Also true for an unwrapped element whose parent is a node of type 0x11 with a parent element
     * of kind 12.
     */
    public static boolean isWrappedInGroup(DrawingElement element) {
        if (element.isWrapped())
            return true;

        Node2 n = element.getParentNode();
        if (n.getNodeType() != 0x11)
            return false;

        BaseElement e = ((DrawingElement) n).parentElement;
        if (e != null && (e.getKind() == 12))
            return true;

        return false;
    }

    /**
     * Counts nodes of type 5 among node and its ancestors. The walk stops at the first ancestor of
     * type 17 to 20, and that ancestor is not counted. A node inside a type-5 node that is itself
     * nested in another type-5 node gives 2.
     */
    public static int countRows(Node2 rowA) {
        int count = 0;
        Node2 rowB = rowA;
        while (rowB != null) {
            if (5 == rowB.getNodeType())
                ++count;
            rowB = rowB.getParentNode();
            if (rowB != null) {
                int bType = rowB.getNodeType();
                switch (bType) {
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        rowB = null;
                }
            }
        }
        return count;
    }

    public static boolean isSameOrContains(Node2 node, Node2 node2) {
        if (node == node2)
            return true;

        // Checks whether node2 lies under node, not the other way round.
        return node2.isChildOf(node);
    }

    public static Node2 findNextOfType(Node2 node, int nodeType) {
        // Walks forward in document order from the node after the given one, so the starting node
        // is never returned.
        for (Node2 next = node.getNextNode(null); next != null; next = next.getNextNode(null)) {
            if (next.getNodeType() == nodeType)
                return next;
        }
        return null;
    }

    public static Node2 getAncestorOrSelf(Node2 node, int nodeType) {
        Node2 ancestor = node.getAncestor(nodeType);
        if (ancestor != null)
            return ancestor;
        // Falls back to the node itself even when its own type differs from nodeType.
        return node;
    }

    public static boolean hasStandardWrap(PictureShape2 w) {
        return w.getWrapType() == 0 || w.getWrapType() == 4;
    }

    /**
     * Builds a closed rectangle path over the series' coordinate size. The packed size holds the
     * width in its low 32 bits and the height in its high 32 bits. A width of 100 and a height of
     * 50 give the corners (0,0), (100,0), (100,50) and (0,50) in that order.
     */
    public static void initGeometryData(ChartSeries cs) {
        long f = cs.series.getPackedCoordSize();

        cs.segments = new PathCommand[3];
        cs.segments[0] = new PathCommand(2, 0);
        cs.segments[1] = new PathCommand(0, 3);
        cs.points = new long[] { 0, 0, 0, 0 };
        cs.points[0] = 0;
        cs.points[1] = DateParseHelper.packFloats((int) f, 0);
        cs.points[2] = DateParseHelper.packFloats((int) f, (int) (f >>> 32));
        cs.points[3] = DateParseHelper.packFloats(0, (int) (f >>> 32));
        cs.segments[2] = new PathCommand(3, 0);
    }

    /**
     * Relative values index values after subtracting 3, so a value of 5 reads values[2]. Unlike
     * resolveValue, this method expects values to be non-null.
     */
    public static float resolveOffsetValue(TaggedInt tof, int[] values) {
        if (tof.relative)
            return values[tof.value - 3];
        return tof.value;
    }

    /**
     * A relative value with no values array resolves to 0; otherwise relative values index the
     * array directly.
     */
    public static float resolveValue(TaggedInt tvo, int[] values) {
        if (tvo.relative && values == null)
            return 0F;
        else if (tvo.relative)
            return values[tvo.value];
        else
            return tvo.value;
    }

    /**
     * topBorder and bottomBorder give x and y, while leftBorder and rightBorder give the right and
     * bottom edges; width and height are those edges minus x and y. With x=100 and a right edge of
     * 300, the width is 200.
     */
    public static Rect2 toBounds(BorderSet4 geom, int[] layouts) {
        float xPosA = resolveValue(geom.topBorder, layouts);
        float yPosA = resolveValue(geom.bottomBorder, layouts);
        float width = resolveValue(geom.leftBorder, layouts) - xPosA;
        float height = resolveValue(geom.rightBorder, layouts) - yPosA;
        return new Rect2(xPosA, yPosA, width, height);
    }

    public static int evaluateFormulaOperand(PictureShape2 line, int[] inputLayoutArray, int formulaValue) {
        // operands in this range refer to earlier guide results
        if (formulaValue >= 0x400 && formulaValue <= 0x47F)
            return inputLayoutArray[formulaValue - 0x400];

        switch (formulaValue) {
            case 0x140:
                // Integer division halves the width, so an origin of 0 and a width of 21601 give
                // 10800.
                return line.getCoordOriginX() + line.getCoordWidth() / 2;
            case 0x141:
                return line.getCoordOriginY() + line.getCoordHeight() / 2;
            case 0x142:
                return line.getCoordWidth();
            case 0x143:
                return line.getCoordHeight();
            case 0x147:
                // Codes 0x147 to 0x14E select adjust values 1 to 8.
                return line.getAdjustValue(1);
            case 0x148:
                return line.getAdjustValue(2);
            case 0x149:
                return line.getAdjustValue(3);
            case 0x14A:
                return line.getAdjustValue(4);
            case 0x14B:
                return line.getAdjustValue(5);
            case 0x14C:
                return line.getAdjustValue(6);
            case 0x14D:
                return line.getAdjustValue(7);
            case 0x14E:
                return line.getAdjustValue(8);
            case 0x153:
                return line.getFillType();
            case 0x154:
                return line.getFillBlend();
            case 0x1FC:
                return (line.isFillVisibleState() ? 1 : 0);
            case 0x4F7:
                return (int) DateParseHelper.scaleFromInt((int) line.getLineWidth());
            case 0x4F8:
                return (int) DateParseHelper.pointsToPixels(line.getWidth());
            case 0x4F9:
                return (int) DateParseHelper.pointsToPixels(line.getHeight());
            case 0x4FC:
                return DateParseHelper.toEmu(line.getWidth());
            case 0x4FD:
                return DateParseHelper.toEmu(line.getHeight());
            case 0x4FE:
                return DateParseHelper.toEmu(line.getWidth() * 0.5);
            case 0x4FF:
                return DateParseHelper.toEmu(line.getHeight() * 0.5);

            default:
                // Any code not listed, and not in the 128-entry range of guide references, throws
                // with the code in the message.
                throw new IllegalArgumentException(MessageFormatter.format("Formula calculated parameter has value of: {0}",
                                                                           Integer.valueOf(formulaValue)) +
                                                   "\r\n" + "Parameter name: param");
        }
    }

    /**
     * Writes the group's grpSpPr under the given prefix, in the fixed order transform, fill,
     * effect list, 3D scene and extensions.
     */
    public static void writeGroupShapeProps(String prefix, CompoundNode groupShape, DocxBodyExporter context) {
        MarkupWriter o = context.writer;
        o.startElement(MessageFormatter.format("{0}:grpSpPr", prefix));
        ChartWriter.writeTransform("a:xfrm", groupShape.getShape(), context);
        ChartWriter.writeDmlFill(groupShape.getStyle(), context, false);
        ChartWriter.writeEffectList(groupShape.owner, context, false);
        ChartWriter.writeScene3d("a", groupShape.owner3, context, false);
        ChartExtensionWriter.writeDefaultExtensions(groupShape.attributes, context);
        o.endElement(false);
    }

    /**
     * Writes spPr for a shape; a null shape writes nothing. A geometry with a name is written as a
     * preset with only its adjust guides. A geometry without a name is written as a custom
     * geometry with adjust guides, shape guides, connection sites (only when there are any), the
     * text rectangle (only when present) and the path list. Fill, outline, effects, 3D scene, 3D
     * shape and extensions follow. The shape must also be a LayoutHost, or the cast fails.
     */
    public static void writeShapeProps(String prefix, ShapeAccessor shape, DocxBodyExporter context) {
        if (shape == null)
            return;
        DocumentWriter o = context.writer;
        o.startElement(MessageFormatter.format("{0}:spPr", prefix));
        int mode = shape.getType();
        o.writeAttribute("bwMode", ColorConverter.blackWhiteModes.getStringOrDefault(mode, ""));
        ChartWriter.writeTransform("a:xfrm", shape.getShape(), context);
        Geometry geometry = shape.getGeometry();
        if (geometry != null) {
            DocumentWriter writer = context.writer;
            if (StringUtil.isNotEmpty(geometry.getName())) {
                writer.startElement("a:prstGeom");
                writer.writeAttribute("prst", geometry.getName());
                ChartWriter.writeGuideList(geometry.matrix.extraGuides, writer, "a:avLst");
            } else {
                writer.startElement("a:custGeom");
                ChartWriter.writeGuideList(geometry.matrix.extraGuides, writer, "a:avLst");
                ChartWriter.writeGuideList(geometry.matrix.shapeGuides, writer, "a:gdLst");
                ArrayList connections = geometry.fills;
                if (connections.size() != 0) {
                    writer.startElement("a:cxnLst");
                    for (TextSource connection : (ArrayList<TextSource>) connections) {
                        writer.startElement("a:cxn");
                        writer.writeAttribute("ang", connection.writer.value);
                        PositionRange position = connection.buffer;
                        writer.startElement("a:pos");
                        writer.writeAttribute("x", position.start.text);
                        writer.writeAttribute("y", position.end.text);
                        writer.endElement(false);
                        writer.endElement(false);
                    }
                    writer.endElement(false);
                }
                // The text rectangle is kept as a TypedValue of its l, t, r and b guides, in that order.
                TypedValue textRect = geometry.shape;
                if (textRect != null) {
                    writer.startElement("a:rect");
                    writer.writeAttribute("l", textRect.name);
                    writer.writeAttribute("t", textRect.type);
                    writer.writeAttribute("r", textRect.value);
                    writer.writeAttribute("b", textRect.unit);
                    writer.endElement(false);
                }
                Iterable paths = geometry.subpaths;
                writer.startElement("a:pathLst");
                for (PathDef path : (Iterable<PathDef>) paths) {
                    writer.startElement("a:path");
                    int fillMode = path.fillMode;
                    writer.writeAttribute("fill", ColorConverter.fillModes.getStringOrDefault(fillMode, ""));
                    // h and w are written only when the path marks them as set.
                    if (path.hasHeight)
                        writer.writeDouble("h", path.height);
                    if (path.hasWidth)
                        writer.writeDouble("w", path.width);
                    writer.writeAttribute("stroke", path.stroke ? "1" : "0");
                    writer.writeBooleanAttribute("extrusionOk", path.extrusionOk);
                    for (PathPart part : path.parts) {
                        int partType = part.getPartType();
                        // Part type 0 is an arc, 1 a close, 2 a cubic curve, 3 a line, 4 a move
                        // and 5 a quadratic curve; any other type throws.
                        if (partType != 0) {
                            if (partType == 1)
                                Helpers.writeElement(writer, "a:close", null, false);
                            else
                                switch (partType) {
                                    case 2:
                                        CubicCurveTo cubic = (CubicCurveTo) part;
                                        writer.startElement("a:cubicBezTo");
                                        ChartWriter.writePoint(cubic.control1, writer);
                                        ChartWriter.writePoint(cubic.control2, writer);
                                        ChartWriter.writePoint(cubic.end, writer);
                                        writer.endElement(false);
                                        break;
                                    case 3:
                                        LineTo lineTo = (LineTo) part;
                                        writer.startElement("a:lnTo");
                                        ChartWriter.writePoint(lineTo.point, writer);
                                        writer.endElement(false);
                                        break;
                                    case 4:
                                        MoveTo moveTo = (MoveTo) part;
                                        writer.startElement("a:moveTo");
                                        ChartWriter.writePoint(moveTo.point, writer);
                                        writer.endElement(false);
                                        break;
                                    case 5:
                                        QuadCurve quad = (QuadCurve) part;
                                        writer.startElement("a:quadBezTo");
                                        ChartWriter.writePoint(quad.control, writer);
                                        ChartWriter.writePoint(quad.end, writer);
                                        writer.endElement(false);
                                        break;
                                    default:
                                        throw new IllegalArgumentException(
                                                                              "Unexpected Dml path part type.");
                                }
                        } else {
                            ArcTo arc = (ArcTo) part;
                            // The four arc attributes are written together, and the element is
                            // closed only if writeAttributesIfAny started it.
                            if (writer.writeAttributesIfAny("a:arcTo",
                                      "hR",
                                      arc.heightRadius.text,
                                      "wR",
                                      arc.widthRadius.text,
                                      "stAng",
                                      arc.startAngle.text,
                                      "swAng",
                                      arc.swingAngle.text))
                                writer.endElement(false);
                        }
                    }
                    writer.endElement(false);
                }
                writer.endElement(false);
            }
            // Closes the a:prstGeom or a:custGeom element started above.
            writer.endElement(false);
        }
        LayoutHost fu = (LayoutHost) shape;
        ChartWriter.writeDmlFill(fu.getStyle(), context, false);
        ChartWriter.writeOutline("a:ln", fu.getModel2(), context);
        ChartWriter.writeEffectList(shape.getTransform(), context, false);
        ChartWriter.writeScene3d("a", shape.getSize(), context, false);
        ChartWriter.writeShape3D("a", shape.getStyleValue(), context, false);
        ChartExtensionWriter.writeDefaultExtensions(shape.getText(), context);
        o.endElement(false);
    }

    /**
     * Writes the header or footer with the given id only when the section has one and it is not
     * idle.
     */
    public static void writeHeaderFooter(StyleNode sh, int header, DocxBodyExporter r) {
        ModeBox t = sh.getTableHelper().findById(header);
        if (t != null && !t.isIdle())
            r.writeHeaderFooter(t);
    }

    /**
     * Ids 0 to 5 are tried in this order, so references come out in that order.
     */
    public static void writeHeaderFooterParts(StyleNode sh, DocxBodyExporter r) {
        writeHeaderFooter(sh, 0, r);
        writeHeaderFooter(sh, 1, r);
        writeHeaderFooter(sh, 2, r);
        writeHeaderFooter(sh, 3, r);
        writeHeaderFooter(sh, 4, r);
        writeHeaderFooter(sh, 5, r);
    }

    /**
     * additionalWarning picks between the two message wordings. With no callback nothing is
     * reported; otherwise the message is queued with codes 0xFF and 13.
     */
    public static void reportUnsupported(String feature, ElementHandler callback, boolean additionalWarning) {
        String message = additionalWarning
                         ? MessageFormatter.format("Export of {0} is not supported into Rtf format by Aspose.Words",
                                                   feature)
                         : MessageFormatter.format("{0} is not supported in Rtf format.", feature);
        if (callback != null)
            Helpers.enqueueRequest(0xFF, 13, message, callback);
    }
}
