/*
 * Reads the numbering part of a WordprocessingML package into the style sheet's list resources.
 * readNumbering walks the top-level elements: picture bullets, abstract lists with their levels,
 * concrete numberings that refer to an abstract list and may override its levels, and one cleanup
 * id. Each level is handed to readLevelProperties, which reads the lvl attributes and then calls
 * readLevelContent for the children. All three methods share the ReadContext: its current cursor,
 * the style sheet, and the listsById map from abstract id to list record. A num element can only
 * find its abstract list if that list was read earlier in the part.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.IntHashMap2;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class NumberingReader
{
	/**
	 * The switches use positions in this set: for example 1 is abstractNum, 15 is lvl, 34 Choice,
	 * 35 Fallback, 37 lvlOverride and 38 startOverride. Reordering the names breaks every case
	 * label.
	 */
	public static final AttributeSet2 numberingTags = new AttributeSet2("numPicBullet", "abstractNum", "num", "numIdMacAtCleanup", "pict", "AlternateContent", "drawing", "abstractNumId", "restartNumberingAfterBreak", "nsid", "multiLevelType", "tmpl", "name", "styleLink", "numStyleLink", "lvl", "tplc", "tentative", "start", "numFmt", "lvlRestart", "pStyle", "isLgl", "suff", "lvlText", "lvlPicBulletId", "legacy", "lvlJc", "pPr", "rPr", "val", "null", "legacySpace", "legacyIndent", "Choice", "Fallback", "Requires", "lvlOverride", "startOverride");

	public static void readLevelContent(ComputedStyle style, ReadContext context)
	{
		ElementCursor reader = context.currentContext;
		NamespaceContext2 namespaces = context.sink;

		String lvlTag = reader.getName();
		// The tag is captured on entry, so when this method is called again for a Choice or
		// Fallback body, the loop stops at that element's own end tag.
		while (reader.seekElement(lvlTag))
		{
			switch (NumberingReader.numberingTags.indexOf(reader.getName()))
			{
				case 5:
					ElementCursor alternatives = context.currentContext;
					// Shared by all Choice and Fallback children of one AlternateContent, so the
					// Fallback case can see whether a choice was taken.
					boolean success = false;
					while (alternatives.searchElement("AlternateContent", 0))
					{
						switch (NumberingReader.numberingTags.indexOf(alternatives.getName()))
						{
							case 34:
								ElementCursor choiceReader = context.currentContext;
								// The loop body always ends in a break, so it runs once per Choice
								// element.
								while (true)
								{
									success = false;
									while (choiceReader.hasNextChild())
									{
										switch (NumberingReader.numberingTags.indexOf(choiceReader.getName()))
										{
											case 36:
												// The choice is taken only when its required namespace is known
												String requires = choiceReader.readPlainText();
												if (StringUtil.hasText(requires) && WordXmlReader.isKnownElement(choiceReader.resolveString(requires)))
												{
													success = true;
												}
												else
												{
													success = false;
												}
												break;
											default:
												choiceReader.skipUnknownChild(16777216, 10, choiceReader.getName());
												break;
										}
									}
									// Ends the attribute phase of the Choice, so the cursor can
									// read its body or skip it.
									choiceReader.closeElement();
									if (success)
									{
										readLevelContent(style, context);
										break;
									}
									// A Choice whose requirement is not met has its body skipped,
									// and success stays false for a later Fallback.
									choiceReader.skipElement();
									break;
								}
								break;
							case 35:
								// The fallback is read only when no choice was taken
								if (!success)
								{
									readLevelContent(style, context);
								}
								else
								{
									alternatives.finishElement();
								}
								break;
							default:
								alternatives.skipUnknown(16777216, 10, alternatives.getName());
								break;
						}
					}
					continue;
				case 18:
					int value8 = reader.readInt();
					style.trySetSize(value8);
					continue;
				case 19:
					String value7 = reader.findAttribute("val", null);
					// Only a format that parses to 65280 goes on to read the extra format
					// attribute. That text is stored on the resolved style, and the resolved style
					// also gets type 65280 when the text is non-empty.
					style.setType(JcValues.parseNumberFormat(value7));
					if (style.getType() != 65280)
					{
						break;
					}
					value7 = reader.findAttribute("format", "");
					if (StringUtil.hasText(value7))
					{
						style.resolve().setType(65280);
					}
					style.resolve().text = value7;
					break;
				case 20:
					int value4 = reader.readInt();
					// Stored one lower than written, so lvlRestart 1 becomes order 0.
					style.trySetOrder(value4 - 1);
					break;
				case 21:
					String value6 = reader.findAttribute("val", null);
					// The pStyle id is turned into a style index through the context, with 4095
					// passed as the lookup kind.
					style.setStyleIndex(context.findIndex(value6, 4095));
					break;
				case 22:
					boolean value2 = reader.readOnOffValue();
					style.setInherited(value2);
					break;
				case 23:
					String value = reader.findAttribute("val", null);
					// An unknown or missing suffix value falls back to 0.
					style.setSpacing(NumberingNames.suffixTypes.parse(value, 0));
					break;
				case 24:
					while (reader.hasNextChild())
					{
						switch (NumberingReader.numberingTags.indexOf(reader.getName()))
						{
							case 30:
								// Level placeholders %1..%10 become the characters 0..9
								String value5 = reader.readPlainText();
								// For example, "%1.%2" becomes character 0, then '.', then
								// character 1.
								for (int i = 0; i < 10; ++i)
								{
									value5 = value5.replace("%" + (i + 1), Character.toString((char) i));
								}
								style.trySetName(value5);
								break;
							case 31:
								// A null element with a false value leaves the level text as it
								// is. A true value clears it to an empty string.
								if (!reader.readBoolean())
								{
									break;
								}
								style.trySetName("");
								break;
							default:
								break;
						}
					}
					break;
				case 25:
					int value3 = reader.readInt();
					style.setPosition(value3);
					break;
				case 26:
					// The attributes of the legacy element: legacy sets hidden, and legacySpace
					// and legacyIndent are read as measured values into offset and indent.
					while (reader.hasNextChild())
					{
						switch (NumberingReader.numberingTags.indexOf(reader.getName()))
						{
							case 26:
								boolean value12 = reader.readBoolean();
								style.setHidden(value12);
								break;
							case 32:
								int unit = reader.readNamespacedValue(namespaces);
								style.setOffset(unit);
								break;
							case 33:
								int unit2 = reader.readNamespacedValue(namespaces);
								style.setIndent(unit2);
								break;
							default:
								reader.getName();
								break;
						}
					}
					break;
				case 27:
					int alignment;
					String value13 = reader.findAttribute("val", null);
					// Maps the alignment's index in NumberingNames.alignments: 1 gives 0, 2 gives
					// 1, 3 and 4 give 2, and anything else gives 0. Indices 1 and 4 also end the
					// current namespace scope.
					switch (NumberingNames.alignments.indexOf(value13))
					{
						case 1:
							namespaces.endScope();
							alignment = 0;
							break;
						default:
							alignment = 0;
							break;
						case 2:
							alignment = 1;
							break;
						case 3:
							alignment = 2;
							break;
						case 4:
							namespaces.endScope();
							alignment = 2;
							break;
					}
					style.setLineHeight(alignment);
					break;
				case 28:
					ParagraphPropertiesImporter.importParagraphProperties(context, style.getBox(), style.getProps());
					break;
				case 29:
					RunPropertyReader.writeRunChildren(context, style.getProps());
					break;
				default:
					reader.skipElement();
					break;
			}
		}
	}

	/**
	 * Reads the attributes of a lvl element, then its content. The tplc value is parsed but not
	 * kept, and tentative becomes the level's visible flag. The size is reset to 0 before the
	 * content is read, so it stays 0 unless a start element sets it.
	 */
	public static void readLevelProperties(ComputedStyle style, ReadContext context)
	{
		boolean visible = false;
		ElementCursor cursor = context.currentContext;
		while (cursor.hasNextChild())
		{
			switch (NumberingReader.numberingTags.indexOf(cursor.getName()))
			{
				case 16:
					String value = cursor.readPlainText();
					OfficeValueUtil.parseHexValue(value);
					continue;
				case 17:
					visible = cursor.readBoolean();
					continue;
				default:
					continue;
			}
		}
		// Ends the attribute phase, so readLevelContent starts on the first child element.
		cursor.closeElement();
		style.visible = visible;
		style.setSize(0);
		readLevelContent(style, context);
	}

	public static void readNumbering(ReadContext context)
	{
		// Text-only loading reads no numbering at all.
		if (context.context.isSkipped())
			return;

		// The numbering part is reached through relationship 7. Without it, nothing is read.
		ElementCursor reader = context.enterRelatedPart(context.getRelations().getRelation(7));
		if (reader == null)
			return;

		numberingLoop:
		while (reader.searchElement("numbering", 0))
		{
			switch (NumberingReader.numberingTags.indexOf(reader.getName()))
			{
				case 0:
				{
					// Picture bullet ids must arrive in sequence: each id has to equal the number
					// of bullets already registered, so the third bullet must carry id 2.
					if (context.currentContext.getIntAttribute("numPicBulletId", 0) != context.getStyleSheet().resources.getPictureBulletCount())
						throw new IllegalStateException("Picture bullet ids out of sequence are not yet supported.");
					ElementCursor bulletReader = context.currentContext;
					String pictureTag = bulletReader.getName();
					ArrayList<PictureShape2> pictures = new ArrayList<>();
					while (bulletReader.seekElement(pictureTag))
					{
						switch (NumberingReader.numberingTags.indexOf(bulletReader.getName()))
						{
							case 4:
								pictures.addAll(PictShapeReader.readShapes(context));
								break;
							case 5:
							{
								Document3 target = context.getStyleSheet();
								// The AlternateContent is read into a temporary box hung under the
								// current node, so the shapes it creates land in that box. Picture
								// shapes are then moved out of it, and the box itself is detached.
								StyledBox box = new StyledBox(target);
								context.currentNode.appendNode(box);
								context.currentNode = box;
								WordXmlReader.processAlternateContent(context, new CssStyle());
								context.closeNode(8);
								NodeCollection2 children = box.newFilteredIterator();
								NodeIterator<Node2> iterator2 = new NodeIterator<>(children);
								while (iterator2.hasNext())
								{
									Node2 node = iterator2.next();
									if (node instanceof PictureShape2)
									{
										node.removeFromParent();
										pictures.add((PictureShape2) node);
										pictures.size();
									}
								}
								box.removeFromParent();
								break;
							}
							case 6:
							{
								Object shared = CssStyle.sharedValue;
								PictureShape2 graphic = (PictureShape2) context.getDocument();
								context.getStyleSheet().registerShape(graphic);
								pictures.add(graphic);
								pictures.size();
								break;
							}
							default:
								bulletReader.skipElement();
								break;
						}
					}
					// Collected shapes are registered in document order once the whole
					// numPicBullet element has been read.
					Iterator<PictureShape2> iterator3 = pictures.iterator();
					while (iterator3.hasNext())
					{
						PictureShape2 shape = iterator3.next();
						context.getStyleSheet().resources.addPictureBullet(shape);
					}
					break;
				}
				case 1:
				{
					ElementCursor reader2 = context.currentContext;
					Document3 target = context.getStyleSheet();
					int listId = 0;
					boolean restartAfterBreak = false;
					while (reader2.hasNextChild())
					{
						switch (NumberingReader.numberingTags.indexOf(reader2.getName()))
						{
							case 7:
								long value2 = FormatUtils.parseLongTrimmed(reader2.reader.getValue());
								// The id is parsed as a long and keeps only its low 32 bits, so
								// 4294967295 becomes -1.
								listId = (int) (value2 & 0x0000_0000_FFFF_FFFFL);
								// An abstract list that is already known is not read again
								if (!IntHashMap2.isNull(context.listsById.get(listId)) && (IntHashMap2.isNull(context.listsById.get(0)) || listId == 0))
									continue numberingLoop;
								break;
							case 8:
								context.sink.resetScope();
								restartAfterBreak = reader2.readBoolean();
								break;
							default:
								break;
						}
					}
					// Defaults that apply when the matching elements are absent: list type 2, no
					// name, template 0 and nsid 0.
					int listType = 2;
					String listName = null;
					int templateCode = 0;
					int nsid = 0;
					StyleRecord3 listSource = null;
					boolean hasNsid = false;
					String styleLink = null;
					int levelCount = 0;
					while (reader2.searchElement("abstractNum", 0))
					{
						switch (NumberingReader.numberingTags.indexOf(reader2.getName()))
						{
							case 9:
							{
								String value7 = reader2.findAttribute("val", null);
								final int valueLength = 8;
								if (value7.length() > valueLength)
									value7 = value7.substring(value7.length() - valueLength, value7.length() - valueLength + valueLength);
								nsid = OfficeValueUtil.parseHexValue(value7);
								hasNsid = true;
								break;
							}
							case 10:
							{
								String value6 = reader2.findAttribute("val", null);
								listType = NumberingNames.multiLevelTypes.parse(value6, 2);
								break;
							}
							case 11:
								templateCode = OfficeValueUtil.parseHexValue(reader2.findAttribute("val", null));
								break;
							case 12:
								listName = reader2.findAttribute("val", null);
								break;
							case 13:
							case 14:
								styleLink = reader2.findAttribute("val", null);
								break;
							case 15:
							{
								// The record is created at the first lvl with the values read so
								// far. An nsid, type, template or name that comes after the first
								// lvl is not applied to it.
								if (listSource == null)
								{
									listSource = new StyleRecord3(target, nsid, listType, templateCode);
									listSource.label = listName;
								}
								int level = reader2.getIntAttribute("ilvl", 0);
								// A single-level list only keeps its first level
								if (listType == 0 && level > 0)
								{
									reader2.skipElement();
									break;
								}
								// A level of -1 after earlier levels clears level 0 (type 255,
								// empty text, cleared box) and skips the element. A -1 on the
								// first lvl is read as level 0.
								if (level == -1 && levelCount > 0)
								{
									listSource.attributes.get(0).setType(255);
									listSource.attributes.get(0).trySetName("");
									listSource.attributes.get(0).getBox().clearAll();
									context.currentContext.skipElement();
								}
								else
								{
									if (level == -1)
										level = 0;
									readLevelProperties(listSource.attributes.get(level), context);
								}
								// Counts every lvl seen, including those skipped for single-level
								// lists.
								levelCount++;
								break;
							}
							default:
								reader2.skipElement();
								break;
						}
					}
					// When a list with the same nsid already exists, it is mapped under this
					// listId and no new record is added.
					StyleRecord3 list = target.resources.findOverrideById(nsid);
					if (list != null)
					{
						context.listsById.addEntry(listId, list, false);
						break;
					}
					// An abstract list with no lvl elements still gets a record.
					if (listSource == null)
					{
						listSource = new StyleRecord3(target, nsid, listType, templateCode);
						listSource.label = listName;
					}
					if (!hasNsid)
					{
						// Without an nsid, the record gets a generated id that is unique among the
						// resources.
						listSource.index = ElementReader.generateUniqueId(target.resources);
					}
					if (styleLink != null)
						listSource.setFontId(context.findIndex(styleLink, 12));
					// The restartNumberingAfterBreak flag is kept in the record's visible field.
					listSource.visible = restartAfterBreak;
					Strings.addItem(target.resources.listOverrides, listSource);
					context.listsById.addEntry(listId, listSource, false);
					break;
				}
				case 2:
				{
					ElementCursor reader2 = context.currentContext;
					Document3 target = context.getStyleSheet();
					int numId = reader2.getIntAttribute("numId", 0);
					StyleNode2 numbering = new StyleNode2(target, numId);
					while (reader2.searchElement("num", 0))
					{
						switch (NumberingReader.numberingTags.indexOf(reader2.getName()))
						{
							case 7:
							{
								// An abstract id that is not in listsById leaves nodeIndex at its
								// initial value.
								StyleRecord3 abstractList = (StyleRecord3) context.listsById.get(reader2.readInt());
								if (abstractList != null)
									numbering.nodeIndex = abstractList.index;
								break;
							}
							case 37:
							{
								int level2 = reader2.getIntAttribute("ilvl", 0);
								CopyableState4 listItem = new CopyableState4(target, level2);
								listItem.keepWithNext = false;
								listItem.keepLines = false;
								while (reader2.searchElement("lvlOverride", 0))
								{
									switch (NumberingReader.numberingTags.indexOf(reader2.getName()))
									{
										case 15:
											// keepLines marks an override that carries a full lvl,
											// which is read into the item's own style.
											listItem.keepLines = true;
											readLevelProperties(listItem.context, context);
											break;
										case 38:
											// keepWithNext marks an override that carries a
											// startOverride value.
											listItem.keepWithNext = true;
											listItem.level = reader2.readInt();
											break;
										default:
											reader2.skipElement();
											break;
									}
								}
								Strings.addItem(numbering.entries, listItem);
								break;
							}
							default:
								reader2.skipElement();
								break;
						}
					}
					// Once any level restarts, all other levels restart at 0
					boolean hasOverride = false;
					for (CopyableState4 item : (Iterable<CopyableState4>) numbering.entries)
					{
						if (item.keepWithNext)
						{
							hasOverride = true;
							break;
						}
					}
					if (hasOverride)
					{
						for (CopyableState4 item : (Iterable<CopyableState4>) numbering.entries)
						{
							if (item.keepWithNext)
								continue;
							item.level = 0;
							item.keepWithNext = true;
						}
					}
					// Registered even when no abstractNumId matched.
					target.resources.registerList(numbering);
					break;
				}
				case 3:
					// The val attribute of numIdMacAtCleanup is stored as user data on the style
					// sheet's resources, with 0 when it is missing.
					context.getStyleSheet().resources.userData = reader.getIntAttribute("val", 0);
					break;
				default:
					reader.skipElement();
					break;
			}
		}
		context.getDefaultFont();
	}
}
