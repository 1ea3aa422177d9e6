/*
 * Reads the href and class-id attributes of ODF object and image elements into a PictureShape2,
 * then walks the element's children. readDrawingContent calls readObjectProgId for the attributes,
 * and readObjectProgId calls readEmbeddedImage to load package entries. Embedded OLE data is
 * opened as a compound file and set on the shape's geometry, either as an ActiveXPart with an
 * Office content type or as an OleObjectInfo. When the data gives no ProgID, one is derived from
 * the attributes afterwards.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.OutputSink;
import app.core.HashIndex;
import app.core.MessageFormatter;
import app.core.CompoundFile;
import app.core.PackageReader;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

// Static utility that imports embedded OLE objects and their matching
// preview images from the ODF package. Handles OleObject lookup and
// insertion into the output tree and resolves the picture bytes.

public final class EmbeddedObjectReader
{
	/**
	 * Positions in this list are the case labels in readObjectProgId: 0 is href, 1 is class-id, 2
	 * to 10 are only warned about, and a name not in the list goes to the default case.
	 */
	public static final AttributeSet2 attributeNames = new AttributeSet2("href", "class-id", "filter-name", "actuate", "show", "type", "id", "level", "opacity", "position", "repeat");

	/**
	 * Returns null when the current attribute value names no package entry. Otherwise returns the
	 * entry's bytes, or an image rendered from them, shared by content hash.
	 */
	public static byte[] readEmbeddedImage(FieldContext source)
	{
		// Every "./" is removed and a slash is prefixed, so "./Object 1" becomes "/Object 1".
		String part = MessageFormatter.format("/{0}", source.xmlReader.getValue().replace("./", ""));
		PackagePart part2 = source.packageContext.getEntry(part);
		if (part2 == null)
		{
			return null;
		}

		var byteBuffer = part2.data;
		
		var wmr = new PackageReader(byteBuffer, new MessageForwarder(source.warningSink), source.document.createLayout());
		
		// The first six bytes are read as ASCII to detect the format. The position is reset before
		// and after, so the metafile reader below starts at the beginning.
		wmr.stream.setPosition(0L);
		String fnam = CodePageEncoding.getAsciiEncoding().decodeToString(wmr.readBytes(6));
		wmr.stream.setPosition(0L);
		
		byte[] data;

		// A VCL metafile is drawn at its frame size into a temporary buffer through ImageSaver,
		// and those bytes replace the raw entry. Any other format is returned as stored.
		if ("VCLMTF".equals(fnam))
		{
			var byteBuffer2 = new ByteBuffer2(0);
			try
			{
				ImageSaver.save(wmr.readMetafile(),
						Strings.createSize(wmr.frame.width, wmr.frame.height),
						byteBuffer2, new SaveOptions(103), null, source.document.createLayout());
				data = Strings.toByteArray(byteBuffer2);
			}
			finally
			{
				byteBuffer2.close();
			}
		}
		else
		{
			data = byteBuffer.toArray();
		}
		
		// Equal content gives an equal key, so the first array cached under it is returned for
		// every later match.
		var key0 = new ByteStream(Strings.createHashKey(data));
		HashIndex cache = source.paragraphStyles;
		var data0 = (byte[])cache.get(key0);
		if (data0 == null)
		{
			cache.put(key0, data, true);
		}
		else
		{
			data = data0;
		}

		return data;
	}

	/**
	 * Clears the style name and reads the attributes into instream. It then consumes child
	 * elements until the element ends. Description and title go to the shape's properties,
	 * binary-data, list and p raise a warning, and all other children are skipped.
	 */
	public static void readDrawingContent(FieldContext source, ParentNode frame, PictureShape2 instream)
	{
		source.styleName = null;
		
		String elementName = source.xmlReader.getLocalName();
		readObjectProgId(source, instream, elementName);
		
		XmlReaderWrapper2 xmlr = source.xmlReader;
		while (xmlr.seekElement(elementName))
		{
			if (!source.readDescriptionOrTitle(instream.properties))
			{
				String elementName2 = xmlr.getLocalName();
				if ("binary-data".equals(elementName2)
						|| "list".equals(elementName2)
						|| "p".equals(elementName2))
				{
					source.warnUnsupportedAttr(1, true, "draw:image");
				}
				else
				{
					xmlr.skipElement();
				}
			}
		}
		
		// If the frame is not inserted in the list, insert it by using this method.
		if (frame == null ||
			frame.getChildren().indexOf(instream) == -1)
			source.appendShape(frame, instream);
	}
	
	/**
	 * title collects the OLE object's style string from href, and title2 the class-id value. After
	 * the loop they are used only when the OLE data supplied no ProgID.
	 */
	public static void readObjectProgId(FieldContext source, PictureShape2 frame, String elementName)
	{
		String title = null;
		String title2 = null;

		XmlReaderWrapper2 xmlr = source.xmlReader;
		while (xmlr.skipXmlns())
		{
			int idx = attributeNames.indexOf(xmlr.getLocalName());

			switch (idx)
			{
				case 0:
				{
					String strUrl = source.xmlReader.getValue();

					// http, https and file URLs are kept as links, not loaded. Objects get a link
					// name on the geometry and image elements get a shadow name, in both cases
					// with any file-URI prefix stripped.
					if (strUrl.startsWith("http:")
							|| strUrl.startsWith("https:")
							|| strUrl.startsWith("file:"))
					{
						if ("object-ole".equals(elementName) || "object".equals(elementName))
						{
							frame.getGeometry2().setLinkName(FieldUtils.stripFileUriPrefix(strUrl));
						}

						if (elementName.endsWith("image"))
						{
							frame.getShadow().setName(FieldUtils.stripFileUriPrefix(strUrl));
						}
					}
					else if ("object-ole".equals(elementName) || "object".equals(elementName))
					{
						// When the package entry is missing, the code falls through and records
						// the URL as the shadow name instead.
						byte[] data = readEmbeddedImage(source);

						if (data != null)
						{
							var data0 = new ByteBuffer2(data);
							var reader = new CompoundFile(data0);

							var info = FieldUtils.buildImage(reader.getRootStorage());

							NamedPrefix pkg;
							var oleObject = frame.getGeometry2();

							// The labeled block lets the ActiveXPart branch break out early. Every
							// other path ends by wrapping the whole root storage in an
							// OleObjectInfo.
							application:
							{
								if ("application/octet-stream".equals(FieldUtils.lookupStyleName(source, strUrl)))
								{
									String mimeType;
									if (info != null)
									{
										// ProgIDs ending in ".12" are looked up by name; otherwise
										// the upper-cased class id is looked up. Groups of indices
										// in ConnectorType.valueNames map to the word-processing,
										// spreadsheet, presentation or slide content type, and any
										// other index maps to the generic OLE object type.
										if (StringUtil.hasText(info.progId) && info.progId.endsWith(".12"))
										{
											// Map the ProgID to a content type.
											String extension = info.progId;
											switch (ConnectorType.valueNames.indexOf(extension))
											{
												case 4:
												case 5:
												case 6:
													mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
													break;

												case 7:
												case 8:
												case 9:
													mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
													break;

												case 10:
												case 11:
												case 12:
													mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
													break;

												case 13:
												case 14:
												case 15:
													mimeType = "application/vnd.openxmlformats-officedocument.presentationml.slide";
													break;

												default:
													mimeType = "application/vnd.openxmlformats-officedocument.oleObject";
													break;

											}
										}
										else
										{
											// Map the class id to a content type.
											String sz2 = info.clsid.toString();

											switch (ConnectorType.valueNames.indexOf(sz2.toUpperCase()))
											{
												case 16:
												case 17:
													mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
													break;
												case 18:
												case 19:
												case 20:
													mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
													break;
												case 21:
												case 22:
													mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
													break;
												case 23:
												case 24:
													mimeType = "application/vnd.openxmlformats-officedocument.presentationml.slide";
													break;
												default:
													mimeType = "application/vnd.openxmlformats-officedocument.oleObject";
													break;
											}
										}	

									}
									else
									{
										mimeType = "application/vnd.openxmlformats-officedocument.oleObject";
									}

									// Only an Office content type makes the compound file's
									// "Package" stream the part; the generic type keeps the full
									// storage.
									if (!"application/vnd.openxmlformats-officedocument.oleObject".equals(mimeType))
									{
										pkg = new ActiveXPart((OutputSink)reader.getRootStorage().getStream("Package"), mimeType);
										break application;
									}
								}

								pkg = new OleObjectInfo(0, reader.getRootStorage());
							}

							oleObject.setObject(pkg);
							if (info != null && StringUtil.hasText(info.progId))
							{
								oleObject.setProgId(info.progId);
							}

							// continue skips the reset of title below, so title keeps this style
							// string for use after the loop.
							title = oleObject.getStyle().toString();
							continue;
						}

						frame.getShadow().setName(FieldUtils.stripFileUriPrefix(strUrl));
					}
					else if (elementName.endsWith("image"))
					{
						// For image elements the entry's bytes, possibly converted, become the
						// shadow's data; a missing entry leaves the shadow unchanged.
						byte[] data = readEmbeddedImage(source);
						if (data != null)
						{
							frame.getShadow().setData(data);
						}
					}
					
					// Every other href path clears a title kept from an earlier href.
					title = null;
					continue;
				}

				case 1:
				{
					title2 = xmlr.getValue();
					continue;
				}

				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				{
					source.warnUnsupportedAttr(256, false, elementName);
					continue;
				}

				default:
				{
					source.warnUnexpectedTag(elementName, xmlr.getLocalName());
					continue;
				}
			}
		}

		// A ProgID is derived only for object or object-ole elements that have a geometry whose
		// ProgID is still empty.
		boolean isImported = frame.getGeometry2() == null || StringUtil.hasText(frame.getGeometry2().getProgId()) || !("object-ole".equals(elementName) || "object".equals(elementName));
		if (!isImported)
		{
			// An empty title, or one equal to this literal, falls back to the class-id value.
			if (!StringUtil.hasText(title) || "00000000-0000-0000-0000-000000000000".equals(title))
			{
				title = title2;
			}

			if (StringUtil.hasText(title))
			{
				var oleObject = frame.getGeometry2();
				// The upper-cased value is matched in ConnectorType.valueNames, and each listed
				// index gets a fixed ProgID. An unmatched value becomes "Unknown". This switch and
				// the content-type switch above both rely on positions in the same list.
				switch (ConnectorType.valueNames.indexOf(title.toUpperCase()))
				{
					case 16:
						title = "Word.Document.12";
						break;
					case 17:
						title = "Word.DocumentMacroEnabled.12";
						break;
					case 18:
						title = "Excel.SheetMacroEnabled.12";
						break;
					case 19:
						title = "Excel.Sheet.12";
						break;
					case 20:
						title = "Excel.SheetBinaryMacroEnabled.12";
						break;
					case 21:
						title = "PowerPoint.SlideShow.12";
						break;
					case 22:
						title = "PowerPoint.SlideShowMacroEnabled.12";
						break;
					case 23:
						title = "PowerPoint.Slide.12";
						break;
					case 24:
						title = "PowerPoint.SlideMacroEnabled.12";
						break;
					case 32:
						title = "Excel.Sheet.8";
						break;
					case 33:
						title = "Word.Document.8";
						break;
					case 34:
						title = "PowerPoint.SlideShow.8";
						break;
					case 35:
						title = "PowerPoint.Slide.8";
						break;
					case 36:
						title = "MSDraw";
						break;
					case 37:
						title = "PBrush";
						break;
					case 38:
						title = "Equation";
						break;
					case 39:
						title = "Package";
						break;
					case 40:
						title = "SoundRec";
						break;
					case 41:
						title = "MPlayer";
						break;
					case 42:
						title = "WPGraphic21";
						break;
					case 43:
						title = "PowerPoint.Show.7";
						break;
					case 44:
						title = "PowerPoint.Slide.7";
						break;
					case 45:
						title = "PowerPoint.Template.12";
						break;
					case 46:
						title = "PowerPoint.TemplateMacroEnabled.12";
						break;
					case 47:
						title = "Word.Document.6";
						break;
					case 48:
						title = "Word.OpenDocumentText.12";
						break;
					case 49:
						title = "Word.Picture.6";
						break;
					case 50:
						title = "Word.Picture.8";
						break;
					case 51:
						title = "Word.Template.12";
						break;
					case 52:
						title = "Excel.Application.12";
						break;
					case 53:
						title = "Excel.Chart.5";
						break;
					case 54:
						title = "Excel.Chart.8";
						break;
					case 55:
						title = "Excel.OpenDocumentSpreadsheet.12";
						break;
					case 56:
						title = "Excel.Sheet.5";
						break;
					case 57:
						title = "Paint.Picture";
						break;
					case 58:
						title = "Equation.DSMT4";
						break;
					default:
						title = "Unknown";
						break;
				}
				
				oleObject.setProgId(title);
			}
		}
	}
}
