package app.core;

public final class Segment extends BoxParser
{
 @Override
 public final CloneableDictionary buildResult()
 {
  return pdfWriter.document.info.properties;
 }


 @Override
 public final void onStart()
 {
  pdfWriter =  new DocumentContext(input, options);
  return;
 }

 @Override
 public final void readBox()
 {
  switch (boxReader.boxType)
  {
   case 70:
    pdfWriter.rasterWriter.writeRecord(boxData, boxSize);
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
