/*
 * Applies paragraph formatting modifiers, identified by numeric codes, to a property bag.
 * readParagraphSprms stores the target bag and a PaintFlags object in fields, then passes the
 * bytes to a SprmReader that was built with this handler as its listener. handleSprm reads each
 * modifier's operand from the reader it is given and either stores a converted value under a
 * numeric property id, updates the shared PaintFlags, or logs the code as unsupported. Codes that
 * no case names are looked up in a static table of five codes; any other nonzero code is logged as
 * unknown and reported as not handled.
 */
package app.render;

import app.core.DataReader;
import app.core.IntBiMap;
import app.core.OutputSink;

public final class ParagraphSprmHandler extends PropertyReader implements SprmListener
{
	/**
	 * Filled by the static block below; the default branch looks codes up here, and
	 * Integer.MIN_VALUE from the lookup means the code is absent.
	 */
	public static IntBiMap sprmTable = new IntBiMap();
	public SprmReader sprmReader;
	/**
	 * Set on each readParagraphSprms call and may be null; cases that write flags do nothing when
	 * it is null.
	 */
	public PaintFlags paragraphFlags;


	/**
	 * Returns true for every code it accepts, ignores or logs as unsupported; false comes only
	 * from the default branch for a code missing from sprmTable.
	 */
	@Override
	public final boolean handleSprm(int sprm, int spra, int sprmLen, DataReader reader)
	{
		// Only spra value 1 is processed; any other value is accepted without reading its operand.
		switch (spra)
		{
			case 1:
				break;
			default:
				return true;
		}

		// Stored in the field so that helpers such as readBorder and addToSprm read from the same
		// stream as this method.
		this.reader = reader;

		// In a restricted context only codes that isSpecialId accepts get past this point.
		if (context.isRestricted() && !PropertyReader.isSpecialId(sprm))
			return true;

		switch (sprm)
		{
			// Border codes come in four groups, each writing property ids 1350 to 1400 in steps of
			// 10; the second readBorder argument differs by group: 1 here, 0 for 17948 to 17953, 2
			// for 25636 to 25640 and 26153, 3 for 50766 to 50771.
			case 38:
				readBorder(1350, 1);
				return true;

			case 39:
				readBorder(1360, 1);
				return true;

			case 40:
				readBorder(1370, 1);
				return true;

			case 41:
				readBorder(1380, 1);
				return true;

			case 42:
				readBorder(1390, 1);
				return true;

			case 43:
				readBorder(1400, 1);
				return true;

			case 64:
			case 9281:
				((KeyWriter) attrs).setHiddenFlag(reader.readByte() == 1);
				return true;

			// Property 1610 is written only while 1020 is absent; case 9313 sets 1020 and removes
			// 1610, so once 1020 is present a later 9219 has no effect.
			case 9219:
				if (!attrs.contains(1020))
					attrs.setOwn(1610, reader.readByte() & 0xFF);
				return true;

			case 9220:
				attrs.setOwn(1030, reader.readByte() == 1);
				return true;

			case 9221:
				attrs.setOwn(1040, reader.readByte() == 1);
				return true;

			case 9222:
				attrs.setOwn(1050, reader.readByte() == 1);
				return true;

			case 9223:
				attrs.setOwn(1060, reader.readByte() == 1);
				return true;

			case 9228:
				attrs.setOwn(1130, reader.readByte() == 1);
				return true;

			// The byte is read only when paragraphFlags is set; in the newer format a zero byte
			// leaves count alone, otherwise a count of 0 is raised to 1 and a nonzero count is
			// kept.
			case 9238:
			{
				if (paragraphFlags == null)
					return true;

				boolean inTable = reader.readByte() == 1;
				if (!Fib.isOldFormat(context.position) && !inTable)
					return true;

				if (paragraphFlags.count == 0)
					paragraphFlags.count = 1;
				return true;
			}

			case 9239:
				if (paragraphFlags != null)
					paragraphFlags.primary = reader.readByte() == 1;
				return true;

			case 9251:
				attrs.setOwn(1340, reader.readByte() & 0xFF);
				return true;

			case 9258:
				attrs.setOwn(1410, reader.readByte() == 1);
				return true;

			case 9264:
				attrs.setOwn(1520, reader.readByte() == 1);
				return true;

			case 9265:
				attrs.setOwn(1470, reader.readByte() == 1);
				return true;

			case 9267:
				attrs.setOwn(1070, reader.readByte() == 1);
				return true;

			case 9268:
				attrs.setOwn(1080, reader.readByte() == 1);
				return true;

			case 9269:
				attrs.setOwn(1090, reader.readByte() == 1);
				return true;

			case 9270:
				attrs.setOwn(1100, reader.readByte() == 1);
				return true;

			case 9271:
				attrs.setOwn(1240, reader.readByte() == 1);
				return true;

			case 9272:
				attrs.setOwn(1250, reader.readByte() == 1);
				return true;

			// The FrameProperties under 1125 is created lazily and shared with case 50757, so
			// whichever of the two runs first creates it.
			case 9283:
			{
				KeyWriter bag = (KeyWriter) attrs;
				if (bag.getOwn(1125) == null)
					bag.setOwn(1125, new FrameProperties());
				((FrameProperties) ((KeyWriter) attrs).getOwn(1125)).forced = reader.readByte() != 0;
				return true;
			}

			// These codes are logged and accepted, but their operand is not read here.
			case 9284:
			case 9730:
				ChartWriter.logFormatted(context.owner, 1, 11,
						"Paragraph formatting modifier 0x{0:x4} is not supported for DOC format by DocEngine.", sprm);
				return true;

			case 9287:
				attrs.setOwn(1260, reader.readByte() == 1);
				return true;

			case 9288:
				attrs.setOwn(1270, reader.readByte() == 1);
				return true;

			case 9291:
				if (paragraphFlags != null)
					paragraphFlags.locked = reader.readByte() == 1;
				return true;

			case 9292:
				if (paragraphFlags != null)
					paragraphFlags.secondary = reader.readByte() == 1;
				return true;

			case 9307:
				attrs.setOwn(1210, reader.readByte() == 1);
				return true;

			case 9308:
				attrs.setOwn(1230, reader.readByte() == 1);
				return true;

			case 9313:
				attrs.setOwn(1020, reader.readByte() & 0xFF);
				attrs.remove(1610);
				return true;

			case 9314:
				attrs.setOwn(1660, reader.readByte() == 1);
				return true;

			case 9325:
				attrs.setOwn(1022, reader.readByte() == 1);
				return true;

			case 9328:
				attrs.setOwn(1145, reader.readByte() == 1);
				return true;

			case 9329:
				attrs.setOwn(1590, reader.readByte() & 0xFF);
				return true;

			case 9727:
				if (Fib.isOldFormat(context.position))
					((KeyWriter) attrs).setOwn(1642, reader.readByte() & 0xFF);
				return true;

			case 9738:
				attrs.setOwn(1110, reader.readByte() & 0xFF);
				return true;

			case 9755:
				setBorderStyles(1320, 1330);
				return true;

			case 9792:
				attrs.setOwn(1280, reader.readByte() & 0xFF);
				return true;

			case 9828:
				reader.readByte();
				return true;

			// The sign selects the mode: positive gives mode 1 with the height, zero gives mode 2
			// with 0, negative gives mode 0 with the low 15 bits; for example, -200 becomes mode 0
			// with 32568.
			case 17451:
			{
				short height = reader.readShort();
				if (height > 0)
					attrs.setOwn(1430, new ModeValue(1, height));
				else if (height == 0)
					attrs.setOwn(1430, new ModeValue(2, 0));
				else
					attrs.setOwn(1430, new ModeValue(0, height & 0x7FFF));
				return true;
			}

			// The low 3 bits go to 1440 and bits 3 to 7 go to 1450; for example, 0x2B stores 3 and
			// 5.
			case 17452:
			{
				short value = reader.readShort();
				attrs.setOwn(1440, value & 7);
				attrs.setOwn(1450, (value & 0xF8) >> 3);
				return true;
			}

			// The current 1460 value is passed to readCellFormat, and the result replaces it.
			case 17453:
			{
				RangeInfo shading = (RangeInfo) attrs.get(1460);
				attrs.setOwn(1460, ChartWriter.readCellFormat(reader, shading));
				return true;
			}

			// Masking keeps the value in the range 0 to 65535.
			case 17465:
				attrs.setOwn(1510, reader.readUShort() & 0xFFFF);
				return true;

			case 17466:
				attrs.setOwn(1480, (int) reader.readShort());
				return true;

			case 17920:
				((KeyWriter) attrs).setStyleIndex(reader.readShort());
				return true;

			// The value 2047 is stored as 0; any other value is stored as read.
			case 17931:
			{
				short value = reader.readShort();
				attrs.setOwn(1120, value != 2047 ? (int) value : 0);
				return true;
			}

			case 17936:
				addToSprm(1620);
				return true;

			case 17948:
				readBorder(1350, 0);
				return true;

			case 17949:
				readBorder(1360, 0);
				return true;

			case 17950:
				readBorder(1370, 0);
				return true;

			case 17951:
				readBorder(1380, 0);
				return true;

			case 17952:
				readBorder(1390, 0);
				return true;

			case 17953:
				readBorder(1400, 0);
				return true;

			case 18015:
				addToSprm(1160);
				return true;

			// Both shorts are always read. A negative value gives rule 1 whatever the flag says;
			// otherwise the flag picks rule 2 or 0. The magnitude is stored, so -360 becomes (360,
			// 1), and 240 with the flag set becomes (240, 2).
			case 25618:
			{
				short value = reader.readShort();
				boolean multiple = reader.readShort() != 0;
				int rule = 0;
				if (value >= 0)
				{
					if (multiple)
						rule = 2;
				}
				else
				{
					rule = 1;
				}
				attrs.setOwn(1650, new IntPair(Math.abs(value), rule));
				return true;
			}

			case 25636:
				readBorder(1350, 2);
				return true;

			case 25637:
				readBorder(1360, 2);
				return true;

			case 25638:
				readBorder(1370, 2);
				return true;

			case 25639:
				readBorder(1380, 2);
				return true;

			case 25640:
				readBorder(1390, 2);
				return true;

			case 25701:
				attrs.setOwn(1585, reader.readInt());
				return true;

			case 25703:
				attrs.setOwn(1580, reader.readInt());
				return true;

			// These codes are accepted without reading their operand.
			case 25707:
			case 50796:
				return true;

			case 26153:
				readBorder(1400, 2);
				return true;

			case 26185:
				if (paragraphFlags != null)
				{
					paragraphFlags.count = reader.readInt();
					int depth = paragraphFlags.count;
					// Out-of-range depth falls back to 1.
					if (depth < 0 || depth > 1000)
						paragraphFlags.count = 1;
				}
				return true;

			case 33806:
				attrs.setOwn(1630, (int) reader.readShort());
				return true;

			case 33807:
				setIndent(1620, reader.readShort());
				return true;

			case 33809:
				setIndent(1640, reader.readShort());
				return true;

			case 33816:
				setRightBorderStyle(1292, 1290, false);
				return true;

			case 33817:
				setLeftBorderStyle(1302, 1300, false);
				return true;

			case 33818:
				attrs.setOwn(1310, (int) reader.readShort());
				return true;

			case 33838:
				attrs.setOwn(1490, (int) reader.readShort());
				return true;

			case 33839:
				attrs.setOwn(1500, (int) reader.readShort());
				return true;

			case 33885:
				attrs.setOwn(1150, (int) reader.readShort());
				return true;

			case 33886:
				setIndent(1160, reader.readShort());
				return true;

			case 33888:
				setIndent(1170, reader.readShort());
				return true;

			case 42003:
				attrs.setOwn(1200, (int) reader.readShort());
				return true;

			case 42004:
				attrs.setOwn(1220, (int) reader.readShort());
				return true;

			// A leading byte is skipped. count is last - first + 1, or 0 when last < first. With
			// first 10, last 12 and entries a, b, c, style index 11 becomes b, while index 10
			// stays unchanged because the lower bound is exclusive.
			case 50689:
			{
				// Style index permutation: maps indices in (first, last] to new ones.
				reader.readByte();
				int first = reader.readUShort() & 0xFFFF;
				int last = reader.readUShort() & 0xFFFF;
				int count = Math.max(0, last - first + 1);
				int[] permutation = new int[count];
				for (int k = 0; k < count; k++)
					permutation[k] = reader.readUShort() & 0xFFFF;

				if (((KeyWriter) attrs).getStyleIndex() > first
						&& ((KeyWriter) attrs).getStyleIndex() <= last
						&& ((KeyWriter) attrs).getStyleIndex() - first < count)
				{
					KeyWriter bag = (KeyWriter) attrs;
					bag.setStyleIndex(permutation[bag.getStyleIndex() - first]);
				}
				return true;
			}

			// Code 50709 also reads one tolerance per deleted stop and sets hasDefaultTabs; 50701
			// clears it. Deleted stops are added to the same TabStops with kind 7.
			case 50701:
			case 50709:
			{
				if (((KeyWriter) attrs).getTabStops() == null)
					((KeyWriter) attrs).setOwn(1140, new TabStops());

				// The operand start is captured here so that the end check below can compare
				// against start + sprmLen.
				int start = (int) reader.sink.getPosition();
				TabStops tabs = ((KeyWriter) attrs).getTabStops();
				boolean withTolerances = sprm == 50709;
				tabs.hasDefaultTabs = withTolerances;

				// Deleted tab stops, optionally followed by their tolerances.
				int deleteCount = reader.readByte() & 0xFF;
				int[] deletePositions = new int[deleteCount];
				for (int k = 0; k < deleteCount; k++)
					deletePositions[k] = reader.readShort();

				int[] tolerances = null;
				if (withTolerances)
				{
					tolerances = new int[deleteCount];
					for (int k = 0; k < deleteCount; k++)
						tolerances[k] = reader.readShort();
				}

				for (int k = 0; k < deleteCount; k++)
				{
					LengthMeasure stop = new LengthMeasure(deletePositions[k], 7, 0);
					if (withTolerances)
						stop.indentLevel = tolerances[k];
					tabs.addTabStop(stop);
				}

				// Added tab stops: positions, then one descriptor byte each.
				int addCount = reader.readByte() & 0xFF;
				int[] addPositions = new int[addCount];
				for (int k = 0; k < addCount; k++)
					addPositions[k] = reader.readShort();

				byte[] descriptors = new byte[addCount];
				OutputSink sink = reader.sink;
				// The read is limited to the bytes left in the sink; descriptors that are not read
				// stay 0.
				sink.read(descriptors, 0, Math.min(addCount, (int) (sink.getLength() - sink.getPosition())));

				for (int k = 0; k < addCount; k++)
				{
					// Positions must rise strictly; a stop at or before its predecessor is logged
					// and skipped.
					if (k > 0 && addPositions[k] <= addPositions[k - 1])
					{
						ChartWriter.logFormatted(context.owner, 16777216, 11,
								"Invalid tab stop position {0}, ignored.", addPositions[k]);
					}
					else
					{
						// Bits 0 to 2 give the kind, bits 3 to 5 the third argument, and bit 6 the
						// boldFlag; for example, descriptor 0x4A gives kind 2, value 1 and bold
						// true.
						LengthMeasure stop = new LengthMeasure(addPositions[k], 7 & (descriptors[k] & 0xFF),
								(descriptors[k] & 0xFF & 0x38) >> 3);
						if (stop.kind == 5)
						{
							ChartWriter.logFormatted(context.owner, 16777216, 11,
									"Invalid tab stop alignment type read, used defaults.");
							stop.kind = 0;
						}
						stop.boldFlag = (descriptors[k] & 0xFF & 0x40) != 0;
						tabs.addTabStop(stop);
					}
				}

				// If the parsed bytes do not end exactly at start + sprmLen, the position is moved
				// there so that the next modifier is read from the right place.
				long end = start + sprmLen;
				if (end != reader.sink.getPosition())
				{
					ChartWriter.logFormatted(context.owner, 16777216, 11, "Invalid tab stop data, ignored.");
					reader.sink.setPosition(end);
				}

				return true;
			}

			// Only the old format reads the StreamHeader; otherwise the operand is not consumed
			// here.
			case 50750:
				if (Fib.isOldFormat(context.position))
					((KeyWriter) attrs).setOwn(1641, new StreamHeader(reader));
				return true;

			// The fixed part is 64 bytes: flag byte, skipped byte, string index short, date int, 9
			// flag bytes, 9 value bytes, skipped short and 9 ints. The label gets the remaining
			// sprmLen - 64. A length other than 128 is logged but parsing continues.
			case 50757:
			{
				KeyWriter bag = (KeyWriter) attrs;
				if (bag.getOwn(1125) == null)
					bag.setOwn(1125, new FrameProperties());

				FrameProperties revision = (FrameProperties) ((KeyWriter) attrs).getOwn(1125);
				if (sprmLen != 128)
					ChartWriter.logFormatted(context.owner, 16777216, 11, "Invalid number revision length.");

				revision.active = (reader.readByte() & 0xFF) != 0;
				reader.readByte();
				revision.author = context.strings.get(reader.readShort());
				revision.date = RtfConstants.decodeDate(reader.readInt());
				for (int k = 0; k < 9; k++)
					revision.flags[k] = reader.readByte();
				for (int k = 0; k < 9; k++)
					revision.values[k] = reader.readByte() & 0xFF;
				reader.readShort();
				for (int k = 0; k < 9; k++)
					revision.extras[k] = reader.readInt();
				revision.label = DocText.readString(reader, sprmLen - 64);
				return true;
			}

			case 50765:
				convertProperty(1460);
				return true;

			case 50766:
				readBorder(1350, 3);
				return true;

			case 50767:
				readBorder(1360, 3);
				return true;

			case 50768:
				readBorder(1370, 3);
				return true;

			case 50769:
				readBorder(1380, 3);
				return true;

			case 50770:
				readBorder(1390, 3);
				return true;

			case 50771:
				readBorder(1400, 3);
				return true;

			case 50790:
				readConditionalFormat(this, reader, sprmLen, 1);
				return true;

			case 50799:
				readDrawing(new KeyWriter(), true);
				return true;

			// Table codes store a signed short under the mapped id. Code 0 returns false without a
			// log entry.
			default:
			{
				int propId = IntBiMap.lookup(sprmTable.forward, sprm);
				boolean handled;
				if (propId != Integer.MIN_VALUE)
				{
					((KeyWriter) attrs).setOwn(propId, (int) reader.readShort());
					handled = true;
				}
				else
				{
					handled = false;
				}

				if (!handled && sprm != 0)
					ChartWriter.logFormatted(context.owner, 16777216, 11,
							"Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.", sprm);
				return handled;
			}
		}
	}


	/**
	 * Values of 0x7BC0 (31680) or more are logged and dropped, keeping any earlier value; negative
	 * values are stored.
	 */
	public final void setIndent(int propId, int value)
	{
		if (value < 0x7BC0)
			attrs.setOwn(propId, value);
		else
			ChartWriter.logFormatted(context.owner, 16777216, 11, "Invalid indent value {0} read, ignore.", value);
	}


	/**
	 * In a restricted context nothing is stored or applied.
	 */
	public final void readParagraphSprms(byte[] bytes, KeyWriter paragraph, PaintFlags paragraphFlags)
	{
		if (context.isRestricted())
			return;

		// Both fields must be set before applySprms, because handleSprm writes into them.
		attrs = paragraph;
		this.paragraphFlags = paragraphFlags;
		sprmReader.applySprms(bytes);
	}


	/**
	 * The SprmReader is bound to this handler and to the state's stream and position, so it can be
	 * reused across readParagraphSprms calls.
	 */
	public ParagraphSprmHandler(Context3 state)
	{
		super(state);
		sprmReader = new SprmReader(this, state.stream, state.position);
	}


	/**
	 * Adds the signed short to the current value from getOrDefault, which must be an Integer, and
	 * clamps the result at 0; for example, 100 plus -150 stores 0.
	 */
	public final void addToSprm(int id)
	{
		short v = reader.readShort();
		int total = ((Integer) attrs.getOrDefault(id)).intValue() + v;
		attrs.setOwn(id, total < 0 ? 0 : total);
	}


	/**
	 * Each entry maps a modifier code to the property id used by the default branch of handleSprm.
	 */
	static
	{
		sprmTable.put(17496, 1205);
		sprmTable.put(17497, 1225);
		sprmTable.put(17495, 1175);
		sprmTable.put(17494, 1165);
		sprmTable.put(17493, 1155);
	}
}
