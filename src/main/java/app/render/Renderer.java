/*
 * Abstract base declaring two visit callbacks, each taking a BoxPadding, plus a reset.
 */
package app.render;

public abstract class Renderer
    {
    public abstract void visitRun(StyledBox source, BoxPadding context);

    public abstract void visitParagraph(Table owner, BoxPadding context);

    public abstract void reset();
    }
