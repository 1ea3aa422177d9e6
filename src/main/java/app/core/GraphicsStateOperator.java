/*
 * Emits PDF content-stream operators for graphics state, colour, opacity, line width and
 * transforms, and mirrors each change in a cached GraphicsState so a repeated setting can be
 * skipped. saveState and restoreState push and pop copies of that state alongside the q and Q
 * operators, so they are called in pairs. Opacity goes through a newly registered ExtGState
 * resource that the gs operator selects.
 */
package app.core;

public final class GraphicsStateOperator
{
	/**
	 * Holds the copies pushed by saveState; restoreState pops them in reverse order.
	 */
	public ReverseStack stateStack = new ReverseStack();
	public GraphicsState graphicsState;

	public final boolean isTransparent()
	{
		return graphicsState.fillAlpha < 1.0F || graphicsState.strokeAlpha < 1.0F;
	}

	public final void restoreState(StreamObject content)
	{
		content.writer.writeRaw("Q");
		content.writer.writeRaw(" ");
		// The popped copy replaces the current state, dropping changes made since the matching
		// saveState.
		graphicsState = ((GraphicsState) stateStack.pop());
	}

	public final boolean isColorUnchanged(DrColor color, boolean fill)
	{
		ColorType space = color.isGray() ? ColorType.GRAY : ColorType.RGB;
		if ((fill ? graphicsState.fillColorSpace : graphicsState.strokeColorSpace) == space)
		{
			if (DrColor.sameColor(fill ? graphicsState.fillColor : graphicsState.strokeColor, color))
				return true;
		}
		return false;
	}

	public final void applyExtGState(float strokeAlpha, float fillAlpha, StreamObject content, ResourceDictionary2 resources)
	{
		// Each call makes a new ExtGState and registers it under its resource name in the document
		// resources and in the given dictionary, even when the alphas match an earlier one.
		PdfResources pdfResources = resources.doc.resources;
		ExtGState extGState = new ExtGState(pdfResources.document);
		pdfResources.extGStates.put(extGState.resourceName, extGState);
		resources.patterns.put(extGState.resourceName, extGState);

		graphicsState.fillAlpha = (strokeAlpha);
		graphicsState.strokeAlpha = (fillAlpha);
		extGState.fillAlpha = (fillAlpha);
		extGState.strokeAlpha = (strokeAlpha);

		content.writer.writeFormatted("/{0} gs", extGState.resourceName);
		content.writer.writeRaw(" ");
	}

	public final void setLineWidth(float lineWidth, StreamObject content)
	{
		// Skips writing when the value equals the cached one, so repeated operators stay out of
		// the stream.
		if (MathUtil.isEqualDouble(lineWidth, graphicsState.flatness))
		{
			return;
		}
		graphicsState.flatness = (lineWidth);

		String lwStr = PdfWriter.formatFloat(lineWidth);
		content.writer.writeFormatted("{0} w", lwStr);
		content.writer.writeRaw(" ");
	}

	public final void applyOpacity(float opacity, boolean fill, StreamObject content, ResourceDictionary2 resources)
	{
		// Only the side being set takes the new opacity; the other side keeps its current alpha.
		float fillAlpha = (fill ? opacity : graphicsState.fillAlpha);
		float strokeAlpha = (fill ? graphicsState.strokeAlpha : opacity);
		applyExtGState(fillAlpha, strokeAlpha, content, resources);
	}

	public final void saveState(StreamObject content)
	{
		content.writer.writeRaw("q");
		content.writer.writeRaw(" ");
		// A copy is pushed so later changes to the live state don't alter the saved one.
		stateStack.push(graphicsState.copy());
	}

	public final void concatMatrix(AffineTransform matrix, StreamObject content)
	{
		content.writer.writeMatrix(matrix);
		content.writer.writeRaw(" ");
		content.writer.writeRaw("cm");
		content.writer.writeRaw(" ");
		graphicsState.ctm.preConcatenate(matrix, 0);
	}

	public final void setColor(DrColor color, boolean fill, StreamObject content, ResourceDictionary2 resources)
	{
		if (isColorUnchanged(color, fill))
		{
			return;
		}

		ColorType colorSpace = color.isGray() ? ColorType.GRAY : ColorType.RGB;

		if (fill)
			graphicsState.fillColorSpace = colorSpace;
		else
			graphicsState.strokeColorSpace = colorSpace;

		if (fill)
			graphicsState.fillColor = (color);
		else
			graphicsState.strokeColor = (color);

		String colorStr;
		// A colour with alpha below 255 sets opacity; for example, alpha 128 gives 128 / 255 ≈
		// 0.502. An opaque colour drawn while the state is transparent resets opacity to 1, so
		// leftover transparency doesn't apply to it.
		if (color.alpha() < 255)
		{
			float opacity = color.alpha() / 255f;
			applyOpacity(opacity, fill, content, resources);
		}
		else if (isTransparent())
		{
			applyOpacity(1, fill, content, resources);
		}

		colorStr = colorSpace.formatColor(color);

		// Callers pass true for the stroke colour (text outlines, stroked paths), so true selects the
		// stroking operator.
		String cs = fill ? colorSpace.strokeOperator() : colorSpace.fillOperator();

		content.writer.writeFormatted3("{0} {1}", colorStr, cs);
		content.writer.writeRaw(" ");
	}

	public final boolean isFontUnchanged(PdfFont font, float fontSize)
	{
		return (font == graphicsState.clipPath)
			&& (MathUtil.isEqualDouble(fontSize, graphicsState.lineWidth));
	}
}
