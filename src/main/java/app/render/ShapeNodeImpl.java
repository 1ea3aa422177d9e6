/*
 * Produces the render output for a diagram: a transparent clip sized to the target, followed by
 * the output of the diagram shape's own renderer. Before that renderer runs, convertNode walks the
 * shape tree and emitShape shares one text style onto every paragraph's line style. That style is
 * built from a cached default plus a fill, where a color style or palette supplies one. The lookup
 * and the default style are created on first use and kept for later calls.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.CopyableOperation;
import app.core.DrColor;
import app.core.ContainerNode2;
import app.core.Rect2;
import app.core.StringUtil;
import app.core.UnitConverter;
import app.core.ValueObject;
import doc.util.Strings;

public final class ShapeNodeImpl implements Transformer2
{
  public DiagramDataSheet dataSheet;
  public StyledNode4 cachedStyle;
  public DocumentHost context;
  public ModelLookup lookup;
  
  /**
   * Returns null when the point or its presentation is missing; otherwise it returns the value
   * stored under id.
   */
  public static Object readIndexed(PresentationPoint p, int id)
  {
    return p != null && p.presentation != null ? p.presentation.state.store.get(id) : null;
  }
  
  @Override
  public final CopyableOperation transform(SourceRecord2 artist)
  {
    // The context must be set before convertNode runs, since getDefaultShape reads the document
    // from it.
    context = artist.source;
    CloneableDictionary col = new CloneableDictionary();
    
    // the size is packed into a long: width in the low 32 bits
    long size = artist.sequence;
    // The height comes from Strings.heightOf on the same packed value, and both sides are scaled
    // by UnitConverter.
    Rect2 clientBounds = new Rect2(0.0F, 0.0F, UnitConverter.scale(Float.intBitsToFloat((int)size)), UnitConverter.scale(Strings.heightOf(size)));
    ContainerNode2 clip = ContainerNode2.fromReader(clientBounds);
    clip.attributes = new ValueObject(DrColor.transparent);
    col.add(clip);

    // Without a data sheet, only the transparent clip is returned.
    if (dataSheet != null)
    {
      convertNode(dataSheet.diagramData.shape);
      
      Transformer2 mgr = ChartWriter.createNodeRenderer(dataSheet.diagramData.shape);
      CopyableOperation artist2 = mgr.transform(artist);
      col.add(artist2);
    }

    return col;
  }

  public final void convertNode(DrawingElement node)
  {
    if (node == null)
      return;
    
    // A parent of type Element3 is emitted with its own paragraphs and geometry. A GroupShape
    // parent is emitted with an empty StyleContainer and no source, then each filtered child is
    // converted in turn. Any other parent produces nothing.
    Element3 element = (Element3)(!Element3.class.isInstance(node.parentElement) ? null : node.parentElement);
    if (element != null)
    {
      emitShape(element.shapeProps, element.paragraphs, element.geometry);
    }
    else
    {
      GroupShape group = (GroupShape)(!GroupShape.class.isInstance(node.parentElement) ? null : node.parentElement);
      if (group != null)
      {
        emitShape(group.childShape, new StyleContainer(), null);
        
        NodeCollection2 col = node.newFilteredIterator();
        NodeIterator it = new NodeIterator(col);
        while (it.hasNext())
        {
          DrawingElement node2 = (DrawingElement)it.next();
          convertNode(node2);
        }
      }
    }
  }

  public final void emitShape(TextAttributes graphic, StyleContainer palette, AbstractNodeBase source)
  {
    if (graphic == null)
      return;
    
    StyledNode4 style;
    // Without geometry properties and without a source, the paragraphs share the cached default
    // object itself; otherwise a new style copies the default's properties.
    if ((palette == null || palette.ensureGeomProps() == null) && source == null)
    {
      style = getDefaultShape();
    }
    else
    {
      style = new StyledNode4();
      style.shareProps(getDefaultShape());
      
      FillStyle fillStyle = null;
      
      noFill:
      {
        if (source != null)
        {
          if (lookup == null)
            lookup = new ModelLookup(dataSheet.diagramData);
          PresentationPoint p = lookup.findPointByKey(source);
          
          // Index 2 of the point's presentation store holds the layout id used to find a color
          // style, with alignImgPlace1 looked up as revTx.
          String layoutId = (String)ShapeNodeImpl.readIndexed(p, 2);
          
          if ("alignImgPlace1".equals(layoutId))
            layoutId = "revTx";
  
          StyleSet style2 = dataSheet.colorsDef.findStyle(layoutId);
          
          // A style with at least one protection entry supplies its first entry as the fill.
          // Otherwise the palette's geometry fill is used, except for the two pyramid layout types
          // read from index 5 of the document point.
          if (style2 == null || style2.protectionStyle == null || style2.protectionStyle.entries == null || style2.protectionStyle.entries.length == 0)
          {
            if (palette != null && palette.ensureGeomProps() != null)
            {
              if (lookup == null)
                lookup = new ModelLookup(dataSheet.diagramData);
     
              p = lookup.documentPoint();
              String type = (String)ShapeNodeImpl.readIndexed(p, 5);
              
              boolean isPyramid = "urn:microsoft.com/office/officeart/2005/8/layout/pyramid1".equals(type)
                || "urn:microsoft.com/office/officeart/2005/8/layout/pyramid3".equals(type);
      
              if (!isPyramid)
                fillStyle = palette.ensureGeomProps().properties;
            }
          }
          else
          {
            fillStyle = style2.protectionStyle.entries[0];
            break noFill;
          }
        }
      }

      // With no source, no fill is set, even when the palette has geometry properties.
      if (fillStyle != null)
        style.setProp(19, new ModelNode(fillStyle));
    }
    
    for (StyledNode2 p2 : graphic.getBody().getParagraphs())
    {
      p2.getLineStyle().getOrCreateExtension().shareProps(style);
    }
  }

  public final StyledNode4 getDefaultShape()
  {
    // Built once and then reused. The font label falls back to the fixed name when the document's
    // name lookup is empty, and the fill comes from style property 12.
    if (cachedStyle == null)
    {
      cachedStyle = new StyledNode4();
      cachedStyle.setProp(22, new TextProperty());
      cachedStyle.getShadow().label = ((TextStyleSet)((DocumentContext4)context).getDocument()).getLanguageName(131073);
      
      if (!StringUtil.hasText(cachedStyle.getShadow().getLabel()))
        cachedStyle.getShadow().label = "Calibri";
      
      cachedStyle.setProp(19, new ModelNode(((TextStyleSet)((DocumentContext4)context).getDocument()).getStyleProperty(12)));
    }
    return cachedStyle;
  }
  
  public ShapeNodeImpl(DiagramDataSheet diagram)
  {
    dataSheet = diagram;
  }
}
