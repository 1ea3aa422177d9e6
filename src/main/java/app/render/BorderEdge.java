package app.render;

// Describes one border edge: a start edge element, an end edge
// element, a numeric width and a hidden flag.
public final class BorderEdge
{
	public PropertyBag startEdge;
	public PropertyBag endEdge;
	public double  width;
	public boolean hidden;

	public BorderEdge(PropertyBag startEdge,
					PropertyBag endEdge,
					double width,
					boolean hidden)
	{
		// ensureInitialized runs only when at least one edge element is given; null edges are
		// stored as they are.
		if (startEdge != null) PropertyBag.ensureInitialized();
		if (endEdge != null) PropertyBag.ensureInitialized();

		this.startEdge = startEdge;
		this.endEdge = endEdge;
		this.width = width;
		this.hidden = hidden;
	}
}
