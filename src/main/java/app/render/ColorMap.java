/*
 * Keeps a stack of range formatting, seeded with null. For a transparent color it picks black or
 * white by comparing the luminance of the top entry's shading against 0.238. Each pushLevel call
 * adds exactly one entry, either the given level or a repeat of the current top.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.ReverseStack;

public final class ColorMap {

  public static DrColor defaultColor = DrColor.white;
  public ReverseStack stack;

  static {
    new AttributeSet2("Dark downward diagonal",
        "Dark upward diagonal",
        "Wide downward diagonal",
        "Wide upward diagonal",
        "Light vertical",
        "Light horizontal",
        "Dark vertical",
        "Dark horizontal",
        "Trellis",
        "Large grid",
        "Small checker board",
        "Outlined diamond");
  }

  public ColorMap() {
    stack = new ReverseStack();
    // The null seed makes resolveColor return the fallback while nothing has been pushed.
    stack.push(null);
  }

  public static DrColor resolveAuto(DrColor c) {
    return c.isTransparent() ? defaultColor : c;
  } /* resolveAuto */

  /**
   * Resolves a transparent color to black or white depending on the luminance
   * of the formatting on top of the stack.
   */
  public final DrColor resolveColor(DrColor color, DrColor fallback) {
    if (!color.isTransparent()) {
      return color;
    }
    RangeInfo top = (RangeInfo)stack.peek();
    if (top == null) {
      return fallback;
    }
    // For levels 0 and 65535 only the background decides. Any other level blends foreground and
    // background luminance by the level's percentage.
    int sz = top.getLevel();
    if (sz != 0 && sz != 65535) {
      if (IntUtils.isHatchPattern(sz)) {
        return DrColor.black;
      }
      float alpha = (float) ConnectorType.getPercentValue(sz);
      DrColor fg = top.resolveForeground();
      float cv = (fg.isTransparent() ? DrColor.black : fg).luminance() * alpha;
      DrColor bg = top.resolveBackground();
      // Example: alpha 0.5, foreground luminance 0 and background luminance 1 give 0.5, which is
      // above 0.238, so the result is black.
      if ((bg.isTransparent() ? defaultColor : bg).luminance() * (1.0F - alpha) + cv > 0.238F) {
        return DrColor.black;
      }
    } else if (top.resolveBackground().isTransparent() || top.resolveBackground().luminance() > 0.238F) {
      return DrColor.black;
    }
    return DrColor.white;
  } /* resolveColor */

  /** Pushes the given level if it has an explicit value, otherwise repeats the current top. */
  public final void pushLevel(RangeInfo level) {
    boolean block = level != null && level.hasExplicitValue();
    if (!block) {
      level = (RangeInfo)stack.peek();
    }
    stack.push(level);
  }

  public final DrColor resolveAgainstWhite(DrColor color) {
    return resolveColor(color, DrColor.black);
  }

}
