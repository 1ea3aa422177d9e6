/*
 * An abstract run carrying an int code that always reports itself empty with type 0, leaving input
 * handling to emit and output to emitEnd.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public abstract class AbstractElement extends AbstractRun {

  public int code;

  public AbstractElement(int type, int code) {
    super(type);
    this.code = code;
  }

  @Override
  public final boolean isEmpty() {
    return true; 
  }

  @Override
  public final int getType() {
    return 0; 
  }

  public abstract void emit(DataReader input);

  public abstract void emitEnd(BigEndianWriter output);

}
