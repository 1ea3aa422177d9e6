/*
 * Keeps four PathShape ports, each wrapped in its own PathBuilder and placed on a panel: top on
 * panel 0, right on the default panel, bottom on panel 2 and left on panel 3. onItemChange takes a
 * shape with at least two points and appends those two points to two of the ports chosen by side,
 * so the ports grow as shapes arrive.
 */
package app.render;

import app.core.LongList2;
import app.core.PathBuilder;
import app.core.PathShape;

public final class ConnectorGraph extends PanelSet {
   public PathShape bottomPort;
   public PathShape topPort = new PathShape();
   public PathShape rightPort;
   public PathShape leftPort;

   @Override
   public final void onItemChange(int side, PathShape shape) {
      LongList2 points;
      // Side 2 feeds bottom and left in point order; 3 feeds bottom reversed and right in order; 4
      // feeds right reversed and top in order; 5 feeds top and left both reversed. Any other side
      // adds nothing.
      if(side != 2) {
         if(side != 3) {
            if(side != 4) {
               if(side == 5) {
                  this.topPort.points.add(shape.points.get(1));
                  this.topPort.points.add(shape.points.get(0));
                  this.leftPort.points.add(shape.points.get(1));
                  this.leftPort.points.add(shape.points.get(0));
               }

            } else {
               this.rightPort.points.add(shape.points.get(1));
               this.rightPort.points.add(shape.points.get(0));
               this.topPort.points.add(shape.points.get(0));
               points = this.topPort.points;
               points.add(shape.points.get(1));
            }
         } else {
            this.bottomPort.points.add(shape.points.get(1));
            this.bottomPort.points.add(shape.points.get(0));
            this.rightPort.points.add(shape.points.get(0));
            points = this.rightPort.points;
            points.add(shape.points.get(1));
         }
      } else {
         this.bottomPort.points.add(shape.points.get(0));
         this.bottomPort.points.add(shape.points.get(1));
         this.leftPort.points.add(shape.points.get(0));
         points = this.leftPort.points;
         points.add(shape.points.get(1));
      }

   }

   public ConnectorGraph() {
      PathBuilder node = new PathBuilder();
      // topPort already exists from its field initializer; the other three ports are created here
      // before being attached.
      node.addChild(this.topPort);
      this.getPanel(0).addChild(node);
      this.rightPort = new PathShape();
      node = new PathBuilder();
      node.addChild(this.rightPort);
      this.getDefaultPanel().addChild(node);
      this.bottomPort = new PathShape();
      node = new PathBuilder();
      node.addChild(this.bottomPort);
      this.getPanel(2).addChild(node);
      this.leftPort = new PathShape();
      node = new PathBuilder();
      node.addChild(this.leftPort);
      this.getPanel(3).addChild(node);
   }
}
