/*
 * Marker span for a node, whose kind is set once in the constructor from the nearest
 * RunPropertiesBase ancestor. The kind is 4 for node type 19, 2 or 3 for a Footnote of type 20
 * depending on its footnoteType, and 0 otherwise.
 */
package app.render;

public class TextMarker extends LevelNode2 {
    public int kind;
    public Node2 content;

    public TextMarker(Node2 contentIn) {
        super(9217);
        this.content = contentIn;
        Node2 paragraphMark = contentIn.findAncestorOfClass(RunPropertiesBase.class);
        if (paragraphMark != null) {
            int contentType = paragraphMark.getNodeType();
            if (contentType != 19) {
                if (contentType == 20) {
                    this.kind = ((Footnote)paragraphMark).footnoteType == 0 ? 2 : 3;
                }

            } else {
                this.kind = 4;
            }
        }
    }

    @Override
    public final String getText() {
        // Only kinds 2 and 3 with a parent span take their text from the story's style span; all
        // others, kind 4 included, render as a single space.
        if (this.kind != 2 && this.kind != 3 || this.getParentSpan() == null) {
            return " ";
        } else {
            StoryNavigator story = (StoryNavigator)this.getParentSpan().getBackground();
            Span3 part = story.getStyle2();
            return part.getText();
        }
    }

    @Override
    public final int getExtraHeight() {
        return this.kind;
    }

    @Override
    public final int getTypeFlags() {
        return 1024;
    }

    @Override
    public final int getMinWidth() {
        return 1;
    }

    @Override
    public final int getChildCount() {
        return 1;
    }

    @Override
    public final Span3 copyNode() {
        TextMarker clone = new TextMarker(this.content);
        this.copyPropertiesTo(clone);
        return clone;
    }
}
