/*
 * Adds nothing to RenderContext; its constructor only forwards a byte source and render options.
 */
package app.gdi;

import app.emf.reader.ByteSource;
import app.emf.reader.RenderOptions;

import app.gdi.core.RenderContext;

public final class StreamChunkReader extends RenderContext{
  public StreamChunkReader(ByteSource source, RenderOptions options){
    super(source, options);

  }
}
