/*
 * Writes a CMap program with registry Adobe and ordering UCS to a PdfWriter. writeHeader writes
 * the whole resource in one pass: a fixed prologue, the given CMap name, a CMapType chosen from
 * vertical, one two-byte codespace range, then whatever the subclass's writeBody produces, then
 * the closing operators. Every line is ended with CR LF. glyphName is a separate helper that
 * builds a code string from one code point.
 */
package app.core;

import doc.util.Strings;

public abstract class CMapWriter
{
    /**
     * Chooses the CMapType value that writeHeader emits: 2 when true, 1 when false.
     */
    public boolean vertical;
    
    /**
     * Called by writeHeader after endcodespacerange and before endcmap, so whatever it writes
     * becomes the mapping section of the CMap.
     */
    public abstract void writeBody(final PdfWriter p0);
    
    public CMapWriter(final boolean vertical) {
        this.vertical = vertical;
    }
    
    public static String glyphName(final int n) {
        final String codePointToString = Strings.codePointToString(n);
        // Only the first char is formatted, plus the second char when the string has more than
        // one. Each passes through formatPaddedInt4, and the results are joined with nothing
        // between them.
        return MessageFormatter.format("{0}{1}", FormatUtils.formatPaddedInt4(codePointToString.charAt(0)), (codePointToString.length() > 1) ? FormatUtils.formatPaddedInt4(codePointToString.charAt(1)) : "");
    }
    
    public final void writeHeader(final PdfWriter pdfWriter, final String s) {
        pdfWriter.writeRaw("/CIDInit /ProcSet findresource begin");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("11 dict begin");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("begincmap");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("/CIDSystemInfo");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("<< /Registry (Adobe)");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("/Ordering (UCS)");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("/Supplement 0");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw(">> def");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeFormattedLine("/CMapName /{0} def", s);
        String cmapType;
        if (this.vertical) {
            cmapType = "2";
        }
        else {
            cmapType = "1";
        }
        pdfWriter.writeFormattedLine("/CMapType {0} def", cmapType);
        pdfWriter.writeRaw("1 begincodespacerange");
        pdfWriter.writeRaw("\r\n");
        // A single range from 0000 to FFFF makes every code two bytes wide, so writeBody has to
        // write two-byte codes.
        pdfWriter.writeRaw("<0000><FFFF>");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("endcodespacerange");
        pdfWriter.writeRaw("\r\n");
        this.writeBody(pdfWriter);
        pdfWriter.writeRaw("endcmap");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("CMapName currentdict /CMap defineresource pop");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("end");
        pdfWriter.writeRaw("\r\n");
        pdfWriter.writeRaw("end");
        pdfWriter.writeRaw("\r\n");
    }
}
