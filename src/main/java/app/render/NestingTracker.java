/*
 * Walks a node tree and keeps two counters. depth goes up on type 22 and down on type 24.
 * pendingClose goes up on type 22 and down on a type 23 that is not deleted, or on a type 24 that
 * is not outlined or is deleted.
 */
package app.render;

 /** 
 Tracks the nesting of node types 22, 23 and 24 while walking a node tree.
*/
public final class NestingTracker
{
	   public int pendingClose;
	   public int depth;

	    public NestingTracker(boolean started)
	   {
	        if (started)
	            this.depth++;
	   }

	    public final void visit(Node2 node, boolean include)
	    {
	        if (node.isComposite())
	        {
	            // A composite node is descended only when include is true, and its children are
	            // always visited with include set.
	            if (!include)
	                return;

	            for (Node2 child = ((ParentNode)node).getFirstChild(); child != null; child = child.getNextSibling())
	                visit(child, true);

	            return;
	        }

	        switch (node.getNodeType())
	        {
	            case 22:
	                this.pendingClose++;
	                this.depth++;

	                break;

	            case 23:
	                if (!((StyledNode)node).isDeleted())
	                    this.pendingClose--;

	                break;

	            case 24:
	            {
	                FlaggedNode marker = (FlaggedNode)node;

	                if (!marker.outlined || marker.isDeleted())
	                    this.pendingClose--;

	                this.depth--;

	                break;
	            }
	        }
	    }
}
