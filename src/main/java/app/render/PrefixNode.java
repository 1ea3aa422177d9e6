/*
 * A style-sheet property carrier that reports type code 19.
 */
package app.render;

public final class PrefixNode extends PropertyCarrierBase {
 public PrefixNode(Document2 sheet) {
     super(sheet);
 }

 @Override
 public final int getTypeCode() {
     return 19;
 }
}
