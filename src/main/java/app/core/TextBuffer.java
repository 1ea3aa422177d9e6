package app.core;

/*
 * A writer adapter.
 */
public final class TextBuffer {

  public StringBuilder buffer;
  public CMapBfCharWriter encoder;

  public GlyphWidthProvider writer;

  /**
   * Constructor.
   *
   * @param font Font
   */
  public TextBuffer(final Font font) {
    buffer = new StringBuilder();

    writer = font.createVariant(false, true, false);
    // The encoder wraps the same font variant that is kept in writer, so both use one variant.
    encoder = new CMapBfCharWriter(writer);

    writer.widthOf(32);
  }

  /**
   * Gets the font name, falling back to the other name when it is not usable.
   *
   * @return Font name.
   */
  public String getFontName() {

    String fontName = this.writer.context.version;

    // A null or empty font name falls back to the context name, which is returned without a check.
    if (!StringUtil.hasText(fontName)) {
      fontName = this.writer.context.family;
    }

    return fontName;
  }
}
