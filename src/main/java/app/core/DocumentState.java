package app.core;

import java.util.HashMap;

/**
 * Every write flag starts on and encrypted starts off. The maps are raw HashMaps, one per resource
 * kind.
 */
public final class DocumentState extends ClipPath2 {
  public boolean encrypted;
  /**
   * visible: the SWF body is compressed. enabled: the viewer is embedded. antialias: each page is
   * framed by a border. The others are the viewer's settings, in the order it writes them:
   * showTopPane, showBottomPane, showLeftPane, startOpenLeftPane, allowReadMode,
   * enableContextMenu, then showPageStepper (autoSize) and showSearch (selectable); width and
   * height carry its control flags and left pane tabs.
   */
  public boolean visible = true, enabled = true, antialias = true;
  public boolean bold = true, italic = true, underlined = true, kerning = true, hinted = true,
      wrapped = true, autoSize = true, selectable = true;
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
  public Font viewerFont;

  public DocumentState(ResourceProvider entity) {
    encoder = new PackagePart(entity);
  }

  /**
   * Runs as the writer first sets up the glyphs of a font. Like PdfObject.prepare it is the hook
   * of work to be done before; these settings have none, everything being set when they are made.
   */
  public final void prepare() {
  }
}
