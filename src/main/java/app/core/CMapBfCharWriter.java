/*
 * Writes the character-mapping body of a CMap from the GlyphWidthProvider's width cache, sorted by
 * GlyphList.sortedEntries. When the context is both cff and italic it emits a begincidchar block
 * mapping each source code to a CID; otherwise it emits a beginbfchar block mapping each code to a
 * hex string or a glyph name. Each block opens with its entry count.
 */
package app.core;

public final class CMapBfCharWriter extends CMapWriter {

   public GlyphWidthProvider cmapData;


   @Override
   public final void writeBody(PdfWriter writer) {
      IntPair[] pairs = GlyphList.sortedEntries(this.cmapData.widthCache);
      if(this.cmapData.context.cff && this.cmapData.context.italic) {
         writer.writeFormattedLine("{0} begincidchar", FormatUtils.formatPlainInt(pairs.length));

         for(int i = 0; i < pairs.length; ++i) {
            IntPair pair = pairs[i];
            int glyph = pair.second;
            EncodingTable encoding = this.cmapData.context.encoding;
            int cid;
            if(!encoding.containsKey(glyph)) {
               // A glyph missing from the encoding table maps to CID 0 rather than failing.
               cid = 0;
            } else {
               cid = ((Integer)encoding.get(glyph)).intValue();
            }

            writer.writeFormattedLine3("<{0}>{1}", hexCode(pair.first), Integer.toString(cid));
         }

         writer.writeRaw("endcidchar");
         writer.writeRaw("\r\n");
      } else {
         writer.writeFormattedLine("{0} beginbfchar", FormatUtils.formatPlainInt(pairs.length));

         for(int i = 0; i < pairs.length; ++i) {
            IntPair pair = pairs[i];
            int code = pair.first;
            String target;
            // The cutoff matches hexCode: code 255 gives a <hex> target, while 256 gives a /name
            // from GlyphList.
            if(code <= 255) {
               target = MessageFormatter.format("<{0}>", hexCode(code));
            } else {
               target = MessageFormatter.format("/{0}", GlyphList.glyphName(code));
            }

            writer.writeFormattedLine3("<{0}>{1}", hexCode(pair.first), target);
         }

         writer.writeRaw("endbfchar");
         writer.writeRaw("\r\n");
      }
   }

   public CMapBfCharWriter(GlyphWidthProvider cmapData) {
      super(false);
      this.cmapData = cmapData;
   }

   /**
    * Codes up to 255 use the padded form, and larger codes use CMapWriter.glyphName.
    */
   public static String hexCode(int code) {
      if(code <= 255) {
         return FormatUtils.formatPaddedInt2(code);
      }

      return CMapWriter.glyphName(code);
   }
}
