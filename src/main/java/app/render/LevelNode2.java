/*
 * Span whose kind is the level number passed at construction.
 */
package app.render;

public abstract class LevelNode2 extends Span3 {

    public int level;

    public LevelNode2(int level) {
        this.level = level;
    }

    @Override
    public int getSpanKind() { return this.level; }
}
