/*
 * Creates, for the last render node of the link builder, the layout object chosen by layoutType,
 * passes it the options collection and stores it as that node's styleState.
 */
package app.render;

import app.core.OrderedCollection;

/**
 * Style that creates the layout algorithm selected by its type for a render node.
 */
public final class LayoutAlgorithmApplier extends StyleBase {
    public int layoutType;

    public int pendingCount;

    public OrderedCollection options = new OrderedCollection(true);

    @Override
    public final void applyStyle(LinkBuilder linkBuilder) {
        RenderNode render = linkBuilder.last;

        SmartArtContext renderContext = render.renderer;
        ElementBuilder layout;

        // Types 0, 1, 5, 7, 8 and 9 are built; 2, 3, 4 and 6 throw with an unsupported message and
        // any other value with an unexpected one, in both cases before the node is changed.
        switch (layoutType) {
            case 0:
                layout = new ArrangeLayout(render, renderContext);
                break;
            case 1:
                layout = new DefaultStyleSet(render, renderContext);
                break;
            case 2:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 3:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 4:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 5:
                layout = new LinearLayoutBox(render, renderContext);
                break;
            case 6:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 7:
                layout = new FlexLayoutStrategy(render, renderContext);
                break;
            case 8:
                layout = new SpacerBox(render, renderContext);
                break;
            case 9:
                layout = new TextBlockLayout(render, renderContext);
                break;
            default:
                throw new IllegalStateException("Unexpected layout algorithm type.");
        }

        // Options reach the layout before it is stored, so a throw from onEvent also leaves
        // styleState unchanged.
        layout.onEvent(options);
        render.styleState = layout;
    }

    @Override
    public final int styleIndex() {
        return 0;
    }
}
