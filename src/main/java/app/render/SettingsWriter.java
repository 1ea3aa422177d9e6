/*
 * Writes settings.xml: a view-settings set with one indexed view entry, then a
 * configuration-settings set built from compatibility flags, revision state and the context's
 * footnote flag. The constructor opens the part writer, and writeSettings ends by closing it.
 */
package app.render;

import app.core.FormatUtils;

public final class SettingsWriter {
   public ConvertContext odfDocument;
   public XmlWriter writer;

   public SettingsWriter(ConvertContext odfDocument) {
      this.odfDocument = odfDocument;
      this.writer = odfDocument.createPartWriter("/settings.xml");
   }

   /**
    * Each item is a config:config-item element whose name and type are attributes and whose value
    * is its text.
    */
   public final void writeConfigItem(String Name, String Type, String value) {
      this.writer.startElement("config:config-item");
      this.writer.writeAttribute("config:name", Name);
      this.writer.writeAttribute("config:type", Type);
      this.writer.writeText(value);
      this.writer.endElement(false);
   }

   public final void writeSettings() {
      XmlWriter writer = this.writer;
      ConvertContext owner = this.odfDocument;
      writer.output.writeStartDocument("\"yes\"");
      writer.startElement("office:document-settings");
      writer.writeDocumentNamespaces(owner);
      writer.writeAttribute("xmlns:config", "urn:oasis:names:tc:opendocument:xmlns:config:1.0");
      writer.startElement("office:settings");
      WriteContext root = owner.document;
      Document2 renderInfo = root.document;
      writer.startElement("config:config-item-set");
      writer.writeAttribute("config:name", "ooo:view-settings");
      // The change display item appears only while revisions are tracked.
      if (renderInfo.settings.trackRevisions) {
         this.writeConfigItem("ShowRedlineChanges", "boolean", "true");
      }

      writer.startElement("config:config-item-map-indexed");
      writer.writeAttribute("config:name", "Views");
      writer.startElement("config:config-item-map-entry");
      this.writeConfigItem("VisibleLeft", "int", "0");
      this.writeConfigItem("VisibleRight", "int", "0");
      this.writeConfigItem("VisibleTop", "int", "0");
      this.writeConfigItem("VisibleBottom", "int", "0");
      // Zoom type comes from minZoom and zoom factor from zoom, both as plain integer text.
      this.writeConfigItem("ZoomType", "short", FormatUtils.formatPlainInt(renderInfo.settings.viewSettings.minZoom));
      this.writeConfigItem("ZoomFactor", "short", Integer.toString(renderInfo.settings.viewSettings.zoom));
      // Closes the map entry, the indexed map and the view item set, in that order.
      writer.endElement(false);
      writer.endElement(false);
      writer.endElement(false);
      // Reads the same Document2 that renderInfo holds.
      Document2 info = this.odfDocument.document.document;
      RtfFlags settings = info.settings.compatibility;
      writer.startElement("config:config-item-set");
      writer.writeAttribute("config:name", "ooo:configuration-settings");
      this.writeConfigItem("UseFormerObjectPositioning", "boolean", "false");
      // UseFormerTextWrapping is left out only when revisions are forced and the compatibilityMode
      // control's third value is "15".
      boolean notPosits = false;
      if (info.revisions != null && info.revisions.isForced) {
         if ("15".equals(settings.controlList.findByName("compatibilityMode").third)) {
            notPosits = true;
         }
      }

      if (!notPosits) {
         this.writeConfigItem("UseFormerTextWrapping", "boolean", "false");
      }

      this.writeConfigItem("PrinterIndependentLayout", "string", "high-resolution");
      this.writeConfigItem("DoNotJustifyLinesWithManualBreak", "boolean", "false");
      this.writeConfigItem("IgnoreTabsAndBlanksForLineCalculation", "boolean", "true");
      // External leading is on exactly when flag 19 is clear.
      this.writeConfigItem("AddExternalLeading", "boolean", FormatUtils.booleanToString(!settings.isFlag19()));
      this.writeConfigItem("PrinterIndependentLayout", "string", "high-resolution");
      this.writeConfigItem("IgnoreFirstLineIndentInNumbering", "boolean", "false");
      if (owner.inFootnote) {
         this.writeConfigItem("AddParaSpacingToTableCells", "boolean", "true");
      }

      // Line spacing follows flag 45, while AddParaTableSpacing is written, as false, only when
      // flag 34 is clear.
      this.writeConfigItem("UseFormerLineSpacing", "boolean", settings.isFlag45() ? "true" : "false");
      if (!settings.isFlag34()) {
         this.writeConfigItem("AddParaTableSpacing", "boolean", "false");
      }

      // Closes the configuration item set and then office:settings.
      writer.endElement(false);
      writer.endElement(false);
      writer.close();
   }
}
