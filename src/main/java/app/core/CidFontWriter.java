/*
 * Writes a PDF descendant CIDFont dictionary, followed by its font descriptor object. The
 * constructor builds the descriptor from the writer's font program and CID map. writeTo calls
 * prepare, emits the dictionary with a width array taken from that map, and then writes the
 * descriptor.
 */
package app.core;

import app.util.Helpers;
import doc.util.Strings;

public final class CidFontWriter extends PdfObject
{
 public CidFontWriter(Context2 documentContext, CompositeFontWriter writer)
 {
  super(documentContext);
  font = writer;
  descriptor = new CidFontDescriptorWriter(documentContext, writer, writer.program, writer.cidMap);
  return;
 }


 @Override
 public final void writeTo(ObjectWriter writer)
 {
  prepare();
  writer.currentObject = null;
  writer.writeObjectHeader(this);
  writer.writeRaw( "<<");

  writer.writeNameValue(  "/Type",  "/Font");

  // CFF outlines use CIDFontType0, others CIDFontType2.
  writer.writeNameValue(  "/Subtype" , ((font.face.cff) ?  "/CIDFontType0" :  "/CIDFontType2"));
  writer.writeNameValue(  "/BaseFont" ,  MessageFormatter.format("/{0}", font.baseFontName));
  writer.writeNameValue(  "/CIDToGIDMap" ,  "/Identity");

  writer.writeNameValue(  "/FontDescriptor" , descriptor.getReference());

  // /DW is the width for each CID absent from /W.
  writer.writeIntEntry(  "/DW" ,  1000);

  // only widths that differ from the default width of 1000 are listed
  StringBuilder widths = Helpers.newStringBuilder("[");
  EncodingTable cids = font.cidMap.entries();
  // Each listed CID is its number followed by a one-element width array, e.g. CID 5 with width 500
  // adds 5[500].
  for (int i = 0; i < cids.size; i++)
  {
   int cid = cids.keyAt(i);
   int glyphId = (Integer) cids.valueAt(i);
   int width = font.widthOf(glyphId);
   if (width != 1000)
   {
    String cidText = FormatUtils.formatPlainInt(cid);
    if (cidText != null)
    {
     widths.append(cidText);
    }
    widths.append("[");
    widths.append(Integer.toString(width));
    widths.append("]");
   }
  }
  writer.writeNameValue(  "/W" , widths.append("]").toString());

  writer.writeRaw(  "/CIDSystemInfo " );
  writer.writeRaw( "<<");

  // Adobe-Identity-0 system info goes with the /Identity CID to glyph map.
  writer.writeStringValue(  "/Ordering" ,  "Identity" , true);
  writer.writeStringValue(  "/Registry" ,  "Adobe" , true);
  writer.writeIntEntry(  "/Supplement" ,  0);
  writer.writeRaw( ">>");

  writer.writeRaw( ">>");
  writer.writeObjectFooter();
  // The descriptor follows this object's footer as a separate object.
  descriptor.writeTo(writer);
  return;
 }

 public CompositeFontWriter font;

 public FontDescriptorWriter descriptor;
}
