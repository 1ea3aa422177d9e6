/*
 * Writes SVG paint definitions through a markup writer: gradient stop elements and image pattern
 * elements, with a helper that reads a brush's opacity. Three registries create gradient, hatch
 * and texture ids for the document writer. Pattern tiles are sized from the decoded image bounds
 * and show the image through a use reference.
 */
package app.core;

import doc.util.Strings;

public final class PatternWriter extends AbstractContext {
    
    /**
     * Brush type 0 yields its color alpha scaled to 0..1, type 2 its image opacity, and other
     * types or a null brush stay at 1; alpha 128 gives about 0.502.
     */
    public static float opacityOf( Brush brush )
    {
        float result = 1;

        if(null != brush) {

            switch(brush.type) {
            case 0:
                result = ((ValueObject) brush).value.alpha() / 255f;
                break;
            case 2:
                result = ((ImageShape) brush).opacity;
                break;
            default:
                break;          
            }
        }

        
        // An out-of-range result, such as an image opacity of 1.5, falls back to fully opaque.
        if(result < 0 || result > 1) {
            result = 1;
        }

        return result;
    }

    public UniqueNameRegistry gradientFills;
    public UniqueNameRegistry      patternFills;
    public UniqueNameRegistry textureFills;
    public MarkupWriter writer;

    public PatternWriter( SvgDocumentWriter out, MarkupWriter writer ) {
        super(out);

        this.writer = writer;
        this.gradientFills = new UniqueNameRegistry( out, "gradient{0}" );
        this.patternFills    = new UniqueNameRegistry( out,    "hatch{0}" );
        this.textureFills  = new UniqueNameRegistry( out,  "texture{0}" );
    }
    
    /**
     * stop-opacity is written only for alpha below 255, so opaque stops leave it out; alpha 51
     * writes 0.2.
     */
    public final void writeStop( DrColor color, float offset )
    {
        MarkupWriter writer = this.writer;

        writer.startElement( "stop");
        writer.writeOptionalAttribute("offset", FormatUtils.formatFloatNineDecimals(offset));

        writer.writeOptionalAttribute( "stop-color", shared.base.internal.support.CommonHelpers.toHexColor(color) );

        float alpha = color.alpha() / 255f;
        if(alpha >= 0 && alpha < 1) {
            writer.writeOptionalAttribute( "stop-opacity", FormatUtils.formatFloatNineDecimals(alpha));
        }

        writer.endElement(false);
    }

    /**
     * The tile sits at the user-space origin with the image's width and height, so it repeats once
     * per image size; a non-null transform moves the whole tile grid.
     */
    public final void writePattern( byte[] textureData, AffineTransform transform, String pId )
    {
        PageBox textureBounds = ImageFormats.decodeImageBytes(textureData);
        this.writer.startElement("pattern");

        this.writer.writeOptionalAttribute("id",pId);
        this.writer.writeOptionalAttribute("patternUnits","userSpaceOnUse");
        this.writer.writeOptionalAttribute("patternContentUnits","userSpaceOnUse");
        this.writer.writeOptionalAttribute("x","0");
        this.writer.writeOptionalAttribute("y","0");
        this.writer.writeOptionalAttribute("width",FormatUtils.formatFloatNineDecimals(textureBounds.width));
        this.writer.writeOptionalAttribute("height",FormatUtils.formatFloatNineDecimals(textureBounds.height));

        if(transform != null) {
            this.writer.writeOptionalAttribute("patternTransform", Strings.formatTransform(transform,9));
        }

        this.writer.startElement("use");

        Object[] args = {
            this.context.wrapOutput( this.context.getEncoder().encode(textureData),null)
        };
        // The href is '#' followed by the id returned for the encoded image bytes.
        this.writer.writeOptionalAttribute("xlink:href", MessageFormatter.format("#{0}",args));
        this.writer.writeOptionalAttribute("width", FormatUtils.formatFloatNineDecimals(textureBounds.width));
        this.writer.writeOptionalAttribute("height", FormatUtils.formatFloatNineDecimals(textureBounds.height));
        this.writer.endElement(false);

        this.writer.endElement(false);
    }
    

}// class PatternWriter
