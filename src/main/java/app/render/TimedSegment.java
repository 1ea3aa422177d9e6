package app.render;

import app.core.DateParseHelper;
import java.util.ArrayList;

/**
 * Base for segments whose timing comes from the layout node; subclasses supply the descriptive
 * fields, while timing is derived here from the parent and the node position.
 */
public abstract class TimedSegment extends TextSegment{
    
    public TimedSegment(LayoutNode o) {
        super(o, null);
    }
    
    public abstract int getDepth();
    public abstract String getName();
    public abstract boolean isEnabled();
    public abstract long getTimestamp();
    public abstract int getRank();
    public abstract String getKey();
    public abstract String getLabel();
    public abstract ArrayList getItems();
    public abstract int getWidth5();
    
    /**
     * The border of the field's run; its colour frames the form field.
     */
    public final BorderStyle2 getStyle() {
        return ((Span3) element).style.style;
    }
    
    /**
     * The fill behind the field: the run's shading when it has one, else its background colour.
     */
    public final app.core.DrColor getBackground() {
        app.core.DrColor shading = getGlyphs().getShadingNode();
        return shading != null && !shading.isTransparent() ? shading : ((Span3) element).style.background;
    }
    
    /**
     * The line of the paragraph that holds the field; its direction sets a list's reading order.
     */
    public final LayoutBox2 getParagraph() {
        return (LayoutBox2) element.getParent2();
    }
    
    /**
     * The parent must be a FieldNode, or the cast throws. Its spacing is divided by 1000, so a
     * spacing of 2500 gives 2.5.
     */
    public float getDurationSeconds(){
        return ((LayoutBox2)element.getParent2()).getSpacing().lineHeight / 1000f;
    }
    
    @Override
    public final void accept(NodeVisitor2 visitor){
        visitor.visit(this);
    }
    
    // Computes the packed position once from the node's offset and height, then caches it.
    @Override
    public final long packPosition(){
        if(!timingCached){
            element.getParent2();
            long off = element.getOffsetToRoot();
            int y = element.getHeight2();
            // The high 32 bits of the offset add to the height and the low 32 bits become x. For
            // example, with off = (3L << 32) | 1500 and a height of 7, y is 10 and timeX is 1.5.
            y += (int)(off >> 32);
            float timeX = (int)off/1000f;
            float timeY = (y + ((AbstractBlock)element.getParent2()).getEffectiveIndex())/1000f;
            cachedTicks = DateParseHelper.packFloats(timeX, timeY);
            timingCached = true;
        }
        return cachedTicks;
    }
}
