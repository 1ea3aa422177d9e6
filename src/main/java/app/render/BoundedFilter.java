/*
 * A PathSplitter variant that applies its cover test and transform only when the options enable a
 * right or top side. Otherwise isCovered reports false and applyTransform returns the shape
 * unchanged. emitShape appends each shape to the list, smoothing its path first when split is set.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.ContainerFactory;
import app.core.PathSmoother;
import java.util.ArrayList;

public final class BoundedFilter extends PathSplitter
{
  public BoundedFilter(ContainerNode2 header, CellSpacingState opts)
  {
    super(header, opts);
  }

  @Override
  public final boolean isCovered(ContainerNode2 shape)
  {
    if(options.hasRight || options.hasTop)
    {
      return super.isCovered(shape);
    }

    return false;
  }

  @Override
  public final ContainerNode2 applyTransform(ContainerNode2 shape)
  {
    if(!options.hasRight && !options.hasTop)
    {
      return shape;
    }

    return ContainerFactory.wrap(shape, options.hasLeft);
  }

  @Override
  public final void emitShape(ArrayList shapeList, ContainerNode2 shape)
  {
    ContainerNode2 spec = shape;

    if(split)
    {
      spec = PathSmoother.applyToPath(shape);
    }

    shapeList.add(spec);

    shapeList.size();
  }
}
