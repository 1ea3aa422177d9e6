/*
 * Top of the page chain: holds its own rect and three style registries, and serves the rect as its
 * color source, so color lookups end here instead of climbing further. Construction registers a
 * sequence generator in the document under a fresh random key.
 */
package app.slide;

import app.geom.ColorSource;
import app.keygen.GeneratorKey;
import app.keygen.SequenceGenerator;
import app.slides.io.Document2;
import app.style.TypeRegistry;
import app.text.style.NestedGroupShape;

import java.util.UUID;

public class MasterSlide extends MasterPage
{
	public DocumentModel rect;
    public TypeRegistry backgroundStyle;
    public TypeRegistry textStyle;
    public TypeRegistry shapeStyle;
    public GeneratorKey uniqueId;

    public MasterSlide(Document2 document, DocumentModel rect, NestedGroupShape shapeRegistry)
	{
		super(document, shapeRegistry);
		this.rect = rect;
        backgroundStyle = new TypeRegistry();
        textStyle = new TypeRegistry();
        shapeStyle = new TypeRegistry();
        // A random UUID keeps each master slide's key distinct; the generator registered for it
        // starts at 1.
        uniqueId = new GeneratorKey(MasterSlide.class, UUID.randomUUID().toString());
        this.document.idGenerators.register(uniqueId, new SequenceGenerator(1L));
	}

	@Override
	public final DocumentModel getRect()
	{
		return rect;
	}

	@Override
	public final ColorSource createColorSource()
	{
		// The rect doubles as the ColorSource, ending the chain that slide and layout pages walk
		// up.
		return rect;
	}

    @Override
    public final TypeRegistry getBackgroundStyle()
    {
        return backgroundStyle;
    }

    @Override
    public final TypeRegistry getTextStyle()
    {
        return textStyle;
    }

    @Override
    public final TypeRegistry getShapeStyle()
    {
        return shapeStyle;
    }
}
