/*
 * Offsets each element of a path sideways by the distance in config.y and stitches the offset
 * pieces back together. smooth creates the AnimationSolver and passes this renderer to the
 * source's accept. beginPath resets the per-path state, links neighbouring input elements and
 * fixes the orientation flag. processLine offsets polylines and applyEdges offsets curve segments;
 * each joins its output to the previous element's output kept in state.tag. closeContour joins the
 * last output to the first one on closed paths, and every result lands in the PathBuilder that
 * beginPath adds under state.scene.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.Brush;
import app.core.CardinalSplinePath;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.Line;
import app.core.LongList2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.CurvePath;
import app.core.PathShape;
import app.core.StrokeStyle2;
import app.util.Helpers;
import java.util.ArrayList;

public final class EdgeSmoother extends AbstractRenderer {
	public static float[] EMPTY_FLOATS = new float[0];

	/**
	 * Per-run solver created by smooth and required by every callback; it carries the offset
	 * weight (config.y), the output builder and what the previous and first elements produced.
	 */
	public AnimationSolver state;

	/**
	 * Tells the offset sign for the direction a→b, reading the low 32 bits as x and highFloat as
	 * the other coordinate; for a=(0,0), b=(2,5), dx is 2, so the result is true, or false once
	 * finished flips it.
	 */
	public final boolean isAscending(long a, long b) {
		float dx = Float.intBitsToFloat((int) b) - Float.intBitsToFloat((int) a);
		float dy = DateParseHelper.highFloat(b) - DateParseHelper.highFloat(a);

		// Reverses the test for the orientation found in beginPath, so offsets land on the same
		// side of the outline either way.
		if (state.finished) {
			dx = -dx;
			dy = -dy;
		}
		// Only for vertical steps does dy decide, with a downward dy counting as ascending.
		if (dx != 0) return dx > 0;
		return dy < 0;
	}

	/**
	 * Moves each curve segment out by the weight, repairs the joints between its segments, then
	 * merges the result with the previous element's output.
	 */
	@Override
	public final void applyEdges(PackedVector4 path) {
		state.phase++;
		float lineWeight = state.config.y;
		// Each segment occupies three slots in values: start at 3*i, control at 3*i+1, end at
		// 3*i+2, which the writes below rely on.
		CurvePath matrix = path.toMatrix();
		for (int i = 0; i < matrix.size(); i++) {
			long y34 = matrix.getStartPoint(i), y41 = matrix.getPoint(i, 1), y12 = matrix.getEndPoint(i);
			Line line = new Line(y34, y41);
			Line segment4 = new Line(y12, y41);
			Line parallel = line.perpendicularThrough(y34);
			Line parallel2 = segment4.perpendicularThrough(y12);
			long[] offset = { 0 };
			// Start and end points are pushed along the perpendiculars at the original ends, with
			// the sign chosen per direction by isAscending.
			parallel.movePoint(y34, isAscending(y34, y41) ? -1 * lineWeight : lineWeight, offset);
			long y241 = offset[0];
			parallel2.movePoint(y12, isAscending(y41, y12) ? -1 * lineWeight : lineWeight, offset);
			long y231 = offset[0];
			long[] out = { 0 };
			Line guide;
			// When both control legs are parallel, their parallels would not cross, so the control
			// point is instead placed on the perpendicular through the old control point.
			boolean nearlyEqual = Line.isParallel(line, segment4);
			if (nearlyEqual) {
				guide = line.perpendicularThrough(matrix.getPoint(i, 1));
			} else guide = segment4.parallelThrough(y231);
			// The new control point is where the shifted start leg meets the guide line.
			Line.intersect(line.parallelThrough(y241), guide, out, false);
			long y221 = out[0];
			matrix.values.set(3 * i, y241);
			matrix.values.set(3 * i + 2, y231);
			matrix.values.set(3 * i + 1, y221);
		}
		if (matrix.size() >= 2) {
			// Neighbouring segments may now overlap or fall short; where an intersection is
			// reported both are cut back to it, and the end of one is then set to the start of the
			// next so the chain stays connected.
			for (int count = 0; count < matrix.size() - 1; count++) {
				int i = count + 1;
				EdgeSpec context = ChartWriter.computeCurveIntersections(matrix, count, matrix, i);
				if (context.flag) {
					ChartWriter.copyDataPoints(matrix, count, matrix, count, context.first.get(0));
					ChartWriter.copyDataPointsReversed(matrix, i, matrix, i, context.second.get(0));
				}
				matrix.values.set(3 * count + 2, matrix.getStartPoint(i));
			}
		}
		if (state.tag != null) {
			// Previous element was a polyline, so its output is clipped against these segments and
			// the matrix is rebuilt from the clipped result, walking its segments from last to
			// first.
			if (state.fixedLength) {
				CurvePath right = ChartWriter.clipPath((PathShape) state.tag, matrix, false);
				matrix.clear();
				for (int np2i = right.size() - 1; np2i >= 0; np2i--) matrix.addSegment(right, np2i);
			} else {
				// Previous element was a curve; alignSeries compares its segments (startKeys) with
				// these.
				ResourceHolder context = ChartWriter.alignSeries(state.startKeys, matrix, false);
				if (context.enabled) {
					long y4 = matrix.getPoint(matrix.size() - 1, 1), y3 = matrix.getStartPoint(matrix.size() - 1);
					// When alignSeries reports enabled, a single point found along the curve at
					// the elapsed value is emitted as a line instead of splicing.
					long y2 = ChartWriter.offsetAlongCurve(matrix, false, new long[] { y4, y3 }, context.elapsed);
					state.owner.addLines(new long[] { y2 }, false);
				} else {
					CurvePath a = context.start, b = context.end;
					// Otherwise the previous part's last end is pinned to the new part's last
					// start before the previous part is applied and the matrix replaced.
					a.values.set(3 * (a.size() - 1) + 2, b.getStartPoint(b.size() - 1));
					state.applyForward(a);
					matrix.clear();
					for (int np2i = b.size() - 1; np2i >= 0; np2i--) matrix.addSegment(b, np2i);
				}
			}
		}
		int length = matrix.size();
		PackedVector4[] segments = new PackedVector4[length];
		for (int i = 0; i < length; i++) segments[i] = new PackedVector4(matrix, i);
		// The LOCK tag with fixedLength false marks the previous element as a curve for the next
		// callback.
		state.tag = AnimationSolver.LOCK;
		state.startKeys = matrix;
		state.forwardSplines = segments;
		// Only the first element of the path records itself here, for closeContour to join against
		// later.
		if (!state.reversed) {
			state.reversed = true;
			state.lockedEnd = false;
			state.lastKeys = matrix;
			state.backwardSplines = segments;
		}
		state.target = path;
		state.fixedLength = false;
		for (PackedVector4 segment : segments) {
			state.owner.add(segment);
		}
	}

	/**
	 * Starts a new output path and pre-processes the input: each element is reconciled with its
	 * predecessor, and all its points feed the orientation test.
	 */
	@Override
	public final void beginPath(PathBuilder path) {
		AnimationSolver state = this.state;
		// smooth must have created the solver before any path is visited.
		if (state == null) throw new NullPointerException();
		PathBuilder scene = new PathBuilder();
		state.owner = scene;
		scene.closed = path.closed;
		state.applied = path.closed;
		state.scene.addChild(scene);
		state.target = null;
		state.tag = null;
		state.timeline = null;
		state.reversed = false;
		state.phase = 0;

		LongList2 tokens = new LongList2();
		int start = 0;
		CopyableOperation prev = null;
		boolean prevLinked = false;
		while (start < path.size()) {
			CopyableOperation curr = path.get(start);
			if (curr instanceof PathShape) {
				PathShape line = (PathShape) curr;
				tokens.addAll(line.points);
				if (prev == null) {
					// On a closed path with several elements, the first element is linked to the
					// last one as its predecessor.
					if (path.size() != 1 && path.closed) {
						prev = path.get(path.size() - 1);
						prevLinked = path.get(path.size() - 1) instanceof PathShape;
						AnimationSolver.interpolate(line, prev, true, prevLinked, path, start);
					}
				} else AnimationSolver.interpolate(line, prev, true, prevLinked, path, start);
				prevLinked = true;
			} else if (curr instanceof PackedVector4) {
				PackedVector4 spline = (PackedVector4) curr;
				tokens.add(spline.comp0);
				tokens.add(spline.comp3);
				boolean mutated;
				if (prev != null) {
					mutated = AnimationSolver.interpolate(spline, prev, false, prevLinked, path, start);
				} else if (path.size() == 1 || !path.closed) {
					mutated = false;
				} else mutated = AnimationSolver.interpolate(spline, path.get(path.size() - 1), false,
						path.get(path.size() - 1) instanceof PathShape, path, start);
				// When interpolate reports a change for a curve, the following element is skipped
				// by the extra increment.
				if (mutated) start++;
				prevLinked = false;
			}
			prev = curr;
			start++;
		}
		// The orientation over all collected points drives the sign flip in isAscending.
		state.finished = DateParseHelper.isClockwise(tokens, null);
	}

	/**
	 * Offsets a polyline by the weight, choosing a strategy by point count, then joins it to the
	 * previous element's output.
	 */
	@Override
	public final void processLine(PathShape path) {
		PathShape result = path;
		state.phase++;
		float lineWeight = state.config.y;
		int ns = path.points.size;
		// An empty shape changes no state and is added unchanged below.
		if (ns > 0) {
			switch (ns) {
				// A lone point is shifted by the gap between the previous input's end and its
				// output's end; with input end x=10 and output end x=12, lastys is 2 and a point
				// at x=5 gives nextys 7. Without a matching previous output the shift is zero.
				case 1 : {
					CopyableOperation previous = state.target;
					long y2, y2prev;
					if (previous instanceof PackedVector4) {
						y2 = ((PackedVector4) previous).comp3;
						PackedVector4 p = state.tag instanceof PackedVector4 ? (PackedVector4) state.tag : null;
						y2prev = p != null ? p.comp3 : 0;
					} else if (previous instanceof PathShape) {
						y2 = ((PathShape) previous).points.get(
								((PathShape) previous).points.size - 1);
						PathShape pac = state.tag instanceof PathShape ? (PathShape) state.tag : null;
						y2prev = pac != null ? pac.points.get(pac.points.size - 1) : 0;
					} else {
						y2 = 0;
						y2prev = 0;
					}

					float lastys = Float.intBitsToFloat((int) y2prev) - Float.intBitsToFloat((int) y2);
					float lastye = DateParseHelper.highFloat(y2prev) - DateParseHelper.highFloat(y2);

					long y1 = path.points.get(0);
					float nextys = Float.intBitsToFloat((int) y1) + lastys;
					long[] endpoints = { Helpers.toLongFloat(y1, lastye, nextys) };

					result = new PathShape(endpoints, false);
					break;
				}
				// One segment: each end is moved straight sideways onto the offset line by
				// intersecting it with the perpendicular at that end.
				case 2 : {
					long[] coords = { 0 };
					long y11 = path.points.get(0), y21 = path.points.get(1);
					Line baseline = new Line(y11, y21);
					Line parallel = baseline.offset(isAscending(path.points.get(0), path.points.get(1)) ? -1
							* lineWeight : lineWeight);
					Line start = baseline.perpendicularThrough(path.points.get(0));
					Line end = baseline.perpendicularThrough(path.points.get(1));
					long[] results = { 0, 0 };
					Line.intersect(parallel, start, coords, false);
					results[0] = coords[0];
					Line.intersect(parallel, end, coords, false);
					results[1] = coords[0];
					result = new PathShape(results, false);
					break;
				}
				// Three or more points: each edge is offset, and consecutive offset edges are
				// intersected to get the new corners.
				default : {
					boolean skip;
					boolean flag = state.applied;
					long y1y = path.points.get(0), y2y = path.points.get(ns - 1);
					// A closed outline repeats its first point at the end.
					if (DateParseHelper.isNearlyEqual(y1y, y2y)) {
						flag = true;
						ns -= 1;
					}
					ArrayList<Line> lines = new ArrayList<Line>(ns);
					for (int i = 0; i < ns; i++) {
						// The last edge wraps back to point 0; a square given as five points with
						// a repeated corner becomes four points and four edges, the last running
						// 3→0.
						int lastNode = i == ns - 1 ? 1 : 0;
						long y1 = path.points.get(i);
						long y2 = path.points.get(lastNode != 0 ? 0 : i + 1);
						Line line = new Line(y1, y2);
						line = line.offset(isAscending(path.points.get(i), path.points.get(lastNode != 0 ? 0 : i + 1)) ? -1
								* lineWeight : lineWeight);
						lines.add(line);
					}
					long[] xs = { 0 };
					long[] endpoints = new long[ns];
					for (int i = 0; i < lines.size(); i++) {
						boolean last = i == lines.size() - 1;
						boolean secondLast = i == lines.size() - 2;
						// On an open outline the two wrap-related corners are replaced by square
						// ends: the offset first and last edges are cut by perpendiculars at the
						// original first and last points.
						skip = !flag && (last || secondLast);
						if (skip) {
							long y2 = path.points.get(last ? 0 : ns - 2);
							long y1 = path.points.get(last ? 1 : ns - 1);
							Line fence = new Line(y2, y1);
							Line ray = fence.perpendicularThrough(path.points.get(last ? 0 : ns - 1));
							Line other = lines.get(last ? 0 : ns - 2);
							Line.intersect(other, ray, xs, false);
						} else {
							boolean intersected = Line.intersect(lines.get(i),
									lines.get(last ? 0 : i + 1), xs, true);
							// If consecutive offset edges do not intersect, a perpendicular
							// through point i is built from line i offset in the opposite
							// direction, shifted once more, and line i's crossing with it becomes
							// the corner.
							if (!intersected) {
								int lastNode = i == path.points.size - 1 ? 1 : 0;
								float offset = !isAscending(path.points.get(i),
										path.points.get(lastNode != 0 ? 0 : i + 1)) ? -1 * lineWeight
										: lineWeight;
								Line a = lines.get(i);
								Line m = lines.get(i).offset(offset).perpendicularThrough(
										path.points.get(i));
								Line n = m.offset(offset);
								Line.intersect(a, n, xs, false);
							}
						}
						// Corner i lies between edges i and i+1, so it is stored at i+1, and the
						// wrap corner at 0.
						endpoints[last ? 0 : i + 1] = xs[0];
					}
					result = new PathShape(endpoints, false);
					// A detected closed outline leaves applied set for the following polylines of
					// this path, until beginPath resets it.
					state.applied = flag;
				}
			}
			PathShape right;
			if (state.tag != null) {
				// Both neighbours are polylines: unless they already meet, the previous last edge
				// and the current first edge are extended to their crossing, and both endpoints
				// move there.
				if (state.fixedLength) {
					right = (PathShape) state.tag;
					int x = right.points.size;
					if (result.points.size > 1 && x > 1) {
						long y1 = right.points.get(x - 1);
						long y2 = result.points.get(0);
						boolean continuation = DateParseHelper.isNearlyEqual(y1, y2);
						if (!continuation) {
							Line la = new Line(right.points.get(x - 1 - 1), right.points.get(x - 1));
							Line lb = new Line(result.points.get(0), result.points.get(1));
							long[] data = { 0 };
							boolean intersected = Line.intersect(la, lb, data, true);
							if (intersected) {
								right.points.set(x - 1, data[0]);
								result.points.set(0, data[0]);
							}
						}
					}
				} else {
					// Previous output was a curve, so its segments are clipped against this
					// polyline and applied.
					CurvePath clipped = ChartWriter.clipPath(result, state.startKeys, true);
					state.applyForward(clipped);
					state.tag = AnimationSolver.LOCK;
				}
			}
			// The tag set with fixedLength true marks the previous element as a polyline for the
			// next callback.
			state.target = path;
			state.tag = result;
			state.fixedLength = true;
			if (!state.reversed) {
				state.reversed = true;
				state.timeline = result;
				state.lockedEnd = true;
			}
		}
		state.owner.add(result);
	}

	/**
	 * For closed paths, joins the last element's output to the first element's output using the
	 * same polyline or curve pairing as between neighbours.
	 */
	@Override
	public final void closeContour(PathBuilder path) {
		// Open paths and single-element paths have no closing joint.
		if (path.size() <= 1 || !path.closed) return;
		AnimationSolver solver = state;
		// lockedEnd tells that the first element was a polyline (its output in timeline);
		// otherwise the first curve segments sit in lastKeys.
		if (solver.lockedEnd) {
			if (solver.fixedLength) {
				if (state.timeline.points.size >= 2
						&& ((PathShape) state.tag).points.size >= 2) {
					Line temp = new Line(state.timeline.points.get(0),
							state.timeline.points.get(1));
					PathShape rPath = (PathShape) state.tag;
					Line other = new Line(rPath.points.get(rPath.points.size - 2),
							rPath.points.get(rPath.points.size - 1));
					long[] data = { 0 };
					boolean intersected = Line.intersect(temp, other, data, true);
					if (intersected) {
						state.timeline.points.set(0, data[0]);
						((PathShape) state.tag).points.set(rPath.points.size - 1, data[0]);
					}
				}
			} else {
				CurvePath result = ChartWriter.clipPath(state.timeline, state.startKeys, true);
				state.applyForward(result);
			}
		} else {
			if (solver.fixedLength) {
				CurvePath result = ChartWriter.clipPath((PathShape) state.tag,
						state.lastKeys, false);
				state.applyBackward(result);
			} else {
				// Both ends are curves; alignSeries decides between emitting one point and
				// applying both trimmed parts.
				ResourceHolder context = ChartWriter.alignSeries(state.lastKeys, state.startKeys, true);
				if (context.enabled) state.owner.addLines(new long[] { context.elapsed }, false);
				else {
					CurvePath a = context.start, b = context.end;
					state.applyBackward(a);
					state.applyForward(b);
				}
			}
		}
	}

	/**
	 * Runs the offset over source with the weight in config.y and returns the resulting scene.
	 */
	public final ContainerNode2 smooth(ContainerNode2 source, PointF2 config) {
		try {
			state = new AnimationSolver(source, config);
			source.accept(this);
			ContainerNode2 box = state.scene;
			// A scene with opacity below 1 is passed once more through a CardinalSplinePath built
			// from that opacity, whose sink replaces it while the original brush is kept.
			if (box.properties.opacity < 1) {
				Brush style = box.properties.brush;
				StrokeStyle2 settings = box.properties;
				if (settings != null) {
					CardinalSplinePath prevPath = new CardinalSplinePath(settings.opacity);
					box.accept(prevPath);
					box = prevPath.sink;
				}
				box.attributes = style;
			}
			return box;
		} catch (Exception ex) {
			return new ContainerNode2();
		}
	}
}
