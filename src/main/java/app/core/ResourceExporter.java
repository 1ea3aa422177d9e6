/*
 * Base class for exporters that write side resources, such as encoded data, next to markup output.
 * saveResource resolves a name and lets the saving callback supply or adjust the output. If no
 * stream is supplied, it falls back to a file in the resource folder, writes the bytes there, and
 * returns the name the markup should refer to. Subclasses provide the encoder, font formatting and
 * output wrapping, and getEncoder creates the encoder once, on first use. A null callback on the
 * options is replaced by NullSink.INSTANCE and written back, so callback is set after
 * construction.
 */
package app.core;

import doc.util.Strings;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class ResourceExporter {
	public MarkupWriter writer;

	public app.core.GraphicsStateBase options;

	public GlyphRequest resourceMap;

	public ResourceCallback callback;

	public OrderedCollection pending;

	public int mode;

	public int idCounter;

	public ImageConverter encoder;

	public ResourceExporter parent;

	public ResourceExporter(MarkupWriter outputWriter, app.core.GraphicsStateBase options, int mode) {

		// Pending items are gathered in this collection's value order by collectItems.
		this.pending = new OrderedCollection(true);

		writer = outputWriter;

		this.options = options;

		this.mode = mode;

		resourceMap = options.getResourceMap();

		if (options.resourceSavingCallback == null) {
			options.resourceSavingCallback = app.core.NullSink.INSTANCE;
		}

		callback = options.resourceSavingCallback;
	}

	public final GlyphWidthProvider[] collectItems() {

		ArrayList list = new ArrayList(pending.count);

		// Collects the backend of each pending item, keeping the order in which the collection
		// returns its values.
		for (CharFormMapper item : (Iterable<CharFormMapper>) pending.values()) {

			list.add(item.backend);

			list.size();
		}

		return Strings.toArray(list, GlyphWidthProvider.class);
	}

	public final String resolveName(String nameOrPath, boolean useTempFile) {

		// A name with a drive letter is returned unchanged. Otherwise useTempFile chooses between
		// the bare file name and the name joined to resourcesBaseUri.
		if (PathUtil.hasDriveLetter(nameOrPath)) {

			return nameOrPath;
		}

		if (useTempFile) {

			return FilePaths.fileName(nameOrPath);
		} else {

			return PathUtil.joinPath(options.resourcesBaseUri, nameOrPath);
		}
	}

	public abstract void beginDocument();

	public abstract ImageConverter createEncoder();

	public final String encodeWith(byte[] data, AffineMatrix matrix) {

		return wrapOutput(getEncoder().encode(data), matrix);
	}

	public abstract String formatFont(Font font);

	public final ImageConverter getEncoder() {

		if (encoder == null) {

			encoder = createEncoder();
		}

		return encoder;
	}

	public final int nextId() {

		// Ids start at 1, because idCounter starts at 0 and is incremented before it is returned.
		this.idCounter = this.idCounter + 1;

		return this.idCounter;
	}

	public final String saveResource(String namespace, byte[] data, boolean allowFlushing) {

		try {
			String prefixAfterFlush = resolveName(namespace, allowFlushing);

			OutputConfig config = new OutputConfig(namespace, prefixAfterFlush);

			// After the callback runs, the stream, namespace, closed and autoFlush values in
			// config decide where the bytes go and which name is returned.
			callback.resourceSaving(config);

			OutputStream stream;
			if (config.stream != null) {

				stream = config.stream;
			} else if (!StringUtil.isNotEmpty(options.resourceFolder)) {

				// With no callback stream and no resource folder there is nowhere to write, so
				// saving fails here before any bytes are written.
				throw new IllegalStateException(
						"Resource file(s) cannot be written to disk. When saving the document to a stream either ResourceFolder should be specified or ExportEmbeddedImages, ExportEmbeddedFonts, ExportEmbeddedCss, and ExportEmbeddedSvg should be set or custom streams should be provided via ResourceSavingCallback.");
			} else {

				if (!DirectoryUtil.exists(options.resourceFolder)) {

					DirectoryUtil.create(options.resourceFolder);
				}

				// The file path uses config.namespace, which may differ from the namespace passed
				// in.
				String filePath = FilePaths.resolvePath(options.resourceFolder, config.namespace);

				stream = new FileOutputStream(filePath);
			}

			// When closed is set, the stream is written but left open. Otherwise it is closed
			// after writing, even when the write throws.
			if (config.closed) {

				stream.write(data, 0, data.length);
			} else {

				try {

					stream.write(data, 0, data.length);

				} finally {

					if (stream != null) {

						stream.close();
					}
				}
			}

			// With autoFlush, the config's prefix is returned as it is; otherwise the config's
			// namespace is resolved again.
			if (config.autoFlush) {

				return config.prefix;
			} else {

				return resolveName(config.namespace, allowFlushing);
			}

		} catch (Throwable thrown) {
			// Any failure, checked or unchecked, propagates as the original throwable without
			// being wrapped.
			throw sneakyThrow(thrown);
		}
	}

	public abstract String wrapOutput(byte[] data, AffineMatrix matrix);

	// Rethrows any exception, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
