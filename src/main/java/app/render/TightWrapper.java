/*
 * Produces a closed wrapping contour from the source chosen by mode: the shape list (modes 0 and
 * 2), pixel data with the shapes tried first (mode 1), a shape dictionary walked by PathEmitter
 * (mode 3), or the bounds rectangle (mode 4). computeWrapping fills combined, merges its contours
 * and caches the result, so inputs must be set before the first call. Any exception falls back to
 * the bounding rectangle of the source and reports a warning.
 */
package app.render;

import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.LayerNode;
import app.core.Rect2;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public final class TightWrapper {
	public ArrayList sourceShapes = new ArrayList();
	public Rect2 bounds = Rect2.EMPTY;
	/**
	 * mergeShapes appends to this list and never clears it, so a second call would add every
	 * outline again.
	 */
	public PathList combined;
	public CloneableDictionary shapeSource;
	public byte[] imageBytes;
	public int mode;
	public PointList cachedResult;
	public ElementHandler errorListener;

	/**
	 * Constructs an instance with the specified error handler.
	 */
	public TightWrapper(ElementHandler errorHandler) {
		this.errorListener = errorHandler;
	}

	/**
	 * Enables automatic fitting of tight wrapping contours to image data.
	 * 
	 * @param pixelData Image pixel data.
	 * @param imageBounds Image coordinates.
	 */
	public final void setImage(byte[] pixelData, Rect2 imageBounds) {
		if(pixelData == null)
			throw new NullPointerException("imageBytes");
		// An empty rectangle is rejected just like null pixel data, and both raise
		// NullPointerException.
		if(imageBounds.isEmpty())
			throw new NullPointerException("imageBounds");

		this.mode = (byte)1;
		this.imageBytes = pixelData;
		this.bounds = imageBounds;
	}

	public final void mergeShapes() {
		PathList outline;

		for(Iterator en = sourceShapes.iterator(); en.hasNext();) {
			outline = PathBuilder.buildOutline((ContainerNode2)en.next());
			// The first outline's paths seed a new list, and later outlines go through addPath.
			if(combined == null) {
				PathList res = new PathList();
				res.paths.addAll(outline.paths);

				combined = res;
			} else {
				for(Iterator paths = outline.paths.iterator(); paths.hasNext();) {
					combined.addPath((PointList)paths.next());
				}
			}
		}
	}

	/**
	 * Gets the outline representing text wrapping.
	 * 
	 * @return Closed path describing tight wrapping.
	 */
	public final PointList computeWrapping() {
		// Once cached, later changes to mode, shapes or image have no effect.
		if(cachedResult == null) {
			try {
				switch(this.mode) {
				case 0:
					mergeShapes();
					break;
				case 1:
					// Shapes win only when they produce a non-empty path list; otherwise the image
					// is decoded.
					if(sourceShapes.size() != 0) {
						mergeShapes();
						if(combined != null && combined.size() != 0) {
							break;
						}
					}
					combined = PathDecoder.decode(imageBytes, bounds);
					if(combined.size() == 0) {
						// fall back to the image rectangle
						long[] pointData = new long[] {
								DateParseHelper.packFloats(bounds.x, bounds.y),
								DateParseHelper.packFloats(bounds.right(), bounds.y),
								DateParseHelper.packFloats(bounds.right(), bounds.bottom()),
								DateParseHelper.packFloats(bounds.x, bounds.bottom())
							};
						PointList cont = new PointList(pointData);
						PathList res = new PathList();
						Strings.addTo(res.paths, cont);

						combined = res;
					}
					break;
				case 2:
					mergeShapes();
					break;
				case 3:
					PathEmitter emitter = new PathEmitter();
					// PathEmitter starts with the bounds, an empty sink and an empty stack, and
					// the sink becomes combined.
					emitter.baseColor = bounds;
					emitter.pathSink = new PathList();
					emitter.contextStack = new ArrayList();
					shapeSource.accept(emitter);
					combined = emitter.pathSink;
					break;
				case 4:
					PointList cont = new PointList(bounds);
					PathList res = new PathList();
					Strings.addTo(res.paths, cont);
					combined = res;
					break;
				default:
					// An unknown mode lands in the catch below, whose switch throws again for it,
					// so the exception leaves this method.
					throw new IllegalArgumentException("Parameter name: WhatToWrap");
				}
				// Modes 0 and 2 with no shapes leave combined null, and an empty list stands in.
				if(combined == null) {
					combined = new PathList();
				}
				PointList res = ChartWriter.mergeContours(combined);
				cachedResult = res;
				// Contours are simplified only when imageBytes is null.
				if(imageBytes == null) {
					PathSimplifier.simplify(res);
				}
			} catch(Exception ex) {
				Drawable source;
				// Mode 4 has no fallback case here, so a failure in mode 4 also ends in the
				// IllegalArgumentException.
				switch(this.mode) {
				case 0: {
					CloneableDictionary groupContainer = new CloneableDictionary();
					groupContainer.addAll(sourceShapes);
					source = groupContainer;
					break;
				}
				case 1: {
					CloneableDictionary groupContainer = new CloneableDictionary();
					long startPoint = DateParseHelper.packFloats(bounds.x, bounds.y);
					long size = Strings.packPair(bounds.width, bounds.height);
					byte[] bytes = imageBytes;
					LayerNode imgGroup = new LayerNode(startPoint, size, bytes);
					groupContainer.add(imgGroup);
					source = groupContainer;
					break;
				}
				case 2: {
					CloneableDictionary groupContainer = new CloneableDictionary();
					groupContainer.addAll(sourceShapes);
					source = groupContainer;
					break;
				}
				case 3:
					source = shapeSource;
					break;
				default:
					throw new IllegalArgumentException("Parameter name: WhatToWrap");
				}
				Rect2 wrappingBounds = new BoundsCalculator().computeBounds(source);
				PointList cont = new PointList(wrappingBounds);
				// Caching the fallback means a failed computation is never retried.
				cachedResult = cont;

				ElementHandler log = errorListener;
				if(log != null) {
					Helpers.enqueueRequest(65536, 4, "Tight wrapping error. Using square instead.", log);
				}
			}
		}
		return cachedResult;
	}
}
