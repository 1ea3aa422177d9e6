/*
 * Describes a CCITT fax step for PDF output. getType writes the decode parameter dictionary,
 * getValue gives the filter name, and apply wraps an output sink in an encoder that gets the page
 * width and vertical resolution. encodingMode selects the scheme: 7 and 8 are the values getType
 * accepts.
 */
package app.core;

import doc.util.Strings;

public final class CcittFaxDecodeParms extends PdfAction {

    public int encodingMode;

    public PageBox dimensions;

    @Override
    public final String getType() {
        StringBuilder sb = new StringBuilder();
        sb.append("<<");
        Object[] args = new Object[2];
        args[0] = "/K";
        int mode = encodingMode;
        int i;
        // Mode 7 writes /K 0 (one-dimensional Group 3) and mode 8 writes /K -1 (Group 4), while
        // any other mode throws; because each entry is formatted as "{0} {1}", the entries sit
        // back to back inside << >>.
        if (mode != 7) {
            if (mode != 8) {
                throw new IllegalStateException("Unexpected compression.");
            }
            i = -1;
        } else {
            i = 0;
        }
        args[1] = i;
        Strings.appendFormat(sb, "{0} {1}", args);
        Strings.appendFormat(sb, "{0} {1}", "/Columns", dimensions.width);
        Strings.appendFormat(sb, "{0} {1}", "/Rows", dimensions.height);
        return sb.append(">>").toString();
    }

    @Override
    public final OutputSink apply(OutputSink sink) {
        // Mode 7 passes 3 to the encoder and any other mode passes 4, with no range check here.
        int i = encodingMode == 7 ? 3 : 4;
        return new CcittFaxEncoder(sink, i, (float) dimensions.dpiY, dimensions.width);
    }

    @Override
    public final String getValue() {
        return "/CCITTFaxDecode";
    }

    public CcittFaxDecodeParms(int i, PageBox vec2) {
        encodingMode = i;
        dimensions = vec2;
    }
}
