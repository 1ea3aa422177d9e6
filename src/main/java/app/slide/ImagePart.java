/*
 * Represents an image file in the document, named after the file and typed by its extension.
 * Equality and hashing extend Part's name comparison with the format and the file.
 */
package app.slide;

import app.geom.ImageFormat;
import app.slides.io.Document2;

import java.io.File;
import java.io.Serializable;

public class ImagePart extends Part implements Serializable
{
	public File file;
	public ImageFormat format;

	public ImagePart(Document2 document, File file, String fileExt)
	{
		// file must be non-null, since its name is read before any field is set.
		super(document, file.getName());
		this.file = file;
		// Normalises the extension so " .JPG" and "jpg" match alike; a blank extension throws
		// StringIndexOutOfBoundsException at charAt, and a null one throws NullPointerException.
		fileExt = fileExt.trim().toLowerCase();
		if (fileExt.charAt(0) == '.')
		{
			fileExt = fileExt.substring(1);
		}

		// Both jpg and jpeg map to JPG, and tif and tiff map to TIFF; anything unmatched becomes
		// UNKNOW.
		if ("jpg".equals(fileExt) || "jpeg".equals(fileExt))
		{
			format = ImageFormat.JPG;
		}
		else if ("png".equals(fileExt))
		{
			format = ImageFormat.PNG;
		}
		else if ("emf".equals(fileExt))
		{
			format = ImageFormat.EMF;
		}
		else if ("wmf".equals(fileExt))
		{
			format = ImageFormat.WMF;
		}
		else if ("bmp".equals(fileExt))
		{
			format = ImageFormat.BMP;
		}
		else if ("dib".equals(fileExt))
		{
			format = ImageFormat.DIB;
		}
		else if ("gif".equals(fileExt))
		{
			format = ImageFormat.GIF;
		}
		else if ("tiff".equals(fileExt) || "tif".equals(fileExt))
		{
			format = ImageFormat.TIFF;
		}
		else if ("pict".equals(fileExt))
		{
			format = ImageFormat.PICT;
		}
		else
		{
			format = ImageFormat.UNKNOW;
		}
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		// Part.equals already rejects null and differing classes, so the cast below cannot fail.
		if (!super.equals(other))
			return false;
		// Limits equality to exact ImagePart instances.
		if (ImagePart.class != other.getClass())
			return false;
		ImagePart other2 = (ImagePart) other;
		if (format != other2.format)
			return false;
		if (file == null)
		{
			if (other2.file != null)
				return false;
		}
		else if (!file.equals(other2.file))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		int num = super.hashCode();
		// Folds in format and file with the 31 multiplier, matching the fields equals compares.
		num = num * 31 + (format == null ? 0 : format.hashCode());
		num = num * 31 + (file == null ? 0 : file.hashCode());
		return num;
	}
}
