/*
 * Parses an extended document properties element into typed public fields. createChild matches
 * each capitalized child name, such as Pages or Company, then creates, stores and returns a value
 * node of the matching type. Counts become IntType, flags BooleanType and text StringType. Heading
 * pairs, part titles, hyperlinks and the signature get their own container nodes. Attributes are
 * ignored, absent children leave their field null, and an unrecognized name throws.
 */
package org.daltaria.docprops;

import app.pptx.xml.parse.XmlNode;
import xml.schema.builtintypes.BooleanType;
import xml.schema.builtintypes.IntType;
import xml.schema.builtintypes.StringType;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ExtendedProperties extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    public StringType template;

    public StringType manager;

    public StringType company;

    public IntType pages;

    public IntType words;

    public IntType characters;

    public StringType presentationFormat;

    public IntType lines;

    public IntType paragraphs;

    public IntType slides;

    public IntType notes;

    public IntType totalTime;

    public IntType hiddenSlides;

    public IntType mmClips;

    public BooleanType scaleCrop;

    /**
     * Heading pairs and hyperlinks share VectorVariantElement, whose single vector child holds a
     * list of entries.
     */
    public VectorVariantElement headingPairs;

    /**
     * Part titles use VectorLpstrElement. Both wrappers hold one Vector2 node and differ only in
     * the element name used in their error message.
     */
    public VectorLpstrElement titlesOfParts;

    public BooleanType linksUpToDate;

    public IntType charactersWithSpaces;

    public BooleanType sharedDoc;

    public StringType hyperlinkBase;

    public VectorVariantElement hyperlinks;

    public BooleanType hyperlinksChanged;

    /**
     * Signature data is reached through digSig.digSigBlob, one level deeper than the scalar
     * fields.
     */
    public DigSigBlobElement digSig;

    public StringType application;

    public StringType appVersion;

    public IntType docSecurity;

    /**
     * Matching is case-sensitive against capitalized names, so a lowercase pages child is
     * rejected. A repeated child overwrites its field, keeping only the last one.
     */
    @Override
    public final XmlNode createChild(String localName) {
        if ("Template".equals(localName)) {
            return template = new StringType();
        }
        if ("Manager".equals(localName)) {
            return manager = new StringType();
        }
        if ("Company".equals(localName)) {
            return company = new StringType();
        }
        if ("Pages".equals(localName)) {
            return pages = new IntType();
        }
        if ("Words".equals(localName)) {
            return words = new IntType();
        }
        if ("Characters".equals(localName)) {
            return characters = new IntType();
        }
        if ("PresentationFormat".equals(localName)) {
            return presentationFormat = new StringType();
        }
        if ("Lines".equals(localName)) {
            return lines = new IntType();
        }
        if ("Paragraphs".equals(localName)) {
            return paragraphs = new IntType();
        }
        if ("Slides".equals(localName)) {
            return slides = new IntType();
        }
        if ("Notes".equals(localName)) {
            return notes = new IntType();
        }
        if ("TotalTime".equals(localName)) {
            return totalTime = new IntType();
        }
        if ("HiddenSlides".equals(localName)) {
            return hiddenSlides = new IntType();
        }
        if ("MMClips".equals(localName)) {
            return mmClips = new IntType();
        }
        if ("ScaleCrop".equals(localName)) {
            return scaleCrop = new BooleanType();
        }
        if ("HeadingPairs".equals(localName)) {
            return headingPairs = new VectorVariantElement();
        }
        if ("TitlesOfParts".equals(localName)) {
            return titlesOfParts = new VectorLpstrElement();
        }
        if ("LinksUpToDate".equals(localName)) {
            return linksUpToDate = new BooleanType();
        }
        if ("CharactersWithSpaces".equals(localName)) {
            return charactersWithSpaces = new IntType();
        }
        if ("SharedDoc".equals(localName)) {
            return sharedDoc = new BooleanType();
        }
        if ("HyperlinkBase".equals(localName)) {
            return hyperlinkBase = new StringType();
        }
        // The child is spelled HLinks in the XML but stored in the hyperlinks field.
        if ("HLinks".equals(localName)) {
            return hyperlinks = new VectorVariantElement();
        }
        if ("HyperlinksChanged".equals(localName)) {
            return hyperlinksChanged = new BooleanType();
        }
        if ("DigSig".equals(localName)) {
            return digSig = new DigSigBlobElement();
        }
        if ("Application".equals(localName)) {
            return application = new StringType();
        }
        if ("AppVersion".equals(localName)) {
            return appVersion = new StringType();
        }
        if ("DocSecurity".equals(localName)) {
            return docSecurity = new IntType();
        }
        // Reaching this line means none of the checks above matched. The exception names the
        // element type CT_Properties and the rejected child.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Properties' sholdn't have child element '", localName, "'!"));
    }

}
