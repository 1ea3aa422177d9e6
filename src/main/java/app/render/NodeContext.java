package app.render;

public final class NodeContext
{
	   public NodeContext(ListLabelFormat field, DocumentBuilder3 builder)
	    {
	        this.options = field;
	        this.builder = builder;
	    }

	    public ListLabelFormat options;

	    public boolean continued;

	    public DocumentBuilder3 builder;

	    public ResultHolder pending;

	    /**
	     * True once a ResultHolder is assigned; continued is not consulted.
	     */
	    public final boolean hasPending()
	   {
	        return pending != null;
	   }
}
