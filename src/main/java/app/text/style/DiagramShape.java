/*
 * Shape whose text lives in a TextTree named after its id and whose formatting is kept in two
 * sparse maps, one for runs and one for paragraphs. The ElementPropertySource methods pick the map
 * from the ordinal of the PropertiesKind (0 for runs, 1 for paragraphs; other kinds throw). They
 * then read a value, a count or a span length at the given position. getText returns a TreeCursor
 * view over the same tree.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import d.f.b.e.sparse.SparseIntMap;
import app.style.ContainerValue;
import app.style.Padding;
import app.style.TypeRegistry;
import document.enums.PropertiesKind;
import app.text.tree.TextTree;
import app.text.tree.TreeCursor;

import java.io.IOException;

public class DiagramShape extends PropertiedShape implements ElementPropertySource {
    public TextTree textSource;
    public Padding textStyle;
    public SparseIntMap paragraphIndex;
    public SparseIntMap runIndex;
    public TypeRegistry paragraphStyle;

    @Override
    public final ContainerValue getProperties(int position, PropertiesKind kind) {
        SparseIntMap index;
        // Dispatch is by enum ordinal, so reordering the PropertiesKind constants changes which
        // map is read here and in getCount and getOffset.
        switch (kind.ordinal()) {
            case 0:
                index = this.runIndex;
                break;
            case 1:
                index = this.paragraphIndex;
                break;
            default:
                throw new IllegalArgumentException("Such ElementPropertiesType:" + kind + "isn't supported.");
        }
        // Throws ClassCastException if the map holds something other than a ContainerValue at that
        // position.
        return (ContainerValue) index.valueAt(position);
    }

    public final Padding getTextStyle() {
        return this.textStyle;
    }

    public final TypeRegistry getParagraphStyle() {
        return this.paragraphStyle;
    }

    public final SparseIntMap getParagraphIndex() {
        return this.paragraphIndex;
    }

    public final SparseIntMap getRunIndex() {
        return this.runIndex;
    }

    public final TextTree getTextSource() {
        return this.textSource;
    }

    {
        this.textStyle = new Padding();
        this.paragraphStyle = new TypeRegistry();
    }

    @Override
    public final CharSequence getText(int fromIndex, int toIndex) {
        TextTree source = this.textSource;
        return new TreeCursor(source, fromIndex, toIndex);
    }

    public DiagramShape(Document2 document, SequenceId id, String name) {
        super(document, id, name);

        try {
            // The tree is named by the id's string form; any failure is rethrown unchecked, so the
            // constructor declares no checked exception.
            this.textSource = new TextTree(id.toString(), true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        this.paragraphIndex = new SparseIntMap();
        this.runIndex = new SparseIntMap();
    }

    @Override
    public final int getCount(int position, PropertiesKind kind) {
        SparseIntMap index;
        switch (kind.ordinal()) {
            case 0:
                index = this.runIndex;
                break;
            case 1:
                index = this.paragraphIndex;
                break;
            default:
                throw new IllegalArgumentException("Such ElementPropertiesType:" + kind + "isn't supported.");
        }

        // Result is the lower key plus one, e.g. a lower key of 4 gives 5.
        return index.lowerKey(position) + 1;
    }

    @Override
    public final int getOffset(int position, PropertiesKind kind) {
        int key;
        int end;
        switch (kind.ordinal()) {
            case 0:
                // The end of the span is the key at the position plus one; a negative key means
                // the span runs to the end of the text.
                key = this.runIndex.keyAt(position);
                if (key < 0) {
                    end = this.textSource.length();
                } else {
                    end = key + 1;
                }
                break;
            case 1:
                key = this.paragraphIndex.keyAt(position);
                if (key < 0) {
                    end = this.textSource.length();
                } else {
                    end = key + 1;
                }
                break;
            default:
                throw new IllegalArgumentException("Such ElementPropertiesType:" + kind + "isn't supported.");
        }

        // Span length from position to end: key 9 at position 4 gives 10 - 4 = 6; a negative key
        // with text length 20 gives 20 - 4 = 16.
        return end - position;
    }
}
