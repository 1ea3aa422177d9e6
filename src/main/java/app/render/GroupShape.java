/*
 * A compound node that accepts only four group shape type codes, reports the stored code as its
 * kind, and gives each copy its own duplicate of the child text attributes.
 */
package app.render;

import app.core.StringDictionary;

public class GroupShape extends CompoundNode {
 public int shapeType;
 public TextAttributes childShape;
 /** The extensions of a graphic frame group, by uri. */
 public StringDictionary extensionList;

 public GroupShape(int type) {
  super();
  // Any code other than 3, 4, 9 or 12 is rejected here, so shapeType always holds one of those
  // four.
  if (type != 3 && type != 9 && type != 4 && type != 12) {
   throw new IllegalArgumentException("Unexpected group shape type.");
  } else {
   this.shapeType = type;
  }
 }

 @Override
 public final int getKind() {
  return this.shapeType;
 }

 @Override
 public final BaseElement copyWith(boolean header, PairVisitor constraint) {
  GroupShape copy = (GroupShape) super.copyWith(header, constraint);
  TextAttributes child = this.childShape;
  // A null childShape is left as the base copy has it; otherwise the copy gets its own attributes
  // object.
  if (child != null) {
   copy.childShape = child.copy();
  }
  return copy;
 }
}
