/*
 * Feeds nodes from a visitor walk into a ParagraphRenderer built over the node styles collected
 * from a layout box. Text, path and render nodes are queued in pendingItems, and other node kinds
 * go straight to the matching renderer call. visit2 on a text run starts a block. visit on a text
 * run finishes the renderer and records the stack's current operation in lastResult.
 */
package app.render;

import app.core.CopyableOperation;
import app.core.IndexedNode;
import app.util.Helpers;

/**
 * Forwards visited nodes to a paragraph renderer.
 */
public final class EventForwarder extends NodeVisitor2
{
    public CopyableOperation lastResult;
    public TransformStack root;
    public ParagraphRenderer engine;

    public EventForwarder(LayoutBox2 p)
    {
      // The same stack is kept as root so that lastResult can be read from it once the renderer
      // finishes.
      TransformStack stack = root = ChartWriter.collectNodeStyles(p, new IndexedNode(0));
      engine = new ParagraphRenderer(
              stack, new NoOpHandler(), p.getContext().getDocument().createLayout(), false);
    }

    @Override
    public final void visit(TextRunWriter2 node)
    {
      engine.finish();
      lastResult = root.current;
    }

    @Override
    public final void visit(SimpleTextNode ref)
    {
      Helpers.addTo(engine.pendingItems, ref);
    }

    @Override
    public final void visit(PathNode2 ref)
    {
      Helpers.addTo(engine.pendingItems, ref);
    }

    @Override
    public final void visit(RenderNode2 ref)
    {
      Helpers.addTo(engine.pendingItems, ref);
    }

    @Override
    public final void visit(ShapeLayoutHandler node)
    {
      engine.addAnnotation(node);
    }

    @Override
    public final void visit(ElementKindResolver node)
    {
      engine.drawLineEnd(node);
    }

    @Override
    public final void visit(FloatBoxElement node)
    {
      engine.drawTextBox(node);
    }

    @Override
    public final void visit(CachedWidth ref)
    {
      engine.addFieldResult(ref);
    }

    @Override
    public final void visit2(TextRunWriter2 node)
    {
      engine.startBlock(node);
    }
}
