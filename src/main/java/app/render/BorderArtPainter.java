/*
 * Paints an image element's text as vector nodes. It lays the text out with TextLayoutBuilder,
 * then copies each node that comes back, colors the copy with the element's color and applies the
 * element's transform. Each copy is then added to the painter's element list.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.ElementPainter;
import app.core.GlyphRequest;
import app.core.ImageElement;
import app.core.ContainerNode2;
import app.core.ResourceProvider;
import app.core.StrokeStyle2;
import app.core.ValueObject;

public final class BorderArtPainter extends ElementPainter
{
    public ResourceProvider colorMap;
    public GlyphRequest fontMap;
    
    public BorderArtPainter() {
        super();
    }
    
    @Override
    public void paint(final ImageElement imageElement) {
        // The start point takes the low 32 bits of getTopLeft as x. Its y is the high float plus
        // the font ascent, which moves it from the top edge down to the baseline.
        final ContainerNode2[] layoutText = new TextLayoutBuilder(imageElement.font, new StrokeStyle2(imageElement.color, 1.0f), new ValueObject(imageElement.color), this.colorMap, this.fontMap).layoutText(imageElement.text, DateParseHelper.packFloats(Float.intBitsToFloat((int)imageElement.getTopLeft()), DateParseHelper.highFloat(imageElement.getTopLeft()) + imageElement.font.getAscent()), 1.0f, 2, 0.0f, 0.0f, false, true, false);
        for (int i = 0; i < layoutText.length; ++i) {
            // A deep copy, so the stroke, fill and transform changes never touch the nodes the
            // builder returned.
            final ContainerNode2 copyDeep = layoutText[i].copyDeep();
            copyDeep.properties = new StrokeStyle2(imageElement.color, 1.0f);
            copyDeep.attributes = new ValueObject(imageElement.color);
            if (imageElement.transform != null) {
                copyDeep.applyAll(imageElement.transform);
            }
            this.elements.add(copyDeep);
        }
    }
}
