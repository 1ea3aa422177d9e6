package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.Rect2;
import app.core.OrderedCollection;
import java.util.ArrayList;

/// <summary>
/// Layout which arranges the child nodes of a node in lines.
/// </summary>
public final class FlexLayoutStrategy extends ContainerComponent {
  /// <summary>
  /// Parameters of layout algorithm.
  /// </summary>
  public LayoutSettings settings;

  /// <summary>
  /// Helper for reading a scalar properties of the container node.
  /// </summary>
  public ScalarProperty layoutHelper;


  /// <summary>
  /// Initializes a new instance of the <see cref="FlexLayoutStrategy" /> class.
  /// </summary>
  /// <param name="node">The node which children are arranged.</param>
  /// <param name="pipeline">Context of the layout.</param>
  public FlexLayoutStrategy(RenderNode node, SmartArtContext pipeline) {
    // settings stays null until onEvent runs and layoutHelper stays null until onStop runs.
    // getDuration and prepare need both.
    super(node, pipeline);
  }


  /// <summary>
  /// Reads the layout settings from the specified properties.
  /// </summary>
  /// <param name="propertyBag">The available property attributes.</param>
  @Override
  public final void onEvent(OrderedCollection propertyBag) {
    // get the settings
    this.settings = new LayoutSettings();

    // get the property
    if (propertyBag.indexOfKey("bkpt") >= 0)
      settings.breakpointMode = Codes.BALANCE_MODES.getIntOrDefault(
          (String) propertyBag.get("bkpt"), 1);

    // get the property
    settings.breakpointValue = ChartWriter.readCountProperty(propertyBag,
        "bkPtFixedVal", 32766);

    // get the property
    if (propertyBag.indexOfKey("off") >= 0)
      settings.offset = Codes.CENTER_OFFSET.getIntOrDefault(
          (String) propertyBag.get("off"), 1);

    // get the property
    if (propertyBag.indexOfKey("contDir") >= 0)
      settings.contDirection = Codes.FLOW_DIRECTIONS.getIntOrDefault(
          (String) propertyBag.get("contDir"), 1);

    // get the property
    if (propertyBag.indexOfKey("grDir") >= 0)
      switch (RectAlignment.cornerKeys.indexOf(
          (String) propertyBag.get("grDir"))) {
        // This runs only when grDir is present; otherwise the identity default from LayoutSettings
        // stays. An unknown corner key throws instead of falling back.
        case 0: {
          settings.growDirection = new IdentityTransform();
          break;
        }

        case 1: {
          settings.growDirection = new PointShiftAdjuster();
          break;
        }

        case 2: {
          settings.growDirection = new ClampTransform();
          break;
        }

        case 3: {
          settings.growDirection = new RectShifter();
          break;
        }

        default: {
          throw new IllegalStateException(
              "Unexpected grow direction parameter.");
        }
      }

    // get the property
    if (propertyBag.indexOfKey("flowDir") >= 0)
      switch (Alignment.NAMES.indexOf(
          (String) propertyBag.get("flowDir"))) {
        // This runs only when flowDir is present. Index 0 matches the default policy, and an
        // unknown name throws.
        case 0: {
          settings.flowDirection = new NodeAlignmentPolicy();
          break;
        }

        case 1: {
          settings.flowDirection = new LayoutFactory();
          break;
        }

        default: {
          throw new IllegalStateException(
              "Unexpected flow direction parameter.");
        }
      }

    // get the property
    if (propertyBag.indexOfKey("nodeHorzAlign") >= 0)
      settings.horzAlign = Codes.SIDE_TYPES.getIntOrDefault(
          (String) propertyBag.get("nodeHorzAlign"), 0);

    // get the property
    if (propertyBag.indexOfKey("nodeVertAlign") >= 0)
      settings.vertAlign = Codes.VALIGN_TYPES.getIntOrDefault(
          (String) propertyBag.get("nodeVertAlign"), 0);

    // get the parameter
    settings.layoutParams = CellAlignment.fromProperties(propertyBag);
  }

  /// <summary>
  /// Computes the size required by the child nodes.
  /// </summary>
  /// <returns>Returns the packed size, or 0 when the breakpoint layout is not visible.</returns>
  @Override
  public final long getDuration() {
    // read the parameter
    float spacing = layoutHelper.floatValue();

    // create breakpoint
    ShapeAnimator breakpoint = createBreakpoint(Strings.packFloats(
        Float.MAX_VALUE, Float.MAX_VALUE), this.scene.children.size(), spacing);

    // layout bounds might not be available if no children are present
    if (!breakpoint.isVisible())
      return 0;

    // scale and align nodes
    for (RenderNode child : this.scene.children)
      breakpoint.draw(new ScaledSize(child, settings.flowDirection.
          fromLong(Strings.packFloats(child.getHeightValue(),
              child.getWidthValue()))));

    // apply the size of the children to the current node
    return settings.flowDirection.toLong(breakpoint.shape.getTotalLength());
  }

  /// <summary>
  /// Adjusts position of the node or its any child nodes.
  /// </summary>
  @Override
  public final void prepare() {
    // read the parameter
    float spacing = layoutHelper.floatValue();

    // create breakpoint
    ShapeAnimator breakpoint = createBreakpoint(
        settings.flowDirection.fromLong(this.scene.bounds.getSize()), this.scene.children.size(), spacing);

    // scale and align nodes
    for (RenderNode child : this.scene.children)
      breakpoint.draw(new ScaledSize(child, settings.flowDirection.
          fromLong(Strings.packFloats(child.getHeightValue(),
              child.getWidthValue()))));

    // get the whole path
    PathSearcher path = breakpoint.shape;
    // The packed path length is used both to resize the lines and to align the node.
    long pathLength = path.getTotalLength();

    // swap the dimensions according to the required direction
    for (LayoutBox5 line : (ArrayList<LayoutBox5>) path.segments)
      line.resize(Float.intBitsToFloat((int) pathLength));

    // get position of the start of the node
    Rect2 nodePosition = settings.layoutParams.align(settings.flowDirection.
        toLong(pathLength), this.scene.bounds);
    // get flow direction
    ValueTransform children = settings.flowDirection.getCell(
        settings.horzAlign, settings.vertAlign);

    // get positions of all boxes
    for (LayoutBox5 line : (ArrayList<LayoutBox5>) path.segments) {
      // align all lines together
      for (ScaledSize child : (ArrayList<ScaledSize>) line.children) {
        // use required alignment and growth direction
        Rect2 childPosition = children.transform(new Rect2(child.scale,
            child.mWidth), line.y);
        // The child position is computed in flow space and then mapped by flowDirection. Only
        // after that does growDirection place it inside the node's size.
        childPosition = settings.flowDirection.transform(childPosition);
        // The position returned by growDirection is relative. It is offset by nodePosition below.
        childPosition = settings.growDirection.position(childPosition,
            nodePosition.getSize());
        // apply the computed position
        Rect2 bounds = new Rect2(DateParseHelper.packFloats(nodePosition.x +
            childPosition.x, nodePosition.y +
            childPosition.y), childPosition.getSize());
        // The owner's width and height are set before its bounds are assigned.
        child.mOwner.setWidthValue(bounds.width);
        child.mOwner.setHeightValue(bounds.height);

        // set the bounds
        child.mOwner.bounds = bounds;
      }
    }

    // set the final position of the parent node
    this.scene.bounds = nodePosition;
  }

  /// <summary>
  /// Registers the properties used by the layout.
  /// </summary>
  @Override
  public final void onStop() {
    // register the changed properties
    this.layoutHelper = createWire(
        30, 0.0f);

    // register the changed properties
    createWire(1, 0.0f);

    // register the changed properties
    createWire(4, 0.0f);

    // register the changed properties
    createWire(15, 0.0f);
  }

  /// <summary>
  /// Creates the breakpoint layout according to the settings.
  /// </summary>
  /// <param name="layoutSize">Current size of the available layout space.</param>
  /// <param name="itemCount">Number of items inside the layout node.</param>
  /// <param name="spacing">Current value of the node's spacing.</param>
  /// <returns>Returns the computed breakpoint layout.</returns>
  public final ShapeAnimator createBreakpoint(long layoutSize, int itemCount,
      float spacing) {
    // create correct layout
    switch (settings.breakpointMode) {
      // For example, 10 items give a divisor of 4, because 9 < 10 <= 16.
      case 0: {
        // smallest number whose square is not less than the item count
        int divisor = 1;

        // For any itemCount of 1 or more, the loop stops at a value of a no greater than
        // itemCount. With 0 items it never runs and the divisor stays 1.
        for (int a = 1; a <= itemCount; a++)
          if (itemCount <= a * a) {
            divisor = a;
            break;
          }

        return new MaxLinesLayout(layoutSize,
            settings.contDirection, settings.offset, spacing, divisor);
      }

      // Mode 1, the default, passes no line count.
      case 1: {
        return new PathLayoutPass(layoutSize, settings.contDirection,
            settings.offset, spacing);
      }

      // breakpoint given by the fixed value
      case 2: {
        // When settings come from onEvent, breakpointValue is 32766 if bkPtFixedVal is absent, not
        // the LayoutSettings default of 2.
        return new MaxLinesLayout(layoutSize, settings.contDirection,
            settings.offset, spacing,
            settings.breakpointValue);
      }

      // Any mode other than 0, 1 or 2 throws.
      default: {
        throw new IllegalStateException(
            "Unexpected breakpoint parameter.");
      }
    }
  }
}
