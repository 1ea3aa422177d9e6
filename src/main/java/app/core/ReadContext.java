package app.core;

/**
 * This class describes the sampled functions.
 */
public final class ReadContext extends StreamObject {

  // The samples used to describe the function.
  public SampledFunction samples;

  // The number of input dimensions.
  public int inputDims;

  // The number of output dimensions.
  public int outputDims;

  // The domain bounds used by the function.
  public float[] domain;

  // The range bounds used by the function.
  public float[] range;

  /**
   * Constructor - creates a sampled function.
   * 
   * @param context The context attached to the function.
   * @param samples The sampled function used to create the function object.
   */
  public ReadContext(final Context2 context, final SampledFunction samples) {
    super(context);
    final int domainCount = samples.domainCount;
    final int rangeCount = samples.rangeCount;
    final float[] domain = samples.domainBounds;
    final float[] range = samples.rangeBounds;

    // Make sure the domain and ranges are valid.
    this.inputDims = domainCount;
    this.outputDims = rangeCount;
    // Bounds are min/max pairs at indices 2i and 2i+1. Zero dims makes the modulo throw
    // ArithmeticException.
    checkRanges(domain, this.inputDims);
    // The caller's arrays are stored without copying, so later changes to them show up here.
    this.domain = domain;
    checkRanges(range, this.outputDims);
    this.range = range;

    // Save the sampled function.
    this.samples = samples;
  }

  @Override
  public final void writeTo(final ObjectWriter objectWriter) {
    // Write samples to stream.
    samples.writeSamples(writer);
    // Samples are written before the inherited object output.
    super.writeTo( objectWriter);
  }
  
  @Override
  public final void writeExtra(final ObjectWriter objectWriter) {

    // Write type.
    objectWriter.writeIntEntry("/FunctionType", 0);

    // Write domain.
    final float[] domain = this.domain;
    objectWriter.writeRaw("/Domain");
    objectWriter.writeRaw(" ");
    objectWriter.writeFloatArray(domain);

    // Write range.
    final float[] range = this.range ;
    objectWriter.writeRaw("/Range");
    objectWriter.writeRaw(" ");
    objectWriter.writeFloatArray(range);

    // Write size.
    objectWriter.writeIntArray("/Size",
      new int[] { this.samples.outputCount });
    // Size and bit depth come from the sampled function, matching the gradient function dictionary
    // PaintWriter writes.
    objectWriter.writeIntEntry("/BitsPerSample", this.samples.bitsPerSample);
  }

  /**
   * Verifies the min and max values in a range array.
   * @param array The range array
   * @param dims The number of dimensions
   */
  public static void checkRanges(float[] array, int dims)
  {
      // This checks only that the length is a multiple of dims. The loop below reads two entries
      // per dimension.
      if ((array.length % dims) != 0)
        throw new IllegalArgumentException("Incorrect array dimension.");
      for (int i = 0; i < dims; i++) {
          if (array[(i * 2)] > array[(i * 2) + 1]) {
              throw new IllegalArgumentException(
                      "Min is greater than Max.");
          }
      }
  }

}
