/*
 * Holds the numbering options, table settings and style flags given at construction, plus four
 * boolean flags that start out false.
 */
package app.render;

public final class LayoutState4
{
  public RenderOptions2 numbering;
  public TableConverter2 settings;
  public RtfFlags styles;
  
  public boolean visible;
  public boolean enabled;
  public boolean pending;
  
  public boolean needsRedraw;
  
  public LayoutState4(TableConverter2 resolver, RtfFlags styles, RenderOptions2 multi)
  {
    this.settings = resolver;
    this.styles = styles;
    this.numbering = multi;
  }
}
