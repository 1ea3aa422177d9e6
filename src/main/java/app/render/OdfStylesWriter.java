/*
 * Writes the styles part of an ODF package through an XmlWriter opened on "/styles.xml" in the
 * constructor, producing note configuration, header and footer properties and master pages for the
 * document's sections. Each master page points at a page layout named from the section's position
 * in the document, and it may visit up to four header/footer styles taken from the section. Those
 * styles are remembered in a six-slot cache, so a section that has no matching header style for a
 * slot reuses whatever the cache holds for it. The cache lasts across sections until
 * writeFontDeclarations empties it.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.Objects;

public final class OdfStylesWriter {
   public ConvertContext context;
   public XmlWriter writer;
   /**
    * Written under a style's own mode and read by the requested slot index, so the two may name
    * different slots.
    */
   public ModeBox[] headerFooterCache;
   public FontFaceWriter2 fontWriter;
   public ListWriter paragraphProperties;
   public TextStyleWriter textProperties;
   public StyleConverter styles;

   /**
    * Uses the section's 1-based position in the document's section list, so the first section
    * gives "pm1"; a section not in the list gets indexOf -1 plus 1, which is "pm0".
    */
   public final String pageNumberStyle(StyleNode section) {
      return MessageFormatter.format("pm{0}", this.context.document.document.getSections().indexOf(section) + 1);
   }

   public final void writeNoteConfiguration(boolean endnotes) {
      Document2 model = this.context.document.document;
      SettingsAccessor settings;
      // Endnotes read their settings from the extra section lists and footnotes from the section
      // lists; the margin getters of the chosen accessor carry the note settings.
      if (endnotes) {
         settings = model.getExtraSectionLists();
      } else {
         settings = model.getSectionLists();
      }

      this.writer.startElement("text:notes-configuration");
      this.writer.writeNonEmptyAttr("text:note-class", endnotes ? "endnote" : "footnote");
      this.writer.writeNonEmptyAttr("style:num-format", NumberingFormats.lookupFormat(settings.getRightMargin()));
      // The start value is written as one less than the stored value, and only when that stored
      // value is positive: a stored 1 is written as "0", and 0 or less leaves the attribute out.
      if (settings.getBottomMargin() > 0) {
         this.writer.writeNonEmptyAttr("text:start-value", Integer.toString(settings.getBottomMargin() - 1));
      }

      ElementWriter writer = this.writer;
      int position = settings.getLeftMargin();
      writer.writeNonEmptyAttr("text:footnotes-position", ConnectorType.documentScopes.getStringOrDefault(position, ""));
      // Only a stored value of 2 restarts numbering on each page; every other value, including 0,
      // writes "document".
      this.writer.writeNonEmptyAttr("text:start-numbering-at", settings.getTopMargin() == 2 ? "page" : "document");
      // Each citation style attribute is written only when the document's style collection holds
      // that identifier, and endnotes and footnotes use different identifiers.
      this.writeStyleReference("text:citation-style-name", endnotes ? 42 : 38);
      this.writeStyleReference("text:citation-body-style-name", endnotes ? 43 : 29);
      this.writer.endElement(false);
   }

   public final void collectHeaderFooter(StyleNode section, boolean isLast) {
      // Slots 1 and 3 are fetched for the last master page of a section and slots 4 and 5 for the
      // others; each style found is visited with the conversion context.
      ModeBox style = this.getHeaderFooterStyle(section, isLast ? 1 : 4);
      if (style != null) {
         style.accept(this.context);
      }

      ModeBox second = this.getHeaderFooterStyle(section, isLast ? 3 : 5);
      if (second != null) {
         second.accept(this.context);
      }

      // Slots 0 and 2 are added only when the section's settings ask for even and odd headers.
      if (section.getListHelper().settings.evenAndOddHeaders) {
         ModeBox third = this.getHeaderFooterStyle(section, 0);
         if (third != null) {
            third.accept(this.context);
         }

         ModeBox fourth = this.getHeaderFooterStyle(section, 2);
         if (fourth != null) {
            fourth.accept(this.context);
         }
      }
   }

   public final void writeHeaderFooterProperties(StyleNode section, boolean header) {
      String elementName = header ? "style:header-style" : "style:footer-style";
      PageSettings properties = section.properties;
      this.writer.startElement(elementName);
      this.writer.startElement("style:header-footer-properties");
      ElementWriter writer;
      int margin;
      int distance;
      if (header) {
         writer = this.writer;
         margin = properties.getFooterMargin();
         distance = (Integer) properties.getOrDefault(2320);
      } else {
         writer = this.writer;
         margin = properties.getHeaderMargin();
         distance = (Integer) properties.getOrDefault(2330);
      }

      // The minimum height is the chosen margin minus the chosen distance property, formatted in
      // inches. The header branch pairs the footer margin with property 2320, and the footer
      // branch pairs the header margin with property 2330.
      writer.writeNonEmptyAttr("fo:min-height", FieldUtils.formatInches(margin - distance));
      this.writer.writeNonEmptyAttr("style:dynamic-spacing", "true");
      this.writer.endElement(false);
      this.writer.endElement(false);
   }

   public final void writeMasterPage(StyleNode section, String name) {
      // Continues only when shouldSkipSection returns true for the section; otherwise nothing is
      // written and exportMode is left as it was.
      if (!ConvertContext.shouldSkipSection(section)) {
         return;
      }

      this.context.exportMode = 4;
      boolean continued = section.getListHelper().isContinued();
      if (name == null) {
         name = StyleConverter.masterPageName(this.context, section);
      }

      // The follow-on name uses the 0-based section index, unlike pageNumberStyle: the third
      // section gives "MasterPageNext2" while its layout is "pm3".
      String nextName = MessageFormatter.format("MasterPageNext{0}", this.context.document.document.getSections().indexOf(section));
      // A continued section gets two master pages: first the given name, chaining to the follow-on
      // name, then the follow-on page itself, marked as last. Any other section gets a single last
      // page under the given name with no next style.
      if (continued) {
         this.writeMasterPageElement(section, name, nextName, false);
      }

      this.writeMasterPageElement(section, continued ? nextName : name, null, true);
   }

   public final void writeMasterPageElement(StyleNode section, String name, String nextName, boolean isLast) {
      this.writer.startElement("style:master-page");
      this.writer.writeStyleName(name);
      this.writer.writeNonEmptyAttr("style:page-layout-name", this.pageNumberStyle(section));
      this.writer.writeNonEmptyAttr("style:next-style-name", nextName);
      // Master pages named "Endnote" get no header or footer styles.
      if (!"Endnote".equals(name)) {
         this.collectHeaderFooter(section, isLast);
      }

      this.writer.endElement(false);
   }

   public final void writeStyleReference(String attribute, int identifier) {
      StyleCollection styles = this.context.document.document.getStyles();
      if (styles.containsIdentifier(identifier)) {
         this.writer.writeNonEmptyAttr(attribute, ConnectorType.getListStyleName(styles.fetchStyleByIdentifier(identifier, true)));
      }
   }

   /** Writes a length given in points, in centimetres. */
   public final void writeLengthAttribute(String name, double points) {
      this.writer.writeAttribute(name, FieldUtils.formatCm(points));
   }

   public final void writeAttribute(String name, String value) {
      // Throws before anything is written when the context has no document info.
      Objects.requireNonNull(this.context.getDocumentInfo());
      this.writer.writeNonEmptyAttr(name, value);
   }

   public OdfStylesWriter(ConvertContext context) {
      this.context = context;
      this.writer = context.createPartWriter("/styles.xml");
      this.headerFooterCache = new ModeBox[6];
      this.fontWriter = new FontFaceWriter2(this.context);
      this.paragraphProperties = new ListWriter(this.context);
      this.textProperties = new TextStyleWriter(this.context);
      this.styles = new StyleConverter(this.context);
   }

   /**
    * Copies the distance into the margin as formatted decimal text, but only for padding that has
    * a header or footer, a distance that is a number and no border.
    */
   public static void normalizeSide(BorderPadding padding) {
      if (padding.hasHeaderFooter && !Double.isNaN(padding.distance) && padding.border == null) {
         padding.margin = FieldUtils.formatDecimal(padding.distance);
      }
   }

   public final ModeBox getHeaderFooterStyle(StyleNode section, int index) {
      // A style found on the section counts only if it is a header style. It is then cached under
      // its own mode, which may differ from the requested index.
      ModeBox style = section.getTableHelper().findById(index);
      if (style != null && style.isHeaderStyle()) {
         this.headerFooterCache[style.getMode()] = style;
      } else {
         // fall back to the last style written for this slot
         style = this.headerFooterCache[index];
      }

      return style;
   }

   /** Empties the header/footer slots, so each pass starts without the last pass's styles. */
   public final void writeFontDeclarations() {
      ModeBox[] cache = this.headerFooterCache;
      Strings.clearArray(cache, cache.length);
   }
}
