/*
 * Keeps a lazily created list of points. attach flattens them into alternating x and y floats,
 * which become the pen's dash pattern under dash style 5. getParent returns a copy made of fresh
 * point objects. Equality and hashing both depend only on the point list.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.StrokeStyle2;
import java.util.ArrayList;
import java.util.Iterator;

public final class PolylineShape extends ScopeNode {
   public ArrayList points;

   @Override
   public final void attach(StrokeStyle2 pen) {
      ArrayList points = this.getOrCreatePoints();
      // There are two floats per point, so points (1,2) and (3,4) give [1,2,3,4].
      float[] coordinates = new float[points.size() * 2];

      for(int i = 0; i < this.getOrCreatePoints().size(); ++i) {
         Point2 p = (Point2)this.getOrCreatePoints().get(i);
         coordinates[i * 2] = (float)p.x;
         coordinates[i * 2 + 1] = (float)p.y;
      }

      pen.setDashStyle(5);
      pen.setDashPattern(coordinates);
   }

   @Override
   public final ScopeNode getParent() {
      PolylineShape result = new PolylineShape();
      // New Point2 objects are created so that editing the copy's points leaves this shape's
      // points untouched.
      result.points = new ArrayList(this.getOrCreatePoints().size());

      for(Point2 src : (ArrayList<Point2>)this.getOrCreatePoints()) {
         ArrayList list = result.getOrCreatePoints();
         Point2 copy = new Point2();
         copy.y = src.y;
         copy.x = src.x;
         Strings.appendItem(list, copy);
      }

      return result;
   }

   @Override
   public final int getDepth() {
      return 0;
   }

   public final ArrayList getOrCreatePoints() {
      if (this.points == null) {
         this.points = new ArrayList();
      }

      return this.points;
   }

   @Override
   public final boolean equals(Object object) {
      if (object == this) {
         return true;
      } else {
         return !Strings.isSameClass(this, object)?false:(DateParseHelper.listsEqual(((PolylineShape)object).getOrCreatePoints(), this.getOrCreatePoints())?true:false);
      }
   }

   @Override
   public final int hashCode() {
      int hash = 0;

      Point2 point;
      // XOR-ing the point hashes ignores order, so equal point lists, which hold equal points,
      // always give equal hashes.
      for(Iterator iterator = this.getOrCreatePoints().iterator(); iterator.hasNext(); hash ^= point.hashCode()) {
         point = (Point2)iterator.next();
      }

      return hash;
   }
}
