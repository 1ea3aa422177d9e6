/*
 * Exports a document as an SWF file, optionally with an embedded viewer. applyOptions must run
 * first: it copies the export options into a DocumentState, including viewer labels, display flags
 * and a font, and creates the SwfDocumentWriter kept in viewer. writePage hands each page target
 * that writer, and finish writes the viewer tags if enabled, the pages and the End tag, patches
 * the header, and copies or compresses the result into the writer's source stream.
 */
package app.render;

import app.core.*;
import doc.util.Strings;

public final class ViewerExporter extends DocumentSaver3
{
	public SwfDocumentWriter viewer;

	@Override
	public final void applyOptions(WriteContext context, app.core.DocumentInfo info)
	{
		// context.format must hold a TextStyle6; a null format fails here before any state is
		// built.
		TextStyle6 options = (TextStyle6)context.format;
		OutputSink output = context.stream;
		Document2 document = context.document;

		if (options == null)
		{
			throw new NullPointerException();
		}

		FontResolver resolver = document.createLayout();
		DocumentState state = new DocumentState(resolver);
		// visible6 later decides whether finish compresses the body, and enabled6 whether the
		// viewer tags are embedded.
		state.visible = options.visible6;
		state.enabled = options.enabled6;
		state.colorSpace = options.charStyle.buildProperties();
		state.antialias = options.antialias;
		// finish writes several fields under other names: encrypted as showFullScreen, autoSize
		// showPageStepper, selectable showSearch, bold, italic and underlined the top, bottom and
		// left panes, kerning startOpenLeftPane, hinted allowReadMode, wrapped enableContextMenu,
		// width controlFlags and height leftPaneTabs.
		state.encrypted = options.outlined;
		state.width = options.maxGlyphs;
		state.height = options.glyphSpacing;
		// finish writes logoImage and logoLink only if data and title hold values by then.
		state.data = null;
		state.title = null;
		state.bold = options.bold;
		state.italic = options.italic;
		state.underlined = options.underlined;
		state.kerning = options.kerning;
		state.hinted = options.hinted;
		state.wrapped = options.wrapped;
		state.autoSize = options.autoSize;
		state.selectable = options.selectable;

		// flags2 must lie in 0 to 100 inclusive; 101 or -1 throws before fontSize is set.
		if (options.flags2 < 0 ||
			options.flags2 > 100)
		{
			throw new IllegalArgumentException("value");
		}

		state.fontSize = options.flags2;
		state.logger = new MessageForwarder(document.dataSource);

		ActionLabels actionLabels = options.paragraphStyle;

		if (actionLabels == null)
		{
			throw new NullPointerException();
		}

		// Labels 0 to 18 go into fonts, 19 to 22 images, 23 shadings, 24 patterns, 25 and 26
		// extGStates; finish writes these maps as topPane, leftPane, bottomPane, readModePane and
		// dialogs. helpWindow takes label 26, its close button 25.
		state.fonts.put("actualSizeBtn", actionLabels.labels.getLabel(0));
		state.fonts.put("fitToHeighthBtn", actionLabels.labels.getLabel(1));
		state.fonts.put("fitToWidthBtn", actionLabels.labels.getLabel(2));
		state.fonts.put("zoomOutBtn", actionLabels.labels.getLabel(3));
		state.fonts.put("zoomInBtn", actionLabels.labels.getLabel(4));
		state.fonts.put("selectionModeSwitcher", actionLabels.labels.getLabel(5));
		state.fonts.put("dragModeSwitcher", actionLabels.labels.getLabel(6));
		state.fonts.put("singlePageContLayoutBtn", actionLabels.labels.getLabel(7));
		state.fonts.put("singlePageLayoutBtn", actionLabels.labels.getLabel(8));
		state.fonts.put("twoPageContLayoutBtn", actionLabels.labels.getLabel(9));
		state.fonts.put("twoPageLayoutBtn", actionLabels.labels.getLabel(10));
		state.fonts.put("readModeBtn", actionLabels.labels.getLabel(11));
		state.fonts.put("fsBtn", actionLabels.labels.getLabel(12));
		state.fonts.put("searchBtn", actionLabels.labels.getLabel(13));
		state.fonts.put("incrementButton", actionLabels.labels.getLabel(14));
		state.fonts.put("decrementButton", actionLabels.labels.getLabel(15));
		state.fonts.put("searchField", actionLabels.labels.getLabel(16));
		state.fonts.put("textDisplay", actionLabels.labels.getLabel(17));
		state.fonts.put("collapsedDropDown", actionLabels.labels.getLabel(18));
		state.images.put("aboutBtn", actionLabels.labels.getLabel(19));
		state.images.put("collapsePanelBtn", actionLabels.labels.getLabel(20));
		state.images.put("pagePreviewPane", actionLabels.labels.getLabel(21));
		state.images.put("toc", actionLabels.labels.getLabel(22));
		state.shadings.put("bottomPaneSwither", actionLabels.labels.getLabel(23));
		state.patterns.put("closeBtn", actionLabels.labels.getLabel(24));
		state.extGStates.put("helpWindow", actionLabels.labels.getLabel(26));
		state.extGStates.put("helpWindowCloseBtn", actionLabels.labels.getLabel(25));

		String font = "Arial";

		if (StringUtil.hasText(options.fontName))
		{
			font = options.fontName;
		}

		state.viewerFont = document.createLayout().getFont(font, 0);
		state.encoder = options.options.createOptionsFor(document);

		// writePage and finish both read this field, so they rely on this call having run.
		this.viewer = new SwfDocumentWriter(output, info, state);
	}

	@Override
	public final ContentTypeHolder finish()
	{
		SwfDocumentWriter swfWriter = this.viewer;
		DestinationWriter builder = swfWriter.writer;
		// The flag copied from enabled6 decides whether these viewer tags are written and whether
		// they count in the header.
		boolean embedViewer = builder.context.enabled;
		int viewerTagCount;

		viewerTags:
		{
			if (embedViewer)
			{
				// The viewer font's glyphs go out first, then a DefineBinaryData tag whose id
				// comes from the builder's id sequence.
				new GlyphStreamWriter(builder).writeFont(builder.context.viewerFont);
				short binaryDataId = builder.nextId();
				long tagStart = builder.writer.output.stream.getPosition();
				BitWriter headerWriter = builder.writer;
				// room for the tag header, filled in once the data length is known
				byte[] header = new byte[6];
				// Six bytes fit the long form of an SWF tag header: a 16-bit code-and-length
				// field, then a 32-bit length.
				headerWriter.output.stream.write(header, 0, 6);
				// The tag body opens with the data id and a zero 32-bit reserved field, ahead of
				// the XML.
				builder.writer.writeShort(binaryDataId);
				builder.writer.output.writeInt(0);
				BitWriter dataWriter = builder.writer;
				ByteBuffer2 xmlStream = new ByteBuffer2(0);

				xmlFailed:
				{
					byte[] xmlBytes;

					try
					{
						BooleanEncoding settings = new BooleanEncoding(Boolean.FALSE);
						MarkupWriter xml = new MarkupWriter(xmlStream, settings, false);
						// The XML holds a document element with one locale (font named from
						// viewerFont.style plus "_AW", and the label groups), a config block, the
						// outlines and one page element per page with its hyperlinks.
						xml.output.writeStartDocument("\"yes\"");
						xml.startElement("document");
						xml.startElement("locales");
						xml.startElement("locale");
						xml.writeAttribute("name", "en_US");
						xml.writeAttribute("font", builder.context.viewerFont.style + "_AW");
						ViewerXml.writeLabels(xml, "topPane", builder.context.fonts);
						ViewerXml.writeLabels(xml, "leftPane", builder.context.images);
						ViewerXml.writeLabels(xml, "bottomPane", builder.context.shadings);
						ViewerXml.writeLabels(xml, "readModePane", builder.context.patterns);
						ViewerXml.writeLabels(xml, "dialogs", builder.context.extGStates);
						xml.endElement(false);
						xml.endElement(false);
						xml.startElement("config");
						ViewerXml.writeSetting(xml, "showFullScreen", Boolean.toString(builder.context.encrypted), true);
						ViewerXml.writeSetting(xml, "showPageStepper", Boolean.toString(builder.context.autoSize), true);
						ViewerXml.writeSetting(xml, "showSearch", Boolean.toString(builder.context.selectable), true);
						ViewerXml.writeSetting(xml, "showTopPane", Boolean.toString(builder.context.bold), true);
						ViewerXml.writeSetting(xml, "showBottomPane", Boolean.toString(builder.context.italic), true);
						ViewerXml.writeSetting(xml, "showLeftPane", Boolean.toString(builder.context.underlined), true);
						ViewerXml.writeSetting(xml, "startOpenLeftPane", Boolean.toString(builder.context.kerning), true);
						ViewerXml.writeSetting(xml, "allowReadMode", Boolean.toString(builder.context.hinted), true);
						ViewerXml.writeSetting(xml, "enableContextMenu", Boolean.toString(builder.context.wrapped), true);
						ViewerXml.writeSetting(xml, "controlFlags", Integer.toString(builder.context.width), true);
						ViewerXml.writeSetting(xml, "leftPaneTabs", Integer.toString(builder.context.height), true);

						if (builder.context.data != null)
						{
							ViewerXml.writeSetting(xml, "logoImage", Strings.toBase64(builder.context.data), false);
						}

						if (StringUtil.hasText(builder.context.title))
						{
							ViewerXml.writeSetting(xml, "logoLink", builder.context.title, true);
						}

						xml.endElement(false);
						builder.writerState.writeOutlines(xml);

						for (int pageIndex = 0; pageIndex < builder.pages.size(); pageIndex++)
						{
							LinkTarget page = builder.pages.get(pageIndex);
							xml.startElement("page");
							xml.writeAttribute("width", Integer.toString(page.width));
							xml.writeAttribute("height", Integer.toString(page.height));

							for (int linkIndex = 0; linkIndex < page.links.count; linkIndex++)
							{
								IdReference link = (IdReference)page.links.getValue(linkIndex);
								String anchor;

								if (link.isIdRef)
								{
									// A local link's anchor name is its reference with '#'
									// trimmed, e.g. "#intro" gives "intro"; external links need no
									// name.
									anchor = MessageFormatter.trimChars(link.reference, new char[]{'#'});
								}
								else
								{
									anchor = "";
								}

								// local links are written only when their target is known
								if (!link.isIdRef || builder.anchors.get(anchor) != null)
								{
									xml.startElement("hyperlink");
									xml.writeAttribute("id", Integer.toString(page.links.getKey(linkIndex)));
									xml.writeAttribute("islocal", Boolean.toString(link.isIdRef));
									// A local link's value is the anchor entry's toString, an
									// external one its raw reference.
									String value = link.isIdRef ? builder.anchors.get(anchor).toString() : link.reference;
									DomWriter textOutput = xml.output;

									if (textOutput == null)
									{
										throw new NullPointerException();
									}

									try
									{
										if (false)
										{
											throw (XmlWriteException)null;
										}

										textOutput.writer.writeString(value);
									}
									catch (XmlWriteException ex)
									{
										DomWriter.handleException(ex);
										// A write failure leaves xmlFailed, skipping the viewer
										// tags and reaching the NullPointerException at the end of
										// this branch.
										break xmlFailed;
									}

									xml.endElement(false);
								}
							}

							xml.endElement(false);
						}

						xml.output.flush();
						xmlBytes = Strings.toByteArray(xmlStream);
					}
					catch (Throwable e)
					{
						// The buffer is closed on any failure before the error is rethrown, and on
						// success before its bytes are copied.
						xmlStream.close();
						throw e;
					}

					xmlStream.close();
					dataWriter.output.stream.write(xmlBytes, 0, xmlBytes.length);
					// The length excludes the 6-byte header, e.g. a tag starting at 100 with the
					// stream now at 1306 gives 1200 bytes of id, reserved field and XML.
					int dataLength = (int)(builder.writer.output.stream.getPosition() - tagStart - 6L);
					builder.writer.output.seek((int)tagStart, 0);
					builder.writer.writeTagAndLength(87, dataLength);
					BigEndianWriter buffer = builder.writer.output;
					viewerTagCount = 2;
					buffer.seek(0, 2);
					// begin and end bracket each following tag, end taking its code: DoABC (82)
					// with flags 1, the name DocumentDescriptor and the bytecode, then SymbolClass
					// (76) linking binaryDataId to that name, then ShowFrame (1).
					TagRecorder recorder = new TagRecorder(builder);
					recorder.begin();
					builder.writer.output.writeInt(1);
					builder.writer.writeString("DocumentDescriptor");
					BitWriter abcWriter = builder.writer;

					// The bytecode is loaded once into AbcData.cachedBytes; the second null check
					// under the lock stops two threads from both loading, and the resource is
					// closed even if reading fails.
					if (AbcData.cachedBytes == null)
					{
						synchronized (AbcData.lock)
						{
							if (AbcData.cachedBytes == null)
							{
								OutputSink resource = FontLoader.loadResource("Aspose.Resources.DocumentDescriptorAbcData.bin");

								try
								{
									AbcData.cachedBytes = Strings.toByteArray(resource);
								}
								finally
								{
									resource.close();
								}
							}
						}
					}

					abcWriter.writeBytes(AbcData.cachedBytes);
					recorder.end(82);
					recorder.begin();
					builder.writer.writeShort(1);
					builder.writer.writeShort(binaryDataId);
					builder.writer.writeString("DocumentDescriptor");
					recorder.end(76);
					builder.writer.writeTagAndLength(1, 0);
					break viewerTags;
				}

				throw new NullPointerException();
			}

			// Without the viewer nothing is written here, and this count is not added to the
			// header.
			viewerTagCount = 2;
		}

		for (int pageIndex = 0; pageIndex < builder.pages.size(); pageIndex++)
		{
			// Each page writes its own tags, given its index and whether the viewer is embedded.
			builder.pages.get(pageIndex).write(pageIndex, embedViewer);
		}

		// Tag code 0 with length 0 is the SWF End tag.
		swfWriter.writer.writer.writeTagAndLength(0, 0);
		OutputSink stream = swfWriter.writer.writer.output.stream;
		// Bytes 4 to 7 of the SWF header hold the file length; the uncompressed length is written
		// even when the body is deflated below, as the format expects.
		stream.setPosition(4L);
		BitWriter lengthWriter = swfWriter.writer.writer;
		int fileLength = (int)stream.getLength();
		lengthWriter.output.writeInt(fileLength);
		stream.setPosition(19L);
		DestinationWriter counted = swfWriter.writer;
		// The short at offset 19 gets the page count plus viewerTagCount when the viewer is on,
		// e.g. 10 pages give 12, or 10 without it.
		counted.writer.writeShort((short)(counted.pages.size() + (!swfWriter.writer.context.enabled ? 0 : viewerTagCount)));
		stream.setPosition(0L);

		if (swfWriter.writer.context.visible)
		{
			OutputSink target = swfWriter.source;
			Initializer.ensureInitialized();
			// the 8-byte header stays uncompressed
			byte[] header = new byte[8];
			stream.read(header, 0, 8);
			target.write(header, 0, 8);
			// Everything after the first 8 bytes is read into one array and deflated before it
			// reaches the source stream.
			int bodyLength = (int)(stream.getLength() - 8L);
			byte[] body = new byte[bodyLength];
			stream.read(body, 0, bodyLength);
			byte[] compressed = Strings.deflate(body, 1);
			target.write(compressed, 0, compressed.length);
		}
		else
		{
			Strings.copy(stream, swfWriter.source);
		}

		return new ContentTypeHolder("application/x-shockwave-flash");
	}

	@Override
	public final void writePage(PackedSize target)
	{
		// The target writes itself into the writer that applyOptions created.
		target.accept(this.viewer);
	}
}
