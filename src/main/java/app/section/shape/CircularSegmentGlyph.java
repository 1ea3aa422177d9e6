/*
 * Builds one closed, star-like outline whose points alternate between two rings that span the
 * shape's width and height. evaluate derives every vertex coordinate into public fields; getPaths
 * reads those fields to emit one MoveTo, 63 LineTo steps and a close; getBounds reports a box from
 * four more derived fields. One ring uses fixed fractions of the half-width and half-height, and
 * the other is scaled by scaleLimit, clamped to 0..50000. evaluate has to run after width, height
 * or scaleLimit change and before getPaths or getBounds, because every field stays 0.0 until it
 * runs.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class CircularSegmentGlyph extends PathDefinition {
  /**
   * Vertex coordinates written only by evaluate; the names ending in 1 or 0 and the single-letter
   * ones interleave the two rings. Values come in mirrored pairs: ringH1 and ringZ both come from
   * x0, with the last two computeLinear arguments swapped, and getPaths uses them on the left and
   * right halves at the same heights.
   */
  public double ringA, ringB, ringC, ringD, ringE, ringF, ringG, ringH, ringI, ringJ, ringK,
      ringL, ringM, ringN, ringO, ringP, ringQ, ringR, ringS, ringT, ringU, ringV,
      ringW, ringX, ringY, ringZ, ringA0, ringB0, ringC0, outerX, ringD0, outerY, ringE0,
      innerX, ringF0, innerY, ringG0, ringH1, ringH0, ringI1, ringI0, ringJ1, ringJ0,
      ringK1, ringK0, ringL1, ringL0, ringM1, ringM0, ringN1, ringN0, ringO1, ringO0,
      ringP1, ringQ1, ringR1, ringS1, ringT1, ringU1, ringV1, ringW1, ringX1, ringY1, ringZ1;
  /**
   * The default of 37500 gives a scale-to-limit ratio of 37500/50000 = 0.75 in evaluate.
   * Out-of-range values are clamped there, not here, so this field itself may hold anything.
   */
  public double scaleLimit = 37500.0; // maximum=50000   minimum=0

  /**
   * Visits the four tips in order: left middle, top middle, right middle, bottom middle. Between
   * each pair of tips it places 15 alternating ring points, giving 64 vertices: 32 from the fixed
   * ring (the four tips plus 28) and 32 from the scaled ring. Each call returns a new list holding
   * just this path.
   */
  @Override public final List getPaths() {
    final List list = new ArrayList();
    final Path2 path = new Path2();
    // Starts at the left tip. The last LineTo stops at the scaled-ring point next to it, and the
    // CloseCommand draws the final edge back here.
    MoveTo move1 = new MoveTo(0.0, height / 2.0);
    path.commands.add(move1);
    // Odd-numbered steps use the scaled ring (here x0 with y7) and even ones the fixed ring
    // (ringJ1, ringK1), which makes the zigzag between the rings.
    LineTo line1 = new LineTo(ringH1, ringI1);
    path.commands.add(line1);
    LineTo line2 = new LineTo(ringJ1, ringK1);
    path.commands.add(line2);
    LineTo line3 = new LineTo(ringL1, ringM1);
    path.commands.add(line3);
    LineTo line4 = new LineTo(ringN1, ringO1);
    path.commands.add(line4);
    LineTo line5 = new LineTo(ringP1, ringQ1);
    path.commands.add(line5);
    LineTo line6 = new LineTo(ringR1, ringS1);
    path.commands.add(line6);
    LineTo line7 = new LineTo(ringT1, ringU1);
    path.commands.add(line7);
    LineTo line8 = new LineTo(ringV1, ringW1);
    path.commands.add(line8);
    LineTo line9 = new LineTo(ringX1, ringY1);
    path.commands.add(line9);
    LineTo line10 = new LineTo(ringZ1, ringA);
    path.commands.add(line10);
    LineTo line11 = new LineTo(ringB, ringC);
    path.commands.add(line11);
    LineTo line12 = new LineTo(ringD, ringE);
    path.commands.add(line12);
    LineTo line13 = new LineTo(ringF, ringG);
    path.commands.add(line13);
    LineTo line14 = new LineTo(ringH, ringI);
    path.commands.add(line14);
    LineTo line15 = new LineTo(ringJ, ringK);
    path.commands.add(line15);
    // Top tip, a fixed-ring point on the vertical centerline.
    LineTo line16 = new LineTo(width / 2.0, 0.0);
    path.commands.add(line16);
    // Right of the top tip the y values repeat in reverse order (ringK, ringI, ...) while the x
    // values switch to their mirrored partners, so the upper-right quarter reflects the upper-left
    // one.
    LineTo line17 = new LineTo(ringL, ringK);
    path.commands.add(line17);
    LineTo line18 = new LineTo(ringM, ringI);
    path.commands.add(line18);
    LineTo line19 = new LineTo(ringN, ringG);
    path.commands.add(line19);
    LineTo line20 = new LineTo(ringO, ringE);
    path.commands.add(line20);
    LineTo line21 = new LineTo(ringP, ringC);
    path.commands.add(line21);
    LineTo line22 = new LineTo(ringQ, ringA);
    path.commands.add(line22);
    LineTo line23 = new LineTo(ringR, ringY1);
    path.commands.add(line23);
    LineTo line24 = new LineTo(ringS, ringW1);
    path.commands.add(line24);
    LineTo line25 = new LineTo(ringT, ringU1);
    path.commands.add(line25);
    LineTo line26 = new LineTo(ringU, ringS1);
    path.commands.add(line26);
    LineTo line27 = new LineTo(ringV, ringQ1);
    path.commands.add(line27);
    LineTo line28 = new LineTo(ringW, ringO1);
    path.commands.add(line28);
    LineTo line29 = new LineTo(ringX, ringM1);
    path.commands.add(line29);
    LineTo line30 = new LineTo(ringY, ringK1);
    path.commands.add(line30);
    LineTo line31 = new LineTo(ringZ, ringI1);
    path.commands.add(line31);
    // Right tip. From here the y values switch to the mirrored set (ringA0 against ringI1, both
    // from y7) while the x values retrace the right side, reflecting the top half downward.
    LineTo line32 = new LineTo(width, height / 2.0);
    path.commands.add(line32);
    LineTo line33 = new LineTo(ringZ, ringA0);
    path.commands.add(line33);
    LineTo line34 = new LineTo(ringY, ringB0);
    path.commands.add(line34);
    LineTo line35 = new LineTo(ringX, ringC0);
    path.commands.add(line35);
    LineTo line36 = new LineTo(ringW, ringD0);
    path.commands.add(line36);
    LineTo line37 = new LineTo(ringV, ringE0);
    path.commands.add(line37);
    LineTo line38 = new LineTo(ringU, ringF0);
    path.commands.add(line38);
    LineTo line39 = new LineTo(ringT, ringG0);
    path.commands.add(line39);
    LineTo line40 = new LineTo(ringS, ringH0);
    path.commands.add(line40);
    LineTo line41 = new LineTo(ringR, ringI0);
    path.commands.add(line41);
    LineTo line42 = new LineTo(ringQ, ringJ0);
    path.commands.add(line42);
    LineTo line43 = new LineTo(ringP, ringK0);
    path.commands.add(line43);
    LineTo line44 = new LineTo(ringO, ringL0);
    path.commands.add(line44);
    LineTo line45 = new LineTo(ringN, ringM0);
    path.commands.add(line45);
    LineTo line46 = new LineTo(ringM, ringN0);
    path.commands.add(line46);
    LineTo line47 = new LineTo(ringL, ringO0);
    path.commands.add(line47);
    // Bottom tip. The remaining steps reuse the left-side x values with the lower y values to
    // finish the last quarter.
    LineTo line48 = new LineTo(width / 2.0, height);
    path.commands.add(line48);
    LineTo line49 = new LineTo(ringJ, ringO0);
    path.commands.add(line49);
    LineTo line50 = new LineTo(ringH, ringN0);
    path.commands.add(line50);
    LineTo line51 = new LineTo(ringF, ringM0);
    path.commands.add(line51);
    LineTo line52 = new LineTo(ringD, ringL0);
    path.commands.add(line52);
    LineTo line53 = new LineTo(ringB, ringK0);
    path.commands.add(line53);
    LineTo line54 = new LineTo(ringZ1, ringJ0);
    path.commands.add(line54);
    LineTo line55 = new LineTo(ringX1, ringI0);
    path.commands.add(line55);
    LineTo line56 = new LineTo(ringV1, ringH0);
    path.commands.add(line56);
    LineTo line57 = new LineTo(ringT1, ringG0);
    path.commands.add(line57);
    LineTo line58 = new LineTo(ringR1, ringF0);
    path.commands.add(line58);
    LineTo line59 = new LineTo(ringP1, ringE0);
    path.commands.add(line59);
    LineTo line60 = new LineTo(ringN1, ringD0);
    path.commands.add(line60);
    LineTo line61 = new LineTo(ringL1, ringC0);
    path.commands.add(line61);
    LineTo line62 = new LineTo(ringJ1, ringB0);
    path.commands.add(line62);
    LineTo line63 = new LineTo(ringH1, ringA0);
    path.commands.add(line63);
    CloseCommand close1 = new CloseCommand();
    path.commands.add(close1);
    list.add(path);
    return list;
  }

  /**
   * Fixed-ring offsets come from half-sizes times fractions out of 100000, plus one
   * cosScaled/sinScaled pair at 45 degrees. Scaled-ring offsets come from x and y, which carry
   * scale over 50000, times another fixed list of fractions. Each offset feeds computeLinear
   * twice, once as the third and once as the fourth argument, giving the two mirrored coordinates.
   */
  @Override public final void evaluate() {
    double scale = scaleLimit;
    // Clamps so that 60000 becomes 50000 and -5 becomes 0; x and y below only ever see a scale in
    // 0..50000.
    if(scale < 0.0) scale = 0.0; else if(scale > 50000.0) scale = 50000.0;
    // Seven horizontal offsets for the fixed ring, each built from width, 2.0 and a fraction out
    // of 100000. The fourth uses cosScaled at 45 degrees instead.
    double len10 = Helpers.divMulDiv(width, 2.0, 98079.0, 100000.0);
    double len11 = Helpers.divMulDiv(width, 2.0, 92388.0, 100000.0);
    double len12 = Helpers.divMulDiv(width, 2.0, 83147.0, 100000.0);
    double len13 = Helpers.cosScaled(45.0, width / 2.0);
    double len14 = Helpers.divMulDiv(width, 2.0, 55557.0, 100000.0);
    double len15 = Helpers.divMulDiv(width, 2.0, 38268.0, 100000.0);
    double len16 = Helpers.divMulDiv(width, 2.0, 19509.0, 100000.0);
    // Matching vertical offsets from height, with sinScaled at 45 degrees in the fourth position.
    double dist8 = Helpers.divMulDiv(height, 2.0, 98079.0, 100000.0);
    double dist9 = Helpers.divMulDiv(height, 2.0, 92388.0, 100000.0);
    double dist10 = Helpers.divMulDiv(height, 2.0, 83147.0, 100000.0);
    double dist = Helpers.sinScaled(45.0, height / 2.0);
    double dist5 = Helpers.divMulDiv(height, 2.0, 55557.0, 100000.0);
    double dist6 = Helpers.divMulDiv(height, 2.0, 38268.0, 100000.0);
    double dist7 = Helpers.divMulDiv(height, 2.0, 19509.0, 100000.0);
    // Fixed-ring x values: the offset goes fourth for the left-side group, and the right-side
    // partners assigned next swap the last two arguments.
    ringJ1 = Helpers.computeLinear(width, 2.0, 0.0, len10);
    ringN1 = Helpers.computeLinear(width, 2.0, 0.0, len11);
    ringR1 = Helpers.computeLinear(width, 2.0, 0.0, len12);
    ringV1 = Helpers.computeLinear(width, 2.0, 0.0, len13);
    ringZ1 = Helpers.computeLinear(width, 2.0, 0.0, len14);
    ringD = Helpers.computeLinear(width, 2.0, 0.0, len15);
    ringH = Helpers.computeLinear(width, 2.0, 0.0, len16);
    ringM = Helpers.computeLinear(width, 2.0, len16, 0.0);
    ringO = Helpers.computeLinear(width, 2.0, len15, 0.0);
    ringQ = Helpers.computeLinear(width, 2.0, len14, 0.0);
    ringS = Helpers.computeLinear(width, 2.0, len13, 0.0);
    ringU = Helpers.computeLinear(width, 2.0, len12, 0.0);
    ringW = Helpers.computeLinear(width, 2.0, len11, 0.0);
    ringY = Helpers.computeLinear(width, 2.0, len10, 0.0);
    // Fixed-ring y values are split the same way: ringI..ringK1 are used on the top half, and
    // ringB0..ringN0 on the bottom half.
    ringI = Helpers.computeLinear(height, 2.0, 0.0, dist8);
    ringE = Helpers.computeLinear(height, 2.0, 0.0, dist9);
    ringA = Helpers.computeLinear(height, 2.0, 0.0, dist10);
    ringW1 = Helpers.computeLinear(height, 2.0, 0.0, dist);
    ringS1 = Helpers.computeLinear(height, 2.0, 0.0, dist5);
    ringO1 = Helpers.computeLinear(height, 2.0, 0.0, dist6);
    ringK1 = Helpers.computeLinear(height, 2.0, 0.0, dist7);
    ringB0 = Helpers.computeLinear(height, 2.0, dist7, 0.0);
    ringD0 = Helpers.computeLinear(height, 2.0, dist6, 0.0);
    ringF0 = Helpers.computeLinear(height, 2.0, dist5, 0.0);
    ringH0 = Helpers.computeLinear(height, 2.0, dist, 0.0);
    ringJ0 = Helpers.computeLinear(height, 2.0, dist10, 0.0);
    ringL0 = Helpers.computeLinear(height, 2.0, dist9, 0.0);
    ringN0 = Helpers.computeLinear(height, 2.0, dist8, 0.0);
    // With the default scale of 37500, the scale argument over 50000 is 0.75. x and y set the size
    // of the scaled ring.
    double x = Helpers.divMulDiv(width, 2.0, scale, 50000.0);
    double y = Helpers.divMulDiv(height, 2.0, scale, 50000.0);
    // Eight fractions shrink x. For example, with x = 30, x0 = 30 * 99518 / 100000 = 29.8554 and
    // x7 = 30 * 9802 / 100000 = 2.9406.
    double x0 = x * 99518.0 / 100000.0;
    double x1 = x * 95694.0 / 100000.0;
    double x2 = x * 88192.0 / 100000.0;
    double x3 = x * 77301.0 / 100000.0;
    double x4 = x * 63439.0 / 100000.0;
    double x5 = x * 47140.0 / 100000.0;
    double x6 = x * 29028.0 / 100000.0;
    double x7 = x * 9802.0 / 100000.0;
    // The same eight fractions are applied to y. getPaths pairs x0 with y7, x1 with y6 and so on.
    double y0 = 99518.0 * y / 100000.0;
    double y1 = 95694.0 * y / 100000.0;
    double y2 = 88192.0 * y / 100000.0;
    double y3 = 77301.0 * y / 100000.0;
    double y4 = 63439.0 * y / 100000.0;
    double y5 = 47140.0 * y / 100000.0;
    double y6 = 29028.0 * y / 100000.0;
    double y7 = 9802.0 * y / 100000.0;
    // Scaled-ring x values are built like the fixed-ring ones: the offset goes fourth for
    // ringH1..ringJ and third for ringL..ringZ.
    ringH1 = Helpers.computeLinear(width, 2.0, 0.0, x0);
    ringL1 = Helpers.computeLinear(width, 2.0, 0.0, x1);
    ringP1 = Helpers.computeLinear(width, 2.0, 0.0, x2);
    ringT1 = Helpers.computeLinear(width, 2.0, 0.0, x3);
    ringX1 = Helpers.computeLinear(width, 2.0, 0.0, x4);
    ringB = Helpers.computeLinear(width, 2.0, 0.0, x5);
    ringF = Helpers.computeLinear(width, 2.0, 0.0, x6);
    ringJ = Helpers.computeLinear(width, 2.0, 0.0, x7);
    ringL = Helpers.computeLinear(width, 2.0, x7, 0.0);
    ringN = Helpers.computeLinear(width, 2.0, x6, 0.0);
    ringP = Helpers.computeLinear(width, 2.0, x5, 0.0);
    ringR = Helpers.computeLinear(width, 2.0, x4, 0.0);
    ringT = Helpers.computeLinear(width, 2.0, x3, 0.0);
    ringV = Helpers.computeLinear(width, 2.0, x2, 0.0);
    ringX = Helpers.computeLinear(width, 2.0, x1, 0.0);
    ringZ = Helpers.computeLinear(width, 2.0, x0, 0.0);
    // Scaled-ring y values: ringK..ringI1 take the offset fourth and ringA0..ringO0 take it third.
    // getPaths uses the first group on the top half and the second on the bottom half.
    ringK = Helpers.computeLinear(height, 2.0, 0.0, y0);
    ringG = Helpers.computeLinear(height, 2.0, 0.0, y1);
    ringC = Helpers.computeLinear(height, 2.0, 0.0, y2);
    ringY1 = Helpers.computeLinear(height, 2.0, 0.0, y3);
    ringU1 = Helpers.computeLinear(height, 2.0, 0.0, y4);
    ringQ1 = Helpers.computeLinear(height, 2.0, 0.0, y5);
    ringM1 = Helpers.computeLinear(height, 2.0, 0.0, y6);
    ringI1 = Helpers.computeLinear(height, 2.0, 0.0, y7);
    ringA0 = Helpers.computeLinear(height, 2.0, y7, 0.0);
    ringC0 = Helpers.computeLinear(height, 2.0, y6, 0.0);
    ringE0 = Helpers.computeLinear(height, 2.0, y5, 0.0);
    ringG0 = Helpers.computeLinear(height, 2.0, y4, 0.0);
    ringI0 = Helpers.computeLinear(height, 2.0, y3, 0.0);
    ringK0 = Helpers.computeLinear(height, 2.0, y2, 0.0);
    ringM0 = Helpers.computeLinear(height, 2.0, y1, 0.0);
    ringO0 = Helpers.computeLinear(height, 2.0, y0, 0.0);
    // The bounds values use the scaled ring at 45 degrees, so the box follows scaleLimit rather
    // than the full width and height.
    double len = Helpers.cosScaled(45.0, x);
    double dist2 = Helpers.sinScaled(45.0, y);
    outerX = Helpers.computeLinear(width, 2.0, 0.0, len);
    outerY = Helpers.computeLinear(height, 2.0, 0.0, dist2);
    innerX = Helpers.computeLinear(width, 2.0, len, 0.0);
    innerY = Helpers.computeLinear(height, 2.0, dist2, 0.0);
  }

  /**
   * Casting truncates toward zero, so 12.7 becomes 12 and the fraction is dropped from each value.
   */
  @Override public final Rect2 getBounds() { return new Rect2((int)outerX, (int)outerY, (int)innerX, (int)innerY); }
}
