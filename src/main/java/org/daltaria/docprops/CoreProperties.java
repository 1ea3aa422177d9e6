/*
 * Builds the node for a core document properties element during XML parsing. Each recognized child
 * name creates a fresh typed value node, stores it in the matching public field and returns it.
 * Any other name aborts with a RuntimeException that names the element and the bad child.
 * Attributes are ignored, and fields for children that never appear stay null.
 */
package org.daltaria.docprops;

import app.pptx.xml.parse.XmlNode;
import xml.schema.builtintypes.DateTimeType;
import xml.schema.builtintypes.SimpleLiteralType;
import xml.schema.builtintypes.StringType;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CoreProperties extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    public StringType category;
  public StringType contentStatus;
  /**
   * created and modified are held as SimpleLiteralType, while lastPrinted below uses DateTimeType,
   * so the three date-like fields are read through different value types.
   */
  public SimpleLiteralType created;
  public SimpleLiteralType creator;
  public SimpleLiteralType description;
  public SimpleLiteralType abstractText;
  public SimpleLiteralType tableOfContents;
  public SimpleLiteralType identifier;
  public SimpleLiteralType bibliographicCitation;
  /**
   * Holds a node that collects repeated value children into a list rather than a single literal.
   */
  public KeywordsElement keywords;
  public SimpleLiteralType language;
  public StringType lastModifiedBy;
  public DateTimeType lastPrinted;
  public SimpleLiteralType modified;
  public StringType revision;
  public SimpleLiteralType subject;
  public SimpleLiteralType title;
  public SimpleLiteralType alternative;
  public StringType version;

    /**
     * Names are matched case-sensitively with equals, and the first match wins. If a child name
     * repeats, the later element replaces the earlier node in the field, so only the last
     * occurrence is kept.
     */
    @Override
    public final XmlNode createChild(String localName) {
        if ("category".equals(localName)) {
            return category = new StringType();
        }
        if ("contentStatus".equals(localName)) {
            return contentStatus = new StringType();
        }
        if ("created".equals(localName)) {
            return created = new SimpleLiteralType();
        }
        if ("creator".equals(localName)) {
            return creator = new SimpleLiteralType();
        }
        if ("description".equals(localName)) {
            return description = new SimpleLiteralType();
        }
        // The element named abstract is stored in abstractText because abstract is a Java reserved
        // word and cannot name a field.
        if ("abstract".equals(localName)) {
            return abstractText = new SimpleLiteralType();
        }
        if ("tableOfContents".equals(localName)) {
            return tableOfContents = new SimpleLiteralType();
        }
        if ("identifier".equals(localName)) {
            return identifier = new SimpleLiteralType();
        }
        if ("bibliographicCitation".equals(localName)) {
            return bibliographicCitation = new SimpleLiteralType();
        }
        if ("keywords".equals(localName)) {
            return keywords = new KeywordsElement();
        }
        if ("language".equals(localName)) {
            return language = new SimpleLiteralType();
        }
        if ("lastModifiedBy".equals(localName)) {
            return lastModifiedBy = new StringType();
        }
        if ("lastPrinted".equals(localName)) {
            return lastPrinted = new DateTimeType();
        }
        if ("modified".equals(localName)) {
            return modified = new SimpleLiteralType();
        }
        if ("revision".equals(localName)) {
            return revision = new StringType();
        }
        if ("subject".equals(localName)) {
            return subject = new SimpleLiteralType();
        }
        if ("title".equals(localName)) {
            return title = new SimpleLiteralType();
        }
        if ("alternative".equals(localName)) {
            return alternative = new SimpleLiteralType();
        }
        if ("version".equals(localName)) {
            return version = new StringType();
        }
        // Unknown child names, including differently cased ones such as Title, end parsing of this
        // element with an unchecked exception.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CoreProperties' sholdn't have child element '", localName, "'!"));
    }
}
