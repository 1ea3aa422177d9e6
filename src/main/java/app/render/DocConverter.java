package app.render;

import app.core.CodePageEncoding;
import app.core.CompoundFile;
import app.core.DataReader;
import app.core.OutputSink;
import app.core.SectorCacheStream;

public final class DocConverter
{
  public Fib fileInfo;
  public DataReader ansiText;
  public DataReader unicodeText;
  public PieceTableReader pieceTable;

  public static boolean convert(OutputSink output, Document2 wordDocument)
  {
    DocConverter state = new DocConverter();
    
    CompoundFile compoundFile = new CompoundFile(output);
    SectorCacheStream mainStream = compoundFile.getRootDirectory().getStream("WordDocument");
    
    DataReader mainSlice = new DataReader(mainStream, CodePageEncoding.getUnicodeEncoding());
    
    state.fileInfo = new Fib(mainSlice, null, 0);
    
    if (state.fileInfo.isLegacyFormat())
      return false;
    
    if (state.fileInfo.fEncrypted)
      return false;
    
    state.fileInfo.readTables(mainSlice, 0);
    state.unicodeText = new DataReader(mainStream, WordStringCodec.codecFor(true));
    state.ansiText = new DataReader(mainStream, WordStringCodec.codecFor(false));
    
    SectorCacheStream tableStream = compoundFile.getRootDirectory().getStream(state.fileInfo.getTableStreamName());
    DataReader tables = new DataReader(tableStream);
    state.pieceTable = new PieceTableReader(state.fileInfo, tables, false);
    
    StyleNode header = new StyleNode(wordDocument);
    wordDocument.insertChild(header, wordDocument.lastChild, true);
    
    ParentNode section = wordDocument.getFirstSection();
    TableCellNode content = new TableCellNode(wordDocument);
    section.insertChild(content, section.lastChild, true);
    
    FrameContainer2 content2 = (FrameContainer2)wordDocument.getFirstSection().getLastChild();
    content2.createChild(state.readText(state.fileInfo.textLength, 0));
    content2.createChild(state.readText(state.fileInfo.footnoteLength, 1));
    content2.createChild(state.readText(state.fileInfo.headerLength, 2));
    content2.createChild(state.readText(state.fileInfo.annotationLength, 3));
    content2.createChild(state.readText(state.fileInfo.endnoteLength, 4));
    content2.createChild(state.readText(state.fileInfo.textBoxLength, 5));
    content2.createChild(state.readText(state.fileInfo.headerTextBoxLength, 6));
    
    DocumentProperties properties = new DocumentProperties(null);
    properties.read(compoundFile.getRootDirectory().findStream("\u0005SummaryInformation"), compoundFile.getRootDirectory().findStream("\u0005DocumentSummaryInformation"), wordDocument.documentInfo, wordDocument.columns);
    
    return true;
  }

  public final String readText(int lengthChars, int kind)
  {
    StringBuilder text = new StringBuilder();
    int startCp = fileInfo.getSubdocStart(kind, 0);
    
    int slot = pieceTable.findPieceIndex(startCp);
    if (slot == -1)
      return "";
    
    int offset = startCp - pieceTable.getPiece(slot).buffer.start;
    int stillNeeded = lengthChars;

    while (stillNeeded > 0 && slot < pieceTable.pieces.size())
    {
      CharMapEntry piece = pieceTable.getPiece(slot);
      int position = piece.size;
      int remaining = piece.buffer.length();
      
      if (offset > 0)
      {
        position += (piece.compressed ? 2 : 1) * offset;
        remaining -= offset;
      }
      
      unicodeText.stream.seek(position);
      
      int wanted = remaining;
      if (wanted > stillNeeded)
        wanted = stillNeeded;
      
      DataReader reader;
      if (piece.compressed)
        reader = unicodeText;
      else
        reader = ansiText;
      
      String chunk = new String(reader.readChars(wanted));
      text.append(chunk);
      stillNeeded -= wanted;
      slot++;
      offset = 0;
    }

    return text.toString();
  }
}
