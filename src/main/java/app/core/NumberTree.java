package app.core;

/**<P>Number tree written as a PDF object of the form:</P>
 *  <code>&lt;&lt; /Nums [ .. ] &gt;&gt;</code>
 *
 */
public final class NumberTree extends PdfObject
{
	public NumberTree(Context2 context) {
	  super(context);
    nums=new EncodingTable();
  }
  

	/**
	 * Entries are written in the map's index order.
	 */
	public EncodingTable nums;

	public int count;

	@Override
	public final void writeTo(ObjectWriter writer) {
	  writer.writeObjectHeader(this);
	  writer.writeRaw("<</Nums [");
	  for(int i = 0; i < nums.size; i++)
	  {
	    // Every value in nums must be a NumberTreeEntry, or this cast throws.
	    NumberTreeEntry entry = (NumberTreeEntry)nums.valueAt(i);
	    entry.write(writer);
	    if(i != nums.size)
	      writer.writeRaw(" ");
	  }

	  writer.writeRaw("]>>");
	  writer.writeObjectFooter();
	}
	
}
