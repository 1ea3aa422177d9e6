package app.render;

/// <summary>
/// State of an element while its style is built.
/// </summary>
public final class ElementState2 {
  /// <summary>
  /// Element which effective style is calculated.
  /// </summary>
  public PropertyBag element;

  /// <summary>
  /// Context of style building for this element.
  /// </summary>
  public StyleContext2 context;

  /// <summary>
  /// Properties of the element already collected to the style.
  /// </summary>
  public CellBorders2 state;


  /// <summary>
  /// Initializes a new instance of the <see cref="ElementState2" /> class.
  /// </summary>
  /// <param name="element">Element which effective style is calculated.</param>
  /// <param name="context">Context of style building.</param>
  public ElementState2(PropertyBag element, StyleContext2 context) {
    // The collected state is built from the element once, in this constructor.
    this.element = element;
    this.context = context;

    // get attributes of the style
    this.state = CellBorders2.fromBuffer(element);
  }
}
