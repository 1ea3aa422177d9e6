package app.core;

import doc.util.Strings;

/**
 * A run of text in a page's drawing tree: the characters, the font that sets them, the fill and
 * outline colours, and where the run stands. position packs the baseline origin and size the
 * width and height of the run, each as two floats (x or width in the low 32 bits).
 */
public class ImageElement extends CopyableOperation implements PageLayoutSource {
	/**
	 * The slant of synthetic italics: x moves by this much of the height above the baseline.
	 */
	public static final float ITALIC_SLANT = 0.2F;

	public ScaledFont font;
	public DrColor color;
	public DrColor outlineColor;
	public long position;
	public String text;
	public long size;
	/** Extra advance after each character. */
	public float spacing;
	public boolean rightToLeft;
	public AffineTransform transform;
	/** Degrees the glyphs turn about the origin after the transform; 0 leaves them upright. */
	public float rotation;
	public ContainerNode2 clip;
	public IdReference link;
	/** How the glyphs are rendered; runs merge only when it matches. */
	public int mode;
	/** Set when the run must be written in a group of its own. */
	public boolean isolated;
	public Object userData;

	/**
	 * Text filled with a brush. Only a ValueObject brush gives its colour; any other brush, or
	 * null, gives black. The run has no outline and its size is measured.
	 */
	public ImageElement(ScaledFont font, Brush fill, long position, String text) {
		this(font, fill instanceof ValueObject ? ((ValueObject) fill).value : DrColor.black, DrColor.transparent,
				position, text, 0.0F);
	}

	/**
	 * The size is measured with the font, the spacing included.
	 */
	public ImageElement(ScaledFont font, DrColor color, DrColor outlineColor, long position, String text, float spacing) {
		this(font, color, outlineColor, position, text, measure(font, text, spacing), spacing, false);
	}

	public ImageElement(ScaledFont font, DrColor color, DrColor outlineColor, long position, String text, long size,
			float spacing) {
		this(font, color, outlineColor, position, text, size, spacing, false);
	}

	public ImageElement(ScaledFont font, DrColor color, DrColor outlineColor, long position, String text, long size,
			float spacing, boolean rightToLeft) {
		this.font = font;
		this.color = color;
		this.outlineColor = outlineColor;
		this.position = position;
		this.text = text;
		this.size = size;
		this.spacing = spacing;
		this.rightToLeft = rightToLeft;
	}

	/**
	 * The width of the text, with spacing after each character, and the height of the font.
	 */
	public static long measure(ScaledFont font, String text, float spacing) {
		if (text == null || text.length() == 0) {
			return Strings.packFloats(0.0F, font.getHeight());
		}
		float width = font.measureWidth(text) + spacing * text.codePointCount(0, text.length());
		return Strings.packFloats(width, font.getHeight());
	}

	@Override
	public void applyTo(AbstractRenderer renderer) {
		renderer.renderText(this);
	}

	@Override
	public final ContainerNode2 getPageStyle() {
		return this.clip;
	}

	@Override
	public final AffineTransform getPageTree() {
		return this.transform;
	}

	public final String getText() {
		return this.text;
	}

	public final float getX() {
		return Float.intBitsToFloat((int) this.position);
	}

	public final float getY() {
		return Strings.highFloat(this.position);
	}

	/**
	 * The top of the run: the font's ascent above the baseline.
	 */
	public final float getTop() {
		return getY() - this.font.getScaleX();
	}

	public final long getTopLeft() {
		return Strings.packFloats(getX(), getTop());
	}

	public final Rect2 getBounds() {
		return new Rect2(getX(), getTop(), Float.intBitsToFloat((int) this.size), this.font.getHeight());
	}

	/**
	 * The shear that slants the run about its baseline origin, for a font that has no italic face
	 * of its own.
	 */
	public final AffineTransform getItalicTransform() {
		return new AffineTransform(1.0F, 0.0F, -ITALIC_SLANT, 1.0F, ITALIC_SLANT * getY(), 0.0F);
	}
}
