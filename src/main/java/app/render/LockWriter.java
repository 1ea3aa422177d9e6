/*
 * Collects diagram options by code and writes them as an o:diagram element with an optional
 * relation table. applyOption must run before writeDiagram: each call stores a formatted value in
 * a field and counts it in depth, and writeDiagram emits nothing while that count is zero.
 * Relations become o:rel elements whose three ids idResolver turns into shape names.
 */
package app.render;

import app.core.FormatUtils;

public final class LockWriter {
   /**
    * Used only while writing relations, so it is not read when relations is null or empty.
    */
   public ContentSource idResolver;
   public String diagramStyle;
   public String scaleX;
   public String scaleY;
   public String fontSize;
   public String constrainBounds;
   public String autoFormat;
   public String reverse;
   public Bounds[] relations;
   /**
    * The layout option name set by code 1280; writeDiagram does not write it, and only getText
    * returns it.
    */
   public String text;
   public ElementWriter xmlWriter = null;
   // number of diagram attributes collected; the element is only written when positive
   public int depth;

   public final void writeDiagram() {
      // For example, after applyOption(1281, 2) depth is 1, so the element is written with
      // v:ext="edit" and dgmstyle taken from the formatted 2.
      if (this.depth > 0) {
         this.xmlWriter.startElement("o:diagram");
         this.xmlWriter.writeNonEmptyAttr("v:ext", "edit");
         this.xmlWriter.writeNonEmptyAttr("dgmstyle", this.diagramStyle);
         this.xmlWriter.writeNonEmptyAttr("dgmscalex", this.scaleX);
         this.xmlWriter.writeNonEmptyAttr("dgmscaley", this.scaleY);
         this.xmlWriter.writeNonEmptyAttr("dgmfontsize", this.fontSize);
         this.xmlWriter.writeNonEmptyAttr("constrainbounds", this.constrainBounds);
         this.xmlWriter.writeNonEmptyAttr("autoformat", this.autoFormat);
         this.xmlWriter.writeNonEmptyAttr("reverse", this.reverse);
         // A null or empty relations array writes no o:relationtable.
         if (this.relations != null && this.relations.length > 0) {
            this.xmlWriter.startElement("o:relationtable");
            this.xmlWriter.writeNonEmptyAttr("v:ext", "edit");

            for(Bounds relation : this.relations) {
               this.xmlWriter.startElement("o:rel");
               this.xmlWriter.writeNonEmptyAttr("v:ext", "edit");
               // The idsrc, iddest and idcntr values come from each Bounds' start, end and size
               // fields.
               this.xmlWriter.writeNonEmptyAttr("idsrc", this.idResolver.lookupShapeName(relation.start));
               this.xmlWriter.writeNonEmptyAttr("iddest", this.idResolver.lookupShapeName(relation.end));
               this.xmlWriter.writeNonEmptyAttr("idcntr", this.idResolver.lookupShapeName(relation.size));
               this.xmlWriter.endElement(false);
            }

            this.xmlWriter.endElement(false);
         }

         this.xmlWriter.endElement(false);
      }
   }

   public final void applyOption(int option, Object value) {
      // Every call raises depth, including unknown codes that reach the default branch; only code
      // 1280 takes it back, so setting text alone leaves writeDiagram silent.
      ++this.depth;
      switch(option) {
         case 1280:
            // The value's type must match the code: Integer here and for 1281 and 1285 to 1287,
            // Bounds[] for 1284, and int[] for 1288. A mismatch throws ClassCastException.
            int index = (Integer)value;
            this.text = EnumMappings.diagramLayoutOptions.lookup(index, "");
            --this.depth;
            break;
         case 1281:
            this.diagramStyle = FormatUtils.formatPlainIntAlt((Integer)value);
            break;
         case 1284:
            this.relations = (Bounds[])value;
            break;
         case 1285:
            this.scaleX = FormatUtils.formatPlainIntAlt((Integer)value);
            break;
         case 1286:
            this.scaleY = FormatUtils.formatPlainIntAlt((Integer)value);
            break;
         case 1287:
            this.fontSize = FormatUtils.formatPlainIntAlt((Integer)value);
            break;
         case 1288:
            this.constrainBounds = OfficeValueUtil.joinColorIndices((int[])value);
            break;
         default:
            break;
         case 1340:
            this.autoFormat = OfficeFormatUtils.formatBoolean(value);
            break;
         case 1341:
            this.reverse = OfficeFormatUtils.formatBoolean(value);
      }

   }

   public LockWriter(ContentSource idResolver, ElementWriter xmlWriter) {
      this.text = null;
      this.depth = 0;
      this.xmlWriter = xmlWriter;
      this.idResolver = idResolver;
   }

   public final String getText() {
      return this.text;
   }
}
