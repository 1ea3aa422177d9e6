/*
 * Computes scales and transforms for a drawn shape owned by a StyledElement and applies them to
 * its path elements during layout. Scale pairs are packed into one long by Strings.packFloats: X
 * is read back from the low 32 bits with Float.intBitsToFloat and Y from the high half with
 * Strings.highFloat. getAdjustedScale sets the scaled flag that getScale reads, so it must run
 * first for getScale to return anything but 1 by 1. The layout methods take a segment from a
 * StateStack and apply its transforms, while buildShapeStyle derives camera, light and rotation
 * parameters for 3D effects.
 */
package app.render;

import app.core.AbstractPaintState;
import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.Brush;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DrColor;
import app.core.ImageShape;
import app.core.MathUtil;
import app.core.ObjectArrayNode;
import app.core.Rect2;
import app.core.RectangleShape;
import app.core.Vector3;
import app.util.Helpers;
import doc.util.Strings;

public class ShapeLayout {

	/**
	 * Set only by getAdjustedScale, when the nested scale differs from 1 and the owner is
	 * overridable. It is never cleared here.
	 */
	public boolean scaled;
	/**
	 * shape supplies the camera preset for buildShapeStyle, and shapeStyle's angle supplies the
	 * depth.
	 */
	public ElementProperties shape;
	public ShadowProps shapeStyle;
	public StyledElement owner;

	public ShapeLayout(StyledElement owner) {
		super();
		this.owner = owner;
	}


	/**
	 * Uses the shape size from getAdjustedScale, which can also set scaled as a side effect.
	 */
	public final LayoutTransform createTransform(SourceRecord2 painter) {
		return this
				.createLayoutTransform(this.getAdjustedScale(), painter, this.owner.getGeometry());
	}


	/**
	 * The low half of scale is width and the high half is height. The ShapeState takes its bounds
	 * from the owner's shape and its offset and scale factors from the painter table's current
	 * state.
	 */
	public final LayoutTransform createLayoutTransform(long scale, SourceRecord2 paintersAlgorithm, Geometry geometry) {
		DocumentHost context = paintersAlgorithm.source;
		StyleContainer styles = this.owner.paragraphs;
		// A missing paragraphs container is replaced by an empty one for this call only and is not
		// stored on the owner.
		StyleContainer styleContainer = styles == null ? new StyleContainer() : styles;
		ShapeState handler = new ShapeState(this.owner, context, styleContainer);
		handler.matrix = this.owner.getShape().getBounds();
		handler.width = paintersAlgorithm.table.currentState().offset;
		handler.scaleX = paintersAlgorithm.table.currentState().scaleX;
		handler.scaleY = paintersAlgorithm.table.currentState().scaleY;
		return new LayoutTransform(Float.intBitsToFloat((int) scale), Strings.highFloat(scale), this.owner.getModel2(), this.owner.getStyle(), handler, geometry.matrix);
	}


	/**
	 * Multiplies the scales of each enclosing anchor's parent shape, recursing until a top-level
	 * anchor is reached. For example, 2 inside 0.5 gives 1. An element whose parent isn't an
	 * Anchor2 gets 1 by 1.
	 */
	public static long computeScale(DrawingElement element) {
		ParentNode parent = element.getParentNode();
		Anchor2 anchor = (Anchor2) (Anchor2.class.isInstance(parent) ? parent : null);
		if(anchor == null) {
			return Strings.packFloats(1.0F, 1.0F);
		} else {
			float scaleX = anchor.parentElement.getShape().getScaleX();
			float scaleY = anchor.parentElement.getShape().getScaleY();
			if(!anchor.isTopLevel()) {
				long parentScale = computeScale(anchor);
				scaleX *= Float.intBitsToFloat((int) parentScale);
				scaleY *= Strings.highFloat(parentScale);
			}

			return Strings.packFloats(scaleX, scaleY);
		}
	}


	/**
	 * Builds a scale from the context anchor's parent shape and combines it with that parent's own
	 * transform when the anchor sits under a node of type 17. Without an anchor the identity is
	 * returned.
	 */
	public static AffineTransform getTransform(BaseElement element) {
		Node2 context = element.getContext();
		Anchor2 anchor = (Anchor2) (Anchor2.class.isInstance(context) ? context : null);
		if(anchor == null) {
			return new AffineTransform();
		} else {
			Matrix2 shape = anchor.parentElement.getShape();
			AffineTransform transform = new AffineTransform();
			transform.scale(shape.getScaleX(), shape.getScaleY());
			if(anchor.getParentNode() != null && anchor.getParentNode().getNodeType() == 17) {
				transform.preConcatenate(getTransform(anchor.parentElement), 1);
			}

			return transform;
		}
	}

	/**
	 * Returns the reciprocal of the nested scale so content is drawn back at its own size: a
	 * nested scale of 2 by 0.5 yields 0.5 by 2. A zero component maps to 1 to avoid dividing by
	 * zero.
	 */
	public final long getScale() {
		if(this.scaled && this.owner.isOverridable()) {
			Node2 context = this.owner.getContext();
			if(!DrawingElement.class.isInstance(context)) {
				return Strings.packFloats(1.0F, 1.0F);
			}
			long scale = computeScale(this.owner.engine);
			float scaleX1 = Float.intBitsToFloat((int) scale);
			float scaleY = Strings.highFloat(scale);
			float scaleX2 = !MathUtil.isZero(scaleX1) ? 1.0F / scaleX1 : 1.0F;
			float scaleY2 = !MathUtil.isZero(scaleY) ? 1.0F / scaleY : 1.0F;
			return Strings.packFloats(scaleX2, scaleY2);
		} else {
			return Strings.packFloats(1.0F, 1.0F);
		}
	}

	/**
	 * Returns the shape's width and height, multiplied by the nested scale only when that scale is
	 * not 1 and the owner is overridable. For example, width 100 at scale 1.5 gives 150.
	 */
	public final long getAdjustedScale() {
		boolean adjust = false;
		Matrix2 shapeMatrix = this.owner.getShape();
		double width = shapeMatrix.width;
		double height = shapeMatrix.height;
		long scale = computeScale(this.owner.engine);
		float scaleX1 = Float.intBitsToFloat((int) scale);
		float scaleY2 = Strings.highFloat(scale);
		if(!MathUtil.isEqualDouble((double) scaleX1, 1.0D) || !MathUtil.isEqualDouble((double) scaleY2, 1.0D)) {
			adjust = this.owner.isOverridable();
		}

		if(adjust) {
			this.scaled = true;
			width *= (double) scaleX1;
			height *= (double) scaleY2;
		}

		return Strings.packFloats((float) width, (float) height);
	}


	/**
	 * Returns null when the shape shows no visible effects. When element is null, the result is a
	 * ShapeState2 with none of the fields below set.
	 */
	public final ShapeState2 buildShapeStyle(StyledElement element, CloneableDictionary elements) {
		if (ChartWriter.hasVisibleEffects(this.shape)) {
			ElementProperties shape = this.shape;
			ShadowProps shapeStyle = this.shapeStyle;
			int projection = ChartWriter.getProjectionType(shape.getCamera().preset);
			ShapeState2 params = new ShapeState2();
			if (element != null) {
				params.scaleFactorX = 1.0F;
				params.scaleFactorY = 1.0F;
				float depth = 0.0F;
				boolean hasBevel = true;
				// Bevel settings are built and applied for every projection type except 1.
				// hasBevel turns false when the element's size or style value is missing, and the
				// remaining bevel fields are then left unset.
				if (projection != 1) {
					BevelParams bevel = new BevelParams((byte) 0);
					if (element.getSize() == null || element.getStyleValue() == null) {
						hasBevel = false;
					}
					bevel.enabled = hasBevel;
					if (hasBevel) {
						bevel.mode = 0;
						bevel.depth = (float) element.getStyleValue().angle;
						bevel.offset = 0.0F;
						ShapeTransform camera;
						// A camera without clip data falls back to the preset camera for its
						// preset number. The same rule is repeated below for the shape's camera.
						if (element.getSize().getCamera().clip != null) {
							camera = element.getSize().getCamera();
						} else {
							camera = ChartWriter.getPresetCamera(element.getSize().getCamera().preset);
						}
						bevel.rotationX = -(float) camera.clip.fillStyle.getMinutes();
						bevel.rotationY = -(float) camera.clip.lineStyle.getMinutes();
						bevel.rotationZ = -(float) camera.clip.effectStyle.getMinutes();
						int elementProjection = ChartWriter.getProjectionType(element.getSize().getCamera().preset);
						bevel.frontal = elementProjection == 0 || elementProjection == 2;
						bevel.angle = ChartWriter.getPresetAngle(element.getSize().getCamera().preset);
						bevel.halfWidth = (float) Strings.pointsToPixels((float) element.engine.getWidth() / 2.0F);
						bevel.halfHeight = (float) Strings.pointsToPixels((float) element.engine.getHeight() / 2.0F);
						// Distance shrinks as the camera value grows, and the added 0.01 keeps the
						// divisor from being zero when the value is 0.
						bevel.distance = (float) (8E06 / (camera.matrix.getMinutes() + 0.01));
						bevel.bounds = new Rect2();
					}
					Scene3DBuilder.apply(Scene3DBuilder.build(bevel), element.engine.getPropertyValue(1984), element.engine.getPropertyValue(1985), params);
				}
				// Both duration and timestamp hold half the bounds' width and height, so bounds of
				// 40 by 20 give 20 and 10.
				Rect2 bounds = new BoundsCalculator().computeBounds(elements);
				params.duration = Strings.packFloats(bounds.width / 2.0F, bounds.height / 2.0F);
				params.timestamp = Strings.packFloats(bounds.width / 2.0F, bounds.height / 2.0F);
				ShapeTransform camera;
				if (shape.getCamera().clip != null) {
					camera = shape.getCamera();
				} else {
					camera = ChartWriter.getPresetCamera(shape.getCamera().preset);
				}
				params.scaleX = -(float) camera.clip.fillStyle.getMinutes();
				params.scaleY = -(float) camera.clip.lineStyle.getMinutes();
				params.scaleZ = -(float) camera.clip.effectStyle.getMinutes();
				params.fillStyle = new Vector3(0.0, 0.0, 8E06 / (camera.matrix.getMinutes() + 0.01));
				// Two fixed lights mirrored in x with equal intensity, plus a fixed ambient level.
				params.setKeyLight(new Vector3(0.762939453125, 0.0, 0.152587890625));
				params.lightIntensity = 0.579834F;
				params.secondLightEnabled = true;
				params.setFillLight(new Vector3(-0.762939453125, 0.0, 0.152587890625));
				params.secondLightIntensity = 0.579834F;
				params.ambient = 0.30517578F;
				params.opacity = 1.0F;
				// Depth comes from shapeStyle's angle and stays 0 without a style.
				params.posY = shapeStyle != null ? (float) shapeStyle.angle : depth;
				params.textStyle = DrColor.transparent;
				params.positionType = projection;
				int preset = shape.getCamera().preset;
				float rotation = (float) element.getRotation();
				int flip = element.getFlipBits();
				boolean vertical = element.engine.isQuarterTurned();
				// Flip bits adjust the preset angle plus rotation. For shapes that aren't
				// quarter-turned, flip 1 adds 90, flip 2 subtracts 90 and flip 3 subtracts 180.
				// Quarter-turned shapes subtract 180 for flips 2 and 3. For example, preset angle
				// 30, rotation 10 and flip 2 give -50.
				float angle = ChartWriter.getPresetAngle(preset) + rotation;
				if (vertical) {
					if (flip == 2 || flip == 3) {
						angle -= 180.0F;
					}
				} else if (flip == 1) {
					angle += 90.0F;
				} else if (flip == 2) {
					angle -= 90.0F;
				} else if (flip == 3) {
					angle -= 180.0F;
				}
				params.posZ = angle;
				if (params.positionType == 2) {
					// Camera presets 0..17 keep their full depth.
					int isPreset;
					switch (shape.getCamera().preset) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 17:
							isPreset = 1;
							break;
						default:
							isPreset = 0;
							break;
					}
					// Presets outside 0..17 with positionType 2 have their depth cut to 60%, so 10
					// becomes 6.
					if (isPreset == 0) {
						params.posY *= 0.6F;
					}
				}
			}
			return params;
		}
		return null;
	}


	/**
	 * Applies the segment's first transform to the whole wrap container and then moves its wrap
	 * attributes by the owner's nested transform. When that transform isn't the identity, it is
	 * first pre-translated by the shift of the transformed shape centre relative to the shape
	 * origin, plus the shape position.
	 */
	public final void applyWrap(ContainerNode2 wrapObject, TransformPair matrixPair, DocumentHost context) {
		wrapObject.applyAll(matrixPair.first);
		Brush wrapAttributes = wrapObject.attributes;
		if(wrapAttributes != null) {
			BaseElement wrappedShape = this.owner;
			AffineTransform wrappedTransform = getTransform(wrappedShape);
			if(!wrappedTransform.isIdentity()) {
				Matrix2 wrappedMatrix = wrappedShape.getShape();
				long center = wrappedTransform.transformPoint(wrappedMatrix.getCenter());
				float deltaX = Float.intBitsToFloat((int) center) - Float.intBitsToFloat((int) wrappedMatrix.getOrigin());
				float deltaY = Strings.highFloat(center) - Strings.highFloat(wrappedMatrix.getOrigin());
				wrappedTransform.preTranslate(-(deltaX + (float) wrappedMatrix.x), -(deltaY + (float) wrappedMatrix.y), 1);
			}

			// Type 1 and unknown types need no extra change. Type 2 transforms image wraps whose
			// stateFlags is 4, type 3 transforms a rectangle and returns, and type 4 moves an
			// object array and its offset.
			switch(wrapAttributes.type) {
				case 1:
				default:
					break;
				case 2:
					AbstractPaintState polygonWrap = (ImageShape) wrapAttributes;
					if(polygonWrap.stateFlags == 4) {
						polygonWrap.getTransform().preConcatenate(wrappedTransform, 1);
					}
					break;
				case 3:
					RectangleShape wo = (RectangleShape) wrapAttributes;
					ChartData chartData;
					if(this.owner.getStyle().getType() == 1) {
						chartData = this.owner.getStyle();
					} else {
						// Called only for its side effect of possibly setting scaled before the
						// line style is built.
						this.getAdjustedScale();
						StyleContainer styles = this.owner.paragraphs;
						StyleContainer styleContainer = styles == null ? new StyleContainer() : styles;
						ShapeState state = new ShapeState(this.owner, context, styleContainer);
						chartData = styleContainer.buildLine(state);
					}

					float angle = (float) chartData.getOffset();
					Rect2 layout = wo.rectangle;
					float startX = layout.x;
					float centerX = layout.width / 2.0F + startX;
					float startY = layout.y;
					long start = Helpers.toLong(layout.height, 2.0F, startY, centerX);
					// The nested transform is placed between rotations by -angle and +angle around
					// the same point taken from the rectangle.
					AffineTransform anchor = new AffineTransform();
					anchor.rotateAround(-angle, start);
					anchor.preConcatenate(wrappedTransform, 1);
					anchor.rotateAround(angle, start);
					wo.rectangle = anchor.transformRect(wo.rectangle);
					return;
				case 4:
					ObjectArrayNode wi = (ObjectArrayNode) wrapAttributes;
					wi.owner.applyAll(wrappedTransform);
					wi.offset = wrappedTransform.transformPoint(wi.offset);
			}
		}

	}

	/**
	 * Each non-null element is either a wrap container, handled by applyWrap, or something else,
	 * passed to layoutLeaf, which does nothing in this class. The segment's second transform is
	 * stored as the dictionary's parent afterwards and replaces any earlier one.
	 */
	public final void layoutChildren(StateStack parent, CloneableDictionary elementDictionary, DocumentHost context) {
		long scale = this.getScale();
		TransformPair zsPair = parent.computeSegment(Float.intBitsToFloat((int) scale), Strings.highFloat(scale));
		for(int i = 0; i < elementDictionary.size(); ++i) {
			CopyableOperation o = elementDictionary.get(i);
			if(o != null) {
				ContainerNode2 wo = (ContainerNode2) (ContainerNode2.class.isInstance(o) ? o : null);
				if(wo != null) {
					this.applyWrap(wo, zsPair, context);
				} else {
					this.layoutLeaf(o, zsPair, context);
				}
			}
		}

		elementDictionary.parent = zsPair.second;
	}

	/**
	 * The segment is computed with the current state temporarily changed: when resizing is off,
	 * offset is zeroed and both scales are set to 1. The saved scales are restored afterwards, and
	 * the offset is restored too when resizing is off.
	 */
	public final void layoutShape(StateStack parent, CloneableDictionary elementDictionary, boolean canResize) {
		long scale = this.getScale();
		double sourceTX = parent.currentState().scaleX;
		double sourceTY = parent.currentState().scaleY;
		double sourceTZ = parent.currentState().offset;
		TransformState state = parent.currentState();
		if(!canResize) {
			state.offset = 0.0D;
			parent.currentState().scaleX = 1.0D;
			parent.currentState().scaleY = 1.0D;
		} else {
			state.scaleX = sourceTX;
			parent.currentState().scaleY = sourceTY;
		}
		TransformPair zsPair = parent.computeSegment(Float.intBitsToFloat((int) scale), Strings.highFloat(scale));
		if(!canResize) {
			parent.currentState().offset = sourceTZ;
		}
		parent.currentState().scaleX = sourceTX;
		parent.currentState().scaleY = sourceTY;
		// The segment's first transform becomes the parent transform, or is concatenated onto an
		// existing one.
		AffineTransform elementTransform = elementDictionary.parent;
		if(elementTransform == null) {
			elementDictionary.parent = zsPair.first;
			return;
		}
		elementTransform.concatenate(zsPair.first);
	}

	/**
	 * Empty hook for elements that aren't wrap containers.
	 */
	public void layoutLeaf(CopyableOperation element, TransformPair parent, DocumentHost context) {
	}

}
