/*
 * Interface for a text position: its cursor, node, kind, index range, length and character, plus
 * advance to step it.
 */
package app.render;

public interface ShapeOptions {
    DocCursor getCursor();

    boolean isAtEnd();

    int getKind();

    int getStartIndex();

    boolean hasFlag();

    Node2 getNode();

    boolean isMarked();

    boolean advance();

    int getEndIndex();

    int getLength();

    char currentChar();
}
