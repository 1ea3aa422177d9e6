/*
 * Reads the styles part of a WordprocessingML package into the style sheet's layout cache.
 * Document defaults fill the cache's run and paragraph property sets. Each style element becomes a
 * StyleNode4 of its type, which is named, keyed and added to the cache. Latent-style defaults and
 * exceptions fill the cache's latent style table. The basedOn, next and link identifiers of each
 * added style are held in a list that is applied only after the whole part is read, and the
 * default font is requested last.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class StylesReader
{
	/**
	 * Case labels in readStyles are positions in this list, from docDefaults at 0 to tblStylePr at
	 * 37, for both elements and attributes. Inserting or reordering a name shifts every later
	 * index.
	 */
	public static final AttributeSet2 elementNames = new AttributeSet2(
			"docDefaults", "latentStyles", "style",
			"rPrDefault", "pPrDefault", "rPr", "pPr",
			"count",
			"defLockedState", "defQFormat", "defSemiHidden", "defUIPriority", "defUnhideWhenUsed",
			"lsdException", "locked", "name", "qFormat", "semiHidden", "uiPriority", "unhideWhenUsed",

			"customStyle",
			"default",
			"styleId", "type",
			"aliases", "basedOn", "next", "link",
			"autoRedefine",
			"hidden", "personal", "personalCompose", "personalReply",
			"rsid",
			"tblPr", "trPr", "tcPr",
			"tblStylePr"
		);
	
	public static void readStyles(ReadContext ctx)
	{
		// Text-only loading reads no formatting, so no styles.
		if (ctx.context.isSkipped())
			return;
		
		// Returns without reading when there is no related part of this type; getDefaultFont is then
		// never called, matching the missing enter.
		ElementCursor xmlr = ctx.enterRelatedPart(ctx.getRelations().getType(6));
		if (xmlr == null)
			return;
	
		// Collects the reference holder of each style added to the cache, for use after the loop.
		ParagraphList list = new ParagraphList();	
		
		String elementName;
		while (xmlr.moveToNextChild("styles", 0))
		{
			int idx = elementNames.indexOf(xmlr.getLocalName());

			switch (idx)
			{
				// docDefaults
				case 0:
				{
					var defaultsXmlr = ctx.currentContext;
					while (defaultsXmlr.moveToNextChild("docDefaults", 0))
					{
						idx = elementNames.indexOf(defaultsXmlr.getLocalName());

						switch (idx)
						{
							// rPrDefault
							case 3:
							{
								var styles  = ctx.getStyleSheet().layoutCache;
								// The flag is set as soon as the element is seen, even when it
								// holds no rPr.
								styles.hasRunDefaults = true;

								var rprXmlr = ctx.currentContext;
								while (rprXmlr.moveToNextChild("rPrDefault", 0))
								{
									idx = elementNames.indexOf(rprXmlr.getLocalName());

									switch (idx)
									{
										// rPr
										case 5:
											RunPropertyReader.writeRunChildren(ctx, styles.runProps);
											break;

										default:
											rprXmlr.skip();
											break;
									}
								}

								break;
							}
							// pPrDefault
							case 4:
							{
								var styles  = ctx.getStyleSheet().layoutCache;
								styles.hasParagraphDefaults = true;

								var pprXmlr = ctx.currentContext;
								while (pprXmlr.moveToNextChild("pPrDefault", 0))
								{
									idx = elementNames.indexOf(pprXmlr.getLocalName());

									switch (idx)
									{
										// pPr
										case 6:
											// Paragraph defaults receive the run default set as
											// well as the paragraph default set.
											ParagraphPropertiesImporter.importParagraphProperties(ctx, styles.paragraphProps, styles.runProps);
											break;

										default:
											pprXmlr.skip();
											break;
									}
								}

								break;
							}

							default:
								defaultsXmlr.skip();
								break;
						}
					}

					break;
				}
				// Style
				case 2:
				{
					var xmlReader = ctx.currentContext;
					var styles = ctx.getStyleSheet().layoutCache;

					String styleId = null;
					// Type stays 1 when the attribute is missing or its value is not in
					// JcValues.styleType.
					int type = 1;
					boolean customStyle = false;
					boolean isDefault = false;

					while (xmlReader.moveToNextAttribute())
					{
						idx = elementNames.indexOf(xmlReader.getLocalName());

						switch (idx)
						{
							// customStyle
							case 20:
								customStyle = xmlReader.readBoolean();
								break;
							// default
							case 21:
								// The attribute's presence alone marks the style as default; its
								// value is not read.
								isDefault = true;
								break;
							// styleId
							case 22:
								styleId = xmlReader.getValue();
								break;
							// type
							case 23:
								type = JcValues.styleType.getIntOrDefault(xmlReader.getValue(), 1);
								break;
							default:
								ctx.reportError(0x1000000, 10, MessageFormatter.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", xmlReader.getLocalName()));
								break;
						}
					}

					// The node is created only after all attributes are read, because its class
					// depends on the type. aspi keeps basedOn, next and link as first, second and
					// third.
					var rsp = StyleNode4.createOfType(type);
					var aspi = new ValueHolder3(rsp);

					String styleName = null;
					String aliasesStr = null;
					while (xmlReader.moveToNextChild("style", 0))
					{
						idx = elementNames.indexOf(xmlReader.getLocalName());

						switch (idx)
						{
							// rPr
							case 5:
								RunPropertyReader.writeRunChildren(ctx, rsp.runProperties);
								break;
							// pPr
							case 6:
								ParagraphPropertiesImporter.importParagraphProperties(ctx, rsp.attrs, rsp.runProperties);
								break;
							// locked
							case 14:
								rsp.locked = xmlReader.readOnOffValue();
								break;
							// name
							case 15:
								styleName = xmlReader.getAttribute("val", null);
								break;
							// qFormat
							case 16:
								rsp.qFormat = xmlReader.readOnOffValue();
								break;
							// semiHidden
							case 17:
								rsp.semiHidden = xmlReader.readOnOffValue();
								break;
							// uiPriority
							case 18:
								rsp.uiPriority = xmlReader.readIntValue();
								break;
							// unhideWhenUsed
							case 19:
								rsp.unhideWhenUsed = xmlReader.readOnOffValue();
								break;
							// aliases
							case 24:
								aliasesStr = xmlReader.getAttribute("val", null);
								break;
							// basedOn
							case 25:
								aspi.first = xmlReader.getAttribute("val", null);
								break;
							// next
							case 26:
								aspi.second = xmlReader.getAttribute("val", null);
								break;
							// link
							case 27:
								aspi.third = xmlReader.getAttribute("val", null);
								break;
							// autoRedefine
							case 28:
								rsp.autoRedefine = xmlReader.readOnOffValue();
								break;
							// hidden
							case 29:
								rsp.hidden = xmlReader.readOnOffValue();
								break;
							// personal
							case 30:
								rsp.personal = xmlReader.readOnOffValue();
								break;
							// personalCompose
							case 31:
								rsp.personalCompose = xmlReader.readOnOffValue();
								break;
							// personalReply
							case 32:
								rsp.personalReply = xmlReader.readOnOffValue();
								break;
							// rsid
							case 33:
							{
								// tryParseHex signals failure with Integer.MIN_VALUE, and in that
								// case rsid keeps its previous value.
								int rsid = FormatUtils.tryParseHex(xmlReader.getAttribute("val", null));
								if (rsid != Integer.MIN_VALUE)
									rsp.rsid = rsid;
								break;
							}

							default:
							{
								// Children not matched above are handled here only when the node
								// is a TableStyles. continue bypasses the skip below for the four
								// table children read here; any other child is skipped.
								var xmlReader0 = ctx.currentContext;

								var section = (TableStyles)(rsp instanceof TableStyles ? rsp : null);
								if (section != null)
								{
									idx = elementNames.indexOf(xmlReader0.getLocalName());

									switch (idx)
									{
										// tblPr
										case 34:
											TableStyleReader.readTableProperties(section.tableProps, ctx, false);
											continue;

										// trPr
										case 35:
											TableRowPropertiesReader.readRowProperties(ctx, section.rowProps);
											continue;

										// tcPr
										case 36:
											TableCellReader2.readTableCellProperties(ctx, section.cellProps);
											continue;

										// tblStylePr
										case 37:
										{
											ElementCursor subSection = ctx.currentContext;

											var subSection0 = new ParagraphState();
											while (subSection.moveToNextAttribute())
											{
												idx = elementNames.indexOf(subSection.getLocalName());

												// type
												if (idx == 23)
												{
													// An unknown type value maps to conditional type 0.
													subSection0.index = Formatter.conditionalTypes.getIntOrDefault(subSection.getValue(), 0);
												}
											}

											while (subSection.moveToNextChild("tblStylePr", 0))
											{
												idx = elementNames.indexOf(subSection.getLocalName());

												switch (idx)
												{
													// rPr
													case 5:
														// Each rPr, pPr, tblPr, trPr or tcPr child stores a
														// new property object on the sub-section, so a
														// repeated child replaces the earlier one.
														RunPropertyReader.writeRunChildren(ctx, subSection0.frame = new CssStyle());
														break;

													// pPr
													case 6:
														// pPr is given the run style from an rPr read
														// earlier in this tblStylePr, so the result depends
														// on child order.
														ParagraphPropertiesImporter.importParagraphProperties(ctx, subSection0.section = new KeyWriter(), subSection0.frame);
														break;

													// tblPr
													case 34:
														TableStyleReader.readTableProperties(subSection0.leftBorder = new ChartSeriesProperties(), ctx, false);
														break;

													// trPr
													case 35:
														TableRowPropertiesReader.readRowProperties(ctx, subSection0.rightBorder = new ChartSeriesProperties());
														break;

													// tcPr
													case 36:
														TableCellReader2.readTableCellProperties(ctx, subSection0.shading = new DocumentSettings());
														break;
												}
											}

											// Every tblStylePr adds an entry, even one with no
											// children.
											section.addEntry(subSection0);
											continue;
										}
									}
								}

								xmlReader0.skip();
								break;
							}
						}
					}

					// Without a name element, the styleId serves as the name. For example, name
					// "heading 1" with styleId "Heading1" is applied as "heading 1" but entered in
					// keyMap under "Heading1".
					if (!StringUtil.hasText(styleName) && StringUtil.hasText(styleId))
					{
						styleName = styleId;
					}

					if (StringUtil.hasText(styleName))
					{
						StyleNaming.applyName(styleName, styles, customStyle, isDefault, false, rsp);

						if (StringUtil.hasText(styleId))
							styleName = styleId;

						ctx.keyMap.insert(styleName, rsp.primaryId, false);
					}

					// Aliases are split on commas, so "A,B" gives two aliases; with no aliases
					// element the array is null.
					String[] aliases = aliasesStr != null
							? MessageFormatter.split(aliasesStr, ',')
							: null;

					// Only a node that has a styleName is added to the cache and has its
					// references collected.
					if (StringUtil.hasText(rsp.styleName))
					{
						styles.addStyleWithNames(rsp, aliases);

						list.add(aspi);
						list.size();
					}

					break;
				}

				// latentStyles
				case 1:
				{
					// The attributes below set table-wide defaults in fields whose names differ
					// from the XML. Each lsdException starts from these values.
					SprmTable latentStyles = ctx.getStyleSheet().layoutCache.latentStyles;

					var lsXmlr = ctx.currentContext;
					// Attributes not listed in the switch are ignored without a report.
					while (lsXmlr.moveToNextAttribute())
					{
						idx = elementNames.indexOf(lsXmlr.getLocalName());

						switch (idx)
						{
							// count
							case 7:
								latentStyles.wordVersion = lsXmlr.readInt();
								break;
							// defLockedState
							case 8:
								latentStyles.fastSaved = lsXmlr.readBoolean();
								break;
							// defQFormat
							case 9:
								latentStyles.dirty = lsXmlr.readBoolean();
								break;
							// defSemiHidden
							case 10:
								latentStyles.autoHyphenate = lsXmlr.readBoolean();
								break;
							// defUIPriority
							case 11:
								latentStyles.maxLevel = lsXmlr.readInt();
								break;
							// defUnhideWhenUsed
							case 12:
								latentStyles.autoSpacing = lsXmlr.readBoolean();
								break;
						}
					}

					while (lsXmlr.moveToNextChild("latentStyles", 0))
					{
						idx = elementNames.indexOf(lsXmlr.getLocalName());

						switch (idx)
						{
							// lsdException
							case 13:
							{
								// Each exception copies the current defaults, which the attribute
								// loop above has already set.
								SprmTable defaults = ctx.getStyleSheet().layoutCache.latentStyles;
								boolean locked = defaults.fastSaved;
								boolean qFormat = defaults.dirty;
								boolean semiHidden = defaults.autoHyphenate;
								int uiPriority = defaults.maxLevel;
								boolean unhideWhenUsed = defaults.autoSpacing;
								elementName = "";

								var xmlr2 = ctx.currentContext;
								while (xmlr2.moveToNextAttribute())
								{
									idx = elementNames.indexOf(xmlr2.getLocalName());

									switch (idx)
									{
										// locked
										case 14:
											locked = xmlr2.readBoolean();
											break;
										// name
										case 15:
											elementName = xmlr2.getValue();
											break;
										// qFormat
										case 16:
											qFormat = xmlr2.readBoolean();
											break;
										// semiHidden
										case 17:
											semiHidden = xmlr2.readBoolean();
											break;
										// uiPriority
										case 18:
											uiPriority = xmlr2.readInt();
											break;
										// unhideWhenUsed
										case 19:
											unhideWhenUsed = xmlr2.readBoolean();
											break;
									}
								}

								// resolveCode turns the style name into a key, and a result of
								// 0xffe drops the exception. Otherwise the exception is stored by
								// styleIdentifier, so a later exception for the same style
								// replaces an earlier one.
								int key = TextUtil.resolveCode(elementName);
								if (key != 0xffe)
								{
									var exception = new CellStyleFlags(key, locked, qFormat, semiHidden, uiPriority, unhideWhenUsed);
									defaults.sprms.items.put(exception.styleIdentifier, exception);
								}

								break;
							}
						}
					}
					break;
				}
				default:
					// Unrecognized children of styles are skipped whole.
					xmlr.skip();
					break;
			}
		}
    
		// References are applied only once every style is in the cache, and the default font is
		// requested after that.
		list.applyProperties(ctx);
		
		ctx.getDefaultFont();
	}
}
