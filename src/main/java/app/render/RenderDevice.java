package app.render;

import app.core.CloneableDictionary;
import app.core.Rect2;

/**
 * Where a document's text and shapes are drawn: the text visitor hands it the runs, marks and
 * story boundaries it meets, and the shape writers the shapes, pictures and brushes. The int
 * results are visitor actions, as NodeVisitor4's.
 */
public interface RenderDevice {
    void beginGroup();

    void endGroup();

    void endFrame();

    void setPen(FormFieldNode start);

    void setFont(StructuredDocumentTag tag);

    void setBrush(PictureShape2 picture);

    void applyBrushes(Brushes brushes);

    void translate(float x, float y);

    void drawShape(CharacterSymbol symbol);

    void drawImage(OleClassId image);

    void drawPath(DrawingElement shape, Rect2 bounds, CloneableDictionary graphics);

    void drawText(DrawingElement shape, boolean scoped, String text, Rect2 bounds, CloneableDictionary graphics);

    int measureStyle(TextSpan run);

    int measureStyle(CharacterSymbol symbol);

    int getIndex(AuthorInfo end);

    int getIndexOf(AuthorInfo start);

    int getHeight(TextMetrics end);

    int countItems(StyleIntNode start);

    int computeWidth(Footnote end);

    int measureRun(Footnote start);

    int getLength(MathBlock math);

    int measureItem(StyledBox paragraphEnd);

    int measureHeight(StyledBox paragraphStart);
}
