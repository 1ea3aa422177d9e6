package app.render;

public final class Level3Option extends CopyableNode {
   @Override
   public final int getSize() {
      return 3;
   }
}
