/*
 * Writes font and text-style markup through a MarkupWriter. writeFontScheme emits the latin,
 * east-asian and complex-script typeface elements from the tertiary, secondary and primary slots,
 * then one a:font per script entry. writeTextStyle wraps whichever of four optional parts are
 * present in one named element and hands each part to another writer.
 */
package app.render;

import app.core.MarkupWriter;
import java.util.Map;
import java.util.Set;

public final class FontSchemeWriter {
   /**
    * Keeps 0 to 9 in order, then places 14 and 15 ahead of 10 to 13.
    */
   public static int[] columnOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14, 15, 10, 11, 12, 13};

   public static void writeFontScheme(MarkupWriter writer, SlotMap slots) {
      writer.startElement("a:latin");
      ContentInfo font = slots.tertiary;
      // A missing slot gives an empty typeface instead of skipping the element, so all three
      // elements are always written, in this fixed order.
      String typeface = "";
      if (font != null) {
         typeface = font.name;
      }

      writer.writeOptionalAttribute("typeface", typeface);
      writer.endElement(false);
      writer.startElement("a:ea");
      font = slots.secondary;
      typeface = "";
      if (font != null) {
         typeface = font.name;
      }

      writer.writeOptionalAttribute("typeface", typeface);
      writer.endElement(false);
      writer.startElement("a:cs");
      font = slots.primary;
      typeface = "";
      if (font != null) {
         typeface = font.name;
      }

      writer.writeOptionalAttribute("typeface", typeface);
      writer.endElement(false);

      // Each key is a script name and the pair's value is its typeface; output follows the map's
      // iteration order.
      for(Map.Entry entry : (Set<Map.Entry>)slots.entriesByKey.entrySet()) {
         String script = (String)entry.getKey();
         String scriptTypeface = ((NameValuePair3)entry.getValue()).value;
         writer.startElement("a:font");
         writer.writeOptionalAttribute("script", script);
         writer.writeOptionalAttribute("typeface", scriptTypeface);
         writer.endElement(false);
      }

   }

   public static void writeTextStyle(DocxBodyExporter exporter, DocumentParts parts, String elementName) {
      // A null parts writes nothing, not even the wrapper element.
      if (parts != null) {
         MarkupWriter writer = exporter.writer;
         writer.startElement(elementName);
         ElementStyle2 layout = parts.layout;
         // Children come out as shape properties, body properties, list style, then shape style;
         // absent parts are left out.
         if (layout != null) {
            DocumentWriterHelper.writeShapeProps("a", layout, exporter);
         }

         LineStyle settings = parts.settings;
         if (settings != null) {
            ChartWriter.writeBodyProperties("a:bodyPr", settings, exporter);
         }

         LayerStack styleSheet = parts.styleSheet;
         if (styleSheet != null) {
            ChartWriter.writeListStyle(styleSheet, exporter);
         }

         StyleContainer metadata = parts.metadata;
         if (metadata != null) {
            ChartWriter.writeShapeStyle("a", metadata, exporter);
         }

         writer.endElement(false);
      }

   }
}
