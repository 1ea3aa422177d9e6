/*
 * Rebuilds a drawing dictionary as path segments. It renders the drawing and replays the commands
 * into a StateTracker. It then measures the top frame and adds each segment ChartWriter builds
 * from it to a new dictionary.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.GlyphRequest;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.ResourceProvider;
import app.core.StateTracker;
import app.core.CopyableOperation;

public final class ContentRewriter {
    public static CloneableDictionary rewrap(CloneableDictionary draw, PathBuilder[] mapper, ResourceProvider provider, GlyphRequest gr) {
        CloneableDictionary fixedDraw = new CloneableDictionary();
        // The parent moves to the new dictionary and is cleared on the old one before rendering.
        fixedDraw.parent = draw.parent;
        draw.parent = null;

        BorderArtPainter filter = new BorderArtPainter();
        filter.colorMap = provider;
        filter.fontMap = gr;

        CopyableOperation commands = filter.render(draw, 0.025f, 0.025f);
        StateTracker device = new StateTracker();
        commands.applyTo(device);
        CloneableDictionary boundsFrame = device.topFrame();

        BoundsAccumulator analyzer = new BoundsAccumulator();
        // Bounds start empty and grow as the frame is visited.
        analyzer.bounds = Rect2.EMPTY;
        boundsFrame.accept(analyzer);

        for (CopyableOperation segment : ChartWriter.buildPathSegments(boundsFrame, analyzer.bounds, mapper, false)) fixedDraw.add(segment);
        return fixedDraw;
    }
}
