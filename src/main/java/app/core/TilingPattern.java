package app.core;

/**
 * Tiling pattern (pattern type 1) whose cell size is supplied by the subclass.
 */
public abstract class TilingPattern extends PdfPattern{

  public TilingPattern(Context2 context) {
    super(context);
    
  }

 /*
 * @return horizontal size of the pattern cell
 */
  public abstract int getXStep();

 /*
 * @return vertical size of the pattern cell
 */
  public abstract int getYStep();

  public abstract void prepareResources();

/** Writes the tiling pattern dictionary entries.
 *
 * @param Ctx
 */
  @Override
  public final void writeExtra(ObjectWriter Ctx) {
    // PaintType 1 marks a coloured pattern whose cell paints its own colours. TilingType 3 allows
    // faster tiling at the cost of slight spacing changes.
    super.writeExtra(Ctx);
    Ctx.writeIntEntry("/PaintType",1);
    Ctx.writeIntEntry("/TilingType",3);
    // The box covers exactly one cell, so XStep and YStep tile cells edge to edge.
    Ctx.writeRect("/BBox", new Rect2(0, 0, getXStep(), getYStep()));
    Ctx.writeIntEntry("/XStep", getXStep());
    Ctx.writeIntEntry("/YStep", getYStep());
    Ctx.writeRaw("/Resources");
    resources.writeTo(Ctx);
    Ctx.writeMatrixEntry("/Matrix", getPatternMatrix());
  }

/** Prepares the resources before the object is written.
 *
 * @param Ctx
 */
  @Override
  public final void writeTo(ObjectWriter Ctx) {
    // Resources are written in writeExtra, so they must be filled before the object is written.
    prepareResources();
    super.writeTo(Ctx);
  }

  @Override
  public final int getPatternType() {
    return 1;
  }

}
