/*
 * Turns a visited shape tree into drawing operations, with subclasses supplying the geometry
 * transformer, the material visitor and the surface filter. attachTo begins a pass by creating a
 * fresh ShapeTracer and scratch dictionary, handing this node to the dictionary's accept and
 * returning the scratch dictionary as the output root. During the pass pushContext opens a nested
 * target, the visit methods feed fills, strokes and points into geometry, and prepare runs the
 * collected polygons through a chain of stages, adds the resulting operations to the current
 * target and steps back to its owner.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.AffineTransform;
import app.core.Brush;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.GroupShape;
import app.core.ImageShape;
import app.core.LayerNode;
import app.core.LongList2;
import app.core.Matrix3D;
import app.core.PathShape;
import app.core.PathTransformer;
import app.core.Polyline;
import app.core.Rect2;
import app.core.ShapeGroup;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import app.core.Vector3;
import app.core.Vector32;
import doc.util.Strings;
import java.util.ArrayList;

public abstract class AbstractShapeNode extends AbstractRenderer {

	/**
	 * Set once prepare has emitted operations; visitStrokeWidth and attachTo clear it so the next
	 * prepare builds them again.
	 */
	public boolean initialized;
	/**
	 * Accumulates the parent transform of each pushed context; prepare maps the duration point
	 * through it to find the scale centre.
	 */
	public AffineTransform matrixCache;
	public ShapeState2 props;
	/**
	 * Scale by scaleFactorX and scaleFactorY, applied to each path shape in visitImage before its
	 * points reach the tracer.
	 */
	public AffineTransform matrixBase;
	/**
	 * Dictionary that receives the operations; pushContext moves it down one level and prepare
	 * moves it back up through owner.
	 */
	public CloneableDictionary currentTarget;
	public CloneableDictionary parentContext;
	public CloneableDictionary scratchContext;
	public ShapeTracer geometry;
	/**
	 * Passed to ChartWriter.scaleShapeToFit whenever an image fill is fitted to bounds.
	 */
	public int level;

	public AbstractShapeNode(ShapeState2 style, int level) {
		props = style;
		this.level = level;
		matrixBase = new AffineTransform();
		matrixBase.scale(props.scaleFactorX, props.scaleFactorY);
		matrixCache = new AffineTransform();
	}

	@Override
	public void prepare(CloneableDictionary dictionary) {
		if (initialized == false) {
			Vector3 clipOrigin;
			// The tool, tracer, mode and surface stages are assigned only when posX plus posY is
			// non-zero; the later stages check each of them for null before running.
			if (props.posX + props.posY != 0.0F) {

				geometry.tool = createGeometry();
				geometry.tracer = new PlaceholderHolder();
				geometry.mode = new EmptyHolder2();

				// Position type 1 derives the clip origin from packed coordinates: the low 32 bits
				// of timestamp and duration hold X as float bits and the high half, read by
				// highFloat, holds Y, so each axis is timestamp minus (duration plus fill offset),
				// with z the negated fill depth.
				if (props.positionType == 1) {
					double timeX = Float.intBitsToFloat((int) props.timestamp);
					double durationX = Float.intBitsToFloat((int) props.duration);
					double fillX = props.fillStyle.x;
					double tX = timeX - (durationX + fillX);
					double timeY = DateParseHelper.highFloat(props.timestamp);
					double durationY = DateParseHelper.highFloat(props.duration);
					double fillY = props.fillStyle.y;
					double tY = timeY - (durationY + fillY);
					double tZ = -props.fillStyle.z;
					clipOrigin = new Vector3(tX, tY, tZ);
				} else {

					// Otherwise the origin comes from the posZ angle in degrees: posZ 90 gives an
					// angle of pi minus pi/2 and an origin of about (0, -0.5, -1); posZ 0 leaves
					// both halves at zero and the origin at (0, 0, -1).
					float cos = 0.0F;
					float sin = 0;
					if (props.posZ != 0.0F) {
						double angle = (float) (Math.PI - props.posZ * 0.017453292519943295D);
						cos = (float) Math.cos(angle) / 2.0F;
						sin = (float) Math.sin(angle) / 2.0F;
					}
					clipOrigin = new Vector3(-cos, -sin, -1.0D);
				}

				// The surface extent is the timestamp point shifted by the fill offset, with the
				// fill depth as z.
				double baseX = Float.intBitsToFloat((int) props.timestamp);
				double fillOffsetX = props.fillStyle.x;
				double sW = baseX + fillOffsetX;

				double baseY = DateParseHelper.highFloat(props.timestamp);
				double fillOffsetY = props.fillStyle.y;
				double sH = baseY + fillOffsetY;

				double sZ = props.fillStyle.z;

				geometry.surface = buildShape(clipOrigin, new Vector32(sW, sH, sZ));
			}
			geometry.marker = createMaterial();

			// Scale about the transformed duration point: translate by its negation, scale by
			// scaleX, scaleY and scaleZ, then translate back.
			long ptCoords = matrixCache.transformPoint(props.duration);
			float offsetX = props.scaleX;
			float offsetY = props.scaleY;
			float offsetZ = props.scaleZ;

			Matrix3D scale = new Matrix3D();
			scale.translate(-Float.intBitsToFloat((int) ptCoords),
					-DateParseHelper.highFloat(ptCoords), 0);
			scale.scale(offsetX, offsetY, offsetZ);
			scale.translate(Float.intBitsToFloat((int) ptCoords),
					DateParseHelper.highFloat(ptCoords), 0);

			geometry.path = scale;

			Matrix3D projection;
			if (props == null) {
				projection = Matrix3D.rotationZ(0.0D);
			} else if (props.positionType == 1) {
				double shiftX = props.fillStyle.x;
				double shiftY = props.fillStyle.y;
				double depth = props.fillStyle.z;
				long timestamp = props.timestamp;
				double pointX = Float.intBitsToFloat((int) timestamp);
				double pointY = DateParseHelper.highFloat(timestamp);
				double factor = -1.0D / depth;
				projection = new Matrix3D((pointX + shiftX) * factor, (pointY + shiftY) * factor, factor);

			} else {
				double angle = props.posZ;
				projection = Matrix3D.rotationZ(angle);
			}
			float offsetU = props.originOffsetX;
			float offsetV = props.originOffsetY;

			CopyableOperation[] ops = null;
			// Without a material no operations are added; otherwise the polygons are finished and
			// shown to the material before the stages run.
			if (geometry.marker == null) {
				ops = new CopyableOperation[0];
			} else {
				geometry.finishPolygons();
				geometry.marker.visitEdge(geometry.pointList);
				geometry.marker.visitNode(geometry.pointSource);
				// Subclass geometry stage: the transformer maps the current groups using originY
				// and its output is appended, so the originals stay alongside.
				if (geometry.tool != null) {
					GroupShape builder = geometry.pathBuilder;
					geometry.pathBuilder.addAll(geometry.tool.transform(builder.toArray(),
							geometry.originY));
				}
				// Adds a copy of every group moved along z by -(originX + originY), each with
				// origin (0, 0, -1), type 2 and the source width and stroke; with originX 1 and
				// originY 2 each point is translated by -3 in z.
				if (geometry.tracer != null) {
					GroupShape builder = geometry.pathBuilder;

					ShapeGroup[] shapes = builder.toArray();
					float offset = geometry.originX + geometry.originY;

					ShapeGroup[] groups = new ShapeGroup[shapes.length];
					Matrix3D temp = new Matrix3D();
					temp.translate(0.0D, 0.0D, -offset);
					for (int i = 0; i < shapes.length; i++) {
						ShapeGroup source = shapes[i];
						Vector3 vec = new Vector3(0, 0, -1);
						ShapeGroup shifted = new ShapeGroup(vec, 2, source.width, source.stroke);
						groups[i] = shifted;

						for (int j = 0; j < shapes[i].size(); j++) {
							Polyline polyline = new Polyline();
							Polyline originalShape = shapes[i].getChildAt(j);
							for (int k = 0; k < originalShape.size(); k++) {
								Vector32 tempVec1 = originalShape.getStroke(k);
								tempVec1 = temp.transform(tempVec1);
								polyline.indexOf(tempVec1);
							}
							groups[i].indexOfChild(polyline);
						}

					}

					geometry.pathBuilder.addAll(groups);
				}

				// The scale matrix is applied through a PathTransformer, whose stack then replaces
				// the builder.
				if (geometry.path != null) {
					GroupShape builder = geometry.pathBuilder;

					PathTransformer pathTransformer = new PathTransformer(geometry.path);
					builder.render(pathTransformer);
					geometry.pathBuilder = pathTransformer.stack;
				}
				// Edge stage, only for ValueObject fills: each clip group with scale 8 whose first
				// polyline has exactly four points yields up to two edge groups, type 5 from
				// points 0 and 1 using the first fill group's origin, and type 6 from points 2 and
				// 3 using the first stroke group's origin; a missing origin skips that edge.
				if (geometry.mode != null && geometry.pointList instanceof ValueObject) {

					GroupShape builder = geometry.pathBuilder;

					ShapeGroup[] groups = Strings.toArray(builder.clipItems,
							ShapeGroup.class);

					Vector3 fillOrigin;
					Vector3 strokeOrigin;

					if (builder.fillItems.size() > 0) {
						fillOrigin = ((ShapeGroup) builder.fillItems.get(0)).origin;
					} else {
						fillOrigin = null;
					}

					if (builder.strokeItems.size() > 0) {
						strokeOrigin = ((ShapeGroup) builder.strokeItems.get(0)).origin;
					} else {
						strokeOrigin = null;
					}

					Vector3[] originsToUse = { fillOrigin, strokeOrigin };
					int[] axisTypes = new int[] { 5, 6 };
					ArrayList<ShapeGroup> result = new ArrayList<ShapeGroup>();

					for (int i = 0; i < groups.length; i++) {
						ShapeGroup group = groups[i];

						if (group.scale != 8)
							continue;
						for (int j = 0; j < 2; j++) {
							Vector3 origin = originsToUse[j];
							int axisType = axisTypes[j];
							int width = group.width;

							ShapeGroup newShape = null;

							if (origin != null) {
								Polyline origPolyline = group.getChildAt(0);
								int numAxes = origPolyline.size();
								if (numAxes == 4) {
									Vector32 point1 = null;
									Vector32 point2 = null;

									if (axisType == 5) {
										point1 = origPolyline.getStroke(0).copy2();
										point2 = origPolyline.getStroke(1).copy2();
									} else if (axisType == 6) {
										point1 = origPolyline.getStroke(2).copy2();
										point2 = origPolyline.getStroke(3).copy2();
									}

									// The edge direction is the group's origin plus the chosen
									// origin, normalized; (0, 0, 1) plus (0, 0, 1) gives (0, 0,
									// 2), normalized to (0, 0, 1).
									Vector3 adjustedOrigin = group.origin;
									double ox = adjustedOrigin.x + origin.x;
									double oy = adjustedOrigin.y + origin.y;
									double oz = adjustedOrigin.z + origin.z;
									adjustedOrigin = new Vector3(ox, oy, oz);
									adjustedOrigin.normalize();

									newShape = new ShapeGroup(adjustedOrigin, axisType, width, null);
									Polyline poly = new Polyline();
									poly.indexOf(point1);
									poly.indexOf(point2);
									newShape.indexOfChild(poly);
								}
							}

							if (newShape != null) {
								result.add(newShape);
							}
						}
					}

					builder.addAll(Strings.toArray(result, ShapeGroup.class));

				}

				// The subclass surface filter renders the groups and its output node replaces the
				// builder.
				if (geometry.surface != null) {
					GroupShape builder = geometry.pathBuilder;

					builder.render(geometry.surface);
					geometry.pathBuilder = geometry.surface.outputNode;
				}

				Matrix3D path = geometry.path;
				SceneVisitor marker = geometry.marker;
				// Final projection: PathBuilder2 combines the projection, scale matrix, origin
				// offsets and material, and its finished list becomes the operations.
				PathBuilder2 pathBuilder2 = new PathBuilder2(projection, path, offsetU,
						offsetV, marker);
				geometry.pathBuilder.render(pathBuilder2);

				ops = Strings.toArray(pathBuilder2.finished,
						CopyableOperation.class);
			}
			if (ops != null)
				currentTarget.addAll(java.util.Arrays.asList(ops));
			initialized = true;
		}
		// Runs on every call, initialized or not, so each prepare steps back the level a
		// pushContext opened.
		currentTarget = (CloneableDictionary) currentTarget.owner;
	}

	@Override
	public void pushContext(CloneableDictionary dictionary) {
		// Each group gets a new target group under the current one, which prepare leaves again. The
		// first call starts under scratchContext.
		if (dictionary.parent != null) {
			// Folds the group's parent transform into matrixCache before the new target is opened.
			matrixCache.preConcatenate(dictionary.parent, 1);
		}
		parentContext = dictionary;
		if (currentTarget == null) {
			currentTarget = scratchContext;
		}
		CloneableDictionary copy = new CloneableDictionary();
		currentTarget.add(copy);
		currentTarget = copy;
		copy.parent = dictionary.parent;
	}

	@Override
	public void visitMarker(LayerNode node) {
		// An image marker becomes a fill scaled to the node bounds, then a polygon at posX with no
		// stroke whose points are the bounds corners in the order left-top, right-top,
		// right-bottom, left-bottom.
		Rect2 bounds = node.getBounds();
		byte[] data = node.data;
		ImageShape shape = new ImageShape(data, 0);
		geometry.pointList = ChartWriter.scaleShapeToFit(shape, bounds, level);

		geometry.startPolygon(props.posX, null);
		ShapeTracer g = geometry;
		Rect2 r = node.getBounds();
		LongList2 points = new LongList2();
		points.add(DateParseHelper.packFloats(r.left, r.top));
		points.add(DateParseHelper.packFloats(r.getRight(), r.top));
		points.add(DateParseHelper.packFloats(r.getRight(), r.getBottom()));
		points.add(DateParseHelper.packFloats(r.left, r.getBottom()));
		g.addPoints(points);
	}

	@Override
	public void visitStrokeWidth(ContainerNode2 sw) {
		// A new stroke width invalidates earlier operations so the next prepare rebuilds them.
		initialized = false;
		Brush data = sw.attributes;
		// Non-tiled images are fitted to the bounds of the enclosing context computed by
		// BoundsCalculator; tiled images and other brushes are used as given.
		if (data instanceof ImageShape && !((ImageShape) data).tiled) {
			BoundsCalculator calc = new BoundsCalculator();
			Rect2 bounds = calc.computeBounds(parentContext);
			data = ChartWriter.scaleShapeToFit(data, bounds, level);
		}
		geometry.pointList = data;

		StrokeStyle2 stroke = sw.properties;
		geometry.pointSource = stroke;
		geometry.startPolygon(props.posX, stroke);
	}

	@Override
	public void visitImage(PathShape shape) {
		// Applies matrixBase to the shape before its points are added to the current polygon.
		shape.visit(matrixBase);
		geometry.addPoints(shape.points);
	}

	public abstract Transformer createGeometry();

	public abstract SceneVisitor createMaterial();

	public abstract FilterVisitor buildShape(Vector3 v3, Vector32 v32);

	/**
	 * Resets per-pass state, so calling it again starts a fresh tracer and output tree; the visit
	 * methods and prepare rely on the geometry created here.
	 */
	public final CloneableDictionary attachTo(CloneableDictionary dictionary) {
		geometry = new ShapeTracer(props.posX, props.posY);
		initialized = false;
		scratchContext = new CloneableDictionary();
		dictionary.accept(this);
		return scratchContext;
	}
}
