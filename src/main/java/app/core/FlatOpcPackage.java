/*
 * Reads and writes a package kept as one XML document, with each part held as a part element. The
 * constructor walks the part elements, fills each part's content stream from its embedded XML text
 * or base64 data, rewinds it and files it in partStore by name. Relationships are loaded only
 * after every part is present. writeContent does the reverse: it emits a processing instruction,
 * the package element and one part element per stored part.
 */
package app.core;

import java.util.regex.Pattern;

/**
 * Package stored as a single flat OPC XML document.
 */
public final class FlatOpcPackage extends PackageBase {

  /**
   * @param input flat OPC XML stream to read
   */
  public FlatOpcPackage(OutputSink input) {
    XmlReaderWrapper2 w = new XmlReaderWrapper2(input);
    while (w.searchElement("package", 0)) {

      // Children other than part are skipped whole, so the loop resumes at the next sibling.
      if (!"part".equals(w.getName()))
        w.skipElement();
      else {
        String name = w.findAttribute("name", "");
        String contentType = w.findAttribute("contentType", "");
        w.findAttribute("compression", "store");
        PackagePart2 part = new PackagePart2(name, contentType);
        w.searchElement("part", 0);

        // indexOf yields 0 for xmlData, 1 for binaryData and -1 for any other name; in that last
        // case neither branch runs and the part keeps empty content.
        switch (FlatOpcPackage.PART_TYPES.indexOf(w.getName())) {
        case 0: {
          PsWriter new_part = new PsWriter(part.content);
          w.searchElement("xmlData", 0);
          // The text is flushed so it reaches part.content before the rewind below.
          new_part.write(w.readPlainText());
          new_part.flush(true, true);
          break;
        }
        case 1: {
          byte[] data = Base64.decode(w.readString());
          part.content.write(data, 0, data.length);
          break;
        }
        }
        // Rewinding lets later readers, including relationship loading, read each part from its
        // start.
        part.content.seek(0);
        partStore.map.insert(part.partName, part);
      }
    }
    // Runs once, after every part has been inserted into partStore.
    loadAllRelationships();
  }

  public static final AttributeSet2 PART_TYPES = new AttributeSet2("xmlData", "binaryData");

  /**
   * Writes every part as a pkg:part element; XML parts are embedded as
   * pkg:xmlData, other parts as pkg:binaryData.
   */
  @Override
  public final void writeContent(OutputSink output) {

    MarkupWriter w = new MarkupWriter(output, true);
    w.writeBool(true);

    String strtemp = "mso-application";
    DomWriter xmlOutput = w.output;
    if (xmlOutput == null)
      throw null;
    try {

      xmlOutput.writer.writeProcessingInstruction(strtemp, "progid=\"Word.Document\"");

    } catch (XmlStreamException e) {

      DomWriter.handleException(e);
      throw null;
    }

    w.startElement("pkg:package");
    w.writeOptionalAttribute("xmlns:pkg", "http://schemas.microsoft.com/office/2006/xmlPackage");
    for (PackagePart2 part : this.partStore) {
      // Each part is rewound first, because an earlier read may have left its position elsewhere.
      part.content.seek(0);

      {
        w.startElement("pkg:part");
        w.writeOptionalAttribute("pkg:name", part.partName);
        w.writeOptionalAttribute("pkg:contentType", part.contentType);

        // Content types ending in xml, such as application/xml or any +xml type, are embedded as
        // text; all other types go under binaryData.
        if (!part.contentType.endsWith("xml")) {
          w.writeOptionalAttribute("pkg:compression", "store");
          w.startElement("pkg:binaryData");
          w.writeStream(part.content);

        } else {
          String xml;
          {
            // Decodes the part's bytes as UTF-8 into one string.
            FlushChunk reader = new FlushChunk(part.content, CodePageEncoding.getUtf8Encoding(), (byte) 1);

            xml = reader.getText();
          }

          String str = "<\\?.*?\\?>"; // XML declarations and processing instructions are stripped
          int capacity = str.length();
          // Each backslash reserves 100 more characters for expanded classes. This 9-character
          // pattern has 2 backslashes, giving 209.
          for (int position = 0; position < str.length(); position++) {
            if (str.charAt(position) == '\\')
              capacity += 100;
          }
          StringBuffer sb = new StringBuffer(capacity);
          // translate the pattern; \w becomes a Unicode-aware word class
          boolean hasEscape = false;
          for (int position = 0; position < str.length(); position++) {

            int codePoint = str.codePointAt(position);

            // A code point above 65535 takes two chars, so the low surrogate is skipped.
            if (str.codePointAt(position) > 65535) {
              position++;
            }

            if (hasEscape) {
              hasEscape = false;
              String replacement;
              // Only \\ and \w are rewritten here. The two escapes in this pattern are both \?, so
              // they take the default branch.
              switch (codePoint) {
                case '\\':
                  replacement = "\\\\";
                  sb.append(replacement);
                  break;
                case 'w':
                  replacement = "[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]";
                  sb.append(replacement);
                  break;

                default:

                  app.util.Helpers.appendCodePoint(sb, '\\', codePoint);
              }
            } else if (codePoint == '\\')
              hasEscape = true;
            else

              sb.append(Character.toChars(codePoint));
          }

          // A backslash left pending at the end of the pattern is appended as is.
          if (hasEscape)
            sb.append('\\');
          String pattern = sb.toString();
          // With Pattern.DOTALL a declaration spanning several lines is removed
          // too.
          String stripped = RegexPattern.compile(pattern, Pattern.DOTALL).matcher(xml).replaceAll("");
          w.startElement("pkg:xmlData");
          w.writeChunk(stripped, false);
        }

        // Closes the data element first, then the part element.
        w.endElement(false);
        w.endElement(false);

      }
      
    }
    w.close(); 
  }

  public FlatOpcPackage() {
  }

}
