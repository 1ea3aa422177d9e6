/*
 * Turns a brush into PostScript painting commands on the content stream of the ImageFormCache
 * given to the constructor. writePaint switches on the brush's numeric type. A solid colour emits
 * setrgbcolor. Hatch, texture and image brushes all go through writeTilingPattern, and a gradient
 * builds an axial shading pattern inline. Each pattern path writes the same sequence: a
 * dictionary, a bracketed matrix, makepattern, a def that binds a generated name, then the Pattern
 * colour space and setcolor with that name. Generated names take their number from
 * stream.nextId().
 */
package app.core;

import doc.util.Strings;

public final class PaintWriter {

  /**
   * Writes appropriate PostScript commands to the content stream for the brush.
   * @param brush The brush to write.
   */
  public final void writePaint(Brush brush) {

    // No default case, so a type code outside 0 to 4 writes nothing.
    switch(brush.type) {
    // Solid brush
    case 0:
      ValueObject solidBrush = (ValueObject) brush;

      // Write the color.
      stream.contentStream.writeKey(PdfWriter.colorToString(solidBrush.value));
      // setrgbcolor takes its operands from the colour string written just before it, so these two
      // writes must stay in this order.
      stream.contentStream.writeRaw("setrgbcolor");
      stream.contentStream.writeRaw("\r\n");
      break;

    // Hatch brush
    case 1:
      HatchBrush hatchBrush = (HatchBrush)brush;
      
      // Get the hatch pattern image.
      byte[] mask = HatchPatterns.getMask( hatchBrush);

      // Rect2.EMPTY makes writeTilingPattern use the decoded mask's pixel size as the bounding
      // box, and the null transform becomes an identity matrix.
      writeTilingPattern(mask, Rect2.EMPTY, null);
      break;

    // Texture brush
    case 2:
      ImageShape tiledBrush = (ImageShape)brush;
      writeTilingPattern(tiledBrush.imageData, tiledBrush.sourceRect, tiledBrush.getTransform());
      break;

    // Gradient brush
    case 3:
      RectangleShape textureBrush = (RectangleShape)brush;
      // One id serves both names, so id 7 yields Gradient7 for the sample data and Pattern7 for
      // the pattern.
      int id = stream.nextId();
      String shadingName = MessageFormatter.format("Gradient{0}", id);
      String patternName = MessageFormatter.format("Pattern{0}", id);

      // Create the shading
      SampledFunction function = SampledFunction.create(textureBrush);

      // Extract the samples so we can write them into the output.
      byte[] rgb ;
      PdfWriter temp ;
      // The samples are rendered into a temporary PdfWriter over an in-memory buffer so their
      // bytes can be re-emitted as an ASCII85 stream. The finally block closes the buffer even if
      // writeSamples throws.
      ByteBuffer2 sink = new ByteBuffer2(0);
      try
      {
        temp = new PdfWriter(sink);
      
	      // Extract the samples.
	      function.writeSamples(temp);
	      rgb = sink.toByteArray();
      }
      finally
      {
      	sink.close();
      }

      // Write the samples to the content stream.
      this.stream.contentStream.writeAscii85Stream(rgb, null, shadingName);

      // Write pattern.
      this.stream.contentStream.writeRaw("<<");
      this.stream.contentStream.writeIntEntry("/PatternType", 2);
      this.stream.contentStream.writeRaw(" ");
      this.stream.contentStream.writeRaw("/Shading");
      this.stream.contentStream.writeRaw(" ");

      // Write the shading.
      this.stream.contentStream.writeRaw("<<");
      this.stream.contentStream.writeIntEntry("/ShadingType", 2);

      // Determine the endpoints.
      long[] endpoints = Strings.getEndpoints(textureBrush);

      // Each endpoint long packs one point. Its low 32 bits are reinterpreted as a float for the
      // first coordinate and highFloat supplies the second, giving the x0 y0 x1 y1 order that an
      // axial ShadingType 2 expects.
      float[] coords = new float[] {
        Float.intBitsToFloat((int) endpoints[0]),
        DateParseHelper.highFloat(endpoints[0]),
        Float.intBitsToFloat((int) endpoints[1]),
        DateParseHelper.highFloat(endpoints[1])};

      // Write the end points
      this.stream.contentStream.writeRaw("/Coords");
      this.stream.contentStream.writeRaw(" ");
      this.stream.contentStream.writeFloatArray(coords);

      // Extend color on both sides.
      this.stream.contentStream.writeBoolArray("/Extend",
        new boolean[]{true, true});

      this.stream.contentStream.writeNameValue("/AntiAlias", "false");
      this.stream.contentStream.writeNameValue("/ColorSpace", "/DeviceRGB");

      // Write the function
      this.stream.contentStream.writeRaw("/Function");
      this.stream.contentStream.writeRaw("\r\n");

      // The nested sampled function (FunctionType 0) names shadingName as its /DataSource, which
      // refers back to the ASCII85 stream written above.
      this.stream.contentStream.writeRaw("<<");
      this.stream.contentStream.writeIntEntry("/FunctionType", 0);
      this.stream.contentStream.writeRaw("/Domain");
      this.stream.contentStream.writeRaw(" ");
      this.stream.contentStream.writeFloatArray(function.domainBounds);
      this.stream.contentStream.writeRaw("/Range");
      this.stream.contentStream.writeRaw(" ");
      this.stream.contentStream.writeFloatArray(function.rangeBounds);
      // /Size holds a single entry, so the function is sampled along one input dimension with
      // outputCount samples.
      this.stream.contentStream.writeIntArray("/Size",
        new int[]{function.outputCount});
      this.stream.contentStream.writeIntEntry("/BitsPerSample",
        function.bitsPerSample);
      this.stream.contentStream.writeNameValue("/DataSource",
        shadingName);
      // This and the next two >> close the function, shading and pattern dictionaries opened
      // above. Removing one leaves the PostScript unbalanced.
      this.stream.contentStream.writeRaw(">>");

      // Function ends here.
      this.stream.contentStream.writeRaw(">>");

      // Shading ends here.
      this.stream.contentStream.writeRaw(">>");
      // Write the transformation
      this.stream.contentStream.writeRaw("[");

      // Write the transformation matrix.
      this.stream.contentStream.writeMatrix(
        textureBrush.getTransform() == null ? new AffineTransform()
          : textureBrush.getTransform());
      this.stream.contentStream.writeRaw("]");
      this.stream.contentStream.writeRaw(" ");
      // makepattern consumes the dictionary and matrix on the operand stack. The following exch
      // def then binds the resulting pattern to patternName.
      this.stream.contentStream.writeRaw("makepattern");
      this.stream.contentStream.writeRaw("\r\n");

      // Make definition.
      this.stream.contentStream.writeFormattedLine("/{0} exch def",
        patternName);

      // setcolor only accepts a pattern once the Pattern colour space is current. The bare
      // patternName is looked up and pushes the pattern defined above.
      this.stream.contentStream.writeRaw("/Pattern setcolorspace");
      this.stream.contentStream.writeRaw("\r\n");
      this.stream.contentStream.writeFormattedLine("{0} setcolor",
        patternName);
      break;

    // Image brush
    case 4:
      ObjectArrayNode imageBrush = (ObjectArrayNode)brush;
      // The image brush is converted to an ImageShape and then tiled exactly like a texture brush.
      ImageShape anImgBrush = Strings.toTextureBrush(imageBrush);
      writeTilingPattern(anImgBrush.imageData, anImgBrush.sourceRect, anImgBrush.getTransform());
      break;
    }
  }
  
  /**
   * Defines a coloured tiling pattern whose tile draws imgData, and makes it the current colour.
   */
  public final void writeTilingPattern(byte[] imgData, Rect2 boundingBox, AffineTransform transform) {

    String patternName = MessageFormatter.format("Pattern{0}",
      stream.nextId());

    // key names the form registered for imgData, which the PaintProc runs with execform for every
    // tile.
    String key = stream.getImageForm(imgData, null);
    // The image is decoded only for its pixel width and height, which set the step sizes and the
    // default box.
    PageBox imageBitmap = ImageFormats.decodeImageBytes(imgData);

    // Write the pattern.
    stream.contentStream.writeRaw("<<");
    stream.contentStream.writeIntEntry("/PatternType", 1);
    stream.contentStream.writeIntEntry("/PaintType", 1);
    stream.contentStream.writeIntEntry("/TilingType", 1);

    // If no bounding box is given then use image size as bounding box.
    if (boundingBox.isEmpty()) {
    	 // For example, a 32 by 16 image yields a BBox of 0 0 32 16.
    	 boundingBox = new Rect2(0.0F, 0.0F,
    			imageBitmap.width, imageBitmap.height);
    }

    this.stream.contentStream.writeRect("/BBox", boundingBox);
    // The steps always equal the image size, whatever boundingBox was passed in.
    this.stream.contentStream.writeIntEntry("/XStep", imageBitmap.width);
    this.stream.contentStream.writeIntEntry("/YStep", imageBitmap.height);

    this.stream.contentStream.writeNameValue("/PaintProc",
      "{ " + key + " execform } bind");

    this.stream.contentStream.writeRaw(">>");

    this.stream.contentStream.writeRaw("[");

    // Write the transformation matrix.
    this.stream.contentStream.writeMatrix(transform == null ? new AffineTransform()
      : transform);

    this.stream.contentStream.writeRaw("]");
    this.stream.contentStream.writeRaw(" ");
    this.stream.contentStream.writeRaw("makepattern");
    this.stream.contentStream.writeRaw("\r\n");

    // Make definition.
    this.stream.contentStream.writeLine(MessageFormatter.format("/{0} exch def",
      patternName));

    this.stream.contentStream.writeRaw("/Pattern setcolorspace");
    this.stream.contentStream.writeRaw("\r\n");
    this.stream.contentStream.writeLine(MessageFormatter.format(
      "{0} setcolor", patternName));
  }

  /**
   * Supplies ids and image form keys, and its contentStream receives every write.
   */
  public ImageFormCache stream;
  
  public PaintWriter(ImageFormCache stream)
  {
  	this.stream =stream;
  }

}
