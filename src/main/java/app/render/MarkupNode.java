package app.render;

/**
 * A markup node that reports the level it stands at (block, inline, cell or row).
 */
public interface MarkupNode {
    int getLevel();
}
