package app.render;

/// <summary>
/// Filter which keeps the nodes having references or detached markup.
/// </summary>
public final class ShapeFilter extends RecordFilter {
  /// <summary>
  /// Determines whether a node should be kept.
  /// </summary>
  /// <param name="node">Specified node.</param>
  /// <returns><c>true</c> if the node has references or detached markup, or <c>false</c>
  /// otherwise.</returns>
  @Override
  public final boolean matches(Node2 node) {
    // check the shape source of the node
    ReferenceNode shape = ChartWriter.getShapeSource(node);
    // The null check comes first because a node may have no shape source.
    boolean isMetadata = shape != null && (shape.hasAnyRef() || shape.isDetached());

    // check the own style of the footer
    if (!isMetadata && node instanceof StyledBox) {
      StyledBox comment = (StyledBox) node;
      // The non-short-circuit | evaluates both sides, so ownAttrs is read even when hasAnyOwnStyle
      // is true.
      isMetadata = comment.hasAnyOwnStyle() | comment.ownAttrs.isDetached();
    }

    // check the start and end markup of the tag
    if (!isMetadata && node instanceof StructuredDocumentTag) {
      StructuredDocumentTag element = (StructuredDocumentTag) node;
      // Here too, | means endMarkup.isDetached is called regardless of the reference checks.
      isMetadata = (element.startMarkup.hasAnyRef() ||
          element.endMarkup.hasAnyRef()) | element.endMarkup.isDetached();
    }

    return isMetadata;
  }

  /// <summary>
  /// Determines whether the filter does not have to be applied at all.
  /// </summary>
  /// <returns><c>true</c> if the filter does not have to be applied at all, or <c>false</c> if the
  /// filter have to be applied.</returns>
  @Override
  public final boolean isEmpty() {
    // Returning false means the filter is always applied.
    return false;
  }
}
