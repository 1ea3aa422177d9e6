/*
 * Builds the heads (arrows, diamonds, circles, hooks or custom shapes) at the open ends of stroked
 * paths and appends them to an operation list. addLineEnds drives the work. For each open subpath
 * it sets forward, then calls addSegment once for the start and once for the end. addSegment
 * passes a chosen item to applyTo with this builder. drawStart handles point lists and drawEnd
 * handles four-point curves; both find the end point and its direction and call addLineEnd, which
 * shapes and places the head and stores it in path or headPaths.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

public final class ArrowHeadBuilder extends AbstractRenderer
{
 /**
  * Points as x,y pairs: (-1.5,3), (0,0), (1.5,3), so the tip sits at the origin and the base lies
  * 3 units along positive y.
  */
 public static float[] arrowTriangle = {  -1.5f,  3.0f,  0.0f,  0.0f,  1.5f,
    3.0f};

 /**
  * Same triangle plus a fourth point (0,1.8) on the axis, which pulls the base in to a notch.
  */
 public static float[] arrowHead = {  -1.5f,  3.0f,  0.0f,  0.0f,  1.5f,
    3.0f,  0.0f,  1.8000001f};

 /**
  * Four points at distance 1.5 from the origin on the axes.
  */
 public static float[] diamondShape = {  0.0f,  -1.5f,  1.5f,  0.0f,  0.0f,  1.5f,
    -1.5f,  0.0f};

 /**
  * Scale factors picked by a style width or length index of 0, 1 or 2.
  */
 public static float[] arrowSizes = {  0.65f,  1.0f,  1.68f};

 /**
  * Packed pairs indexed [width][length]; only type 5 reads them, to stretch its arc centre in x
  * and y.
  */
 public static long[][] arrowScales = { {Strings.packSize(  0.7f,  0.75f),
    Strings.packSize(  0.7f,  1.1f),
    Strings.packSize(  0.7f,  1.6f)},
    {Strings.packSize(  1.0f,  0.65f),
    Strings.packSize(  0.97f,  1.0f),
    Strings.packSize(  1.0f,  1.5f)},
    {Strings.packSize(  1.4f,  0.65f),
    Strings.packSize(  1.4f,  0.97f),
    Strings.packSize(  1.4f,  1.4f)}};

 /**
  * Indexed [width][length] and multiplied by lineWidth to shift type 5 heads along y.
  */
 public static float[][] arrowShifts = { { 0.0f, -0.3f, 0.6f },
    { 0.33f, 0.0f, -0.4f },
    { 0.33f, 0.2f, 0.0f }};

 /**
  * Indexed [width][length]; the middle point of a type 5 head lies at y = lineWidth * 2 * ratio,
  * e.g. 1 * 2 * 1.4 = 2.8 for [1][2].
  */
 public static float[][] endRatios = { { 0.6f,        1.5f,       2.0f   },
    { 0.6f,        1.0f,       1.4f   },
    { 0.6f,        0.8f,       1.0f   }};

 /**
  * Primary applies to the start of a subpath, secondary to its end.
  */
 public LayoutPair style;

 /**
  * True while a subpath start is processed, false for its end; selects the style, the scan
  * direction and the end point used.
  */
 public boolean forward;

 /**
  * One closed path per shape head; each entry later becomes its own operation.
  */
 public ContainerNode2 path;

 /**
  * Placed copies of custom (type 6) heads.
  */
 public ArrayList headPaths;

 public StrokeStyle2 graphicsState;

 /**
  * Sizes type 5 heads and their arcs.
  */
 public float      lineWidth;

 /**
  * Appends heads for each open, nonempty subpath of meshPath to opList; a null lineEnds changes
  * nothing. Custom heads are appended first, then each shape head in its own container.
  */
 public static void addLineEnds(ArrayList opList, ContainerNode2 meshPath, LayoutPair lineEnds)
 {
  ArrowHeadBuilder builder;
  int limit;
  int i;
  PathBuilder currentPath;
  float threshold;

  if (lineEnds == null)
   return;

  builder =  new ArrowHeadBuilder();

  builder.style =  new LayoutPair(lineEnds.primary.copy(), lineEnds.secondary.copy(), lineEnds.columns, lineEnds.scale);

  // Nothing is built when columns is 1 and both ends have type 0.
  if ((builder.style.columns != 1) || (builder.style.primary.type != 0
   || builder.style.secondary.type != 0))
  {
   builder.path =  new ContainerNode2();
   if (meshPath.properties != null)
   {
    builder.path.attributes = meshPath.properties.brush;
   }

   // e.g. scale 0.5 gives lineWidth 0.75, scale 3 gives 3.
   builder.lineWidth = (builder.style.scale <= 0.75f ? 0.75f : builder.style.scale);

   // The properties' opacity, or 0 without properties, is the bounds threshold addSegment uses to
   // skip small leading items.
   if (meshPath.properties == null)
   {
    threshold = 0.0f;
   }
   else
   {
    threshold = meshPath.properties.opacity;
   }

   builder.headPaths =  new ArrayList();

   builder.graphicsState = meshPath.properties;

   // Closed or empty subpaths get no heads.
   for (i = 0; i < meshPath.size(); i++)
   {
    currentPath = (PathBuilder) meshPath.get(i);
    if (!currentPath.closed && currentPath.size() != 0)
    {
     builder.forward = true;
     builder.addSegment(currentPath, threshold);

     builder.forward = false;
     builder.addSegment(currentPath, threshold);
    }
   }


   if ((builder.path.size() != 0) || (builder.headPaths.size() != 0))
   {
    limit = opList.size();
    opList.ensureCapacity(builder.headPaths.size() + (builder.path.size() + limit));
    for (i = 0; i < builder.headPaths.size(); i++)
    {
     opList.add(ContainerFactory.wrap((ContainerNode2) builder.headPaths.get(i), false));
     opList.size();
    }

    for (i = 0; i < builder.path.size(); i++)
    {
     // Each head gets its own container with the source brush and no properties.
     ContainerNode2 single =  new ContainerNode2();
     single.add(builder.path.get(i));
     if (meshPath.properties != null)
     {
      single.attributes = meshPath.properties.brush;
     }

     single.properties = null;
     opList.add(ContainerFactory.wrap(single, false));
     opList.size();
    }
   }
  }
 }

 // Finds the point from which the line end direction is taken, skipping points that lie too close together.
 public static int findIndex(PathShape x, boolean startOfPath)
 {
  int i;
  int next;
  int step;
  boolean isEndCheck;
  float distance;

  // Start one step outside the list so the first step lands on point 0 or on the last point.
  i = (startOfPath ? -1 : x.points.size);

  distance = 0.0f;
  // Steps inward while consecutive points are under 0.7 apart; e.g. points (0,0), (0.2,0), (5,0)
  // scanned from the start give distances 0.2 then 4.8 and return 1.
  while (distance <  0.7f)
  {
   isEndCheck = true;
   if (startOfPath)
   {
    step = 1;
   }
   else
   {
    step = -1;
   }
   i += step;
   next = step + i;
   distance = DateParseHelper.distance(x.points.get(i), x.points.get(next));

   // isEndCheck stays true only when next is the final point in scan direction; the loop has to
   // stop there before indexing past the list.
   if ((!startOfPath || (next != (x.points.size - 1))) && (startOfPath || (next != 0)))
   {
    isEndCheck = false;
   }

   if (!isEndCheck)
   {
    continue;
   }
   // A coinciding final pair gives no direction, so -1 tells the caller to draw no head; any other
   // short final distance is accepted.
   if (distance == 0f)
   {
    return -1;
   }
   break;
  }

  return i;
 }

 /**
  * Takes the first item of j in scan direction (from the start when forward, else from the end)
  * whose bounds have an x or y of at least iVal, and passes it to applyTo with this builder. If
  * none qualifies, the first item in scan direction is used; j must not be empty.
  */
 public final void addSegment(PathBuilder j, float iVal)
 {
  BoundsCalculator bCalc;
  Rect2 r;
  int i;
  int k;
  int size;

  bCalc =  new BoundsCalculator();
  i = j.size();
  k = 0;

  for (size = 0; size < i; size++)
  {
   r = bCalc.computeBounds(this.forward ? j.get(size) : j.get(i - size - 1));
   if ((r.x >= iVal) || (r.y >= iVal))
   {
    k = size;
    break;
   }
  }

  (!this.forward ? j.get(i - k - 1) : j.get(k)).applyTo(this);
 }

 /**
  * Appends to h the curves of a half circle of diameter lineWidth centred on dVal, starting at
  * angle rVal.
  */
 public final void addArc(ArrayList h, long dVal, double rVal)
 {
  ArcSegment arcData;
  FourFieldTable bzrStuff;
  int i;

  arcData =  new ArcSegment();
  // The box corner is half a width lower in x and y than the centre; e.g. centre (4,4) with
  // lineWidth 2 gives corner (3,3) and a 2 by 2 box.
  arcData.center = DateParseHelper.packFloats(Float.intBitsToFloat((int) dVal) -
   (lineWidth * 0.5f), DateParseHelper.highFloat(dVal) - (lineWidth * 0.5f));

  arcData.size = Strings.packSize(lineWidth, lineWidth);

  arcData.startAngle = rVal;
  arcData.sweepAngle = 180.0;

  bzrStuff = arcData.toCurves();
  for (i = 0; i < bzrStuff.size(); i++)
  {
   h.add(new PackedVector4(bzrStuff, i));
   h.size();
  }
 }

 /**
  * Forward uses comp0 and the primary style, otherwise comp3 and the secondary style.
  */
 @Override
 public final void drawEnd(PackedVector4 b)
 {
  long[] kk = new long[4];
  int pi = 0;

  kk[0] = b.comp0;
  kk[1] = b.comp1;
  kk[2] = b.comp2;
  kk[3] = b.comp3;

  int mi, xi;
  int di;

  if (this.forward)
  {
   LineEndStyle tmp = this.style.primary;

   xi = tmp.width;
   mi = tmp.length;
   di = 1;
  }
  else
  {
   LineEndStyle tmp = this.style.secondary;

   xi = tmp.width;
   mi = tmp.length;
   di = -1;
   pi = 3;
  }

  long end0 = kk[pi];
  // The skip loop below stops at the opposite end at the latest: forward tries kk[1], kk[2],
  // kk[3], backward kk[2], kk[1], kk[0].
  int dj = pi + di;
  long end1 = kk[dj];
  // skip control points that coincide with the end point
  for (; DateParseHelper.isSamePair(end0, end1) && dj > 0 && dj < 3; dj += di, end1 = kk[dj])
  {
  }

  long pt2 = DateParseHelper.packFloats(Float.intBitsToFloat((int) end0) -
   Float.intBitsToFloat((int) end1), DateParseHelper.highFloat(end0) -
   DateParseHelper.highFloat(end1));

  // With no y component, the chord between the curve's ends is checked. If it is vertical or has a
  // slope steeper than 30, a curve point near the end (t 0.075 or 0.925) supplies the direction
  // instead.
  if (DateParseHelper.highFloat(pt2) == 0.0f)
  {
   Line localLine =  new FloatLongRange((this.forward ? b.comp0 : b
    .comp3),(this.forward ? b.comp3 : b
    .comp0));

   if ((localLine.vertical) || ((Math.abs(localLine.slope)) > 30.0f))
   {
    float t = this.forward ? 0.075f : 0.925f;
    long vec2 = DateParseHelper.cubicBezierPoint(b.comp0, b.comp1, b.comp2, b.comp3,
     t);
    pt2 = DateParseHelper.packFloats(Float.intBitsToFloat((int) end0) - Float
     .intBitsToFloat((int) vec2), DateParseHelper.highFloat(end0) -
     DateParseHelper.highFloat(vec2));
   }
  }

  // A zero vector has no angle, so no head is drawn.
  if (DateParseHelper.isZero(pt2))
  {
   return;
  }

  addLineEnd(end0, angleOf(pt2), xi, mi);
 }



 @Override
 public final void drawStart(PathShape x)
 {
  long pt1;
  int mi, xi;
  LineEndStyle tmp;
  long pt2;
  int index;

  // Fewer than two points give no direction.
  if (x.points.size < 2)
   return;

  if ((index = findIndex(x, this.forward)) == -1)
   return;

  pt1 = x.points.get(index);
  if (this.forward)
  {
   pt2 = x.points.get(index + 1);
   tmp = this.style.primary;
  }
  else
  {
   pt2 = x.points.get(index - 1);
   tmp = this.style.secondary;
  }

  xi = tmp.width;
  mi = tmp.length;

  long endPoint = DateParseHelper.packFloats(Float.intBitsToFloat((int) pt1) - Float
   .intBitsToFloat((int) pt2), DateParseHelper.highFloat(pt1) -
   DateParseHelper.highFloat(pt2));

  // Coinciding points get angle 0 instead of the undefined angleOf result.
  addLineEnd(pt1, (Float.intBitsToFloat((int) endPoint) == 0f) &&
   (DateParseHelper.highFloat(endPoint) == 0f) ? 0f : angleOf(endPoint), xi, mi);
 }



 /**
  * Builds the current end's head at localPt, turned by angle; iSize and jSize are width and length
  * indices 0 to 2. Types 1 to 5 become one closed path in path, type 6 adds to headPaths, type 0
  * adds nothing, and other types throw IllegalStateException.
  */
 public final void addLineEnd(long localPt, float angle, int iSize, int jSize)
 {
  int obID;
  int j;
  PathBuilder endPath;
  ArrayList parts;
  float scale;
  float sx;
  float sy;
  PathShape q;

  obID = (this.forward ? style.primary : style.secondary).type;

  endPath = new PathBuilder();
  parts =  new ArrayList();

  // The style scale applies, but never less than 2.
  scale = this.style.scale;
  if (scale <= 2.0)
   scale = 2.0f;

  endPath.closed = true;

  // e.g. width index 2 with length index 0 scales x by 1.68 and y by 0.65 before the general
  // scale.
  sx = arrowSizes[iSize];
  sy = arrowSizes[jSize];

  switch (obID)
  {
   case 0:
    break;

   case 1:
    q =  new PathShape(arrowTriangle);

    parts.add(q);
    parts.size();

    break;

   case 2:
    q =  new PathShape(arrowHead);

    parts.add(q);
    parts.size();

    break;

   case 3:
    q =  new PathShape(diamondShape);

    parts.add(q);
    parts.size();

    break;

   case 4:
   {
    ArcSegment circle = new ArcSegment();
    // Box corner (-1.5,-1.5) of size 3 gives a circle of radius 1.5 around the origin.
    circle.center = DateParseHelper.packFloats(  -1.5f,  -1.5f);

    circle.size = Strings.packSize(  3.0f,     3.0f);
    circle.startAngle = 0.0;
    circle.sweepAngle = 360.0;

    FourFieldTable curves = circle.toCurves();

    for (j = 0; j < curves.size(); j++)
    {
     parts.add(new PackedVector4(curves, j));
     parts.size();
    }

    break;
   }

   // Hook made of the origin, an arc on the positive x side, a point on the axis and the mirrored
   // arc. E.g. lineWidth 1 gives entrySize 7, s6 about 4.04 and an arc centre of (3.79 * halfSize,
   // 7.43 * acc).
   case 5:
   {
    long whatV = arrowScales[iSize][jSize];

    float halfSize = Float.intBitsToFloat( (int) whatV);
    float acc = Strings.sizeHeight(whatV);

    // Widths below 2 count as 2.
    float entrySize = (lineWidth < 2.0f) ? 2f :
     lineWidth;

    entrySize *= 3.5f;

    float s6 = 0.577f * entrySize;

    parts.add(new PathShape(new float[] {0.0f, 0.0f}));
    parts.size();

    long arcCenter = DateParseHelper.packFloats((s6 - (0.25f * lineWidth)) * halfSize,
     (lineWidth * 0.433f + entrySize) * acc);

    addArc(parts, arcCenter,  330.0);
    parts.add(new PathShape(
     new float[] {0.0f, lineWidth * 2.0f * endRatios[iSize][jSize]}));
    parts.size();

    addArc(parts, DateParseHelper.packFloats( -Float.intBitsToFloat((int) arcCenter),
     DateParseHelper.highFloat(arcCenter)),  30.0);

    // The hook is already in line width units, so the general scaling is switched off.
    scale = 1.0f;
    sy = 1.0f;
    sx = 1.0f;

    break;
   }

   // Mode 0 uses the container in ls.font, mode 1 draws nothing and other modes throw; a missing
   // container throws NullPointerException.
   case 6:
   {
    StrokeState ls = (this.forward ? style.primary :
     style.secondary).style;

    int mode = ls.mode;
    if (mode != 0)
    {
     if (mode != 1)
     {
      throw new IllegalArgumentException();
     }
     return;
    }

    ContainerNode2 source = ls.font;
    if (source == null)
    {
     throw new NullPointerException("path");
    }

    // applyAll runs on the result of copyDeep, not on ls.font itself.
    ContainerNode2 custom = source.copyDeep();
    if (custom.payload == null)
    {
     custom.payload = new AffineTransform();
    }

    // The custom shape is turned 180 degrees against the computed angle.
    float rotAngle = (float) MathUtil.normalizeAngle(angle - 180.0f);

    AffineTransform placement = new AffineTransform();
    // Placement combines the scale style.scale * ls.scale, the rotation, the move to the end point
    // and the container's own transform; the payload is then cleared.
    float size = this.style.scale * ls.scale;
    placement.preScale(size, size, 1);
    placement.preRotate(rotAngle, 1);
    placement.preTranslate(Float.intBitsToFloat((int) localPt), DateParseHelper.highFloat(localPt), 1);
    placement.concatenate(custom.payload);

    custom.applyAll(placement);
    custom.payload = null;

    if (ls.enabled)
    {
     custom.properties = null;
     if (graphicsState != null)
     {
      custom.attributes = graphicsState.brush;
     }
    }
    else
    {
     // Without enabled, the head gets copied path properties with opacity multiplied by ls.scale,
     // e.g. 0.8 * 0.5 = 0.4.
     StrokeStyle2 copied = (graphicsState != null) ? graphicsState.deepCopy() : null;
     custom.properties = copied;
     if (copied != null)
     {
      copied.opacity *= ls.scale;
     }
     custom.attributes = null;
    }

    Strings.addTo(headPaths, custom);

    return;
   }

   default:
    throw new IllegalStateException("Unknown line end type.");
  }



  // Type 0 leaves parts empty.
  if (parts.size() == 0)
  {  
   return;
  }

  // Built in this order: scale, a y shift of lineWidth * arrowShifts for type 5 only, rotation by
  // angle, then translation to localPt.
  AffineTransform placement = new AffineTransform();
  placement.preScale(sx * scale, sy * scale, 0);
  placement.preTranslate(0.0f, (obID != 5) ? 0.0f :
      lineWidth * arrowShifts[iSize][jSize], 1);
  placement.preRotate(angle,  1);
  placement.preTranslate(Float.intBitsToFloat((int) localPt),
   DateParseHelper.highFloat(localPt),  1);

  for (j = 0; j < parts.size(); j++)
  {
   ContentVisitor op = (ContentVisitor) parts.get(j);
   op.visit(placement);
   endPath.add((ExecutableTask) op);
  }

  this.path.add(endPath);
 }

 // Angle of the vector in degrees, measured from the negative y axis.
 public static float angleOf(long pair)
 {
  float angle;

  // e.g. (0,-1) gives 0, (1,0) gives 90 and (0,1) gives 180; a zero vector divides 0 by 0, so
  // callers rule it out first.
  angle = (float) (Math.acos(-DateParseHelper.highFloat(pair) / (float)
     (Math.sqrt( (Float.intBitsToFloat((int) pair) *
     Float.intBitsToFloat((int) pair)) +
  (DateParseHelper.highFloat(pair) *
   DateParseHelper.highFloat(pair))))) * (180.0 / Math.PI));
  // acos covers only 0 to 180, so negative x is mirrored: (-1,0) gives 360 - 90 = 270, keeping
  // results within 0 to 360.
  if (Float.intBitsToFloat((int) pair) < 0.0)
   angle = 360.0f - angle;
  return angle;
 }
}
