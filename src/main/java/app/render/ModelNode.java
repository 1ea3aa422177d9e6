/*
 * Chart data of type 5 backed by a FillStyle; color, default brush, hash, equality and copy all go
 * through getModel.
 */
package app.render;

import app.core.Brush;
import app.core.DrColor;
import app.core.ValueObject;
import doc.util.Strings;

public class ModelNode extends ChartData
{
  /**
   * Null until getModel first runs and sets a copy of the default fill, so getModel never returns
   * null.
   */
  public FillStyle model;
  
  @Override
  public final DrColor computeColor(ShapeState ctx)
  {
    return getModel().resolve(ctx.getLayout(), ctx.borderStyle);
  }

  @Override
  public int hashCode()
  {
    // Mixes the type constant with the fill's hash, in line with equals, which compares the fills.
    return getType() ^ getModel().hashCode();
  }
  
  public ModelNode() {
      
  }
  
  public ModelNode(FillStyle sf)
  {
    model = sf;
  }
  
  @Override
  public boolean equals(Object other)
  {
    // The cast relies on super.equals having rejected other types; calling getModel on both sides
    // may create default fills.
    if (!super.equals(other)) return false;
    ModelNode sms = (ModelNode)other;
    return Strings.areEqual(sms.getModel(),getModel());
  }

  @Override
  public final void onPointsChanged(FillStyle sf)
  {
    // Applies the change to the fill held here, creating the default copy first if none is set.
    getModel().onCopied(sf);
  }

  @Override
  public final Brush createDefaultStyle(ShapeState ctx)
  {
    DrColor node = computeColor(ctx);
    return new ValueObject(node);
  }

  @Override
  public final int getType()
  {
    return 5;
  }
  
  @Override
  public final ChartData copy()
  {
    // The new node receives a copy of the fill rather than this node's FillStyle object.
    ModelNode output = new ModelNode();
    output.model = getModel().copy();
    return output;
  }

  public final FillStyle getModel()
  {
    if (model == null) model = FillStyle.defaultFill.copy();
    return model;
  }
}
