/*
 * Keeps objects in an integer-keyed pool that getItem reads.
 */
package app.core;

public final class ObjectStore
{

 public final Object getItem(int itemType)
 {
  return this.pool.get(itemType);
 }

 public ObjectStore(DocumentContext pdfWriter)
 {
  pool =  new IntHashMap2(0);
  return;
 }


 public IntHashMap2 pool;


}
