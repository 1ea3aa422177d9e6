package app.render;

/// <summary>
/// Settings of the layout algorithm which arranges the child nodes of a node in lines.
/// </summary>
public final class LayoutSettings {
  /// <summary>
  /// Specifies the breakpoint algorithm used by the layout algorithm.
  /// </summary>
  public int breakpointMode = 1;

  /// <summary>
  /// Specifies the fixed value used by the breakpoint algorithm.
  /// </summary>
  public int breakpointValue = 2;

  /// <summary>
  /// Specifies how are the child nodes offset.
  /// </summary>
  public int offset = 1;

  /// <summary>
  /// Specifies the direction in which the child nodes continue.
  /// </summary>
  public int contDirection = 1;

  /// <summary>
  /// Specifies the direction of the growth.
  /// </summary>
  public RectAlignment growDirection = new IdentityTransform();

  /// <summary>
  /// Specifies the direction of the flow.
  /// </summary>
  public Alignment flowDirection = new NodeAlignmentPolicy();

  /// <summary>
  /// Defines the horizontal alignment of the nodes.
  /// </summary>
  public int horzAlign = 0;

  /// <summary>
  /// Defines the vertical alignment of the nodes.
  /// </summary>
  public int vertAlign = 1;

  /// <summary>
  /// Parameters of layout algorithm.
  /// </summary>
  public CellAlignment layoutParams;


  /// <summary>
  /// Initializes a new instance of the <see cref="LayoutSettings" /> class.
  /// </summary>
  public LayoutSettings() {
  }
}
