/*
 * Style element for a chart. Its parts, such as font, shadow, border and content, are optional.
 * copyWith gives a copy its own instance of each non-null part. Name, description, title and
 * aspect lock pass through to the base class only while the engine is editable. Font and gradient
 * state are created on first request, and the model and style accessors go through the font
 * state's line and fill.
 */
package app.render;

import app.core.StringDictionary;
import java.util.Iterator;

public class ElementStyle extends BaseElement implements LayoutHost {
  public Border font;
  public CopyableState2 margin;
  public FlagSet padding;
  public String alias;
  public ChartModel background;
  public StyleSetCopy shadow;
  public TextStyleSet cursor;
  public StyledRun animation;
  public NamedPrefix outline;
  public ColorMapReader border;
  public ListTemplate transform;
  public int zIndex;
  public int depth;
  public boolean enabled;
  public boolean visible;
  public boolean hidden;
  public String title;
  public StringDictionary content;

  /**
   * New elements start enabled, with depth 2 and zIndex at Integer.MIN_VALUE; the name argument is
   * not read.
   */
  public ElementStyle(String name) {
    this.enabled = true;
    this.depth = 2;
    this.zIndex = Integer.MIN_VALUE;
  }

  @Override
  public final BaseElement copyWith(boolean copyChildren, PairVisitor tree) {
    // The base copy is made first. Then each non-null part is swapped for its own copy, so edits
    // to the copy don't reach this element. Null parts are not touched.
    ElementStyle copy = (ElementStyle) super.copyWith(copyChildren, tree);
    if (this.background != null) {
      ChartModel background = this.background.copy();
      // The copied background's timeline must point at the new element, not this one, or it would
      // stay tied to the original.
      background.timeline = copy;
      copy.background = background;
    }
    if (this.font != null) {
      copy.font = this.font.copy();
    }
    if (this.margin != null) {
      copy.margin = this.margin.copy();
    }
    if (this.padding != null) {
      copy.padding = this.padding.copy();
    }
    if (this.shadow != null) {
      copy.shadow = this.shadow.copy();
    }
    if (this.cursor != null) {
      copy.cursor = this.cursor.copyStyle();
    }
    if (this.border != null) {
      copy.border = this.border.copy();
    }
    if (this.transform != null) {
      copy.transform = this.transform.deepCopy();
    }
    if (this.animation != null) {
      copy.animation = this.animation.copy();
    }
    if (this.content != null) {
      // The dictionary is rebuilt entry by entry, so every FormattedText in the copy is a new
      // instance, keyed by its own key.
      copy.content = new StringDictionary();
      Iterator<FormattedText> it = this.content.getValues().iterator();
      while (it.hasNext()) {
        FormattedText text = it.next().copy();
        copy.content.insert(text.key, text, false);
      }
    }
    return copy;
  }

  @Override
  public final int getKind() { return 6; }

  /**
   * While the engine is not editable, these accessors read as an empty string or false, and the
   * setters below do nothing.
   */
  @Override
  public final String getName() { return this.engine.isEditable() ? super.getName() : ""; }

  @Override
  public final String getDescription() { return this.engine.isEditable() ? super.getDescription() : ""; }

  @Override
  public final boolean isAspectLocked() { return this.engine.isEditable() ? super.isAspectLocked() : false; }

  @Override
  public final void setAspectLocked(boolean hidden) { if (this.engine.isEditable()) super.setAspectLocked(hidden); }

  @Override
  public final void setTitle(String title) { if (this.engine.isEditable()) super.setTitle(title); }

  @Override
  public final String getTitle() { return this.engine.isEditable() ? super.getTitle() : ""; }

  @Override
  public final void setName(String link) { if (this.engine.isEditable()) super.setName(link); }

  /**
   * Created on first call, so getModel2, setModel, getStyle and setStyle all leave a non-null font
   * state behind.
   */
  public final Border getFontState() {
    if (this.font == null) { this.font = new Border(); }

    return this.font;
  }

  /**
   * Readies the chart to be drawn: a title shown without text of its own gets the text the chart
   * implies (ChartModel.attach, which reads nothing from its layout context).
   */
  public final void finish() {
    // An element with no background does nothing here.
    if (this.background != null) {
      this.background.attach(null);
    }
  }

  /**
   * Same lazy pattern as getFontState: the first call creates and keeps a StyleSetCopy.
   */
  public final StyleSetCopy getGradientState() {
    if (this.shadow == null) { this.shadow = new StyleSetCopy(); }

    return this.shadow;
  }

  /**
   * This element never supplies a renderer; it always returns null.
   */
  @Override
  public final StyleContainer getRenderer() { return null; }

  @Override
  public final ChartStyle getModel2() { return this.getFontState().getOrCreateLine(); }

  @Override
  public final void setModel(ChartStyle model) { this.getFontState().line = model; }

  @Override
  public final ChartData getStyle() { return this.getFontState().getOrCreateFill(); }

  @Override
  public final void setStyle(ChartData value) { this.getFontState().fill = value; }
}
