package app.render;

import app.core.DoubleDictionary;
import java.util.Iterator;

public final class RouteNode
{
	public RouteNode() {
		this.bestDistance = Float.POSITIVE_INFINITY;
		this.graph = new DoubleDictionary();
	}

	/**
	 * Copies each key of the target's graph into this graph as weight × distanceIndex × target
	 * entry, for example 2 × 3 × 0.5 = 3. Keys already present keep their value. Every key's
	 * solver becomes this node, including keys that were skipped.
	 */
	public final void relax(ScalarProperty neighbor, RouteNode targetNode, double distanceIndex)
	{
	double weight = this.graph.get(neighbor);
    DoubleDictionary targetGraph = targetNode.graph;
    if (targetGraph.keyCollection == null)
    {
      targetGraph.keyCollection = new DoubleDictionary.KeyCollection(targetGraph);
    }

    Iterator keys = targetGraph.keyCollection.iterator();
    while(true)
		{
			DoubleDictionary.KeyCollection.KeyIterator keyIterator = (DoubleDictionary.KeyCollection.KeyIterator) keys;
			if(!keyIterator.hasNext())
				return;

			ScalarProperty neighborKey = (ScalarProperty) keyIterator.next();
      double offset = targetNode.graph.get(neighborKey);
			if (this.graph.findIndex(neighborKey) < 0)
			{
        this.graph.insert(neighborKey, weight * distanceIndex * offset, true);
			}
      neighborKey.solver = this;
		}
	}

  public float bestDistance;
	public DoubleDictionary graph;
}
