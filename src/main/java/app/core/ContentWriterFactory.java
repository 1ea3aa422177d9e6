/*
 * Builds a Writer2 over an OutputStreamWriter from the factory's options. It copies the options,
 * takes the charset name from the stream and wraps the stream in a WriterImpl. It then picks a
 * plain, indenting or attribute-indenting writer from the option flags, and wraps an IOException
 * from WriterImpl in an XmlStreamException.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import lombok.SneakyThrows;

public final class ContentWriterFactory extends PdfFontBase
{
	public final WriterOptions options = new WriterOptions(null, false, 933, null);

	@SneakyThrows
	public final Writer2 createWriter(Writer writer0)
	{
		// The options are copied with their own copy of the values array, so the returned writer
		// does not share that array with the factory.
		WriterOptions options = this.options;
		Object[] values;
		if (options.values != null)
		{
			int length = options.values.length;
			values = new Object[length];
			System.arraycopy(options.values, 0, values, 0, length);
		}
		else
		{
			values = null;
		}
		options = new WriterOptions(options, options.enabled, options.flags, values);

		// The argument must be an OutputStreamWriter; any other Writer fails this cast.
		OutputStreamWriter sw = (OutputStreamWriter) writer0;
		boolean optionEnabled = this.options.hasFlag(8192);
		String encoding = Strings.toCharsetName(sw.getEncoding());

		WriterImpl writerImpl;
		try
		{
			writerImpl = new WriterImpl(sw, options, encoding, optionEnabled, -1);
		}
		catch (IOException e)
		{
			throw new XmlStreamException(e);
		}

		if (options.hasFlag(1))
		{
			if (options.hasFlag(2))
				return new AttributeIndentingWriter(writerImpl, encoding, options);
			return new IndentingWriter(writerImpl, encoding, options);
		}

		return new PlainWriter(writerImpl, encoding, options);
	}
}
