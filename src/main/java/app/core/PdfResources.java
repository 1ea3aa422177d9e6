/*
 * Collects a document's resources in keyed maps, one for each kind. writeTo emits the resource
 * dictionary, with one sub-dictionary of names and references for each of fonts, patterns,
 * graphics states and XObjects. writeResources writes every object in a map in full.
 * RESOURCE_TYPES, filled by the static block at indices 1 to 4, supplies each kind's dictionary
 * key.
 */
package app.core;

import java.util.Iterator;

public final class PdfResources
{
  public static String[] DEFAULT_FONT_NAMES = {"Arial", "Times New Roman"};

  public Context2 document;

  /**
   * The font programs shared between fonts, by PostScript name.
   */
  public OrderedCollection fontPrograms = new OrderedCollection(true);

  public SortedArrayMap fonts;

  public SortedArrayMap patterns;

  public SortedArrayMap extGStates;

  public SortedArrayMap xObjects;

  public SortedArrayMap shadings;

  public HashedValueStore colorSpaces;

  public Destinations destinations;

  public PdfResources(Context2 document)
  {
    // Every keyed resource map is an OrderedCollection created with true.
    fonts=new OrderedCollection(true);
    patterns=new OrderedCollection(true);
    extGStates=new OrderedCollection(true);
    xObjects=new OrderedCollection(true);
    colorSpaces =new HashedValueStore();
    shadings=new OrderedCollection(true);
    destinations=new Destinations();
    this.document=document;
  }
  
  /**
   * Indexed by the kind number given to writeReferences; slot 0 stays null, so only 1 to 4 are
   * valid.
   */
  public static ResourceType[] RESOURCE_TYPES = new ResourceType[5];

  /**
   * Writes key and the resource dictionary: for each kind that holds objects, a sub-dictionary of
   * their resource names and references. Empty kinds are left out.
   */
  public final void writeTo(ObjectWriter writer, String key)
  {
    writer.writeRaw(key);
    writer.writeRaw("<<");
    // Only these four kinds are listed; shadings, color spaces and destinations are not written
    // here.
    writeReferences(1, fonts, writer);
    writeReferences(2, patterns, writer);
    writeReferences(3, extGStates, writer);
    writeReferences(4, xObjects, writer);
    writer.writeRaw(">>");
  }

  public static void writeReferences(int type, SortedArrayMap map, ObjectWriter writer)
  {
    // An empty map writes nothing, so its kind's key never appears in the output.
    if (map.count == 0)
      return;
    writer.writeFormatted("/{0}", RESOURCE_TYPES[type].key);
    writer.writeRaw("<<");
    Iterator iterator = map.values().iterator();
    while (iterator.hasNext())
    {
      PdfObject resource = (PdfObject) iterator.next();
      // Each entry pairs /resourceName with the object's reference.
      writer.writeNameValue(MessageFormatter.format("/{0}", resource.resourceName), resource.getReference());
    }
    writer.writeRaw(">>");
  }
  
  public static void writeResources(SortedArrayMap map,ObjectWriter writer)
  {
    if (map.count != 0)
    {
      
      Iterator iterator =
      map.values().iterator();
      while (iterator.hasNext())
      {
        PdfObject pdfObject = (PdfObject) iterator.next();
        pdfObject.writeTo(writer);
      }

    }
  }

  
  static {
    RESOURCE_TYPES[1] = new ResourceType("Font", "F");
    RESOURCE_TYPES[2] = new ResourceType("Pattern", "P");
    RESOURCE_TYPES[3] = new ResourceType("ExtGState", "GS");
    RESOURCE_TYPES[4] = new ResourceType("XObject", "X");
  }
  
}
