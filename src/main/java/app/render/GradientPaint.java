/*
 * Gradient fill that turns an ordered list of colour stops, a layout style and an optional
 * transform into a brush for a shape. Stops, style and transform are created by their getters on
 * first use, so hashCode, equals and copy work even when the fields were never set. setStyle marks
 * the paint dirty. Until then, createDefaultStyle prefers the style of a preceding GradientPaint
 * returned by buildLine.
 */
package app.render;

import app.core.Brush;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.HashUtil;
import app.core.MathUtil;
import app.core.ParagraphFormat;
import app.core.PointSetBase;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;

public class GradientPaint extends ChartData
{
	public ArrayList<GradientStop> stops;
	public LayoutNode3 gradientStyle;
	/**
	 * Set only by setStyle; while false, a preceding gradient's style wins when there is one.
	 */
	public boolean dirty = false;
	public boolean reverse;
    public int mode;
    public AffineTransform transform;
	
	public GradientPaint(){	}
	
	@Override
	public int hashCode(){
		int cde;
		
		cde = getType() ^ getTransform().hashCode() ^ mode ^ HashUtil.hashBoolean(reverse) ^ getStyle().hashCode();
		
		// XOR ignores order, so the same stops in another order hash alike.
		for(GradientStop grds : getStops()){
			cde ^= grds.hashCode();
		}
				
		return cde;
	}
	
	@Override
	public final int getType(){
		return 1;
	}
	
	@Override
	public boolean equals(Object o){
		
		GradientPaint grd;
		
		if(!super.equals(o)){
			return false;
		}
		grd = (GradientPaint)o;
		
		return grd.reverse == reverse && grd.mode == mode &&
            Strings.equalsNullSafe(grd.getTransform(), getTransform()) &&
			Strings.equalsNullSafe(grd.getStyle(), getStyle()) && 
			DateParseHelper.listsEqual(grd.getStops(), getStops());
	}
	
	public final GradientStop firstStop(){
		if(getStops().size() == 0){
			return null;
		}
		else{
			return getStops().get(0);
		}
	}
	
	public final GradientStop lastStop(){
		if(getStops().size() == 0){
			return null;
		}
		else{
			return getStops().get(getStops().size() - 1);
		}
	}
	
	/**
	 * True when the first stop is not at position 0, which makes createDefaultStyle add a stop at
	 * 0. It is false with no stops.
	 */
	public final boolean hasStartStop(){
		return firstStop() != null && !MathUtil.isZero(
                firstStop().position);
	}
	
	/**
	 * True when the last stop is not at position 1.0, which makes createDefaultStyle add a stop at
	 * 1. It is false with no stops.
	 */
	public final boolean hasEndStop(){
		return lastStop() != null && !MathUtil.isEqualDouble(
                lastStop().position, 1.0);
	}
	
	@Override
	public final DrColor computeColor(ShapeState sctx){
		
		// The single colour of this paint is the first stop's resolved colour, or black with no
		// stops.
		if(getStops().size() > 0){
			return getStops().get(0).getColor().resolve(sctx.getLayout(),
                    sctx.borderStyle);
		}
		else{
			return DrColor.black;
		}
	}
	
	@Override
	public final ChartData copy(){
		// Stops are rebuilt with copied colours. The style comes from getStyle().next(), and since
		// setStyle is used, the copy starts dirty.
		GradientPaint grd = new GradientPaint();		
		GradientStop copy;
		grd.reverse = this.reverse;
		grd.mode = this.mode;
		for(GradientStop grds : getStops()){
			copy = new GradientStop();
			copy.color = grds.getColor().copy();
			copy.position = grds.position;
			Strings.add(grd.getStops(), copy);
		}
				
		grd.setStyle(getStyle().next());
        grd.transform = getTransform().copy();
		return grd;
	}
	
	@Override
	public final void onPointsChanged(FillStyle pib){
		for(GradientStop grds : getStops()){
			grds.getColor().onCopied(pib);
		}
	}
	
	@Override
	public final Brush createDefaultStyle(ShapeState sctx){
		
		Rect2 rect;	
		ParagraphFormat[] pc;
		
		int childNodeIndex = 0;
		
		LayoutNode3 grd; 
	    
        // With a transform, the shape's rectangle is mapped through it before layout.
        if (this.transform != null) {
            rect = getTransform().transformPoint(sctx.matrix);
        }
        else {
            rect = sctx.matrix;
        }
        
        // A zero-width or zero-height rectangle gets the default brush, and no stops are built.
        if (MathUtil.isZero(rect.width) ||
                MathUtil.isZero(rect.height)) {
            return Brush.createDefault();
        }
        
        Class<GradientPaint> clazz = GradientPaint.class;
        // The previous chart data from the parent supplies the style only when it is a
        // GradientPaint and this paint is not dirty.
        ChartData previous = sctx.parent.buildLine(sctx);
        LayoutNode3 oldStyle = null;
        if(clazz.isInstance(previous)){
            oldStyle = ((GradientPaint)previous).getStyle();
        }
        
		if (oldStyle == null || dirty) {
			grd = getStyle();
		}
		else {
			grd = oldStyle;
		}
		
        PointSetBase fill;
		fill = grd.layout(rect, sctx, reverse);
		
		if(getStops().size() == 0){
			pc = null; 
		}
		else{
			// One slot per stop, plus one for an added stop at 0 and one for an added stop at 1
			// when the real end stops do not sit there. Example: stops at 0.3 and 0.7 give four
			// entries: the first colour at 0, then 0.3, 0.7, and the last colour at 1.
			int arrayLen = getStops().size();
			if(hasStartStop()){
				arrayLen += 1;
			}
			if(hasEndStop()){
				arrayLen += 1;
			}
			pc = new ParagraphFormat[arrayLen];
			
			if(hasStartStop()){
				GradientStop stop = firstStop();
				DrColor color = 
						stop.getColor()
						.resolve(sctx.getLayout(), sctx.borderStyle);
				pc[0] = new ParagraphFormat(color, 0f);
			}
			if(hasEndStop()){
				GradientStop stop = lastStop();
				DrColor color = 
						stop.getColor()
						.resolve(sctx.getLayout(), sctx.borderStyle);
				pc[arrayLen - 1] = new ParagraphFormat(color, 1f);
			}
			// Real stops shift right by one when slot 0 holds the added start stop.
			childNodeIndex = hasStartStop() ? 1 : 0;
			for(int n = 0; n < getStops().size(); n++){
				GradientStop stop = getStops().get(n);
				DrColor color = 
						stop.getColor()
						.resolve(sctx.getLayout(), sctx.borderStyle);
				pc[childNodeIndex + n] = new ParagraphFormat(color, (float)stop.position);
			}
			
			// For a complete style, the built stops go through ChartWriter.flipPoints.
			if(grd.isComplete()){ 
				pc = ChartWriter.flipPoints(pc);
			}
			
			// Two stops are expanded into six evenly spaced stops.
			if(pc.length == 2){
				// Only the two colours are kept, and they are placed at 0 and 1 whatever their
				// positions were.
				DrColor from = pc[0].alignment;
				DrColor to = pc[1].alignment;
				
				pc = new ParagraphFormat[]{
					new ParagraphFormat(from, 0f),
				    new ParagraphFormat(DrColor.blend(from, to, 0.2f), 0.2f),
				    new ParagraphFormat(DrColor.blend(from, to, 0.4f), 0.4f),
				    new ParagraphFormat(DrColor.blend(from, to, 0.6f), 0.6f),
				    new ParagraphFormat(DrColor.blend(from, to, 0.8f), 0.8f),
				    new ParagraphFormat(to, 1f)
				};
			}
		}
		
		// With no stops, pc is null and the fill gets no points.
		fill.points = pc;
		fill.wrapMode = 3;
		
		return fill;
	}
	
	public final ArrayList<GradientStop> getStops(){
		
		if(stops == null){
			stops = new ArrayList<GradientStop>();
		}
		
		return stops;
	}
	
	public final LayoutNode3 getStyle() {
		
		if(gradientStyle == null){
			// The default style is a GradientFill2, made on first request.
			gradientStyle = new GradientFill2();				
		}
		
		return gradientStyle;
	}
	
	public final void setStyle(LayoutNode3 gradientStyle) {
		this.gradientStyle = gradientStyle;
		dirty = true;
	}
	
	public final AffineTransform getTransform(){
        
        if(transform == null){
            transform = new AffineTransform();
        }
        return transform;
    }
}
