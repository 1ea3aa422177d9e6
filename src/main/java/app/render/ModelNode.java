package app.render;

import app.core.RenderOutput;
import app.core.WrappedOutput;
import doc.util.Strings;

public class ModelNode extends ChartData
{
  /**
   * Null until getModel first runs and sets a copy of the default fill, so getModel never returns
   * null.
   */
  public FillStyle model;
  
  @Override
  public final RenderNode createNode(RenderContext ctx)
  {
    return getModel().render(ctx.current(), ctx.settings);
  }

  @Override
  public int hashCode()
  {
    // Combines kind 5 with the model's hash, in line with equals, which compares models.
    return getKind() ^ getModel().hashCode();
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
    if (!super.equals(other)) return false;
    ModelNode sms = (ModelNode)other;
    return Strings.areEqual(sms.getModel(),getModel());
  }

  @Override
  public final void mergeModel(FillStyle sf)
  {
    getModel().merge(sf);
  }

  @Override
  public final RenderOutput createOutput(RenderContext ctx)
  {
    RenderNode node = createNode(ctx);
    return new WrappedOutput(node);
  }

  @Override
  public final int getKind()
  {
    return 5;
  }
  
  @Override
  public final ChartData duplicate()
  {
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
