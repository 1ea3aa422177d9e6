/*
 * Copyable vector of three doubles that renders by binding itself to the handler; copy2 returns
 * copy() typed as Vector32, and the empty constructor starts at zero.
 */
package app.core;

public class Vector32 extends CopyableObject
{

 @Override
 public final void render(AbstractHandler shapes)
 {
  shapes.bind(this);
  return;
 }



 public final Vector32 copy2()
 {
  return (Vector32) copy();
 }


 public Vector32(double xPos, double yPos, double zPos)
 {
  super();
  this.x = xPos;
  this.y = yPos;
  this.z = zPos;
  return;
 }

 public Vector32()
 {
  super();
  this.x = 0.0;
  this.y = 0.0;
  this.z = 0.0;
  return;
 }

 public double y;
 public double z;
 public double x;
}
