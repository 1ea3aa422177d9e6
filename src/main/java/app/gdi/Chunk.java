/*
 * Base for records that ChunkReader builds by type id; each subclass decodes its own payload in
 * readPayload, and toString gives the subclass name.
 */
package app.gdi;

import app.emf.reader.ByteSource;

import app.gdi.core.MetaRecord;

import java.io.IOException;

public abstract class Chunk extends MetaRecord{
  public Chunk(int recordType){
    super(recordType);
  }

  @Override
  public String toString(){
    return this.getClass().getSimpleName();
  }

  public abstract void readPayload(ByteSource source, int length) throws IOException;
}
