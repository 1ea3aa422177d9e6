/*
 * Base for markup exporters that write into an in-memory ByteBuffer2 through a MarkupWriter and
 * pass the bytes on in flush. startLink and endLink open and close anchor elements, and stack
 * makes sure each end call closes only the anchor its matching start opened. addEventHandlers
 * records text against a per-font CharFormMapper kept on the root exporter.
 */
package app.core;

public abstract class HtmlWriter extends AbstractContext
{

	public ByteBuffer2 buffer;
	public MarkupWriter xmlWriter;
	/**
	 * Holds the IdReference of each anchor still open, with the innermost on top.
	 */
	public ReverseStack stack = new ReverseStack();

	public HtmlWriter(ResourceExporter rEport) {
		super(rEport);
		this.buffer = new ByteBuffer2(0);
		this.xmlWriter = new MarkupWriter(this.buffer, rEport.options.encoding);
	}

	public abstract void beginDocument();

	public abstract void endDocument();

	public abstract void writeResource(CloneableDictionary canvas2);

	public abstract void writeFontRef(CloneableDictionary canvas2);

	public abstract void writeTree(ContainerNode2 d);

	public abstract void writePath(LayerNode d);

	public abstract void writeGlyphs(ImageElement glyphElement);

	public abstract void writeCanvas(GroupNode p);

	public abstract void writeText(PackedSize str);

	public abstract void writeClip(TimedEdge d);

	public abstract void writeTransform(PdfName t);

	public final void flush() {
		// Rewinds the buffer so the FlushChunk reads it from the start, then drains it once the
		// write is done.
		this.buffer.seek(0L);
		this.context.writer.writeObject(new FlushChunk(this.buffer, CodePageEncoding.getUtf8Encoding(), (byte) 0));
		this.buffer.drain();
	}

	public final void endLink(IdReference cd) {
		// Compares by reference, so only the reference on top closes an element; an end call with
		// null or an out-of-order reference writes nothing.
		if ((this.stack.size() > 0) && (this.stack.peek()==cd)) {
			this.xmlWriter.endElement(false);
			this.stack.pop();
		}
	}

	public final void startLink(IdReference cd, boolean xlink) {
		if (cd == null) {
			return;
		}
		this.xmlWriter.startElement("a");
		
		// Id references go through the "#{0}" pattern; other references are written as given.
		String uri = cd.isIdRef ? MessageFormatter.format("#{0}", cd.reference) : cd.reference;
		this.xmlWriter.writeOptionalAttribute(xlink ? "xlink:href" : "href", uri);
		
		String title = cd.title != null ? MessageFormatter.normalizeText(cd.title) : "";
		// Requests a new window only when the normalized title is non-empty and is none of _self,
		// _parent or _top; a null title counts as empty.
		boolean attr = !MessageFormatter.isEqual(title, "") 
				&& !"_self".equals(title) 
				&& !"_parent".equals(title) 
				&& !"_top".equals(title);
		
		if (attr) {
			this.xmlWriter.writeOptionalAttribute("target", "_blank");
		}
		this.stack.push(cd);
	}

	public final void addEventHandlers(String text, ScaledFont font, boolean setter) {
		ResourceExporter root = this.context;
		Font fontFace = font.font;
		// walk up to the root exporter
		while (root.parent != null) {
			// Mappers are stored on the root exporter, so nested exporters share one mapper per
			// font key.
			root = root.parent;
		}
		String key = root.formatFont(fontFace);
		CharFormMapper mapper = (CharFormMapper) root.pending.get(key);
		// Each mapper is created once per key and reused afterwards.
		if (mapper == null) {
			mapper = new CharFormMapper(fontFace);
			root.pending.put(key, mapper);
		}
		CharIterator chars = new CharIterator(text);
		// Every value from the iterator is applied with the same setter flag.
		while (chars.hasNext()) {
			mapper.applyFeature((Integer) chars.next(), setter);
		}
	}
}
