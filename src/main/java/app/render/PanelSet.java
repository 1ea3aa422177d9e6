package app.render;

import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.ValueObject;

/// <summary>
/// Set of four container nodes, each with its own color attributes.
/// </summary>
public abstract class PanelSet {
  /// <summary>
  /// Collection of all nodes.
  /// </summary>
  public ContainerNode2[] items = new ContainerNode2[4];

  /// <summary>
  /// Collection of attributes for all supported panels.
  /// </summary>
  public ValueObject[] panelStyles = new ValueObject[4];


  /// <summary>
  /// Initializes a new instance of the <see cref="PanelSet" /> class.
  /// </summary>
  public PanelSet() {
    // initialize style sets for panels
    panelStyles[0] = new ValueObject(new DrColor(
        (int) (0.4f * 255), DrColor.black));
    // Indexes 0 and 1 use Black and indexes 2 and 3 use White. 0.4f * 255 truncates to 102 and
    // 0.2f * 255 to 51.
    panelStyles[1] = new ValueObject(new DrColor(
        (int) (0.2f * 255), DrColor.black));
    panelStyles[2] = new ValueObject(new DrColor(
        (int) (0.4f * 255), DrColor.white));
    panelStyles[3] = new ValueObject(new DrColor(
        (int) (0.2f * 255), DrColor.white));
  }


  /// <summary>
  /// Executed when an existing item is changed inside one of the panels.
  /// </summary>
  /// <param name="panelIndex">Index of the panel.</param>
  /// <param name="item">The changed item.</param>
  /// <param name="position">Position of the item inside the panel.</param>
  public void onItemEvent(int panelIndex, PackedVector4 item,
      int position) {
  }

  /// <summary>
  /// Executed when a panel is changed.
  /// </summary>
  /// <param name="index">Index of the panel which was changed.</param>
  /// <param name="panel">The changed panel.</param>
  public void onItemChange(int index, PathShape panel) {
  }


  /// <summary>
  /// Returns the panel node with the specified index, creating it on first use.
  /// </summary>
  /// <param name="index">Index of the required container.</param>
  /// <returns>Returns the required <see cref="ContainerNode2" /> instance.</returns>
  public final ContainerNode2 getPanel(int index) {
    // panel is not created
    if (items[index] == null) {
      // The panel is created on first use. The index must be 0 to 3, or the array access throws.
      // The panel holds the style object itself, not a copy, so a change made through the panel
      // shows in panelStyles.
      ContainerNode2 panel = new ContainerNode2();
      // set its attributes according to the category
      panel.attributes = panelStyles[index];
      // set its path
      panel.add(new PathBuilder());

      // register the node
      items[index] = panel;
    }

    // Every later call with the same index returns this same node.
    return items[index];
  }

  /// <summary>
  /// Gets the default container.
  /// </summary>
  /// <returns>Returns the default container.</returns>
  public final ContainerNode2 getDefaultPanel() {
    // return default panel
    return getPanel(1);
  }
}
