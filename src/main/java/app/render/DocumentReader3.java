package app.render;

import app.core.CodePageEncoding;
import app.core.DataReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the main text of a binary (.doc) document through its piece table and builds its nodes:
 * a section for each entry of the section table, with its stored properties; a paragraph for each
 * paragraph mark, with its style and the modifiers of its paragraph run; a run for each character
 * run, with its character properties. Of a field only the result is kept, its code is left out.
 * A table cell or row mark ends a paragraph like a paragraph mark does.
 */
public final class DocumentReader3 {
    public DocumentLoader loader;
    /** The story whose drawing objects the text anchors; 0 is the main text. */
    public int story;
    public Document3 document;
    public ParagraphSprmHandler paragraphReader;
    /** The body of the current section, or null before the first section is started. */
    public ParentNode body;
    /** The paragraph being filled, made at its first run. */
    public StyledBox paragraph;
    public KeyWriter paragraphProperties;
    /** The text of the run being filled, and its character properties. */
    public StringBuilder text = new StringBuilder();
    public CssStyle runStyle;
    /** One entry for each open field: false while its code is read, true once its result is. */
    public ArrayList<Boolean> fields = new ArrayList<>();
    public int nextSectionStart;

    public DocumentReader3(DocumentLoader loader, int story) {
        this.loader = loader;
        this.story = story;
        this.document = loader.getContext();
        this.paragraphReader = new ParagraphSprmHandler(loader.styleResolver.context);
    }

    public final void read() {
        int end = this.loader.fib.textLength;
        startSection(0);
        PieceTableReader pieces = this.loader.fieldPlc;
        for (int p = 0; p < pieces.pieces.size(); p++) {
            CharMapEntry piece = pieces.getPiece(p);
            int to = Math.min(piece.buffer.end, end);
            int cp = piece.buffer.start;
            // A piece that stores 16-bit text is the one called compressed.
            int charSize = piece.compressed ? 2 : 1;
            int fc = piece.size;
            while (cp < to) {
                CssStyle[] style = new CssStyle[1];
                CharRunProps[] properties = new CharRunProps[1];
                int runEnd = this.loader.resolveRunProperties(fc, piece.payload, style, properties);
                int count = runEnd > fc ? (runEnd - fc + charSize - 1) / charSize : to - cp;
                count = Math.min(count, to - cp);
                String chars = readChars(fc, count, piece.compressed);
                for (int i = 0; i < chars.length(); i++) {
                    addCharacter(chars.charAt(i), cp + i, fc + i * charSize, style[0]);
                }
                flushRun();
                cp += count;
                fc += count * charSize;
            }
        }
        flushRun();
    }

    public final String readChars(int fc, int count, boolean unicode) {
        DataReader reader = this.loader.getFontTable;
        reader.stream.setPosition(fc);
        byte[] bytes = reader.readBytes(count * (unicode ? 2 : 1));
        CodePageEncoding encoding = unicode ? CodePageEncoding.getUnicodeEncoding()
                : CodePageEncoding.getEncodingByCodePage(1252);
        return encoding.decodeToString(bytes);
    }

    public final void addCharacter(char ch, int cp, int fc, CssStyle style) {
        switch (ch) {
            case 0x13:
                this.fields.add(Boolean.FALSE);
                return;
            case 0x14:
                if (!this.fields.isEmpty()) {
                    this.fields.set(this.fields.size() - 1, Boolean.TRUE);
                }
                return;
            case 0x15:
                if (!this.fields.isEmpty()) {
                    this.fields.remove(this.fields.size() - 1);
                }
                return;
            default:
                break;
        }
        if (this.fields.contains(Boolean.FALSE)) {
            // Inside a field code.
            return;
        }
        if (this.body == null || cp >= this.nextSectionStart) {
            flushRun();
            startSection(cp);
        }
        switch (ch) {
            case '\r':
            case 0x07:
                endParagraph(fc, style);
                return;
            case 0x0c:
                if (cp + 1 >= this.nextSectionStart) {
                    // A section break: it ends the last paragraph of its section.
                    endParagraph(fc, style);
                    return;
                }
                break;
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x08:
                // Anchors of pictures, notes, separators, comments and drawings: no text.
                return;
            default:
                break;
        }
        if (this.runStyle != style) {
            flushRun();
            this.runStyle = style;
        }
        this.text.append(ch);
    }

    public final void flushRun() {
        if (this.text.length() == 0) {
            return;
        }
        getParagraph().appendChild(new TextSpan(this.document, this.text.toString(), this.runStyle));
        this.text.setLength(0);
    }

    public final StyledBox getParagraph() {
        if (this.paragraph == null) {
            this.paragraphProperties = new KeyWriter();
            this.paragraph = new StyledBox(this.document, this.paragraphProperties, new CssStyle());
            this.body.appendChild(this.paragraph);
        }
        return this.paragraph;
    }

    /**
     * Closes the current paragraph at its mark, found at fc, and gives it the style and the
     * modifiers of the paragraph run that holds the mark, and the mark's character properties.
     */
    public final void endParagraph(int fc, CssStyle markStyle) {
        flushRun();
        StyledBox box = getParagraph();
        box.ownAttrs = markStyle;
        Plcf runs = this.loader.paragraphRuns;
        int index = runs.binarySearch(fc, false);
        if (index >= 0) {
            byte[] data = ((ChecksumBlob) runs.getItem(index)).data;
            if (data.length >= 2) {
                this.paragraphProperties.setStyleIndex((data[0] & 0xff) | ((data[1] & 0xff) << 8));
                this.paragraphReader.readParagraphSprms(Arrays.copyOfRange(data, 2, data.length),
                        this.paragraphProperties, new PaintFlags());
            }
        }
        this.paragraph = null;
    }

    /** Starts the section that holds cp, with the properties the section table stores for it. */
    public final void startSection(int cp) {
        RecordTable sections = this.loader.getSubdocumentRanges;
        int index = sections.binarySearch(cp, false);
        this.nextSectionStart = index >= 0 ? sections.getPosition(index + 1) : Integer.MAX_VALUE;
        PageSettings settings = this.loader.getTextProperties(cp);
        StyleNode section = settings != null ? new StyleNode(this.document, settings) : new StyleNode(this.document);
        this.document.appendChild(section);
        this.body = new TableCellNode(this.document);
        section.appendChild(this.body);
        this.paragraph = null;
    }
}
