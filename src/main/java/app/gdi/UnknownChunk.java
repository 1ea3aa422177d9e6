/*
 * Represents any record whose type id ChunkReader has no class for: it draws nothing, skips its
 * payload by length, and toString names the type through RecordType.
 */
package app.gdi;

import app.emf.reader.ByteSource;

import app.gdi.core.MetafileReader;
import app.gdi.core.RenderContext;

import app.graphics.emf.gdi.types.RecordType;

import java.io.IOException;

public final class UnknownChunk extends Chunk{
  public UnknownChunk(int recordType){
    super(recordType);

  }

  @Override
  public final String toString(){
    int type = this.type;
    return "Undefined! " + RecordType.byId.get(type).name();
  }

  @Override
  public final void play(RenderContext context){
  }

  /**
   * Needs source to be a MetafileReader, as ChunkReader passes itself; any other ByteSource fails
   * the cast.
   */
  @Override
  public final void readPayload(ByteSource source, int len) throws IOException{
    ((MetafileReader)source).skipBytes(len);
  }
}
