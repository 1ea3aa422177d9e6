/*
 * Models a PDF page tree node whose kid references are kept in a string list; writeTo emits a
 * /Pages dictionary whose /Count is the number of kids, followed by the kids array, inside the
 * object header and footer.
 */
package app.core;

public final class PdfPages extends PdfObject {
	
    public StringListWriter kids;
	
    public PdfPages( Context2 context )
    {
        super(context);
        this.kids = new StringListWriter();
    }
	
    @Override
    public final void writeTo( ObjectWriter writer )
    {
        StringListWriter kids = this.kids;
        
        writer.writeObjectHeader(this);

            writer.writeRaw("<<");

            writer.writeNameValue("/Type", "/Pages" );
			writer.writeIntEntry("/Count", kids.size());
			
            writer.writeRaw("/Kids");
                kids.writeTo(writer);

            writer.writeRaw(">>");
        
        writer.writeObjectFooter();
	}
	
    public final String getFirstKid()
    {
        String result;
        
        // With no kids an empty string comes back rather than null.
        if(this.kids.size() == 0) {
            result = "";
        } else {
            result = (String) this.kids.get(0);
        }
        
        return result;
    }

}// class PdfPages
