/*
 * Builds triangles from index triples. apply reads one vertex index triple per triangle from a
 * stream, and resolve, which needs apply first, turns each triple into a three-point path that
 * carries its corners' colors.
 */
package app.core;

public final class TriangleMesh extends Resolver2
{
	public int[] vertexA;
	public int[] vertexB;
	public int[]vertexC;

	public TriangleMesh()
	{
		
	}
	
	@Override
	public final CloneableDictionary resolve(long[] vertices, DrColor[]colors)
	{
		long vertBX,vertAX,vertCX;
		DrColor colB, colC;
		CloneableDictionary cdict = new CloneableDictionary();
		int i = 0;
		while(i < this.vertexA.length)
		{
			// Each index selects both a packed vertex and its color, so an index past either array
			// throws ArrayIndexOutOfBoundsException; the triple (0,2,1) yields vertices[0],
			// vertices[2], vertices[1].
			vertAX = vertices[this.vertexA[i]];
			vertBX = vertices[this.vertexB[i]];
			vertCX = vertices[this.vertexC[i]];
			DrColor colA = colors[this.vertexA[i]];
			colB = colors[this.vertexB[i]];
			colC = colors[this.vertexC[i]];
			ContainerNode2 path = ContainerNode2.ofArray(new long[]{vertAX, vertBX, vertCX},false,true);
			ObjectArrayNode node = new ObjectArrayNode(path.copyDeep(),vertAX);
			node.tail = colA;
			node.children = new DrColor[]{colA, colB, colC};
			path.attributes = node;
			cdict.add(path);
			i++;
		}
		return cdict;
	}
	
	@Override
	public final void apply(StreamReader reader, int included)
	{
		this.vertexA = new int[included];
		this.vertexB = new int[included];
		this.vertexC = new int[included];
		
		for(int i = 0; i < included; ++i)
		{
			this.vertexA[i] = reader.readInt();
			this.vertexB[i] = reader.readInt();
			this.vertexC[i] = reader.readInt();
		}
	}

}
