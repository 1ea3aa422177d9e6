/*
 * Writes drawing elements into a binary document through BinaryDocWriter. writeNode is the entry
 * point: inline shapes are written at the current position inside fields for hyperlinks, included
 * pictures, embeds and shapes. A floating top-level shape is anchored with writeSpans, and a
 * master shape becomes a textbox subdocument through writeTextbox, writeEmbed and writeEnd.
 * writeShape underlies every picture: it writes a placeholder character and a header to the data
 * stream, then the drawing records, then rewrites the header with the total length. writeTextbox
 * pushes a subdocument that writeEnd pops, so the two calls must pair.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import app.core.BigEndianWriter;
import app.core.DateParseHelper;
import app.core.ObjectIntMap;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.OutputSink;
import app.core.StringUtil;

public final class ShapeWriter
{
	/**
	 * Shared empty character style for field codes and picture runs; it is cloned, not changed,
	 * when attributes need to be added.
	 */
	public static CssStyle EMPTY_RUN = new CssStyle();
	public BinaryDocWriter context;
	public DrawingWriter output;

	public ShapeWriter(BinaryDocWriter ps)
	{
		this.context = ps;
		this.output = new DrawingWriter(ps.document, null);
	}

	public final void writeSpans(DrawingElement m)
	{
		m.isTopLevel();
		// The shape goes into the drawing table of the current subdocument, then a record anchors
		// it at the current character position, followed by a hidden anchor character.
		int subdocIndex = WordStringCodec.subdocumentIndex(this.context.documentLayout.getCurrentIndex());
		this.getOutput().getDrawings(subdocIndex).put(m.getShapeId(), m, true);
		CellRecord rec;
		rec = new CellRecord(m);
		BinaryDocWriter ctx;
		ctx = this.context;
		ctx.getSubdocStore(ctx.documentLayout.getCurrentIndex()).horizontal.appendItem(ctx.documentLayout.currentCp(), rec);
		this.context.writeText(ShapeChars.ANCHOR, m.overrides, BinaryDocWriter.hiddenCharProps);
	}

	public final void writeShape(DrawingElement n)
	{
		n.isInline();
		BigEndianWriter out = this.context.dataStreamWriter;
		OutputSink stream = out.stream;
		// The data-stream offset before the header is written; the picture character's location
		// points here, and the header is rewritten here at the end.
		int startPos = (int)stream.getPosition();
		CharRunProps charProps = new CharRunProps();
		charProps.special = true;
		charProps.location = startPos;
		// Fillable shapes use the empty style for the picture character; other shapes keep their
		// own overrides.
		CssStyle attrs = n.isFillable() ? EMPTY_RUN : n.overrides;
		this.context.writeText(ControlChars.ctrlSoh, attrs, charProps);
		SheetHeader header = new SheetHeader();
		int kind;
		// Kind and mapping mode by case: fillable gives 12 for type 75 and 14 otherwise; linked
		// gives 6; types -2 and 201 give 10; type 75 gives 8, with mapping 102 when its shadow is
		// link-only; anything else gives 2.
		if(n.isFillable()) {
			header.mappingMode = 100;
			if(n.getShapeType() == 75) {
				kind = 12;
			} else {
				kind = 14;
			}
		} else if(n.isLinked()) {
			header.mappingMode = 100;
			kind = 6;
		} else {
			int type = n.getShapeType();
			if(type == -2) {
				header.mappingMode = 100;
				kind = 10;
			} else if(type == 75) {
				header.mappingMode = ((PictureShape2)n).getShadow().isLinkOnly()?102:100;
				kind = 8;
			} else if(type == 201) {
				header.mappingMode = 100;
				kind = 10;
			} else {
				header.mappingMode = 100;
				kind = 2;
			}
		}

		header.kind = kind;
		int goalHeight;
		// Top-level sizes are in points and are converted to twips; other sizes are truncated to
		// whole units.
		if(n.isTopLevel()) {
			header.heightUnits = DateParseHelper.pointsToTwips(n.getWidth());
			goalHeight = DateParseHelper.pointsToTwips(n.getHeight());
		} else {
			header.heightUnits = (int)n.getWidth();
			goalHeight = (int)n.getHeight();
		}

		header.widthUnits = goalHeight;
		AttributeContainer props = n.properties;
		header.topLine = (BorderFormat)props.getOrDefault(4106);
		header.leftLine = (BorderFormat)props.getOrDefault(4107);
		header.bottomLine = (BorderFormat)props.getOrDefault(4108);
		header.rightLine = (BorderFormat)props.getOrDefault(4109);
		// The packed value holds the rotated width in its low float bits and the height in its
		// high bits. Each is scaled to thousandths of the element's size, so a rotated width of
		// 150 on a width of 100 gives 1500.
		long packedSize = SheetHeader.adjustForRotation(n.getPackedSize(), n.getRotation());
		double scaledWidth = (double)Float.intBitsToFloat((int)packedSize);
		double width = n.getWidth();
		header.defaultWidth = (int)MathUtil2.round(scaledWidth / width * 1000.0D);
		double scaledHeight = (double)Strings.highFloat(packedSize);
		double height = n.getHeight();
		header.defaultHeight = (int)MathUtil2.round(scaledHeight / height * 1000.0D);
		header.write(out);
		// A link-only picture stores its name right after the header.
		if(n.isNotPlaceholder()) {
			PictureShape2 pictureShape = (PictureShape2)n;
			if(pictureShape.getShadow().isLinkOnly()) {
				WordStringCodec.writeStringWithLength(pictureShape.getShadow().getName(), Integer.MAX_VALUE, out, false, false);
			}
		}

		n.isInline();
		// Fillable shapes get a small group made of a textbox record, two property tables and an
		// int property; other shapes are converted to Escher records.
		if(n.isFillable()) {
			DrawingGroupContainer container = new DrawingGroupContainer();
			ShapeRecord3 textbox = new ShapeRecord3();
			textbox.shapeId = n.getShapeId();
			textbox.headerInfo.instance = 75;
			textbox.flags = Strings.setFlag(textbox.flags, 2048, true);
			textbox.flags = Strings.setFlag(textbox.flags, 512, true);
			Strings.addTo(container.children, textbox);
			OfficeArtPropertyTable primaryProps = new OfficeArtPropertyTable(false);
			primaryProps.properties.put(127, 20971840);
			Strings.addTo(container.children, primaryProps);
			OfficeArtPropertyTable secondaryProps = new OfficeArtPropertyTable(true);
			secondaryProps.properties.put(1343, 65537);
			Strings.addTo(container.children, secondaryProps);
			IntProperty2 data = new IntProperty2();
			data.value = Integer.MIN_VALUE;
			Strings.addTo(container.children, data);
			container.write(out);
		} else {
			RecordCollector collector = new RecordCollector();
			DocContext escherContext = new DocContext(n.getDocument(), collector, null, new ObjectIntMap(), null);
			ElementGroup record = new EscherConverter(escherContext).convertGroup(n, 3);
			// Every blip gets the offset where the group record starts, not its own position.
			int blipOffset = (int)out.stream.getPosition();
			record.write(out);
			for(BlipRecord blip : (ArrayList<BlipRecord>)collector.records) {
				blip.fileOffset = blipOffset;
				blip.write(out);
			}
		}

		// rewrite the header now that the total length is known
		int endPos = (int)stream.getPosition();
		header.headerLength = endPos - startPos;
		// The second header write must take the same number of bytes as the first, or it would
		// overwrite the drawing records.
		stream.setPosition(startPos);
		header.write(out);
		stream.setPosition(endPos);
	}

	/**
	 * Opens a textbox subdocument on the layout stack, which writeEnd later pops, and assigns
	 * shape ids based on the textbox count.
	 */
	public final void writeTextbox(DrawingElement m)
	{
		BinaryDocWriter ctx = this.context;
		int subdocType = WordStringCodec.textBoxSubdocType(ctx.documentLayout.getCurrentIndex());
		TextRunList run = ctx.documentLayout;
		run.stack.push(run.subdoc(subdocType));
		BinaryRecord3 textbox = new BinaryRecord3();
		textbox.left = 1;
		textbox.right = -1;
		textbox.bottom = m.getShapeId();
		BinaryDocWriter ctx2 = this.context;
		// The count returned by the vertical store becomes the frame entry and the base of the
		// shape id.
		int count = ctx2.getSubdocStore(ctx2.documentLayout.getCurrentIndex()).vertical.appendItem(ctx2.documentLayout.currentCp(), textbox);
		Point3Short node = new Point3Short();
		node.major = count;
		BinaryDocWriter ctx3 = this.context;
		ctx3.getSubdocStore(ctx3.documentLayout.getCurrentIndex()).frame.appendItem(ctx3.documentLayout.currentCp(), node);
		if(count > Short.MAX_VALUE) {
			String message = "Too many textboxes, document can have problem while opened in MS Word.";
			this.context.logWarning(16777216, message);
		}

		// Addition binds before the shift, so a count of 0 gives 1 << 16, which is 65536, before
		// normalizeId.
		int shapeId = Strings.normalizeId(count + 1 << 16);
		if(m.isMaster()) {
			((PictureShape2)m).getGeometry2().setProperty(267, shapeId);
		} else {
			// number every shape along the linked textbox chain
			DrawingElement shape = m;

			// Each shape in the chain gets the next id in turn, n, n+1, n+2, following the
			// getPriority links until one is 0.
			while(shape != null) {
				int nextId = shapeId + 1;
				Integer idValue = Integer.valueOf(shapeId);
				shape.properties.setOwn(128, idValue);
				int next = shape.getPriority();
				if(next != 0) {
					shape = (DrawingElement)this.context.writeContext.shapeMap.get(next);
				} else {
					shape = null;
				}

				shapeId = nextId;
			}

		}
	}

	public final void writeEmbed(PictureShape2 m)
	{
		int fieldType;
		String fieldCode;
		m.isInline();
		m.isMaster();
		int type = m.getShapeType();
		int defaultValue = 0;
		// Type -2 becomes a hyperlink field (56) when its geometry is a link and an EMBED field
		// (58) otherwise; type 201 becomes a CONTROL field (87); any other type throws.
		if(type != -2) {
			if(type != 201) {
				throw new IllegalStateException("Unexpected shape type.");
			}

			fieldType = 87;
			fieldCode = MessageFormatter.format(" CONTROL {0} \\s ", m.getGeometry2().getProgId());
		} else if(m.getGeometry2().isLink()) {
			fieldType = 56;
			fieldCode = HyperlinkField.toFieldCode(m.getGeometry2());
		} else {
			fieldType = 58;
			String progId = m.getGeometry2().getProgId();
			Strings.checkNotNull(progId, "value");
			fieldCode = MessageFormatter.format(" EMBED {0} ", progId);
		}

		// The field is laid out as a separator, the code text, a styled run carrying the shape's
		// prefix index or 0, the picture itself, then a closing run with the same field type.
		this.context.writeSeparator(fieldType, EMPTY_RUN);
		this.context.writeText(fieldCode, EMPTY_RUN, BinaryDocWriter.defaultCharProps);
		NamedPrefix prefix = m.getGeometry2().getShape();
		BinaryDocWriter ctx = this.context;
		int prefixValue;
		if(prefix != null) {
			prefixValue = m.getGeometry2().getShape().index;
		} else {
			prefixValue = defaultValue;
		}

		ctx.writeStyledRun(EMPTY_RUN, prefixValue);
		this.writeShape(m);
		this.context.writeStringRun(fieldType, EMPTY_RUN);
	}

	public final void writeEnd(PictureShape2 m)
	{
		(new StyledBox(m.getDocument())).accept(this.context);
		this.context.documentLayout.stack.pop();
	}

	public final void writeNode(DrawingElement n)
	{
		// Inline elements are written in place and return from this branch; other elements fall
		// through to anchoring and textbox handling.
		boolean normalBlend = n.isInline();
		n.isInline();
		if(normalBlend) {
			int type = n.getShapeType();
			if(type == -2 || type == 75) {
				PictureShape2 picture = (PictureShape2)n;
				picture.isInline();
				if(!picture.isPredefined()) {
					picture.isMaster();
				}

				// A named picture is wrapped in a hyperlink field (88), which is closed after the
				// picture.
				if(StringUtil.isNotEmpty(picture.getName())) {
					this.context.writeSeparator(88, EMPTY_RUN);
					HyperlinkField2 link = new HyperlinkField2(PathUtil.stripFragment(picture.getName()), PathUtil.getFragment(picture.getName()), picture.getUrl(), picture.getTitle());
					this.context.writeText(link.toString(), EMPTY_RUN, BinaryDocWriter.defaultCharProps);
					this.context.writeCharStyle(EMPTY_RUN);
				}

				if(picture.getShapeType() == 75) {
					picture.isInline();
					picture.isPredefined();
					if(picture.getShadow().isLinked()) {
						picture.isInline();
						picture.isPredefined();
						picture.getShadow().isLinked();
						BinaryDocWriter ctx6 = this.context;
						// Inside a header the INCLUDEPICTURE field is left out and only the
						// picture is written.
						if(!ctx6.inHeader) {
							ctx6.writeSeparator(67, EMPTY_RUN);
							String includeCode = MessageFormatter.format(" INCLUDEPICTURE {0} \\* MERGEFORMAT ", IntUtils.quotePath(picture.getShadow().getName()));
							String fieldCode;
							// Link-only pictures add the \d switch to the field code.
							if(picture.getShadow().isLinkOnly()) {
								fieldCode = MessageFormatter.concat(includeCode, "\\d ");
							} else {
								fieldCode = includeCode;
							}

							BinaryDocWriter ctx7 = this.context;
							ctx7.writeText(fieldCode, EMPTY_RUN, BinaryDocWriter.defaultCharProps);
							ctx7.writeCharStyle(EMPTY_RUN);
						}

						this.writeShape(picture);
						BinaryDocWriter ctx8 = this.context;
						if(!ctx8.inHeader) {
							ctx8.writeStringRun(67, EMPTY_RUN);
						}
					} else {
						this.writeShape(picture);
					}
				} else {
					this.writeEmbed(picture);
				}

				if(StringUtil.isNotEmpty(picture.getName())) {
					this.context.writeStringRun(88, EMPTY_RUN);
				}
			} else if(type == 201) {
				PictureShape2 embedded = (PictureShape2)n;
				this.writeEmbed(embedded);
			} else {
				if(n.isFillable()) {
					n.isInline();
					n.isPredefined();
					CssStyle textProps = EMPTY_RUN;
					// When the element owns its overrides, attributes 14 and 12 are copied onto a
					// clone, so the shared empty style stays unchanged.
					if(n.overrides.isOwned()) {
						textProps = (CssStyle)EMPTY_RUN.cloneAttributes();
						n.overrides.copyAttribute(14, textProps, false);
						n.overrides.copyAttribute(12, textProps, false);
					}

					this.context.writeSeparator(95, textProps);
					BinaryDocWriter ctx9 = this.context;
					String shapeCode = " SHAPE  \\* MERGEFORMAT ";
					ctx9.writeText(shapeCode, textProps, BinaryDocWriter.defaultCharProps);
					ctx9.writeCharStyle(textProps);
					// A fillable shape is both anchored and written as a picture inside the SHAPE
					// field.
					this.writeSpans(n);
					this.writeShape(n);
					this.context.writeStringRun(95, textProps);
				} else {
					this.writeShape(n);
				}

			}
			return;
		}

		if(n.isTopLevel()) {
			this.writeSpans(n);
		}

		if(n.isMaster()) {
			PictureShape2 m1 = (PictureShape2)n;
			this.writeTextbox(m1);
			StyledBox e = new StyledBox(n.getDocument());
			this.context.visitStyledBoxPre(e);
			// The width value is zeroed only for the writeEmbed call and restored afterwards.
			int savedWidth = m1.getWidthValue2();
			m1.setWidthValue2(0);
			this.writeEmbed(m1);
			m1.setWidthValue2(savedWidth);
			this.context.visitStyledBoxPost(e);
			this.writeEnd(m1);
		}
	}

	public static int flush()
	{
		return 0;
	}

	public final DrawingWriter getOutput()
	{
		return this.output;
	}
}
