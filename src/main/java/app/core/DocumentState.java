package app.core;

import java.util.HashMap;

/**
 * Every write flag starts on and encrypted starts off. The maps are raw HashMaps, one per resource
 * kind.
 */
public final class DocumentState extends ClipPath2 {
  public boolean encrypted;
  public boolean compressStreams = true;
  public boolean embedFonts = true;
  public boolean subsetFonts = true;
  public OutlineDocument colorSpace = new OutlineDocument();
  public boolean writeImages = true;
  public boolean writeAnnotations = true;
  public boolean writeLinks = true;
  public boolean writeOutlines = true;
  public boolean writeForms = true;
  public boolean writeMetadata = true;
  public boolean writeStructure = true;
  public boolean writeThumbnails = true;
  public String title;
  public int width, height;
  public HashMap fonts = new HashMap();
  public HashMap images = new HashMap();
  public HashMap shadings = new HashMap();
  public HashMap patterns = new HashMap();
  public HashMap extGStates = new HashMap();
  /**
   * Starts at 95, the same default as TextStyle.size.
   */
  public int fontSize = 95;
  public byte[] data;
  public PackagePart encoder;
  public Font page;

  public DocumentState(ResourceProvider entity) {
    encoder = new PackagePart(entity);
  }
}
