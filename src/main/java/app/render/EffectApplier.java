/*
 * Runs up to eight indexed effect stages over a drawable and combines their outputs into one
 * group. `applyEffects` wraps the content in a group and calls `applyChain`, which invokes
 * `applyStage` in a fixed order and layers the results back to front with `mergeAll`. The shared
 * `DrawContext` carries the parent layer, the zoom and the `visible` flag; stages 3 and 5 set that
 * flag to switch output from the plain content to the merged layers. When a parent layer exists,
 * the content and every full-rendering stage output are wrapped in a `DrawingView` transform.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.Drawable;
import app.core.GlyphRequest;
import app.core.Rect2;
import app.core.ResourceProvider;

public final class EffectApplier
{
    public PathList2 effects;
    public DrawContext state;

    public static Drawable applyEffects(PathList2 effects, Drawable content, DocumentHost context, ShapeState2 shapeState, boolean visible)
    {
        // The fixed default width handed to the sized variant.
        final int defaultWidth = 12700;

        return applyEffectsWithSize(effects, content, context, defaultWidth, shapeState, visible);
    }

    public static Drawable applyEffectsWithSize(PathList2 effects, Drawable content, DocumentHost context, int width, ShapeState2 shapeState, boolean visible) {

    // Options mode 1 bypasses every effect and returns the content unchanged.
    if(((DocumentContext4) context).getOptions().mode == 1)
    {
        return content;
    } else {
        Rect2 bounds = (new HiddenFilter()).computeBounds(content);
        DrawContext state = new DrawContext((DocumentContext4) context, bounds, width, shapeState, visible);
        EffectApplier effectApplier = new EffectApplier(effects, state);
        // Wrapping happens only when there is a non-empty effect list or a parent layer; otherwise
        // the original drawable comes back untouched.
        if((effectApplier.effects != null && effectApplier.effects.getCount() != 0) || effectApplier.state.parentLayer != null) {
            CloneableDictionary docNode = new CloneableDictionary();
            docNode.add(content);
            docNode.parent = new AffineTransform();
            return effectApplier.applyChain(docNode, (CloneableDictionary)null, false);
        } else {
            return content;
        }
    }
}


/**
 * When `shadow` is true, the layers are inserted into `imageRenderer` and that object is returned,
 * so it must be non-null in that case.
 */
public final Drawable applyChain(CloneableDictionary docNode, CloneableDictionary imageRenderer, boolean shadow) {


    CloneableDictionary item;
    CloneableDictionary topLayer = null;
    CloneableDictionary shadowLayer;
    CloneableDictionary behindLayer;


    // Stages 0 to 4 run only without a parent layer, or when its posX and posY sum to zero.
    boolean patchAnim = state.parentLayer == null || (state.parentLayer.posX + state.parentLayer.posY == 0.0f);

    if (patchAnim) {
        item = applyStage(0, docNode, false);
        if (item != null) {
            docNode = item;
        }


        CloneableDictionary mergedContent = applyStage(1, docNode, true);
        shadowLayer = applyStage(2, docNode, false);
        boolean renderGlow = effects != null && effects.get(3) != null;


        // With a stage 3 effect present, the stage 1 output is folded into the content so stage 3
        // processes both. Otherwise it is kept as a separate layer.
        if (renderGlow && mergedContent != null) {
            docNode = mergeAll(docNode, mergedContent);
        } else {
            topLayer = mergedContent;
        }


        item = applyStage(3, docNode, false);
        if (item != null) {
            state.visible = true;
            docNode = item;
        }
        CloneableDictionary pictureLayer = applyStage(4, docNode, false);
        // The unmerged stage 1 output becomes the behind layer, and the stage 4 output becomes the
        // top layer.
        behindLayer = topLayer;
        topLayer = pictureLayer;
    } else {
        behindLayer = null;
        shadowLayer = null;
    }

    if (state.parentLayer != null) {
        ResourceProvider metrics = state.getMetrics();
        GlyphRequest settings = ((DocumentContext4)state.owner).getSettings();
        BorderArtPainter painter = new  BorderArtPainter();
        painter.colorMap = metrics;
        painter.fontMap =settings;
        docNode = painter.apply( docNode, 0.025F, 0.025F);
    }

    CloneableDictionary rotationLayer = applyStage(5, docNode, true);
    if (rotationLayer != null) {
        state.visible = true;
    }
    if (topLayer == null) {
        topLayer = docNode;
    }

    CloneableDictionary combined;
    // `visible` is set when stage 3 or stage 5 produced output. Without it, only the processed
    // content is passed on.
    if (state.visible) {
        combined = mergeAll(rotationLayer, topLayer, behindLayer);
    } else {
        combined = docNode;
    }

    CloneableDictionary outlineLayer = applyStage(6, combined, true);
    // Stage 6 runs twice: the full-rendering result is kept as the outline layer, and the plain
    // result feeds the reflection stage together with the shadow, rotation and top layers.
    CloneableDictionary reflectionLayer = applyStage(7, mergeAll(shadowLayer, applyStage(6, combined, false), rotationLayer, topLayer), true);


    // With a parent layer, the content's children are replaced by a single transformed copy.
    // Otherwise the top layer becomes the content.
    if (state.parentLayer != null) {
        DrawingView transformVisitor = new DrawingView(state.parentLayer, 12700, true);
        CloneableDictionary transformed = transformVisitor.attachTo(docNode);
        docNode.children.clear();
        docNode.add(transformed);
    } else {
        docNode = topLayer;
    }

    if (shadow) {
        // Insert the layers into the given target instead of building a new group.
        if (rotationLayer != null) {
            // Rotation goes before the last two items, or at 0 when there are fewer than two; size
            // 5 gives index 3.
            int insertIndex = Math.max(0, imageRenderer.size() - 2);
            imageRenderer.insert(insertIndex, rotationLayer);
        }
        if (shadowLayer != null) {
            imageRenderer.insert(0, shadowLayer);
        }
        if (outlineLayer != null) {
            // Both go to index 0, so the outline ends up in front of the shadow in list order.
            imageRenderer.insert(0, outlineLayer);
        }
        imageRenderer.add(mergeAll(docNode, behindLayer));
        return imageRenderer;
    }

    // Layers are listed back to front from reflection to the behind layer, and `mergeAll` drops
    // any that are null.
    return mergeAll(reflectionLayer, outlineLayer, shadowLayer, rotationLayer, docNode, behindLayer);
}

/**
 * Null arguments are skipped, so all-null input yields an empty group.
 */
public static CloneableDictionary mergeAll(CloneableDictionary... list) {
    CloneableDictionary result = new CloneableDictionary();
    for (int i = 0; i < list.length; i++) {
        if (list[i] != null) {
            result.add(list[i]);
        }
    }
    return result;
}


/**
 * Returns null when there is no effect list or no effect at the index. Otherwise the stage result,
 * wrapped in a transform when `fullRendering` is set and a parent layer exists.
 */
public final CloneableDictionary applyStage(int index, CloneableDictionary child, boolean fullRendering) {

    ImageRendererBase imgRenderer = null;


    if (this.effects != null) {
        AbstractValue effect = (AbstractValue)this.effects.items.get(index);

        if(effect != null) {
            // Each index expects a specific effect class; a value of another class at that index
            // throws `ClassCastException`.
            switch(index) {

            case 0:
                imgRenderer = new ContextWrapper((PropertyHolder2)effect, this.state);
                break;
            case 1:
                imgRenderer = new ImageEffectRenderer((FillValue)effect, this.state);
                break;
            case 2:
                imgRenderer = new ShadowRenderer((PropertyNode)effect, this.state);
                break;
            case 3:
                imgRenderer = new BitmapExporter((DoubleValue)effect, this.state);
                break;
            case 4:
                imgRenderer = new PictureRenderer((ShadowEffect)effect, this.state);
                break;
            case 5:
                imgRenderer = new RotationTransform((ValueSeriesPoint)effect, this.state);
                break;
            case 6:
                imgRenderer = new OutlineTransform((ShapeProperties4)effect, this.state);
                break;
            case 7:
                imgRenderer = new ReflectionEffect((MatrixState)effect, this.state);
            }
        }
    }

    if (imgRenderer == null) {
        return null;
    }

    ShapeState2 layer;
    CloneableDictionary transformedResult = imgRenderer.transform(child);

    if (fullRendering && this.state.parentLayer != null) {
        ShapeState2 newLayer = null;
        layer = this.state.parentLayer;
        if (layer != null) {
            newLayer = layer.copy();
            // The transform works on a copy of the parent layer whose posX is replaced by the
            // negated posY, leaving the shared layer unchanged.
            newLayer.posX = -newLayer.posY;
            // The reflection stage is mirrored as well.
            if (index == 7) {
                newLayer.scaleX = -newLayer.scaleX;
                newLayer.skewX = -newLayer.skewX;
            }

        }


        if (newLayer != null) {
           // Uses the context zoom, whereas `applyChain` passes 12700 for its own transform.
           DrawingView transformVisitor = new DrawingView(newLayer, this.state.zoom, true);
            CloneableDictionary transformed = transformVisitor.attachTo(transformedResult);
            transformedResult = transformed;
        }
    }

    return transformedResult;
}


public EffectApplier(PathList2 effects, DrawContext state)
{
    this.effects = effects;
    this.state = state;
}

}
