/*
 * Box parser that writes through a DocumentContext. onStart creates the context and has to run
 * before readBox, which sends boxes of type 70 to the raster writer and ignores others.
 * buildResult returns the content root, and cleanup closes the context and drops it.
 */
package app.core;

public final class Segment extends BoxParser
{
 @Override
 public final CloneableDictionary buildResult()
 {
  return pdfWriter.linkWriter.target.contentRoot;
 }


 @Override
 public final void onStart()
 {
  pdfWriter =  new DocumentContext(metafile, context);
  return;
 }

 @Override
 public final void readBox()
 {
  switch ((int) boxReader.start)
  {
   case 70:
    pdfWriter.rasterWriter.parse(initial, writable);
    break;
  }
  return;
 }

 public Segment(MetafileReader renderer, FontContext sourceData)
 {
  super(renderer, sourceData);
  return;
 }


 @Override
 public final void cleanup()
 {
 pdfWriter.close();
 pdfWriter = null;
 return;
 }

 public DocumentContext pdfWriter;
}
