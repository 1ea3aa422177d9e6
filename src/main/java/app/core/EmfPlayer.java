/*
 * Replays the records of an EMF metafile onto a drawing canvas. dispatchRecord takes one record
 * type, reads that record's fields from the shared StreamReader in stream order, and turns them
 * into calls on canvas, on the render state from getState and on the object table from
 * getObjectTable. Pens, brushes, fonts and palettes are added to the object table by index, where
 * type 37 selects them and type 40 removes them. saveStamp in the render state is read by
 * prependPosition and moved by the To-style records, so it carries the pen position from one
 * record to the next. Text records go through drawText, readString and readCoordinate, bit-block
 * records through readBitBlt and bitBlt, and unhandled types and raster operations are logged,
 * some also setting hasError.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;

public final class EmfPlayer {

	/**
	 * Tests only the lowest bit. The dispatcher passes 1 or 3 for the types whose table names end
	 * in 16, so callers use this to choose the alternate readers such as readShortLongs,
	 * readLongMatrixArray and readShortPointLists. For example, 3 gives true and 2 gives false.
	 */
	public static boolean isFlag1(int value1) {
		return (value1 & 1) == 1;
	}

	/**
	 * Drawing target for every handler; its context also holds the render state (renderer) and the
	 * object table (writer) that getState and getObjectTable return.
	 */
	public ContentProcessor canvas;
	/**
	 * Shared cursor over the metafile data. Handlers read fields strictly in record order, and
	 * several of them seek with stream.setPosition, so where the reader stands after a call
	 * depends on the handler.
	 */
	public StreamReader reader;

	/**
	 * Object table: the pen, brush, font and palette cases add to it, and type 40 removes entries
	 * by index.
	 */
	public final Rule getObjectTable() { return this.canvas.context.writer; }

	/**
	 * Render state: drawing attributes, clipping, the path tracker and saveStamp are all read and
	 * written through it.
	 */
	public final WmfRenderContext getState() { return this.canvas.context.renderer; }

	/**
	 * Receives the messages for record types and raster operations that have no handling.
	 */
	public GlyphRequest log;
	/**
	 * When true, bitBlt hands the four source-combining raster operations to canvas.drawImageData
	 * together with the operation code, instead of drawing them through drawShading and logging
	 * them.
	 */
	public boolean deferDraw;
	/**
	 * Passed to each FontSettings built for a font record; the constructor also hands it to the
	 * PathPainter.
	 */
	public ResourceProvider context;
	/**
	 * Set to true by types 41, 53, 78, 79, 80 and 116 and by raster operations that bitBlt draws
	 * only partly or not at all; nothing in this class sets it back.
	 */
	public boolean hasError;

	public EmfPlayer(MetafileReader metafile, StreamReader reader, GlyphRequest log, boolean deferDraw,
					 ResourceProvider wmfRenderContext) {
		this.reader = reader;
		this.canvas = new PathPainter(metafile, true, wmfRenderContext);
		this.log = log;
		this.deferDraw = deferDraw;
		this.context = wmfRenderContext;
	}

	/**
	 * Handles a record holding several text entries that share one text mode and one pair of
	 * scales. v1 is the record start, eight bytes before the current position where the type and
	 * size header begins; drawText adds the string and spacing offsets to it.
	 */
	public final void readPolyRecords() {
		long v1 = this.reader.stream.getPosition() - 8L;
		this.reader.readRectangle();

		/* text mode */
		int v3 = this.reader.readInt();

		float v4 = this.reader.readFloat();
		float v5 = this.reader.readFloat();

		/* string count */
		int v7 = this.reader.readInt();

		for (int v8 = 0; v8 < v7; ++v8) {
			long v9 = this.reader.stream.getPosition();
			this.drawText(v1, v3, v4, v5);
			// drawText seeks to the string and spacing data, and it can also return early on an
			// empty entry, so the reader is put back explicitly at the next fixed 40-byte entry.
			// For example, an entry starting at 100 makes the next one start at 140.
			this.reader.stream.setPosition(v9 + 40L);
		}
	}

	/**
	 * Java evaluates the arguments left to right, so the text mode int is read before the two
	 * scale floats, which keeps them in record order.
	 */
	public final void readPolyRecord() {
		long v1 = this.reader.stream.getPosition() - 8L;
		this.reader.readRectangle();
		this.drawText(v1, this.reader.readInt(), this.reader.readFloat(),
				this.reader.readFloat());
	}

	/**
	 * Reads region data. Of the four leading ints only the third, the rectangle count, is kept;
	 * the bounds rectangle comes next, then that many rectangles. A count of zero or below gives a
	 * form with no rectangles.
	 */
	public final FormObject readPointList() {
		FormObject v1 = new FormObject();
		StreamReader v0 = this.reader;
		v0.readInt();
		v0.readInt();
		int v3 = v0.readInt();
		v0.readInt();
		v1.bounds = v0.readRectangle();
		// The list is emptied in place before filling, so rects ends up holding exactly the
		// rectangles read here.
		ObjectList v5 = v1.rects;
		Strings.clearElements(v5.elements, v5.size);
		v5.size = 0;

		for (int v0_1 = 0; v0_1 < v3; ++v0_1) {
			v1.rects.add(v0.readRectangle());
		}

		return v1;
	}

	/**
	 * Returns an array one element longer with the render state's saveStamp in front, so a
	 * To-style point list starts from the current position. For example, [a, b] becomes
	 * [saveStamp, a, b]; the input array is not modified.
	 */
	public final long[] prependPosition(long[] array) {
		long[] array2 = new long[array.length + 1];
		array2[0] = this.canvas.context.renderer.saveStamp;
		System.arraycopy(array, 0, array2, 1, array.length);
		return array2;
	}

	/**
	 * Reads a rectangle and two point values for canvas.moveToRelative. Bit 2, passed for type 55
	 * but not for type 45, also makes the second point the new saveStamp, so later To-style
	 * records continue from there.
	 */
	public final void readPointPair(int value2) {
		Rect2 v2 = this.reader.readRectangle();
		long v3 = this.reader.readLong();
		long v5 = this.reader.readLong();
		this.canvas.moveToRelative(v2, v3, v5);
		if ((value2 & 2) == 2) {
			this.canvas.context.renderer.saveStamp = v5;
		}
	}

	/**
	 * Replays points that each have one type byte. Bits 2 and 4 together only move saveStamp. Bit
	 * 2 alone goes through setTextRise to that point. Bit 4 takes three points, puts the current
	 * saveStamp in front of them and passes the four values to setLineDash. After a drawn entry,
	 * bit 1 on the last type byte used triggers flushIfEnabled on the path tracker, and saveStamp
	 * ends on the last point used.
	 */
	public final void applyDeltaValues(int value2) {
		this.reader.readRectangle();
		int count1 = this.reader.readInt();
		// Bit 1 (type 92) selects readShortLongs for the points. The type bytes follow the points,
		// one per point.
		long[] longs = isFlag1(value2) ? this.reader.readShortLongs(count1) : this.reader.readLongs(count1);
		int[] bytes = this.reader.readUnsignedBytes(count1);

		int v3 = 0;
		// Each continue jumps straight to the ++v3 < count1 test, so every iteration ends by
		// stepping past the entry just handled.
		do {
			// The combined check has to come first; otherwise a byte with both bits set would take
			// the bit-2 branch and draw.
			if ((bytes[v3] & 6) == 6) {
				this.canvas.context.renderer.saveStamp = longs[v3];
			} else {
				WmfRenderContext v5;
				if ((bytes[v3] & 2) == 2) {
					this.canvas.setTextRise(longs[v3]);
					v5 = this.canvas.context.renderer;
					v5.saveStamp = longs[v3];
					if ((bytes[v3] & 1) != 1) {
						continue;
					}
				} else {
					if ((bytes[v3] & 4) != 4) {
						continue;
					}

					// Trace for type bytes [6, 4, 4, 5]. Index 0 sets saveStamp to p0. Index 1
					// builds [p0, p1, p2, p3], leaves v3 at 3 and saveStamp at p3, and byte 5 has
					// bit 1, so the tracker flushes. The loop then ends at 4.
					long[] lgs = new long[4];
					ContentProcessor v1_3 = this.canvas;
					lgs[0] = v1_3.context.renderer.saveStamp;
					int v7 = v3 + 1;
					lgs[1] = longs[v3];
					v3 = v7 + 1;
					lgs[2] = longs[v7];
					lgs[3] = longs[v3];

					v1_3.setLineDash(lgs);
					v5 = this.canvas.context.renderer;
					v5.saveStamp = longs[v3];
					if ((bytes[v3] & 1) != 1) {
						continue;
					}
				}

				v5.textState.flushIfEnabled();
			}
		} while (++v3 < count1);
	}

	/**
	 * Reads a bounds rectangle, which is discarded, and a point array, then passes the points to
	 * canvas.setLineDash. Dispatch uses it for types 2, 5, 85 and 88: bit 1 selects
	 * readLongMatrixArray, and bit 2 marks a To-style record.
	 */
	public final void drawBezier(int value2) {
		int v;
		this.reader.readRectangle();
		long[] array = isFlag1(value2) ? this.reader.readLongMatrixArray() : this
				.reader.readLongMatrixB();
		// An empty array is skipped entirely, so no canvas call runs and saveStamp stays where it
		// was.
		if (array.length <= 0) {
			return;
		}

		if ((value2 & 2) == 2) {
			v = 1;
		} else {
			v = 0;
		}

		// To-style records put the current position in front, then move saveStamp to the last
		// point. For example, points [a, b] become [s, a, b], which leaves saveStamp = b.
		if (v != 0) {
			array = prependPosition(array);
			this.canvas.setLineDash(array);
			this.canvas.context.renderer.saveStamp = array[array.length - 1];
			return;
		}

		this.canvas.setLineDash(array);
	}

	/**
	 * Reads and handles To-style records the same way as drawBezier, but passes the points to
	 * canvas.setClipArray. Dispatch uses it for types 4, 6, 87 and 89.
	 */
	public final void drawPolyline(int value2) {
		int v;
		this.reader.readRectangle();
		long[] array = isFlag1(value2) ? this.reader.readLongMatrixArray() : this
				.reader.readLongMatrixB();
		if (array.length <= 0) {
			return;
		}

		if ((value2 & 2) == 2) {
			v = 1;
		}
		else {
			v = 0;
		}

		if (v != 0) {
			array = prependPosition(array);
			this.canvas.setClipArray(array);
			this.canvas.context.renderer.saveStamp = array[array.length - 1];
			return;
		}

		this.canvas.setClipArray(array);
	}

	/**
	 * Reads the bounds and a list of point lists (the alternate reader for type 91) and passes
	 * them to canvas.concatMatrix. Used for types 8 and 91; there is no To-style variant.
	 */
	public final void drawPolyPolygon(int value2) {
		this.reader.readRectangle();
		this.canvas.concatMatrix(isFlag1(value2) ? this.reader.readShortPointLists() : this.reader.readPointLists());
	}

	/**
	 * Reads the bounds and one point array for canvas.setDashPattern, for types 3 and 86. Unlike
	 * drawBezier, it passes an empty array on as well.
	 */
	public final void drawPolygon(int value2) {
		this.reader.readRectangle();
		long[] array = isFlag1(value2) ? this.reader.readLongMatrixArray() : this.reader.readLongMatrixB();
		this.canvas.setDashPattern(array);
	}

	/**
	 * Reads the bounds and a list of point lists for canvas.setTextMatrix, for types 7 and 90.
	 */
	public final void drawPolyPolyline(int value2) {
		this.reader.readRectangle();
		long[][] arrays = isFlag1(value2) ? this.reader.readShortPointLists() : this.reader.readPointLists();
		this.canvas.setTextMatrix(arrays);
	}

	/**
	 * Runs one record. The reader must sit at the record's first field, eight bytes past its
	 * start, because the handlers that use offsets compute the start that way. Each case reads its
	 * fields in stream order. Types without a case reach the default branch, which logs the number
	 * and leaves hasError unchanged.
	 */
	public final void dispatchRecord(int recordType1) {
		long v41_1;
		int v4;
		int v3;
		switch(recordType1) {
			case 2: {
				this.drawBezier(0);
				return;
			}
			case 3: {
				this.drawPolygon(0);
				return;
			}
			case 4: {
				this.drawPolyline(0);
				return;
			}
			case 5: {
				this.drawBezier(2);
				return;
			}
			case 6: {
				this.drawPolyline(2);
				return;
			}
			case 7: {
				this.drawPolyPolyline(0);
				return;
			}
			case 8: {
				this.drawPolyPolygon(0);
				return;
			}
			case 9: {
				// Types 9 to 12 write the window and viewport extents and origins into drawState.
				// Extents are read with readOffset and origins with readLong.
				this.getState().drawState.setWindowExtent(this.reader.readOffset());
				return;
			}
			case 10: {
				this.getState().drawState.setWindowOrigin(this.reader.readLong());
				return;
			}
			case 11: {
				this.getState().drawState.setViewportExtent(this.reader.readOffset());
				return;
			}
			case 12: {
				this.getState().drawState.setViewportOrigin(this.reader.readLong());
				return;
			}
			// These types are only logged by name through reportUnsupportedRecord and their fields
			// are not read here. hasError stays unchanged, unlike the group at type 41.
			case 13:
			case 21:
			case 58:
			case 65:
			case 66:
			case 70:
			case 98:
			case 99:
			case 104:
			case 109:
			case 120:
			case 121:
			case 122: {
				this.reportUnsupportedRecord(recordType1);
				return;
			}
			case 15: {
				// The arguments are evaluated left to right, so the long is read before the color.
				this.canvas.setFont(this.reader.readLong(), this.reader.readColor());
				return;
			}
			case 17: {
				this.getState().drawState.setMapMode(this.reader.readInt());
				return;
			}
			case 18: {
				this.getState().textAlign = this.reader.readInt();
				return;
			}
			case 19: {
				this.getState().stretchMode = this.reader.readInt();
				return;
			}
			case 20: {
				// The unsigned value is masked to its low 32 bits and kept as an int. Only a
				// change of value stores it and sets strokePen to null; repeating the current
				// value leaves strokePen as it is.
				v3 = (int) (this.reader.readUInt() & 0xFFFFFFFFL);
				WmfRenderContext v0_1 = this.getState();
				if (v3 == v0_1.objectType) {
					return;
				}

				v0_1.objectType = v3;
				v0_1.strokePen = null;
				return;
			}
			case 22: {
				this.getState().clipMode = this.reader.readInt();
				return;
			}
			case 24: {
				this.getState().backColor = this.reader.readColor();
				return;
			}
			case 25: {
				this.getState().currentColor = this.reader.readColor();
				return;
			}
			case 26: {
				this.canvas.context.renderer.offsetClipRgn(this.reader.readOffset());
				return;
			}
			case 27: {
				// This type only moves the position that prependPosition and the To-style handlers
				// start from.
				this.getState().saveStamp = this.reader.readLong();
				return;
			}
			case 28: {
				// Merges clipPath into region. When region is null it becomes a copy of clipPath,
				// or stays null if clipPath is null; otherwise it is intersected with clipPath.
				// resetPath runs only after this merge, in both branches.
				ClipRegion2 v1 = this.canvas.context.renderer.canvas;
				if(v1.region == null) {
					ClipRegion v2 = v1.clipPath;
					v1.region = v2 != null ? v2.copy() : null;
				}
				else {
					v1.region.intersect(v1.clipPath);
				}

				v1.resetPath();
				return;
			}
			case 29: {
				this.canvas.context.renderer.excludeClipRect(this.reader.readRectangle());
				return;
			}
			case 30: {
				this.canvas.context.renderer.intersectClipRect(this.reader.readRectangle());
				return;
			}
			case 31: {
				this.getState().drawState.scaleViewportExtent(this.reader.readBox());
				return;
			}
			case 32: {
				MapMode v1_3 = this.getState().drawState;
				// The new window extent is the box's scaleValue applied to the current
				// windowExtent, so the old extent is read before it is replaced.
				v1_3.setWindowExtent(this.reader.readBox().scaleValue(v1_3.windowExtent));
				return;
			}
			case 33: {
				this.canvas.context.save();
				return;
			}
			case 34: {
				this.canvas.context.restore();
				return;
			}
			case 35: {
				AffineTransform v1_1 = this.reader.readMatrix();
				// This form passes the fixed mode 4, while type 36 reads the mode from the record
				// after the matrix.
				this.getState().drawState.setWorldTransform(v1_1, 4);
				return;
			}
			case 36: {
				AffineTransform v2_1 = this.reader.readMatrix();
				int mode = this.reader.readInt();
				this.getState().drawState.setWorldTransform(v2_1, mode);
				return;
			}
			case 37: {
				int objectIndex = this.reader.readInt();
				this.getState().selectObject(objectIndex);
				return;
			}
			case 38: {
				// Builds a pen object. value gets the first int and flags the second; scale gets
				// the third, raised to at least 1, so 0 or a negative number becomes 1. One int is
				// skipped before the color, updateVisibility runs once every field is set, and
				// then the pen joins the object table.
				StreamState v1_2 = new StreamState();
				StreamReader v0_2 = this.reader;
				v1_2.value = v0_2.readInt();
				v1_2.flags = v0_2.readInt();
				v1_2.scale = Math.max(v0_2.readInt(), 1);
				v0_2.readInt();
				v1_2.colorSpace = v0_2.readColor();
				v1_2.updateVisibility();
				this.getObjectTable().add(v1_2);
				return;
			}
			case 39: {
				/* CreateBrushIndirect */
				StreamReader v0_9 = this.reader;
				int objectId = v0_9.readInt();
				int style = (int) (v0_9.readUInt() & 0xFFFFFFFFL);
				DrColor color = v0_9.readColor();
				int hatch = v0_9.readInt();
				IndexedSlot brush;
				// Style 0 gives a FunctionWrapper with the record's color, 1 a NullOperator, and 2
				// a LookupOperation built from the hatch value and color. Any other style falls
				// back to a FunctionWrapper of black. The object id read first becomes the brush
				// index.
				if (style != 0) {
					if (style != 1) {
						if (style != 2) {
							brush = new FunctionWrapper(DrColor.black);
						} else {
							brush = new LookupOperation(hatch, color);
						}
					} else {
						brush = new NullOperator();
					}
				} else {
					brush = new FunctionWrapper(color);
				}
				brush.index = objectId;
				this.getObjectTable().add(brush);
				return;
			}
			case 40: {
				int objectIndex = this.reader.readInt();
				this.getObjectTable().remove(objectIndex);
				return;
			}
			// Logged like the group at type 13, but these types also set hasError.
			case 41:
			case 53:
			case 78:
			case 79:
			case 80:
			case 116: {
				this.reportUnsupportedRecord(recordType1);
				this.hasError = true;
				return;
			}
			case 42: {
				/* ellipse */
				Rect2 v2_2 = this.reader.readRectangle();
				// A new rectangle is built from the read one's left, top, right() and bottom() and
				// passed to canvas.beginPath.
				Rect2 v3_1 = Rect2.of(v2_2.left, v2_2.top, v2_2.right(), v2_2.bottom());
				this.canvas.beginPath(v3_1);
				return;
			}
			case 43: {
				/* rectangle */
				this.canvas.curveTo(this.reader.readRectangle());
				return;
			}
			case 44: {
				/* round rect */
				Rect2 v1_4 = this.reader.readRectangle();
				// The rectangle and the offset read after it go to canvas.setBounds in that order.
				v41_1 = this.reader.readOffset();
				this.canvas.setBounds(v1_4, v41_1);
				return;
			}
			case 45: {
				/* arc */
				this.readPointPair(0);
				return;
			}
			case 46: {
				/* chord */
				Rect2 v1_5 = this.reader.readRectangle();
				long v3_2 = this.reader.readLong();
				long v5 = this.reader.readLong();
				this.canvas.setFillColor(v1_5, v3_2, v5);
				return;
			}
			case 47: {
				/* pie */
				Rect2 v1_6 = this.reader.readRectangle();
				long v3_3 = this.reader.readLong();
				long v5_1 = this.reader.readLong();
				this.canvas.setStrokeColor(v1_6, v3_3, v5_1);
				return;
			}
			case 49: {
				// Palette: the first int goes to count and one short is skipped. The second short
				// gives how many int entries follow; each is wrapped in an IntWrapper before the
				// array is added to the object table.
				ItemArray v1_7 = new ItemArray();
				StreamReader v0_3 = this.reader;
				v1_7.count = v0_3.readInt();
				v0_3.readShort();
				short v2_3 = v0_3.readShort();
				v1_7.elements = new IntWrapper[v2_3];

				for (int v3_4 = 0; v3_4 < v2_3; ++v3_4) {
					v1_7.elements[v3_4] = new IntWrapper(v0_3.readInt());
				}

				this.getObjectTable().add(v1_7);
				return;
			}
			case 54: {
				/* LineTo */
				v41_1 = this.reader.readLong();
				this.canvas.setTextRise(v41_1);
				this.getState().saveStamp = v41_1;
				return;
			}
			case 55: {
				/* arcTo */
				this.readPointPair(2);
				return;
			}
			case 56: {
				/* polyDraw */
				this.applyDeltaValues(0);
				return;
			}
			case 57: {
				this.getState().saveCount = this.reader.readInt();
				return;
			}
			case 59: {
				/* Begin path */
				PathTracker wmfPathTracker = this.canvas.context.renderer.textState;
				wmfPathTracker.container = null;
				wmfPathTracker.enabled = true;
				wmfPathTracker.pending = new ContainerNode2();
				wmfPathTracker.current = new PathBuilder();
				return;
			}
			case 60: {
				PathTracker wmfPathTracker1 = this.canvas.context.renderer.textState;
				// End path flushes before pending is moved into container and cleared, and then
				// turns recording off.
				wmfPathTracker1.flush();
				wmfPathTracker1.container = wmfPathTracker1.pending;
				wmfPathTracker1.enabled = false;
				wmfPathTracker1.pending = null;
				return;
			}
			case 61: {
				this.canvas.context.renderer.textState.flushIfEnabled();
				return;
			}
			case 62: {
				// Types 62, 63 and 64 call canvas.strokePath, closePath and fillPath without
				// reading any data.
				this.canvas.strokePath();
				return;
			}
			case 63: {
				this.canvas.closePath();
				return;
			}
			case 64: {
				this.canvas.fillPath();
				return;
			}
			case 67: {
				int mode = this.reader.readInt();
				this.canvas.setLineCap(mode);
				return;
			}
			case 68: {
				// Abort path clears both containers and turns recording off without calling flush.
				PathTracker wmfPathTracker2 = this.canvas.context.renderer.textState;
				wmfPathTracker2.container = null;
				wmfPathTracker2.enabled = false;
				wmfPathTracker2.pending = null;
				return;
			}
			case 71: {
				/* FillRgn */
				this.reader.readRectangle();
				this.reader.readInt();
				int v1_9 = this.reader.readInt();
				FormObject form = this.readPointList();
				this.canvas.drawForm(form, null, this.getState().resolveBrush(v1_9));
				return;
			}
			case 72: {
				/* FrameRgn */
				this.reader.readRectangle();
				this.reader.readInt();
				int v1_10 = this.reader.readInt();
				int v2_4 = this.reader.readInt();
				this.reader.readInt();
				StrokeStyle2 stroke = new StrokeStyle2(this.getState().resolveBrush(v1_10), v2_4);
				FormObject form = this.readPointList();
				this.canvas.drawForm(form, stroke, null);
				return;
			}
			case 73: {
				/* InvertRgn */
				this.reader.readRectangle();
				this.reader.readInt();
				// Drawn as an outline with a black stroke of width 1 and no fill.
				this.canvas.drawForm(this.readPointList(), new StrokeStyle2(DrColor.black, 1.0F), null);
				return;
			}
			case 74: {
				/* PaintRgn */
				this.reader.readRectangle();
				this.reader.readInt();
				// Uses the render state's current brush from getBrushObject as the fill.
				this.canvas.drawForm(this.readPointList(), null, this.getState()
						.getBrushObject());
				return;
			}
			case 75: {
				// A v3 of 0 means no region data follows. In that case only mode 5 does anything,
				// clearing the path, region and stored region, and any other mode is ignored.
				// Otherwise the region is read and combined into the clip using mode v4.
				v3 = this.reader.readInt();
				v4 = this.reader.readInt();

				if(v3 == 0) {
					if(v4 != 5) {
						return;
					}

					ClipRegion2 v1_11 = this.canvas.context.renderer.canvas;
					v1_11.resetPath();
					v1_11.region = null;
					v1_11.clearRegion();
					return;
				}

				ClipRegion v1_12 = DrawableFactory.readClipRegion(this.reader);
				try {
					this.canvas.context.renderer.canvas.combine(v1_12, v4);
				} catch(Throwable exception) {
					throw exception;
				}

				return;
			}
			case 76: {
				this.readBitBlt(false);
				return;
			}
			case 77: {
				this.readBitBlt(true);
				return;
			}
			case 81: {
				/* StretchDIBits */
				this.reader.readRectangle();
				int xDest = this.reader.readInt();
				int yDest = this.reader.readInt();
				int xSrc = this.reader.readInt();
				int ySrc = this.reader.readInt();
				int widthSrc = this.reader.readInt();
				int heightSrc = this.reader.readInt();
				this.reader.readInt();
				int cbBmiSrc = this.reader.readInt();
				this.reader.readInt();
				int cbBitsSrc = this.reader.readInt();
				this.reader.readInt();
				int rop = this.reader.readInt();
				int widthDest = this.reader.readInt();
				int heightDest = this.reader.readInt();

				this.bitBlt(new Rect2(xSrc, ySrc, widthSrc, heightSrc), new Rect2(xDest,
						yDest, widthDest, heightDest), rop,
						new AffineTransform(), cbBmiSrc, cbBitsSrc);
				return;
			}
			case 82: {
				/* ExtCreateFontIndirect */
				FontSettings v1_13 = new FontSettings(this.context);
				StreamReader v0_5 = this.reader;
				v1_13.objectId = v0_5.readInt();
				v1_13.size = v0_5.readInt();
				v1_13.alignment = v0_5.readInt();
				v1_13.style = v0_5.readInt();
				v0_5.readInt();
				v1_13.flags = v0_5.readInt();
				v1_13.bold = v0_5.readBoolean();
				v1_13.italic = v0_5.readBoolean();
				v1_13.underline = v0_5.readBoolean();
				v1_13.fontDescriptor = TextDecoder.forCodePage(v0_5.readByte() & 0xFF);
				v0_5.readByte();
				v0_5.readByte();
				v0_5.readByte();
				v0_5.readByte();

				v1_13.fontName = FontUtils.mapFontName(Strings.trimFontName(v0_5.readUtf16(32)));
				this.getObjectTable().add(v1_13);
				return;
			}
			case 83: {
				/* ExtTextOutA */
				this.readPolyRecord();
				return;
			}
			case 84: {
				/* ExtTextOutW */
				this.readPolyRecord();
				return;
			}
			case 85: {
				this.drawBezier(1);
				return;
			}
			case 86: {
				this.drawPolygon(1);
				return;
			}
			case 87: {
				this.drawPolyline(1);
				return;
			}
			case 88: {
				this.drawBezier(3);
				return;
			}
			case 89: {
				this.drawPolyline(3);
				return;
			}
			case 90: {
				this.drawPolyPolyline(1);
				return;
			}
			case 91: {
				this.drawPolyPolygon(1);
				return;
			}
			case 92: {
				this.applyDeltaValues(1);
				return;
			}
			case 93: {
				/* CreateMonoBrush */
				StreamReader v0_7 = this.reader;
				// Offsets are counted from the record start, eight bytes back. The header at
				// offBmi decides the result: a bit count other than 1 (compared as an unsigned
				// 16-bit value) gives a FunctionWrapper of MonoBrush.FOREGROUND. A 1-bit bitmap is
				// decoded from offBits with a two-entry palette.
				int recordStart = (int) v0_7.stream.getPosition() - 8;
				int objectId = v0_7.readInt();
				v0_7.readInt();
				int offBmi = v0_7.readInt();
				v0_7.readInt();
				int offBits = v0_7.readInt();
				int cbBits = v0_7.readInt();
				v0_7.stream.setPosition(offBmi + recordStart);
				BitmapInfoHeader info = BitmapInfoHeader.read(v0_7);
				IndexedSlot brush;
				if ((info.bitCount & 0xFFFF) != 1) {
					brush = new FunctionWrapper(MonoBrush.FOREGROUND);
					brush.index = objectId;
				} else {
					DrColor[] palette = {MonoBrush.FOREGROUND, MonoBrush.BACKGROUND};
					v0_7.stream.setPosition(recordStart + offBits);
					byte[] bits = ImageFormats.buildMonoBitmap(info, palette, v0_7, cbBits);
					brush = new MonoBrush(bits);
					brush.index = objectId;
				}
				this.getObjectTable().add(brush);
				return;
			}
			case 94: {
				/* CreateDIBPatternBrushPt */
				StreamReader v0_8 = this.reader;
				// Seeks to the bitmap info at its offset from the record start. buildBitmapFile
				// then receives cbBmi and cbBits along with the reader in that position.
				int recordStart = (int) v0_8.stream.getPosition() - 8;
				int objectId = v0_8.readInt();
				v0_8.readInt();
				int offBmi = v0_8.readInt();
				int cbBmi = v0_8.readInt();
				v0_8.readInt();
				int cbBits = v0_8.readInt();
				v0_8.stream.setPosition(recordStart + offBmi);
				byte[] bitmap = ImageFormats.buildBitmapFile(v0_8, cbBmi, cbBits);
				IndexedSlot brush = new InlineImageSource(bitmap);
				brush.index = objectId;
				this.getObjectTable().add(brush);
				return;
			}
			case 95: {
				/* ExtCreatePen */
				StreamState pen = new StreamState();
				StreamReader v0_11 = this.reader;
				pen.value = v0_11.readInt();
				v0_11.readInt();
				int cbBmi = v0_11.readInt();
				v0_11.readInt();
				int cbBits = v0_11.readInt();
				pen.flags = (int) (v0_11.readUInt() & 0xFFFFFFFFL);
				pen.scale = Math.max(v0_11.readInt(), 1);
				int brushStyle = (int) (0xFFFFFFFFL & v0_11.readUInt());
				if (brushStyle != 0 && brushStyle != 2) {
					v0_11.readInt();
				} else {
					pen.colorSpace = v0_11.readColor();
				}
				pen.style = v0_11.readInt();
				if ((brushStyle & 2) == 2) {
					pen.visible = 2;
				}
				pen.indices = v0_11.readIntArray();
				if (brushStyle == 6) {
					pen.visible = 3;
					v0_11.readInt();
					pen.bytes = ImageFormats.buildBitmapFile(v0_11, cbBmi, cbBits);
				}
				pen.updateVisibility();
				this.getObjectTable().add(pen);
				return;
			}
			case 96: {
				/* PolyTextOutA */
				this.readPolyRecords();
				return;
			}
			case 97: {
				/* PolyTextOutW */
				this.readPolyRecords();
				return;
			}
			case 108: {
				/* SmallTextOut */
				long v8_2 = this.reader.readLong();

				/* text length */
				int v0_10 = this.reader.readInt();

				// A zero length returns before the options, mode, scales or rectangle are read.
				if (v0_10 == 0) {
					return;
				}

				int v2_9 = this.reader.readInt();
				int v2_8 = this.reader.readInt();
				float v10_1 = this.reader.readFloat();
				float v11 = this.reader.readFloat();
				Rect2 v1_14 = new Rect2();
				int v13 = 256;
				// When bit 256 is set no rectangle is read and an empty Rect2 is passed. The
				// string follows directly, and there is no spacing list, so x_offsets is null.
				if ((v2_9 & v13) == 0) {
					v1_14 = this.reader.readRectangle();
				}
				drawTextRecord(readString(v0_10, v2_9), v2_9, v8_2, v1_14, v2_8, v10_1, v11, null);
				return;
			}
			case 114: {
				/* AlphaBlend */
				this.reader.readRectangle();
				int dst_x = this.reader.readInt();
				int dst_y = this.reader.readInt();
				int dst_width = this.reader.readInt();
				int dst_height = this.reader.readInt();
				this.reader.readByte();
				this.reader.readByte();

				int alpha_value = this.reader.readByte();
				int source_alpha_process = this.reader.readByte() & 255;
				int src_x = this.reader.readInt();
				int src_y = this.reader.readInt();
				AffineTransform zs1_4 = this.reader.readMatrix();
				this.reader.readColor();
				int usage_code = this.reader.readInt();
				int offset_bmi_src = this.reader.readInt();
				int size_bmi_src = this.reader.readInt();
				int offset_bits_src = this.reader.readInt();
				int size_bits_src = this.reader.readInt();
				int source_width = this.reader.readInt();

				int source_bitmap_height = this.reader.readInt();

				Rect2 source_rect = new Rect2(src_x, src_y, source_width, source_bitmap_height);
				Rect2 dest_rect = new Rect2(dst_x, dst_y, dst_width, dst_height);

				byte[] bitmap_data;
				if (source_alpha_process == 1) {
					bitmap_data = ImageFormats.buildBitfieldsBitmap(this.reader, size_bmi_src, size_bits_src);
				} else {
					bitmap_data = ImageFormats.buildBitmapFile(this.reader, size_bmi_src, size_bits_src);
				}

				// Bake a constant alpha below 255 into the bitmap
				if ((alpha_value & 255) != 255) {
					RasterImage raster = new RasterImage(bitmap_data, null);
					// The finally blocks close the byte sink and recycle the raster even when the
					// transform or encoding throws.
					try {
						ColorMatrix2 colorMatrix = new ColorMatrix2(true);
						colorMatrix.setElement(3, 3, (float) (alpha_value & 255) / 255.0f);
						ImageEffect colorTransform = new ImageEffect();
						colorTransform.setColorMatrix(colorMatrix);
						raster.bitmap = RasterImage.applyTransform(raster.bitmap, colorTransform);
						ByteBuffer2 localByteSink = new ByteBuffer2(0);
						try {
							raster.resetDpi();
							Strings.writeImage(raster, new BufferOutput(localByteSink));
							bitmap_data = localByteSink.toByteArray();
						} finally {
							localByteSink.close();
						}
					} finally {
						raster.recycle();
					}
				}

				this.canvas.drawShading(source_rect, dest_rect, zs1_4, bitmap_data);
				return;
			}
			case 118: {
				/* GRADIENT_FILL */
				this.reader.readRectangle();
				// v15 is the vertex count, v1_6 the count later handed to the mesh's apply, and
				// v2_10 the fill mode. A negative vertex count throws before any vertex is read.
				int v15 = this.reader.readInt();
				int v1_6 = this.reader.readInt();
				int v2_10 = this.reader.readInt();
				if (v15 < 0) {
					throw new IllegalStateException("Unexpected gradient vertex count.");
				}
				List<Long> vertexPoints = new ArrayList<Long>();
				List<DrColor> vertexColors = new ArrayList<DrColor>();

				for (int v7_2 = 0; v7_2 < v15; ++v7_2) {
					vertexPoints.add(this.reader.readLong());

					// Each channel is 16 bits, and dividing by 256 keeps its high byte: 0xFF00
					// gives 255 and 0x8000 gives 128. The fourth value is read and discarded, and
					// alpha is always 0xFF.
					int v3_6 = this.reader.readUShort() & 0xFFFF;
					int v4_5 = this.reader.readUShort() & 0xFFFF;
					int v8_5 = this.reader.readUShort() & 0xFFFF;
					this.reader.readUShort();
					vertexColors.add(new DrColor(0xFF, v3_6 / 256, v4_5 / 256, v8_5 / 256));
				}

				long[] v5_2 = new long[vertexPoints.size()];
				for (int v7_3 = 0; v7_3 < v5_2.length; ++v7_3) {
					v5_2[v7_3] = vertexPoints.get(v7_3);
				}
				DrColor[] v6 = vertexColors.toArray(new DrColor[0]);

				Resolver2 v15_1;
				// Mode 0 uses DefaultPaintFactory, 1 RectangleMesh and 2 TriangleMesh; any other
				// mode throws. apply receives the reader only after every vertex has been
				// consumed, so the vertex loop has to run first.
				switch (v2_10) {
					case 0: {
						v15_1 = new DefaultPaintFactory();
						break;
					}
					case 0x1: {
						v15_1 = new RectangleMesh();
						break;
					}
					case 0x2: {
						v15_1 = new TriangleMesh();
						break;
					}
					default: {
						throw new IllegalStateException("Unexpected gradient fill mode.");
					}
				}
				v15_1.apply(this.reader, v1_6);
				this.canvas.drawImage(v15_1.resolve(v5_2, v6));
				return;
			}
			default: {
				// Types without a case are logged by number rather than by name, and hasError is
				// not set.
				this.log.reportFormatted(4, 3, "Record with '{0}' type is not supported.", recordType1);
				return;
			}
		}
	}

	/**
	 * Draws one text entry whose offsets are counted from the record start v1. The reference
	 * point, character count, string offset, options, rectangle and spacing offset are read in
	 * that order, and a count of 0 returns before any seek. The string is read at v1 plus its
	 * offset; then the reader moves to the spacing data and reads one value for each value the
	 * iterator yields.
	 */
	public final void drawText(long v1, int v3, float v4, float v5) {
		long v6_1;
		v6_1 = this.reader.readLong();
		int v0_2 = this.reader.readInt();
		if(v0_2 == 0) {
			return;
		}
		int v8 = this.reader.readInt();
		int v9_1 = this.reader.readInt();
		Rect2 v10 = this.reader.readRectangle();
		int v11 = this.reader.readInt();
		this.reader.stream.setPosition(((long)v8) + v1);
		String v15 = this.readString(v0_2, v9_1);
		this.reader.stream.setPosition(v1 + ((long)v11));
		LongList2 v13 = new LongList2();
		CharIterator v14 = new CharIterator(v15);
		while(v14.hasNext()) {
			int v0_5 = (Integer) v14.next();
			long v17 = this.readCoordinate(v9_1);
			// When Strings.isFloatPair accepts the value, a second spacing entry is read as well.
			// The low 32 bits of each entry are treated as float bits and added together, and the
			// sum is repacked with Helpers.toLongFloat, so each iteration still adds exactly one
			// value to v13.
			if(Strings.isFloatPair(v0_5)) {
				long v1_3 = this.readCoordinate(v9_1);
				float v19 = Float.intBitsToFloat(((int) v17));
				float v0_6 = Float.intBitsToFloat(((int) v1_3)) + v19;
				v17 = Helpers.toLongFloat(v1_3, DateParseHelper.highFloat(v17), v0_6);
			}

			v13.add(v17);
		}

		// The spacing list, rectangle and options go to drawTextRecord, along with the mode and
		// scales the caller passed.
		this.drawTextRecord(v15, v9_1, v6_1, v10, v3, v4, v5, v13);
	}

	/**
	 * Reads length units and returns a string. With bit 16, indices from readShortInts are mapped
	 * through the current font's cmap to character codes; if the font, its font or its cmap is
	 * null, the indices are still consumed and an empty string is returned. Otherwise bit 512
	 * selects reader.readString, and readUtf16 is used by default. Bit 16 is tested first, so it
	 * wins when both are set.
	 */
	public final String readString(int length, int flags) {
		String str;
		if((flags & 16) != 0) {
			int[] indices = this.reader.readShortInts(length);

			if (this.getState().getFont() != null && this.getState().getFont().font != null && this.getState().getFont().font.cmap != null) {
				GlyphMapper glyph_metrics = this.getState().getFont().font.cmap;

				StringBuilder str_builder = new StringBuilder(indices.length);
				for (int index : indices) {
					str_builder.append(Strings.codePointToString(glyph_metrics.findCachedGlyph(index).charCode));
				}

				str = str_builder.toString();
			} else {
				str = "";
			}
		}
		else if((flags & 512) != 0) {
			str = this.reader.readString(length);
		}
		else {
			str = this.reader.readUtf16(length);
		}
		return str;
	}

	/**
	 * Reads one spacing entry. The first int is negated when bit 128 is set. Bit 8192 means a
	 * second int follows, which is always negated; without it y is 0 and nothing more is read.
	 * Both values are packed with DateParseHelper.packFloats. For example, flags 8320 with ints 5
	 * and 7 gives x = -5 and y = -7.
	 */
	public final long readCoordinate(int flags) {
		int cur = this.reader.readInt();

		int x = (flags & 128) != 0 ? -cur : cur;

		int y = (flags & 8192) != 0 ? -this.reader.readInt() : 0;

		return DateParseHelper.packFloats(x, y);
	}

	/**
	 * Maps record types 0 to 122 to names for the log message; any other type gets an empty name.
	 * The first argument of this message, 0, differs from the 4 used by dispatchRecord's default
	 * branch.
	 */
	public final void reportUnsupportedRecord(int recordType) {
		String name;
		switch (recordType) {
			case 0:
				name = "None";
				break;
			case 1:
				name = "EmfHeader";
				break;
			case 2:
				name = "EmfPolyBezier";
				break;
			case 3:
				name = "EmfPolygon";
				break;
			case 4:
				name = "EmfPolyline";
				break;
			case 5:
				name = "EmfPolyBezierTo";
				break;
			case 6:
				name = "EmfPolylineTo";
				break;
			case 7:
				name = "EmfPolyPolyline";
				break;
			case 8:
				name = "EmfPolyPolygon";
				break;
			case 9:
				name = "EmfSetWindowExtEx";
				break;
			case 10:
				name = "EmfSetWindowOrgEx";
				break;
			case 11:
				name = "EmfSetViewportExtEx";
				break;
			case 12:
				name = "EmfSetViewportOrgEx";
				break;
			case 13:
				name = "EmfSetBrushOrgEx";
				break;
			case 14:
				name = "EmfEOF";
				break;
			case 15:
				name = "EmfSetPixelV";
				break;
			case 16:
				name = "EmfSetMapperFlags";
				break;
			case 17:
				name = "EmfSetMapMode";
				break;
			case 18:
				name = "EmfSetBkMode";
				break;
			case 19:
				name = "EmfSetPolyFillMode";
				break;
			case 20:
				name = "EmfSetROP2";
				break;
			case 21:
				name = "EmfSetStretchBltMode";
				break;
			case 22:
				name = "EmfSetTextAlign";
				break;
			case 23:
				name = "EmfSetColorAdjustment";
				break;
			case 24:
				name = "EmfSetTextColor";
				break;
			case 25:
				name = "EmfSetBkColor";
				break;
			case 26:
				name = "EmfOffsetClipRgn";
				break;
			case 27:
				name = "EmfMoveToEx";
				break;
			case 28:
				name = "EmfSetMetaRgn";
				break;
			case 29:
				name = "EmfExcludeClipRect";
				break;
			case 30:
				name = "EmfIntersectClipRect";
				break;
			case 31:
				name = "EmfScaleViewportExtEx";
				break;
			case 32:
				name = "EmfScaleWindowExtEx";
				break;
			case 33:
				name = "EmfSaveDC";
				break;
			case 34:
				name = "EmfRestoreDC";
				break;
			case 35:
				name = "EmfSetWorldTransform";
				break;
			case 36:
				name = "EmfModifyWorldTransform";
				break;
			case 37:
				name = "EmfSelectObject";
				break;
			case 38:
				name = "EmfCreatePen";
				break;
			case 39:
				name = "EmfCreateBrushIndirect";
				break;
			case 40:
				name = "EmfDeleteObject";
				break;
			case 41:
				name = "EmfAngleArc";
				break;
			case 42:
				name = "EmfEllipse";
				break;
			case 43:
				name = "EmfRectangle";
				break;
			case 44:
				name = "EmfRoundRect";
				break;
			case 45:
				name = "EmfArc";
				break;
			case 46:
				name = "EmfChord";
				break;
			case 47:
				name = "EmfPie";
				break;
			case 48:
				name = "EmfSelectPalette";
				break;
			case 49:
				name = "EmfCreatePalette";
				break;
			case 50:
				name = "EmfSetPaletteEntries";
				break;
			case 51:
				name = "EmfResizePalette";
				break;
			case 52:
				name = "EmfRealizePalette";
				break;
			case 53:
				name = "EmfExtFloodFill";
				break;
			case 54:
				name = "EmfLineTo";
				break;
			case 55:
				name = "EmfArcTo";
				break;
			case 56:
				name = "EmfPolyDraw";
				break;
			case 57:
				name = "EmfSetArcDirection";
				break;
			case 58:
				name = "EmfSetMiterLimit";
				break;
			case 59:
				name = "EmfBeginPath";
				break;
			case 60:
				name = "EmfEndPath";
				break;
			case 61:
				name = "EmfCloseFigure";
				break;
			case 62:
				name = "EmfFillPath";
				break;
			case 63:
				name = "EmfStrokeAndFillPath";
				break;
			case 64:
				name = "EmfStrokePath";
				break;
			case 65:
				name = "EmfFlattenPath";
				break;
			case 66:
				name = "EmfWidenPath";
				break;
			case 67:
				name = "EmfSelectClipPath";
				break;
			case 68:
				name = "EmfAbortPath";
				break;
			case 69:
				name = "EmfReserved_069";
				break;
			case 70:
				name = "EmfGdiComment";
				break;
			case 71:
				name = "EmfFillRgn";
				break;
			case 72:
				name = "EmfFrameRgn";
				break;
			case 73:
				name = "EmfInvertRgn";
				break;
			case 74:
				name = "EmfPaintRgn";
				break;
			case 75:
				name = "EmfExtSelectClipRgn";
				break;
			case 76:
				name = "EmfBitBlt";
				break;
			case 77:
				name = "EmfStretchBlt";
				break;
			case 78:
				name = "EmfMaskBlt";
				break;
			case 79:
				name = "EmfPlgBlt";
				break;
			case 80:
				name = "EmfSetDIBitsToDevice";
				break;
			case 81:
				name = "EmfStretchDIBits";
				break;
			case 82:
				name = "EmfExtCreateFontIndirect";
				break;
			case 83:
				name = "EmfExtTextOutA";
				break;
			case 84:
				name = "EmfExtTextOutW";
				break;
			case 85:
				name = "EmfPolyBezier16";
				break;
			case 86:
				name = "EmfPolygon16";
				break;
			case 87:
				name = "EmfPolyline16";
				break;
			case 88:
				name = "EmfPolyBezierTo16";
				break;
			case 89:
				name = "EmfPolylineTo16";
				break;
			case 90:
				name = "EmfPolyPolyline16";
				break;
			case 91:
				name = "EmfPolyPolygon16";
				break;
			case 92:
				name = "EmfPolyDraw16";
				break;
			case 93:
				name = "EmfCreateMonoBrush";
				break;
			case 94:
				name = "EmfCreateDIBPatternBrushPt";
				break;
			case 95:
				name = "EmfExtCreatePen";
				break;
			case 96:
				name = "EmfPolyTextOutA";
				break;
			case 97:
				name = "EmfPolyTextOutW";
				break;
			case 98:
				name = "EmfSetICMMode";
				break;
			case 99:
				name = "EmfCreateColorSpace";
				break;
			case 100:
				name = "EmfSetColorSpace";
				break;
			case 101:
				name = "EmfDeleteColorSpace";
				break;
			case 102:
				name = "EmfGLSRecord";
				break;
			case 103:
				name = "EmfGLSBoundedRecord";
				break;
			case 104:
				name = "EmfPixelFormat";
				break;
			case 105:
				name = "EmfDrawEscape";
				break;
			case 106:
				name = "EmfExtEscape";
				break;
			case 107:
				name = "EmfStartDoc";
				break;
			case 108:
				name = "EmfSmallTextOut";
				break;
			case 109:
				name = "EmfForceUFIMapping";
				break;
			case 110:
				name = "EmfNamedEscape";
				break;
			case 111:
				name = "EmfColorCorrectPalette";
				break;
			case 112:
				name = "EmfSetICMProfileA";
				break;
			case 113:
				name = "EmfSetICMProfileW";
				break;
			case 114:
				name = "EmfAlphaBlend";
				break;
			case 115:
				name = "EmfSetLayout";
				break;
			case 116:
				name = "EmfTransparentBlt";
				break;
			case 117:
				name = "EmfReserved_117";
				break;
			case 118:
				name = "EmfGradientFill";
				break;
			case 119:
				name = "EmfSetLinkedUFIs";
				break;
			case 120:
				name = "EmfSetTextJustification";
				break;
			case 121:
				name = "EmfColorMatchToTargetW";
				break;
			case 122:
				name = "EmfCreateColorSpaceW";
				break;
			default:
				name = "";
				break;
		}
		this.log.reportFormatted(0, 3, "'{0}' record is not supported.", name);
	}

	/**
	 * Bit 2 of the options moves the canvas to the rectangle before drawing. Bit 4 wraps the
	 * rectangle in a ContainerNode2 that is passed with the text; without bit 4, null is passed.
	 * x_offsets can be null, as type 108 passes it.
	 */
	public final void drawTextRecord(String str, int format_flags, long offset, Rect2 rect, int text_mode, float x_scale, float y_scale, LongList2 x_offsets) {
		if((format_flags & 2) != 0) {
			this.canvas.moveTo(rect);
		}
		ContainerNode2 container_node = ((format_flags & 4) != 0 ? ContainerNode2.fromReader(rect) : null);
		this.canvas.drawText(offset, str, x_offsets, text_mode, x_scale, y_scale, container_node);
	}

	/**
	 * Shared by types 76 and 77. Only the stretch form (flg true) reads its own source width and
	 * height after the other fields. The plain form copies the destination size, so its source and
	 * destination rectangles are the same size.
	 */
	public final void readBitBlt(boolean flg) {
		this.reader.readRectangle();
		int xDest = this.reader.readInt();
		int yDest = this.reader.readInt();
		int width = this.reader.readInt();
		int height = this.reader.readInt();
		int rop = this.reader.readInt();
		int xSrc = this.reader.readInt();
		int ySrc = this.reader.readInt();
		AffineTransform xform = this.reader.readMatrix();
		DrColor bkColor = this.reader.readColor();
		int iUsageSrc = this.reader.readInt();
		int offBmiSrc = this.reader.readInt();
		int cbBmiSrc = this.reader.readInt();
		int offBitsSrc = this.reader.readInt();
		int cbBitsSrc = this.reader.readInt();
		int widthSrc;
		int heightSrc;
		if(flg) {
			widthSrc = this.reader.readInt();
			heightSrc = this.reader.readInt();
		} else {
			widthSrc = width;
			heightSrc = height;
		}
		this.bitBlt(new Rect2(xSrc, ySrc, widthSrc, heightSrc), new Rect2(xDest, yDest, width, height), rop, xform, cbBmiSrc, cbBitsSrc);
	}

	/**
	 * hasSource is false when cbBitsSrc is zero or less; every branch that builds a bitmap checks
	 * it first.
	 */
	public final void bitBlt(Rect2 srcRect, Rect2 destRect, int rasterOperation, AffineTransform xform, int cbBmiSrc, int cbBitsSrc) {
		boolean hasSource = cbBitsSrc > 0;
		switch(rasterOperation) {
			// With a bitmap present, these four codes either go unchanged to drawImageData with
			// the operation when deferDraw is set, returning without a log, or are drawn through
			// drawShading and then logged with hasError set. With no bitmap they return with
			// nothing logged.
			case 4457256: // SRCERASE
			case 6684742: // SRCINVERT
			case 8913094: // SRCAND
			case 15597702: { // SRCPAINT
				if(hasSource) {
					if (this.deferDraw) {
						this.canvas.drawImageData(srcRect, destRect, ImageFormats.buildBitmapFile(this.reader, cbBmiSrc, cbBitsSrc), rasterOperation);
						return;
					}
					this.canvas.drawShading(srcRect, destRect, xform, ImageFormats.buildBitmapFile(this.reader, cbBmiSrc, cbBitsSrc));
					break;
				}
				return;
			}

			// PATINVERT
			case 5898313:
			// Both codes here call canvas.lineTo on the destination and are then logged and
			// flagged like unknown operations.
			case 10485961: {
				this.canvas.lineTo(destRect);
				break;
			}

			// This code returns without drawing or logging.
			case 11141161: {
				return;
			}

			// SRCCOPY
			case 13369376: {
				// Draws the bitmap through drawShading when one is present; neither outcome is
				// logged.
				if (hasSource) {
					this.canvas.drawShading(srcRect, destRect, xform, ImageFormats.buildBitmapFile(this.reader, cbBmiSrc, cbBitsSrc));
					return;
				}
				return;
			}

			// PATCOPY
			case 15728673: {
				// Calls canvas.lineTo on the destination and returns without logging.
				this.canvas.lineTo(destRect);
				return;
			}

			default: {
				break;
			}
		}
		// Reached for unknown operations and for those drawn only approximately
		this.log.reportFormatted(4, 3, "{0} raster operation is not supported.", Strings.rasterOpName(rasterOperation));
		this.hasError = true;
	}
}
