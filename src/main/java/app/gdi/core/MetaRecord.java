/*
 * Base for parsed records. It keeps the record type and, by default, draws nothing when played.
 */
package app.gdi.core;

public abstract class MetaRecord implements RecordRenderer {
  public int type;

  public MetaRecord(int type) {
    super();
    this.type = type;
  }

  @Override
  public void play(RenderContext renderer) {}

}
