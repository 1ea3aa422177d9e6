/*
 * Builds one page object. The constructor creates the content stream, resources and text and
 * shading writers, resets the graphics state, flips the y axis and registers an index entry.
 * Callers pair strokePath with fillPath around content, open tagged content with
 * beginMarkedContent, and map rectangles or points through the current transform with
 * createAnnotation or createShadingRef. writeTo emits the page dictionary and then its content
 * stream.
 */
package app.core;

import doc.util.Strings;
import java.util.Map;

public final class PageBuilder2 extends PdfObject
{
	public float width;
	public float height;
	public StreamObject contents;
	public PathWriter contentStream;
	public ResourceDictionary2 resources;
	public TextContentWriter fonts;
	public PdfBrushWriter shadings;
	public IndexEntry pageRef;
	public StringListWriter annotations;
	
	public PageBuilder2(Context2 context, float width, float height)
	{
		super(context);
		this.annotations = new StringListWriter();
		this.width = width;
		this.height = height;
		this.contents = new StreamObject(context);
		this.contentStream = new PathWriter(this.contents);
		this.resources = new ResourceDictionary2(context);
		this.fonts = new TextContentWriter(context, this.contents, this.resources);
		this.shadings = new PdfBrushWriter(context, this.resources, this.contents);
		GraphicsStateOperator gs = this.context.graphicsOperator;
		// graphicsOperator must already exist on the context; otherwise construction throws
		// NullPointerException.
		if(gs == null)
			throw null;
		gs.graphicsState = new GraphicsState();
		// flip the y axis so that the origin lies at the top left of the page
		AffineTransform affineTransform = new AffineTransform(1f, 0f, 0f, -1f, 0f, this.height);
		// With height 792 the matrix maps (x, y) to (x, 792 - y), so y = 0 lands at the top of the
		// page.
		this.context.graphicsOperator.concatMatrix(affineTransform, this.contents);
		Buffers table = this.context.buffers;
		String ref = this.getReference();
		IndexEntry entry = new IndexEntry(ref, table.size++, table);
		Strings.add(table.entries, entry);
		this.pageRef = entry;
	}
	
	public static boolean isNullRef(StrokeStyle2 pen)
	{
		return pen == null || PageBuilder2.isEmptyRef(pen.brush);
	}
	
	public final boolean needsStructTags(Drawable drawable)
	{
		return this.context.textState.clipped && drawable.getTagId() != 0;
	}
	
	public final void writeTo(ObjectWriter writer)
	{
		writer.writeObjectHeader(this);
		
		writer.writeRaw("<<");
		writer.writeNameValue("/Type", "/Page");
		writer.writeNameValue("/Parent", this.context.document.catalog.pages.getReference());
		writer.writeNameValue("/Contents", this.contents.getReference());
		writer.writeRect("/MediaBox", new Rect2(0f, 0f, this.width, this.height));
		writer.writeRaw("/Resources");
		this.resources.writeTo(writer);
		Context2 ctx = this.context;
		
		if(!ctx.isTransparent())
			writer.writeNameValue("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
		
		if(this.annotations.size() > 0)
		{
			writer.writeRaw("/Annots");
			this.annotations.writeTo(writer);
		}
		
		if(this.context.textState.clipped)
		{
			writer.writeIntEntry("/StructParents", this.pageRef.depth);
			writer.writeNameValue("/Tabs", "/S");
		}
		writer.writeRaw(">>");
		writer.writeObjectFooter();
		this.contents.writeTo(writer);
	}
	
	/**
	 * Maps both corners of the link rectangle through the current CTM and rebuilds it from the
	 * smaller x and y and the absolute differences. If the CTM is only the flip with height 792, y
	 * 100 and bottom 150 become 692 and 642, giving y 642 and height 50. The packed low 32 bits
	 * hold x and the high half holds y.
	 */
	public final LinkAnnotation createAnnotation(IdReference idRef)
	{
		final Context2 ctx = this.context;
		GraphicsStateOperator gs = ctx.graphicsOperator;
		Rect2 target = idRef.type;
		
		if(gs == null)
			throw null;
		
		long[] points = {
			DateParseHelper.packFloats(target.x, target.y),
			DateParseHelper.packFloats(target.getRight(), target.getBottom())
		};
		
		gs.graphicsState.ctm.transformPoints(points);
		
		float minX = Math.min(Float.intBitsToFloat((int)points[0]), Float.intBitsToFloat((int)points[1]));
		float minY = Math.min(DateParseHelper.highFloat(points[0]), DateParseHelper.highFloat(points[1]));
		float diffX = Math.abs(Float.intBitsToFloat((int)points[0]) - Float.intBitsToFloat((int)points[1]));
		float diffY = Math.abs(DateParseHelper.highFloat(points[0]) - DateParseHelper.highFloat(points[1]));
		Rect2 newTarget = new Rect2(minX, minY, diffX, diffY);
		
		String ref = idRef.reference;
		boolean isIdRef = idRef.isIdRef;
		LinkAnnotation link = new LinkAnnotation(ctx, newTarget, ref, isIdRef);

		Strings.add(this.annotations, link.getReference());
		LinkAnnotation annot = link;
		
		Strings.add(this.context.document.annotations, annot);
		return annot;
	}
	
	/**
	 * Closes what strokePath opened. Under the same condition it ends text and restores the saved
	 * graphics state, so both calls need matching arguments to keep save and restore balanced.
	 */
	public final void fillPath(PageLayoutSource layout,boolean p2)
	{
		if(p2 || Strings.needsGraphicsState(layout))
		{
			this.fonts.endText();
			final Context2 ctx = this.context;
			ctx.graphicsOperator.restoreState(this.contents);
		}
	}
	
	/**
	 * When p2 is set or the layout needs graphics state, ends text, saves state and applies the
	 * layout's transform if it has one. A page style with content is then written as a path
	 * followed by W n, the PDF operators that clip without painting.
	 */
	public final void strokePath(final PageLayoutSource g, final boolean p2)
	{
		boolean v4 = true;
		final Context2 ctx;
		if(!p2 && !Strings.needsGraphicsState(g))
			v4 = false;
		
		if(v4)
		{
			this.fonts.endText();
			ctx = this.context;
			ctx.graphicsOperator.saveState(this.contents);
			if(Strings.hasTransform(g))
			{
				AffineTransform v1 = g.getPageTree();
				final Context2 v = this.context;
				v.graphicsOperator.concatMatrix(v1, this.contents);
			}
			
			if(Strings.hasContent(g.getPageStyle()))
			{
				PathWriter v2 = new PathWriter(this.contents);
				ContainerNode2 v3 = g.getPageStyle();
				v3.accept(v2);
				
				this.contents.writer.writeRaw("W n");
				this.contents.writer.writeRaw(" ");
			}
		}
	}
	
	/**
	 * Writes p1, an inline dictionary of p2's key and value strings, and BDC, which opens a
	 * marked-content sequence after any text object is closed. p2's iterator must be a
	 * SortedArrayMap.EntryIterator, or the cast throws.
	 */
	public final void beginMarkedContent(String p1, OrderedCollection p2)
	{
		this.fonts.endText();
		this.contents.writer.writeRaw(p1);
		this.contents.writer.writeRaw(" ");
		this.contents.writer.writeRaw("<<");

		SortedArrayMap.EntryIterator iterator = (SortedArrayMap.EntryIterator)p2.iterator();
		while(iterator.hasNext()) {
			Map.Entry kv = (Map.Entry)iterator.next();
			this.contents.writeString((String)kv.getKey());
			this.contents.writeString((String)kv.getValue());
		}

		this.contents.writer.writeRaw(">>");
		this.contents.writer.writeRaw(" ");
		this.contents.writer.writeRaw("BDC");
		this.contents.writer.writeRaw(" ");
	}
	
	/**
	 * Maps one packed point through the current CTM and returns a zoomed destination on this page
	 * at the mapped x and y, with 0 as the last argument.
	 */
	public final Destination createShadingRef(long pt)
	{
		String v1 = this.getReference();
		GraphicsStateOperator v;
		Context2 v4 = this.context;
		v = v4.graphicsOperator;
		long[] array = new long[1];
		array[0] = pt;
		if(v == null)
		{
			throw null;
		}
		v.graphicsState.ctm.transformPoints(array);
		
		long v5 = array[0];
		float v3 = Float.intBitsToFloat((int)v5);
		float v7 = DateParseHelper.highFloat(v5);
		return Destination.createZoomed(v1, v3, v7, 0f);
	}
	
	public static boolean isEmptyRef(Brush brush)
	{
		return brush == null || brush.isTransparent();
	}

}
