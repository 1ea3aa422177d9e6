/*
 * Builds the rendering state for one metafile and keeps a stack of saved states. The constructor
 * fills a Rule writer with either a fixed set of colors, fills and font entries (bounding-box
 * mode) or one empty slot per header entry. It then creates the WmfRenderContext and a PageBuilder
 * that share the renderer's canvas and draw state. save pushes a snapshot of the renderer onto
 * history, and restore pops it back, so calls should be paired.
 */
package app.core;

public final class GraphicsContext
{
    public ResourceProvider resources;
    public PageBuilder clipper;
    public Rule writer;
    public ReverseStack history = new ReverseStack();
    public WmfRenderContext renderer;

    public GraphicsContext(MetafileReader metafile, boolean boundingBox, ResourceProvider imageOptions)
    {
        this.resources = imageOptions;

        this.writer = new Rule(boundingBox, imageOptions);

        if (boundingBox)
        {
            // Entries are appended in sequence, so each one's position in the writer follows from
            // this order; reordering or inserting here shifts every later entry.
            this.writer.addColor(DrColor.white);
            this.writer.addColor(new DrColor(255, 192, 192, 192));
            this.writer.addColor(DrColor.gray);
            this.writer.addColor(new DrColor(255, 64, 64, 64));
            this.writer.addColor(DrColor.black);
            this.writer.addColor(DrColor.transparent);

            this.writer.addFill(DrColor.white);
            this.writer.addFill(DrColor.black);
            this.writer.addFill(DrColor.transparent);
            this.writer.addFill(DrColor.transparent);

            var settings = new FontSettings(this.writer.settings);
            settings.fontName = "Microsoft Sans Serif";
            this.writer.add(settings);

            settings = new FontSettings(this.writer.settings);
            settings.fontName = "Courier New";
            this.writer.add(settings);

            settings = new FontSettings(this.writer.settings);
            settings.fontName = "Microsoft Sans Serif";
            this.writer.add(settings);

            settings = new FontSettings(this.writer.settings);
            settings.fontName = "Tahoma";
            this.writer.add(settings);

            settings = new FontSettings(this.writer.settings);
            settings.fontName = "Microsoft Sans Serif";
            this.writer.add(settings);

            this.writer.add(new ItemArray());

            settings = new FontSettings(this.writer.settings);
            settings.fontName = "Microsoft Sans Serif";
            this.writer.add(settings);

            settings = new FontSettings(this.writer.settings);
            settings.fontName = "Microsoft Sans Serif";
            this.writer.add(settings);

            this.writer.add(new IntValueHolder());
            this.writer.add(new IntValueHolder());
        }
        else
        {
            // EMF input gets no slots. Otherwise one null placeholder is added per standardHeader
            // element; for example, three elements give three nulls.
            int count = metafile.isEmf() ? 0 : metafile.standardHeader.length;

            // The long counter is masked to its low 32 bits before it is compared with count.
            for (long i = 0; (0xffffffffL & i) < count; i++)
            {
                this.writer.add(null);
            }
        }

        var resources_ = this.resources;

        var renderer = new WmfRenderContext
            (this.writer, metafile, boundingBox, resources_);
        this.renderer = renderer;
        // PageBuilder receives the renderer's own canvas and drawState, so it must be created
        // after the renderer and sees its later changes.
        var clipper = new PageBuilder(metafile.bounds,
            renderer.canvas,renderer.drawState);
        this.clipper = clipper;
    }

    /**
     Loads a saved graphics state from the top of the
     history stack.
     */
    public final void restore()
    {
        // With an empty history this does nothing, so an unmatched restore is ignored.
        if (this.history.size() != 0) {
            RenderState2 state = (RenderState2) this.history.pop();
            // The finally block runs the ClipRegion cleanup even if restoreState throws. It runs
            // once for each non-null frameData or bounds in the popped font-face pair.
            try {
                this.renderer.restoreState(state);
            } finally {
                RenderPair tuple;
                if (state != null && (tuple = state.fontFace) != null) {
                    if (tuple.frameData != null)
                        ClipRegion.cleanUp();
                    if (tuple.bounds != null)
                        ClipRegion.cleanUp();
                }
            }
        }
    }

    /**
     Pushes a copy of the current graphics state onto
     the history stack.
     */
    public final void save()
    {
        WmfRenderContext o = this.renderer;

        ReverseStack stack = this.history;
        ClipRegion2 state = o.canvas;
        RenderState2 state2 = new RenderState2();
        // Clip path, region and cached path are stored as the references currently held by the
        // canvas.
        state2.fontFace = new RenderPair(state.clipPath, state.region, state.cachedPath);
        MapMode drawState = o.drawState;
        // Only the world transform goes through copy(); the mapping mode, origins and extents are
        // taken as they are.
        state2.glyphMap = new GlyphMap(drawState.mapMode, drawState.windowOrigin, drawState.windowExtent,
            drawState.viewportOrigin, drawState.viewportExtent, drawState.worldTransform.copy());
        PathTrackerSnapshot tracker = new PathTrackerSnapshot();
        PathTracker s = o.textState;
        tracker.enabled = s.enabled;
        PathBuilder  e= s.current;
        // The path builder and both containers pass through copyForPath or copyDeep when they are
        // non-null, and null is kept as null.
        tracker.current = e != null
            ? e.copyForPath() : null;
        ContainerNode2 container = s.pending;
        tracker.pending = container != null
            ? container.copyDeep() : null;
        container = s.container;
        tracker.container = container != null ? container.copyDeep() : null;
        state2.encoding = tracker;
        // RenderState2 field names do not match the renderer fields they hold; for example,
        // textAlign goes into width and clipMode into descent.
        state2.outline = o.currentColor;
        state2.offset = o.saveStamp;
        state2.width = o.textAlign;
        state2.height = o.objectType;
        state2.ascent = o.charSpacing;
        state2.descent = o.clipMode;
        state2.bounds = o.backColor;
        state2.flags = o.stretchMode;
        state2.transform = o.brushSpec;
        state2.cmap = o.fontSpec;
        state2.hmtx = o.font;
        state2.kern = o.penSpec;
        state2.colorSpace = o.strokePen;

        stack.push(state2);
    }
}
