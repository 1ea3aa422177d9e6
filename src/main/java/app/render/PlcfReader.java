/*
 * Base class for readers that walk a cursor over a PLCF table. init binds the loader and the
 * cursor for a starting entry, and it must run before handleAll. handleAll passes each consecutive
 * entry whose position equals the given value to the subclass's handle.
 */
package app.render;

import app.core.PlcfCursor;

public abstract class PlcfReader {
  public DocumentLoader loader;

  public PlcfCursor cursor;

  // Обрабатывает все подряд идущие записи с заданным значением.
  public final void handleAll(int value) {
    while (getCurrentIndex() == value) {
      handle(this.loader, this.cursor.index);
      // The loop stops once the index reaches the table's item count, so the position lookup is
      // only asked for smaller indices.
      if (this.cursor.table.itemCount() <= this.cursor.index)
        break; 
      this.cursor.value = this.cursor.table.getPosition(++this.cursor.index);
    } 
  }

  public final int getCurrentIndex() {
    return this.cursor.value;
  }

  public abstract void handle(DocumentLoader loader, int index);

  public final void init(DocumentLoader loader, Plcf plcf, int index) {
    this.loader = loader;
    this.cursor = plcf.entryAt(index);
  }
}
