package app.render;

public final class NodeContext
{
	   public NodeContext(ListLabelFormat field, DocumentBuilder3 builder)
	    {
	        this.owner = field;
	        this.node = builder;
	    }

	    public ListLabelFormat owner;

	    public boolean inRevision;

	    public DocumentBuilder3 node;

	    public ResultHolder revision;

	    /**
	     * True once a ResultHolder is assigned; inRevision is not consulted.
	     */
	    public final boolean hasRevision()
	   {
	        return revision != null;
	   }
}
