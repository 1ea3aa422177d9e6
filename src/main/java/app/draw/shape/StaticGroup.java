package app.draw.shape;

import app.slide.Page;
import app.text.measure.UnitConverter;

/**
 * 静态组形状，不加载子对象。
 * 
 */
public final class StaticGroup extends GroupShape {

  /**
   * 构造静态组。
   * 
   * @param host
   *          文档宿主。
   * @param page
   *          页面。
   * @param shape
   *          形状。
   */
  public StaticGroup(UnitConverter host, Page page,
      app.text.style.GroupShape shape) {
    // A root group uses unit scale, so its size comes straight from its own properties.
    super(host, page, shape, new UnitScale());
  }

  @Override
  public final boolean shouldLoadChildren() {
    // Returning false leaves children empty, so draw and refresh only handle the group itself.
    return false;
  }
}
