/*
 * Flattens every color to source. transform returns source for any input color, and process
 * attaches to each pending record a color matrix that zeroes the four diagonal scales and puts
 * source's channels in row 4 as constant offsets.
 */
package app.core;

public final class RenderPass extends Visitor {
  public DrColor source;

  public ColorMatrix2 tableau;

  public RenderPass(DrColor source) {
    this.source = source;
  }

  @Override
  public final void process(ImageProcessor image) {
    // The matrix is built once and then reused, so a later change to source does not affect
    // process.
    if (tableau == null) {
      tableau = new ColorMatrix2(true);
      tableau.setElement(0, 0, 0f); //scale 
      tableau.setElement(4, 0, source.red() / 255f);
      tableau.setElement(1, 1, 0f);
      tableau.setElement(4, 1, source.green() / 255f);
      tableau.setElement(2, 2, 0f);
      tableau.setElement(4, 2, source.blue() / 255f);
      tableau.setElement(3, 3, 0f);
      tableau.setElement(4, 3, source.alpha());
    }
    image.getPendingRecord().addColorMatrix(tableau);
  }

  @Override
  public final DrColor transform(DrColor color) {
    return source;
  }
}
