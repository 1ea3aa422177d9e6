package app.render;

public final class TaggedNode extends RecordBase {
   public String name;
   public String value;
   public String text;
   public RecordBase[] children;
   public int level = 0;

   @Override
   public final void applyStyle(LinkBuilder builder) {
      builder.addChild(this);
   }

   @Override
   public final int styleIndex() {
      // Every tagged node reports style index 3.
      return 3;
   }
}
