/*
 * Builds a PDF text-field annotation and its normal appearance. The constructor grows the shape by
 * a padding and to fit every line of the value, then writes a form XObject that draws each
 * non-empty line downward from a computed text offset. writeFieldEntries emits /MaxLen, the
 * default appearance or rich-text entries, /V and an /AP reference to that form, and getFieldFlags
 * derives its flags from the value and the multiline setting.
 */
package app.core;

public final class TextFieldAnnotation extends AnnotationBase {

	public static char[] lineBreaks = {'\n', '\r'};

	public boolean multiline;

	public String value;

	public ScaledFont font;

	public String text;

	public float lineHeight;

	public float topOffset;

	public FormXObject appearance;

	public Rect2 bounds;

	public float textOffset;

	public int maxLength;

	public boolean hasMultipleLines;

	public TextFieldAnnotation(
			PageBuilder2 pageBuilder,
			StyledShape shape,
			boolean multiline,
			String text,
			ScaledFont textFont,
			String value,
			float yOffset,
			float height,
			int maxLength) {
		super(pageBuilder, shape);
		this.multiline = multiline;
		this.text = text;
		this.font = textFont;
		this.value = value;
		this.lineHeight = yOffset;
		this.topOffset = height;
		this.maxLength = maxLength;

		this.hasMultipleLines = MessageFormatter.split(value, lineBreaks).length > 1;

		Rect2 geometry = shape.geometry;

		float textY = 0;
		int lineCount = MessageFormatter.split(this.value, lineBreaks).length;

		float currentHeight = geometry.height;
		float width = geometry.width;

		float padding = 1.75f;
		float padding2 = 2.0f * padding;

		// Подогнать поле ввода под текст.
		currentHeight = Math.max((float)lineCount * this.lineHeight, currentHeight) + padding2;
		// With a shape 20 high, 3 lines and lineHeight 12, max(36, 20) + 3.5 gives 39.5, and the
		// bounds start 1.75 left of and below the shape and are 3.5 wider.
		this.bounds = new Rect2(geometry.x - padding, geometry.y - padding, width + padding2, currentHeight);

		// Сместить текст ниже границы и учесть межстрочный интервал.
		textY = this.bounds.height - this.topOffset - padding;
		// With a height of 39.5 and topOffset 10, the text starts at 39.5 − 10 − 1.75 = 27.75.
		this.textOffset = textY;

		// Создать внешнее представление.
		FormXObject formXObject = new FormXObject(this.document);
		formXObject.bbox = new Rect2(0.0f, 0.0f, this.bounds.width, this.bounds.height);

		ByteBuffer2 stream = new ByteBuffer2(0);
		PdfWriter pdfWriter = new PdfWriter(stream);

		float offset = this.textOffset;

		// The drawing sits inside a /Tx marked-content section and a q/Q pair, so graphics state
		// changes stay within the appearance.
		String bdc = " /Tx BMC\r\n";
		pdfWriter.writeRaw(bdc);

		String fieldShape = "  q\r\n";
		pdfWriter.writeRaw(fieldShape);

		pdfWriter.writeRaw("   BT\r\n");
		pdfWriter.writeRaw("    ");

		// Default font settings.
		writeFontDefaults(pdfWriter, this.fontSettings, false);

		// Setup required for text rendering.
		PdfFont textFontEntry = writeFontSetup(pdfWriter, this.font);

		// Text matrix with an X-offset of 2.
		pdfWriter.writeRaw("1 0 0 1 2 ");
		pdfWriter.writeFloat(offset);
		pdfWriter.writeRaw(" Tm ");

		String[] lines = MessageFormatter.split(this.value, lineBreaks);
		int lastDrawnLine = 0;
		for (int i = 0; i < lines.length; i++) {
			// Drawing stops once the running offset falls below zero, the bottom of the form's
			// bounding box.
			if (offset < 0.0f) {
				break;
			}
			if (StringUtil.isNotEmpty(lines[i])) {
				// Td is relative, so the first line stays at the Tm origin and each later drawn
				// line steps down one lineHeight per line since the previous drawn line.
				float calculatedTextY = i == 0 ? 0.0f : -(float)(i - lastDrawnLine) * this.lineHeight;
				// For lines a, empty, b with lineHeight 12, a gets Td 0 0, the empty line is
				// skipped, and b gets 0 −24 because two lines have passed since a.
				lastDrawnLine = i;

				pdfWriter.writeRaw(" ");
				pdfWriter.writeFloat(0.0f);
				pdfWriter.writeRaw(" ");
				pdfWriter.writeFloat(calculatedTextY);
				pdfWriter.writeRaw(" Td ");

				// Draw text.
				writeLineText(pdfWriter, lines[i], textFontEntry);
			}
			// The offset drops for every line, empty or not, so blank lines still use up room
			// before the cut-off test.
			offset -= this.lineHeight;
		}

		pdfWriter.writeRaw("\r\n");
		pdfWriter.writeRaw("   ET\r\n");

		pdfWriter.writeRaw("  Q\r\n");

		String emc = " EMC";
		pdfWriter.writeRaw(emc);

		formXObject.content = stream;
		this.appearance = formXObject;
	}

	@Override
	public final void writeFieldEntries(ObjectWriter objectWriter) {
		int maxLen = this.maxLength;
		// A zero maxLength means no limit, so /MaxLen is left out.
		if (maxLen != 0) {
			objectWriter.writeIntEntry("/MaxLen", maxLen);
		}
		if (this.multiline) {
			// Multiline fields carry the text as rich text (/RV) with a fixed style string; empty
			// text writes neither.
			if (!"".equals(this.text)) {
				objectWriter.writeNameValue("/RV", this.text);
				objectWriter.writeNameValue("/DS", "font: 12pt Arial");
			}
		} else {
			String fontOperator = fontOperator(this.font, this.fontSettings);
			String str = null;
			if (!this.hasMultipleLines) {

				ScaledFont textFont = this.font;
				Font fontFile = textFont.font;
				float topOffset = this.textOffset;
				float lineHeight = this.bounds.height;

				// Центровать текст на одной строке.
				float textOffset =
						fontFile.toEm(fontFile.unitsPerEm / 2 - fontFile.glyphWidths.second, textFont.size);
				// The Tm y is textOffset minus half the box height plus a shift of half the em
				// minus the font's second glyph-width value, scaled to the font size.
				str = MessageFormatter.format(
						"1 0 0 1 0 {0} Tm",
						PdfWriter.formatFloat(topOffset - (lineHeight / 2.0f - textOffset)));
			} else {
				str = "";
			}
			fontOperator = MessageFormatter.format("{0} {1} ", fontOperator, str);
			objectWriter.writeStringValue("/DA", fontOperator, false);
			if (!"".equals(this.text)) {
				objectWriter.writeNameValue("/DV", this.text);
			}
		}
		// Сохранённое значение.
		objectWriter.writeNameValue("/V", this.value);

		// /AP /N points the viewer to the form XObject built in the constructor.
		objectWriter.writeRaw("/AP");
		objectWriter.writeRaw("<<");
		objectWriter.writeRaw("/N");
		objectWriter.writeRaw(" ");
		objectWriter.writeRaw(this.appearance.getReference());
		objectWriter.writeRaw(">>");
	}

	@Override
	public final int getFieldType() {
		return 1;
	}

	@Override
	public final int getFieldFlags() {
		// 1 << 12 is the PDF Multiline field flag and 1 << 25 the RichText flag; the base class
		// flags are ORed in.
		int bit = (this.hasMultipleLines ? 1 : 0) << 12;
		bit |= (this.multiline ? 1 : 0) << 25;

		return bit | super.getFieldFlags();
	}

	@Override
	public final void writeResources(ObjectWriter objectWriter) {
		this.appearance.writeTo(objectWriter);
	}

	@Override
	public final Rect2 getBounds() {
		return this.bounds;
	}
}
