package app.render;

public final class SingleRangeHandler extends ContentHandlerFactory
{
		  // Only a single item of type 0 becomes a literal selector.
		  @Override
		  public final NameMatcher2 createHandler(ObjectList2 node)
		 {
		     if ((node.getCount() == 1) && (node.itemAt(0).type == 0))
		     {
		            return new LiteralSelector(node.itemAt(0).getLabel());
		     }
		     // Empty nodes, multi-item nodes and single items of another type get no handler.
		     return null;
		 }
	
}
