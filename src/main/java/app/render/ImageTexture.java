package app.render;

public class ImageTexture extends Span3 {
   public int mipLevel;

   public ImageTexture() {
      super();
      this.mipLevel = 0;
   }

   @Override
   public final boolean isFloating() {
      return this.getParagraph() != null && !this.getParagraphProperties().isWordWrap();
   }

   @Override
   public Span3 copyNode() {
      ImageTexture shape = new ImageTexture();
      // mipLevel is copied before the shared properties.
      shape.mipLevel = this.mipLevel;
      this.copyPropertiesTo(shape);
      return shape;
   }

   public boolean supportsAlpha() {
      return false;
   }

   /**
    * A tab whose width the line layout sets: one that is shown (a hidden tab is always 0 wide).
    */
   public final boolean isAdjustable() {
      return !this.isHidden();
   }

   @Override
   public final int getExtraSpacing() {
      // Grid spacing counts twice when floating; the character spacing counts once. For example,
      // grid spacing 10, floating, and character spacing 3 give 23.
      return this.getDocGridSpacing() * (this.isFloating()?2:1) + this.style.height;
   }

   @Override
   public final boolean isAbsolute() {
      return this.getTypeFlags() == 5121;
   }

   @Override
   public final int getPaddingTop() {
      // Top padding reports the mip level.
      return this.mipLevel;
   }

   @Override
   public final int getChildCount() {
      return 1;
   }

   @Override
   public final String getText() {
      return this.isTextLike()?"\uf021":"\uf022";
   }

   @Override
   public final int getSpanKind() {
      return 12803;
   }
}
