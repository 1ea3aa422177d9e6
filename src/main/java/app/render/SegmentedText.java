package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;
import java.util.ArrayList;

public final class SegmentedText
{
    public ArrayList segments;
    public int totalLength;
    public int[] offsets;
    
    public static ArrayList mergeTextRuns(final Iterable node, final RenderOptions2 fm) {
        final ArrayList<String> textRuns = new ArrayList<String>();
        TextSpan buffer = null;
        for (final Node2 current : (Iterable<Node2>)node) {
            if (current.getNodeType() == 21) {
                final TextSpan ts = (TextSpan)current;
                String currentText = ts.text;
                mergeCheck: {
                    if (buffer != null && !"".equals(buffer.text) && !"".equals(currentText)) {
                        final String bufferText = buffer.text;
                        final char bufferChar = bufferText.charAt(bufferText.length() - 1);
                        final char currentChar = currentText.charAt(0);
                        // Adjacent joining runs with differing style get a zero-width non-joiner between them.
                        if (Strings.isJoiningChar(bufferChar) && Strings.isJoiningChar(currentChar)) {
                            final CssStyle buffAtt = TableConverter2.buildAttributes(buffer, false, fm);
                            final CssStyle currentAtt = TableConverter2.buildAttributes(ts, false, fm);
                            boolean areSame = buffAtt.getLineSpacing() == currentAtt.getLineSpacing() && Strings.objectsEqual(buffAtt.getRaw(270), currentAtt.getRaw(270)) && buffAtt.getBorderLeft() == currentAtt.getBorderLeft() && buffAtt.getBorderBottom() == currentAtt.getBorderBottom() && buffAtt.getVerticalPosition() == currentAtt.getVerticalPosition();
                            if (areSame) {
                                areSame = (ts.getParentNode().getNodeType() == 28 == (buffer.getParentNode().getNodeType() == 28));
                                if (areSame) {
                                    break mergeCheck;
                                }
                            }
                            currentText = "\u200c" + ts.text;
                        }
                    }
                }
                textRuns.add(currentText);
                textRuns.size();
                buffer = ts;
            }
        }
        return textRuns;
    }
    
    public final char charAt(final int pos) {
        this.segments.size();
        int ix = ArrayUtils.binarySearchInt(this.offsets, this.offsets.length, pos);
        if (ix < 0) {
            ix = -++ix;
        }
        final String cur = (String)this.segments.get(ix);
        int offset = 0;
        if (ix > 0) {
            offset = this.offsets[ix - 1] + 1;
        }
        return cur.charAt(pos - offset);
    }
    
    public SegmentedText(final ArrayList segments) {
        super();
        for (int i = 0; i < segments.size(); ++i) {
            final String segment = (String)segments.get(i);
            if (segment.length() == 0) {
                segments.set(i, "\u0000");
            }
        }
        this.segments = segments;
        this.offsets = new int[segments.size()];
        this.rebuildOffsets();
    }
    
    public final int segmentCount() {
        return this.segments.size();
    }
    
    public final void rebuildOffsets() {
        int length = 0;
        for (int i = 0; i < this.segments.size(); ++i) {
            length += ((String)this.segments.get(i)).length();
            this.offsets[i] = length - 1;
        }
        this.totalLength = length;
    }
}
