package app.render;

public final class PrefixNode extends PropertyCarrierBase {
 public PrefixNode(DocumentModel2 sheet) {
     super(sheet);
 }

 @Override
 public final int getTypeCode() {
     return 19;
 }
}
