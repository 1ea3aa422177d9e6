package app.render;

// Describes one border edge: a start edge element, an end edge
// element, a numeric width and a hidden flag.
public final class BorderEdge
{
	public StyleElement startEdge;
	public StyleElement endEdge;
	public double  width;
	public boolean hidden;

	public BorderEdge(StyleElement startEdge,
					StyleElement endEdge,
					double width,
					boolean hidden)
	{
		// ensureInitialized runs only when at least one edge element is given; null edges are
		// stored as they are.
		if (startEdge != null) StyleElement.ensureInitialized();
		if (endEdge != null) StyleElement.ensureInitialized();

		this.startEdge = startEdge;
		this.endEdge = endEdge;
		this.width = width;
		this.hidden = hidden;
	}
}
