package app.core;

import java.util.ArrayList;

/**
 * A point list stored alongside one scale and an x/y offset.
 */
public final class CurveData {
   public ArrayList<Slice> points = new ArrayList<Slice>();
   public double scale;
   public double offsetX;
   public double offsetY;
   /** Where the points are placed from; offsetX runs on from it. */
   public double origin;
}
