/*
 * Builds an image field result from the file named by the first argument. A picture shape starts
 * at 216 by 216, and its shadow loads the image bytes by that name. When bytes are found, they are
 * decoded to get a size in points, which is scaled down to the layout limits of the section
 * ancestor. The shape then takes that size and keeps the bytes unless the \d switch is present.
 * The shape is returned wrapped as a range in a TextLineBuilder, and a missing name gives an error
 * bookmark instead.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ImageFormats;
import app.core.PageBox;
import app.core.StringUtil;

public class ImageBox extends FieldBase implements app.render.IndexResolver {

  public static final class Size {
    public Size(double width, double height) {
      this.width = width;
      this.height = height;
    }

    public final Size scale(double scale) {
      return new Size(width * scale, height * scale);
    }

    public double width;
    public double height;
  }

  @Override
  public final DocumentTask createFieldResult() {
    // When the first argument is not reported as non-empty, the method returns an error result
    // before any shape is made.
    if (!StringUtil.isNotEmpty(this.getFilename())) {
      return new BookmarkField2(this, "Error! Filename not specified.");
    }
    final PictureShape2 chart = new PictureShape2(this.context.startMarker.getDocument(), 75);
    // The shape keeps this 216 by 216 size when no image data is read.
    chart.setRawWidth(216.0);
    chart.setRawHeight(216.0);
    chart.setWidthValue2(0);
    chart.getShadow().setName(this.getFilename());
    final byte[] imageBytes = chart.getShadow().findPictureBytes();
    // No image data could be loaded.
    if (imageBytes == null) {
      // Without data, a shape is returned only when the \d switch is present, and it then stays
      // 216 by 216 with no data set.
      if (!this.hasWidth()) {
        return new BookmarkField2(this, "Error! Filename not specified.");
      }
    } else {
      final PageBox image = ImageFormats.decodeImageBytes(imageBytes);
      Size resolved = new Size(image.getWidthPoints(), image.getHeightPoints());
      // Scale the image down to fit the section's layout.
      StyledBox section = (StyledBox) this.context.startMarker.getAncestor(8);
      KeyWriter bag = section.styleAttrs;
      // Layout sizes are divided by 20 before being compared with the image's point size, so a
      // stored 9000 becomes 450.
      if (bag.hasAnyLayout()) {
        double widthPts, heightPts, scale;
        if (bag.hasAttribute(1310)) {
          switch (bag.getRowCount()) {
            case 1:
              // Fit both dimensions.
              heightPts = (double) bag.getHeight() / 20.0;
              widthPts = (double) bag.getColumnCount() / 20.0;
              // Scaling happens only when the image reaches either limit, and the smaller ratio
              // keeps the aspect. For example, with limits of 450 for width and 600 for height, a
              // 900 by 300 image gets min(0.5, 2.0) = 0.5 and becomes 450 by 150.
              if (!(resolved.width < heightPts && resolved.height < widthPts)) {
                scale = Math.min(heightPts / resolved.width, widthPts / resolved.height);
                resolved = resolved.scale(scale);
              }
              break;
            case 0: // fall through
            case 2:
              // Fit the width only.
              heightPts = (double) bag.getHeight() / 20.0;
              // Only the width is tested, so a width of 900 against a 450 limit scales both sides
              // by 0.5.
              if (!(resolved.width < heightPts)) {
                scale = heightPts / resolved.width;
                resolved = resolved.scale(scale);
              }
              break;
            default:
              // Row counts other than 0, 1 and 2 are rejected here and in the branch below.
              throw new IllegalArgumentException();
          }
        } else {
          switch (bag.getRowCount()) {
            case 1:
              // Fit the height only.
              widthPts = (double) bag.getColumnCount() / 20.0;
              // Only the height is tested, so a height of 1200 against a 600 limit scales both
              // sides by 0.5.
              if (!(resolved.height < widthPts)) {
                scale = widthPts / resolved.height;
                resolved = resolved.scale(scale);
              }
              break;
            case 0: // fall through
            case 2:
              // Nothing to fit.
              break;
            default:
              throw new IllegalArgumentException();
          }
        }
      }

      chart.setRawWidth(resolved.width);
      chart.setRawHeight(resolved.height);
      // Keep the image data unless the \d switch is given.
      if (!this.hasWidth()) {
        chart.getShadow().setData(imageBytes);
      }
    }
    return new TextLineBuilder(this, new SourceProvider(new ElementRange(chart, true, chart, true)));
  }

  public static final AttributeSet2 attrKeys =
      new AttributeSet2("\\c", "\\d", "\\x", "\\y");

  /**
   * True when the \d switch is present, whatever its value.
   */
  public boolean hasWidth() {
    return this.ensureState().getSwitch("\\d") != null;
  }

  @Override
  @Deprecated
  public int lookupIndex(int id) {
    return 0;
  }

  public String getFilename() {
    return ensureState().getArgument(0);
  }

  @Override
  @Deprecated
  public int indexOfName(String keyString) {
    // \c maps to 2, \d, \x and \y map to 1, and any other name maps to 0.
    switch (attrKeys.indexOf(keyString)) {
      case 0:
        return 2;
      case 1: // fall through
      case 2: // fall through
      case 3:
        return 1;
      default:
        return 0;
    }
  }

}
