package app.render;

import app.core.CloneableDictionary;
import app.core.Rect2;

/**
 * Callback contract through which a renderer receives drawing content. It covers frames and
 * positions with their bounds and group, symbols, OLE objects, pictures, form fields, styled runs,
 * equations, structured tags, style values and metrics, plus start, end and finish hooks.
 * Footnotes, authors and footer blocks each get both a visit method and a count method that return
 * an int.
 */
public abstract class RenderVisitor {
  /**
   * Receives the shape together with an enabled flag, a name, its integer bounds and the group it
   * belongs to.
   */
  public abstract void visitFrame(ShapeNode shape, boolean enabled, String name, Rect2 bounds, CloneableDictionary group);
  
  public abstract void visitSymbol(SymbolNode symbol);
  
  public abstract void visitOleClassId(OleObjectNode oleObject);
  
  public abstract void onStart();
  
  public abstract void onEnd();
  
  public abstract void onFinish();
  
  public abstract int visitFooter(ModeBox block);
  
  /**
   * Coordinates are doubles, unlike the Rect2 bounds passed to the frame and position hooks.
   */
  public abstract void moveTo(double x, double y);
  
  public abstract int countFooter(ModeBox block);
  
  public abstract void visitPictureShape(PictureNode picture);
  
  public abstract void visitFieldStart(FormFieldNode fieldStart);
  
  public abstract int visitStyledRun(TextSpan run);
  
  public abstract void visitStyleWrapper(StyleWrapper wrapper);
  
  public abstract int visitAuthor(AuthorInfo author);
  
  public abstract int visitFootnote(Footnote footnote);
  
  public abstract int countAuthor(AuthorInfo author);
  
  public abstract int countFootnote(Footnote footnote);
  
  public abstract int visitEquation(MathBlock equation);
  
  public abstract void visitSdt(StructuredDocumentTag sdt);
  
  public abstract int visitMetrics(TextMetrics metrics);
  
  public abstract int visitStyleInt(StyleIntNode styleValue);
  
  public abstract void visitPosition(ShapeNode shape, Rect2 bounds, CloneableDictionary group);
}
