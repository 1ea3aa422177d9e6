package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.Base64;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class SettingsParser2 {
	public static void readDocVars(ElementReader reader, Font customProperties) {
		while (reader.searchElement("docVars", 0)) {
			if ("docVar".equals(reader.getName())) {
				String name = null;
				String value = null;
				while (reader.skipXmlns()) {
					switch (attributeNames.indexOf(reader.getName())) {
					case 112:
						// Escaped carriage returns and vertical tabs
						value = reader.getValue();
						value = value.replace("_x000d_", "\r");
						value = value.replace("_x000D_", "\r");
						value = value.replace("_x000b_", "\u000B");
						value = value.replace("_x000B_", "\u000B");
						break;
					case 219:
						name = reader.getValue();
						break;
					default:
						reader.sendWarning(65536, 10, reader.getName());
						break;
					}
				}
				if (name != null) {
					customProperties.putAttribute(name, value);
				}
			} else if ("docVars".equals(reader.getName())) {
				readDocVars(reader, customProperties);
			} else {
				reader.skipElement();
			}
		}
	}

	public static void readNotePr(ElementReader reader, String elementName, AttributeContainer properties) {
		// 0 = footnotePr
		// 100 = endnotePr
		int offset = 0;
		if ("endnotePr".equals(elementName)) {
			offset = 0x64;
		}
		while (reader.searchElement(elementName, 0)) {
			switch (attributeNames.indexOf(reader.getName())) {
			case 224:
				properties.setOwn(offset + 0x9c4, OdfTokens.parseColumnCount(reader.findAttribute("val", null)));
				break;
			case 225:
				properties.setOwn(offset + 0x9e2, JcValues.parseNumberFormat(reader.findAttribute("val", null)));
				break;
			case 226:
				properties.setOwn(offset + 0x9d8, reader.readIntValue());
				break;
			case 227:
				properties.setOwn(offset + 0x9ce, OdfTokens.parseSectionType(reader.findAttribute("val", null)));
				break;
			case 228:
			case 229:
				reader.ignoreElement();
				break;
			default:
				reader.skipElement();
				break;
			}
		}
	}

	public static void readSettings(ReadContext context) {
		ElementCursor reader = context.enterRelatedPart(context.getRelations().getRelationship(8));
		if (reader == null) {
			return;
		}
		Document3 doc = context.getStyleSheet();
		LayoutConfig settings = doc.settings;
		ZoomSettings zoom = settings.viewSettings;
		RtfFlags compat = settings.compatibility;
		AngleState hyphenation = settings.hyphenation;
		NamespaceContext2 namespaces = context.sink;
		settings.kerningPunctuation = true;
		zoom.defaultZoom = 1;
		while (reader.searchElement("settings", 0)) {
			int attribute = attributeNames.indexOf(reader.getName());
			switch (attribute) {
			case 0:
				settings.doNotIncludeSubdocsInStats = reader.readBoolean();
				break;
			case 1:
				NamespaceContext2 sheet = context.sink;
				while (reader.skipXmlns()) {
					switch (attributeNames.indexOf(reader.getName())) {
					case 138:
						settings.writeProtection.readOnlyRecommended = reader.getBooleanValue();
						break;
					default:
						readPageBorders(reader, settings.writeProtection.cipher, sheet);
						break;
					}
				}
				break;
			case 2:
				settings.alwaysMergeEmptyNamespace = reader.readBoolean();
				break;
			case 3:
				settings.alwaysShowPlaceholderText = reader.readBoolean();
				break;
			case 4:
				settings.protection.enforced = reader.readBoolean();
				break;
			case 5:
				if (reader.readBoolean())
					settings.multiPageMode = 3;
				break;
			case 6:
				if (reader.readBoolean())
					settings.multiPageMode = 4;
				break;
			case 7:
				settings.bookFoldPrintingSheets = reader.readIntValue();
				break;
			case 8:
				settings.embedSystemFonts = reader.readBoolean();
				break;
			case 9:
				settings.printFractionalCharacterWidth = reader.readBoolean();
				break;
			case 10:
				settings.printPostScriptOverText = reader.readBoolean();
				break;
			case 11:
				settings.removePersonalInformation = reader.readBoolean();
				break;
			case 12:
				settings.removeDateAndTime = reader.readBoolean();
				break;
			case 13:
				settings.showEnvelope = reader.readBoolean();
				break;
			case 14:
				settings.validateAgainstSchema = !reader.readBoolean();
				break;
			case 15:
				settings.saveInvalidXml = reader.readBoolean();
				break;
			case 16:
				settings.saveXmlDataOnly = reader.readBoolean();
				break;
			case 17:
				settings.showXMLTags = reader.readBoolean();
				break;
			case 18:
				settings.ignoreMixedContent = reader.readBoolean();
				break;
			case 19:
				settings.useXsltWhenSaving = reader.readBoolean();
				break;
			case 20:
				settings.saveThroughXslt = context.resolveName(reader.findAttribute("id", null));
				break;
			case 21:
				String viewMode = reader.findAttribute("val", null);
				int viewIndex = DocumentSettings3.viewModes.indexOf(viewMode);
				int pageMode = 3;
				switch (viewIndex) {
				case 1:
					pageMode = 4;
					break;
				case 5:
					pageMode = 5;
					break;
				case 3:
				case 4:
					break;
				default:
					pageMode = 1;
					break;
				}
				zoom.defaultZoom = pageMode;
				break;
			case 22:
				while (reader.skipXmlns()) {
					switch (attributeNames.indexOf(reader.getName())) {
					case 112:
						String val = reader.getValue();
						zoom.minZoom = DocumentSettings3.pageFit.parse(val, 0);
						break;
					case 135:
						val = reader.getValue();
						zoom.setZoom(ElementReader.parsePercentOrLength(val, reader.styleSheet));
						break;
					default:
						reader.sendWarning(65536, 10, reader.getName());
						break;
					}
				}
				break;
			case 23:
				zoom.smooth = reader.readBoolean();
				break;
			case 24:
				zoom.animated = reader.readBoolean();
				break;
			case 25:
				settings.printFormsData = reader.readBoolean();
				break;
			case 26:
				settings.embedTrueTypeFonts = reader.readBoolean();
				break;
			case 27:
				settings.saveSubsetFonts = reader.readBoolean();
				break;
			case 28:
				settings.saveFormsData = reader.readBoolean();
				break;
			case 29:
				if (reader.readBoolean())
					settings.multiPageMode = 1;
				break;
			case 30:
				settings.alignBordersAndEdges = reader.readBoolean();
				break;
			case 31:
				settings.bordersDoNotSurroundHeader = reader.readBoolean();
				break;
			case 32:
				settings.bordersDoNotSurroundFooter = reader.readBoolean();
				break;
			case 33:
				settings.doNotDemarcateInvalidXml = reader.readBoolean();
				break;
			case 34:
				settings.doNotEmbedSmartTags = reader.readBoolean();
				break;
			case 35:
				settings.gutterAtTop = reader.readBoolean();
				break;
			case 36:
				while (reader.skipXmlns()) {
					switch (attributeNames.indexOf(reader.getName())) {
					case 136:
						String state = reader.getValue();
						settings.proofStateSpelling = DocumentSettings3.viewModes.indexOf(state) != 0 ? 0 : 1;
						break;
					case 137:
						state = reader.getValue();
						settings.proofStateGrammar = DocumentSettings3.viewModes.indexOf(state) != 0 ? 0 : 1;
						break;
					default:
						reader.sendWarning(65536, 10, reader.getName());
						break;
					}
				}
				break;
			case 37:
				zoom.enabled = reader.readBoolean();
				break;
			case 38:
				settings.attachedTemplate = context.resolveName(reader.findAttribute("id", null));
				break;
			case 39:
				settings.linkStyles = reader.readBoolean();
				break;
			case 40:
				String val2 = reader.findAttribute("val", null);
				settings.documentType = DocumentSettings3.envelopeType.parse(val2, 0);
				break;
			case 41:
				MailMergeReader.readMailMerge(context, settings.mailMerge);
				break;
			case 42:
				ParagraphSettings mathPr = settings.paragraphSettings;
				while (reader.searchElement("mathPr", 0)) {
					switch (attributeNames.indexOf(reader.getName())) {
					case 119:
						val2 = reader.findAttribute("val", null);
						mathPr.lineCount = DocumentSettings3.positionOptions.parse(val2, 0);
						break;
					case 120:
						val2 = reader.findAttribute("val", null);
						mathPr.tabCount = DocumentSettings3.signOptions.parse(val2, 0);
						break;
					case 121:
						val2 = reader.findAttribute("val", null);
						mathPr.columnCount = JcValues.jcNames.getIntOrDefault(val2, 1);
						break;
					case 122:
						mathPr.autoHyphenate = reader.readBoolean();
						break;
					case 123:
						mathPr.leftIndent = reader.readMeasure(namespaces);
						break;
					case 124:
						val2 = reader.findAttribute("val", null);
						mathPr.setVerticalAlign(JcValues.parseLimitLocation(val2));
						break;
					case 125:
						mathPr.rightIndent = reader.readMeasure(namespaces);
						break;
					case 126:
						mathPr.firstLineIndent = reader.readMeasure(namespaces);
						break;
					case 127:
						String mathFont = reader.findAttribute("val", null);
						mathPr.setFontName(mathFont);
						break;
					case 128:
						String naryLim = reader.findAttribute("val", null);
						mathPr.setAlignment(JcValues.parseLimitLocation(naryLim));
						break;
					case 129:
						mathPr.spaceBefore = reader.readMeasure(namespaces);
						break;
					case 130:
						mathPr.spaceAfter = reader.readMeasure(namespaces);
						break;
					case 131:
						mathPr.hangingIndent = reader.readMeasure(namespaces);
						break;
					case 132:
						mathPr.keepNext = reader.readBoolean();
						break;
					case 133:
						mathPr.dpi = reader.readMeasure(namespaces);
						break;
					case 134:
						mathPr.keepLines = reader.readBoolean();
						break;
					default:
						reader.skipElement();
						break;
					}
				}
				break;
			case 43:
				settings.styleLockQuickStyleSet = reader.readBoolean();
				break;
			case 44:
				settings.styleLockTheme = reader.readBoolean();
				break;
			case 45:
				String fmt = reader.findAttribute("val", null);
				if (StringUtil.hasText(fmt)) {
					settings.stylePaneFormatFilter.bits = OfficeValueUtil.parseIntValue(fmt);
				}
				BitFlags filter = new BitFlags(settings.stylePaneFormatFilter.bits);
				settings.stylePaneFormatFilter = filter;
				sheet = reader.styleSheet;
				while (reader.skipXmlns()) {
					attribute = attributeNames.indexOf(reader.getName());
					boolean unknown = false;
					switch (attribute) {
					case 97:
						filter.setFlag(1, reader.getBooleanValue());
						break;
					case 98:
						filter.setFlag(32768, reader.getBooleanValue());
						break;
					case 99:
						filter.setFlag(4096, reader.getBooleanValue());
						break;
					case 100:
						filter.setFlag(2, reader.getBooleanValue());
						break;
					case 101:
						filter.setFlag(1024, reader.getBooleanValue());
						break;
					case 103:
					case 102:
						filter.setFlag(512, reader.getBooleanValue());
						break;
					case 104:
						filter.setFlag(2048, reader.getBooleanValue());
						break;
					case 105:
						filter.setFlag(32, reader.getBooleanValue());
						break;
					case 106:
						filter.setFlag(4, reader.getBooleanValue());
						break;
					case 107:
						filter.setFlag(64, reader.getBooleanValue());
						break;
					case 108:
						filter.setFlag(8, reader.getBooleanValue());
						break;
					case 109:
						filter.setFlag(128, reader.getBooleanValue());
						break;
					case 110:
						filter.setFlag(8192, reader.getBooleanValue());
						break;
					case 111:
						filter.setFlag(16384, reader.getBooleanValue());
						break;
					default:
						reader.sendWarning(0x1000000, 10, reader.getValue());
						unknown = true;
						break;
					}
					if (!unknown)
						sheet.ensureMinimum();
				}
				break;
			case 46:
				String sort = reader.findAttribute("val", null);
				settings.stylePaneSortMethod = DocumentSettings3.parseSize(sort, context.sink);
				break;
			case 47:
				settings.trackRevisions = reader.readBoolean();
				break;
			case 48:
				settings.doNotTrackMoves = reader.readBoolean();
				break;
			case 49:
				settings.doNotTrackFormatting = reader.readBoolean();
				break;
			case 50:
				EncryptionSettings protection = settings.protection;
				sheet = context.sink;
				while (reader.skipXmlns()) {
					switch (attributeNames.indexOf(reader.getName())) {
					case 139:
						String val = reader.getValue();
						protection.cacheId = DocumentSettings3.protectionOptions.parse(val, -1);
						break;
					case 140:
						protection.external = reader.getBooleanValue();
						break;
					case 141:
						protection.hasCacheId = reader.getBooleanValue();
						break;
					default:
						readPageBorders(reader, protection.cipherState, sheet);
						break;
					}
				}
				break;
			case 51:
				settings.defaultTabStop = reader.readMeasure(namespaces);
				break;
			case 52:
				hyphenation.enabled = reader.readBoolean();
				break;
			case 53:
				hyphenation.value = reader.readIntValue();
				break;
			case 54:
				hyphenation.fullTurn = reader.readMeasure(namespaces);
				break;
			case 55:
				hyphenation.active = !reader.readBoolean();
				break;
			case 56:
				settings.evenAndOddHeaders = reader.readBoolean();
				break;
			case 57:
				settings.drawingGridHorizontalSpacing = reader.readMeasure(namespaces);
				break;
			case 58:
				settings.drawingGridVerticalSpacing = reader.readMeasure(namespaces);
				break;
			case 59:
				settings.displayHorizontalDrawingGridEvery = reader.readIntValue();
				break;
			case 60:
				settings.displayVerticalDrawingGridEvery = reader.readIntValue();
				break;
			case 61:
				settings.useMarginsForDrawingGridOrigin = !reader.readBoolean();
				break;
			case 62:
				settings.drawingGridHorizontalOrigin = reader.readMeasure(namespaces);
				break;
			case 63:
				settings.drawingGridVerticalOrigin = reader.readMeasure(namespaces);
				break;
			case 64:
				settings.doNotShadeFormData = reader.readBoolean();
				break;
			case 65:
				settings.kerningPunctuation = !reader.readBoolean();
				break;
			case 66:
				String chars = reader.findAttribute("val", null);
				settings.characterSpacingControl = DocumentSettings3.punctuationOptions.parse(chars, 0);
				break;
			case 67:
				if (reader.readBoolean())
					settings.multiPageMode = 2;
				break;
			case 68:
				settings.strictFirstAndLastChars = reader.readBoolean();
				break;
			case 69:
				settings.noLineBreaksAfter = readTextWithFlag(reader, settings);
				break;
			case 70:
				settings.noLineBreaksBefore = readTextWithFlag(reader, settings);
				break;
			case 71:
			case 72:
				readNotePr(reader, reader.getName(), settings.pageSettings);
				break;
			case 73:
				sheet = context.sink;
				while (reader.searchElement("compat", 0)) {
					attribute = attributeNames.indexOf(reader.getName());
					switch (attribute) {
					case 153:
						compat.setFlag35(reader.readBoolean());
						break;
					case 154:
						compat.setFlag38(reader.readBoolean());
						break;
					case 155:
						compat.setFlag53(reader.readBoolean());
						break;
					case 156:
						compat.setFlag45(reader.readBoolean());
						break;
					case 157:
						compat.setFlag56(reader.readBoolean());
						break;
					case 158:
						compat.setFlag37(reader.readBoolean());
						break;
					case 159:
						compat.setFlag15(reader.readBoolean());
						break;
					case 160:
						compat.setFlag64(reader.readBoolean());
						break;
					case 161:
						compat.setFlag6(reader.readBoolean());
						break;
					case 162:
						compat.setFlag58(reader.readBoolean());
						break;
					case 163:
						compat.setFlag55(reader.readBoolean());
						break;
					case 164:
						compat.setFlag61(reader.readBoolean());
						break;
					case 165:
						compat.setFlag42(reader.readBoolean());
						break;
					case 166:
						compat.setFlag13(reader.readBoolean());
						break;
					case 167:
						compat.setFlag12(reader.readBoolean());
						break;
					case 168:
						compat.setFlag43(reader.readBoolean());
						break;
					case 169:
						compat.setFlag54(reader.readBoolean());
						break;
					case 170:
						compat.setFlag26(reader.readBoolean());
						break;
					case 171:
						compat.setFlag47(reader.readBoolean());
						break;
					case 172:
						compat.setFlag34(reader.readBoolean());
						break;
					case 173:
						compat.setFlag51(reader.readBoolean());
						break;
					case 174:
						compat.setFlag60(reader.readBoolean());
						break;
					case 175:
						compat.setFlag62(reader.readBoolean());
						break;
					case 176:
						compat.setFlag46(reader.readBoolean());
						break;
					case 177:
						compat.setFlag33(reader.readBoolean());
						break;
					case 178:
						compat.setFlag36(reader.readBoolean());
						break;
					case 179:
						compat.setFlag49(reader.readBoolean());
						break;
					case 180:
						compat.setFlag39(reader.readBoolean());
						break;
					case 181:
						compat.setFlag40(reader.readBoolean());
						break;
					case 182:
						compat.setFlag25(reader.readBoolean());
						break;
					case 183:
						compat.setFlag21(reader.readBoolean());
						break;
					case 184:
						compat.setFlag5(reader.readBoolean());
						break;
					case 185:
						compat.setFlag27(reader.readBoolean());
						break;
					case 186:
						compat.setFlag19(reader.readBoolean());
						break;
					case 187:
						compat.setFlag1(reader.readBoolean());
						break;
					case 188:
						compat.setFlag0(reader.readBoolean());
						break;
					case 189:
						compat.setFlag18(reader.readBoolean());
						break;
					case 190:
						compat.setFlag4(reader.readBoolean());
						break;
					case 191:
						compat.setFlag44(reader.readBoolean());
						break;
					case 192:
						compat.setFlag32(reader.readBoolean());
						break;
					case 193:
						compat.setFlag10(reader.readBoolean());
						break;
					case 194:
						compat.setFlag20(reader.readBoolean());
						break;
					case 195:
						compat.setFlag17(reader.readBoolean());
						break;
					case 196:
						compat.setFlag59(reader.readBoolean());
						break;
					case 197:
						compat.setFlag24(reader.readBoolean());
						break;
					case 198:
						compat.setFlag28(reader.readBoolean());
						break;
					case 199:
						compat.setFlag16(reader.readBoolean());
						break;
					case 200:
						compat.setFlag2(reader.readBoolean());
						break;
					case 201:
						compat.setFlag7(reader.readBoolean());
						break;
					case 202:
						compat.setFlag22(reader.readBoolean());
						break;
					case 203:
						compat.setFlag11(reader.readBoolean());
						break;
					case 204:
						compat.setFlag23(reader.readBoolean());
						break;
					case 205:
						compat.setFlag14(reader.readBoolean());
						break;
					case 206:
						compat.setFlag57(reader.readBoolean());
						break;
					case 207:
						compat.setFlag52(reader.readBoolean());
						break;
					case 208:
						compat.setFlag63(reader.readBoolean());
						break;
					case 209:
						compat.setFlag65(reader.readBoolean());
						break;
					case 210:
						compat.setFlag50(reader.readBoolean());
						break;
					case 211:
						compat.setFlag31(reader.readBoolean());
						break;
					case 212:
						compat.setFlag8(reader.readBoolean());
						break;
					case 213:
						compat.setFlag48(reader.readBoolean());
						break;
					case 214:
						compat.setFlag41(reader.readBoolean());
						break;
					case 215:
						compat.setFlag30(reader.readBoolean());
						break;
					case 216:
						compat.setFlag29(reader.readBoolean());
						break;
					case 217:
						compat.setFlag3(reader.readBoolean());
						break;
					case 218:
						String ns = "";
						String val = "";
						String name = "";
						while (reader.skipXmlns()) {
							switch (attributeNames.indexOf(reader.getName())) {
							case 219:
								name = reader.getValue();
								break;
							case 115:
								ns = reader.getValue();
								break;
							case 112:
								val = reader.getValue();
								break;
							default:
								reader.sendWarning(65536, 10, reader.getName());
								break;
							}
						}
						sheet.ensureMinimum();
						if ("compatibilityMode".equals(name)) {
							// Only the known compatibility modes are kept
							int version = FormatUtils.parseIntOrZero(val);
							switch (version) {
							case 0xB:
							case 0xC:
							case 0xE:
							case 0xF:
								break;
							default:
								version = 0;
								break;
							}
							compat.version = version;
						}
						compat.controlList.add(new NameTriple(name, ns, val));
						break;
					default:
						reader.skipElement();
						break;
					}
				}
				break;
			case 74:
				Font customProperties = doc.getCustomProperties();
				readDocVars(reader, customProperties);
				break;
			case 75:
				compat.setFlag66(reader.readBoolean());
				break;
			case 76:
				while (reader.skipXmlns()) {
					switch (attributeNames.indexOf(reader.getName())) {
					case 220:
						settings.showInsDel = reader.getBooleanValue();
						break;
					case 221:
						settings.showMarkup = reader.getBooleanValue();
						break;
					case 222:
						settings.showComments = reader.getBooleanValue();
						break;
					case 223:
						settings.showFormatting = reader.getBooleanValue();
						break;
					case 140:
						settings.showInkAnnotations = reader.getBooleanValue();
						break;
					default:
						reader.sendWarning(65536, 10, reader.getName());
						break;
					}
				}
				break;
			case 77:
				ColorScale themeFont = settings.themeFontLanguages;
				while (reader.skipXmlns()) {
					attribute = attributeNames.indexOf(reader.getName());
					switch (attribute) {
					case 112:
						String color = reader.getValue();
						themeFont.width = ConnectorType.getColorValue(color);
						break;
					case 231:
						color = reader.getValue();
						themeFont.height = ConnectorType.getColorValue(color);
						break;
					case 230:
						color = reader.getValue();
						themeFont.depth = ConnectorType.getColorValue(color);
						break;
					default:
						reader.sendWarning(65536, 10, reader.getName());
						break;
					}
				}
				break;
			case 78:
			case 85:
			case 86:
			case 87:
				reader.ignoreElement();
				break;
			case 83:
			case 84:
				ShapeLayoutParser.parseShapeLayout(reader, context.pendingRefs);
				break;
			case 88:
				context.startAnchor = reader.findAttribute("val", null);
				break;
			case 89:
				context.endAnchor = reader.findAttribute("val", null);
				break;
			case 81:
				settings.hideSpellingErrors = reader.readBoolean();
				break;
			case 82:
				settings.hideGrammaticalErrors = reader.readBoolean();
				break;
			case 79:
				val2 = reader.findAttribute("val", null);
				settings.schemas.addSchema(val2, null);
				break;
			case 80:
				String schemaLanguage = null;
				String schemaLocation = null;
				String uri = null;
				String manifestLocation = null;
				while (reader.searchElement("schemaLibrary", 0)) {
					attribute = attributeNames.indexOf(reader.getName());
					switch (attribute) {
					case 114:
						while (reader.skipXmlns()) {
							attribute = attributeNames.indexOf(reader.getName());
							switch (attribute) {
							case 117:
								schemaLanguage = reader.getValue();
								break;
							case 118:
								schemaLocation = reader.getValue();
								break;
							case 115:
								uri = reader.getValue();
								break;
							case 116:
								manifestLocation = reader.getValue();
								break;
							default:
								reader.sendWarning(0x1000000, 10, reader.getValue());
								break;
							}
						}
						NamespaceUri entry = new NamespaceUri(uri, manifestLocation, schemaLanguage, schemaLocation);
						Strings.addItem(settings.namespaceUris.items, entry);
						break;
					default:
						reader.skipElement();
						break;
					}
				}
				break;
			case 91:
				settings.updateFields = reader.readBoolean();
				break;
			case 92:
				settings.forceUpgrade = reader.readBoolean();
				break;
			case 93:
				namespaces.markPinned();
				settings.chartTrackingRefBased = reader.readBoolean();
				break;
			case 94:
				String ns = reader.getNamespace();
				if (MessageFormatter.isMatch(ns, ReadFlags.namespaceAt(21, namespaces.level == 2))) {
					namespaces.markPinned();
					settings.docId = reader.findAttribute("val", null);
				} else {
					reader.skipElement();
				}
				break;
			case 95:
				namespaces.markPinned();
				settings.discardImageEditingData = reader.readBoolean();
				break;
			case 96:
				namespaces.markPinned();
				settings.defaultImageDpi = reader.readIntValue();
				break;
			case 90:
				settings.doNotAutoCompressPictures = reader.readBoolean();
				break;
			default:
				reader.skipElement();
				break;
			}
		}
		context.getDefaultFont();
	}

	public static String readTextWithFlag(ElementReader reader, LayoutConfig settings) {
		String text = "";
		while (reader.skipXmlns()) {
			switch (attributeNames.indexOf(reader.getName())) {
			case 112:
				text = reader.getValue();
				break;
			case 113:
				String color = reader.getValue();
				settings.lineBreakLanguage = ConnectorType.getColorValue(color);
				break;
			default:
				reader.sendWarning(0x1000000, 10, reader.getValue());
				break;
			}
		}
		return text;
	}

	public static void readPageBorders(ElementReader reader, HashDigest borders,
			NamespaceContext2 namespaces) {
		int index = attributeNames.indexOf(reader.getName());
		switch (index) {
		case 145:
			borders.bufferLength = reader.readInt();
			break;
		case 146:
			namespaces.ensureMinimum();
			String algoname = reader.getValue();
			int algoId = HashDigest.algorithmId(algoname);
			borders.bufferLength = algoId;
			break;
		case 147:
			borders.totalLength = reader.readInt();
			break;
		case 148:
			namespaces.ensureMinimum();
			borders.totalLength = reader.readInt();
			break;
		case 149:
			String content = reader.getValue();
			byte[] state = Base64.decode(content);
			borders.state = state;
			break;
		case 150:
			namespaces.ensureMinimum();
			String hashStr = reader.getValue();
			byte[] hash = Base64.decode(hashStr);
			borders.state = hash;
			break;
		case 151:
			String salt = reader.getValue();
			byte[] saltbuf = Base64.decode(salt);
			borders.buffer = saltbuf;
			break;
		case 152:
			namespaces.ensureMinimum();
			salt = reader.getValue();
			byte[] buffer = Base64.decode(salt);
			borders.buffer = buffer;
			break;
		case 142:
		case 143:
		case 144:
			break;
		default:
			reader.sendWarning(0x1000000, 10, reader.getName());
			break;
		}
	}

	public static final AttributeSet2 attributeNames = new AttributeSet2("doNotIncludeSubdocsInStats", "writeProtection",
			"alwaysMergeEmptyNamespace", "alwaysShowPlaceholderText", "autoFormatOverride", "bookFoldPrinting",
			"bookFoldRevPrinting", "bookFoldPrintingSheets", "embedSystemFonts", "printFractionalCharacterWidth",
			"printPostScriptOverText", "removePersonalInformation", "removeDateAndTime", "showEnvelope",
			"doNotValidateAgainstSchema", "saveInvalidXml", "saveXmlDataOnly", "showXMLTags", "ignoreMixedContent",
			"useXSLTWhenSaving", "saveThroughXslt", "view", "zoom", "doNotDisplayPageBoundaries",
			"displayBackgroundShape", "printFormsData", "embedTrueTypeFonts", "saveSubsetFonts", "saveFormsData",
			"mirrorMargins", "alignBordersAndEdges", "bordersDoNotSurroundHeader", "bordersDoNotSurroundFooter",
			"doNotDemarcateInvalidXml", "doNotEmbedSmartTags", "gutterAtTop", "proofState", "formsDesign",
			"attachedTemplate", "linkStyles", "documentType", "mailMerge", "mathPr", "styleLockQFSet", "styleLockTheme",
			"stylePaneFormatFilter", "stylePaneSortMethod", "trackRevisions", "doNotTrackMoves", "doNotTrackFormatting",
			"documentProtection", "defaultTabStop", "autoHyphenation", "consecutiveHyphenLimit", "hyphenationZone",
			"doNotHyphenateCaps", "evenAndOddHeaders", "drawingGridHorizontalSpacing", "drawingGridVerticalSpacing",
			"displayHorizontalDrawingGridEvery", "displayVerticalDrawingGridEvery",
			"doNotUseMarginsForDrawingGridOrigin", "drawingGridHorizontalOrigin", "drawingGridVerticalOrigin",
			"doNotShadeFormData", "noPunctuationKerning", "characterSpacingControl", "printTwoOnOne",
			"strictFirstAndLastChars", "noLineBreaksAfter", "noLineBreaksBefore", "footnotePr", "endnotePr", "compat",
			"docVars", "uiCompat97To2003", "revisionView", "themeFontLang", "clrSchemeMapping", "attachedSchema",
			"schemaLibrary", "hideSpellingErrors", "hideGrammaticalErrors", "shapeDefaults", "hdrShapeDefaults",
			"decimalSymbol", "listSeparator", "savePreviewPicture", "clickAndTypeStyle", "defaultTableStyle",
			"doNotAutoCompressPictures", "updateFields", "forceUpgrade", "chartTrackingRefBased", "docId",
			"discardImageEditingData", "defaultImageDpi", "allStyles", "alternateStyleNames", "clearFormatting",
			"customStyles", "directFormattingOnNumbering", "directFormattingOnParagraphs", "directFormattingOnRuns",
			"directFormattingOnTables", "headingStyles", "latentStyles", "numberingStyles", "stylesInUse",
			"tableStyles", "top3HeadingStyles", "visibleStyles", "val", "lang", "schema", "uri", "manifestLocation",
			"schemaLanguage", "schemaLocation", "brkBin", "brkBinSub", "defJc", "dispDef", "interSp", "intLim",
			"intraSp", "lMargin", "mathFont", "naryLim", "postSp", "preSp", "rMargin", "smallFrac", "wrapIndent",
			"wrapRight", "percent", "spelling", "grammar", "recommended", "edit", "formatting", "enforcement",
			"cryptProviderType", "cryptAlgorithmClass", "cryptAlgorithmType", "cryptAlgorithmSid", "algorithmName",
			"cryptSpinCount", "spinCount", "hash", "hashValue", "salt", "saltValue", "adjustLineHeightInTable",
			"alignTablesRowByRow", "allowSpaceOfSameStyleInTable", "applyBreakingRules",
			"autofitToFirstFixedWidthCell", "autoSpaceLikeWord95", "balanceSingleByteDoubleByteWidth",
			"cachedColBalance", "convMailMergeEsc", "displayHangulFixedWidth", "doNotAutofitConstrainedTables",
			"doNotBreakConstrainedForcedTable", "doNotBreakWrappedTables", "doNotExpandShiftReturn",
			"doNotLeaveBackslashAlone", "doNotSnapToGridInCell", "doNotSuppressIndentation",
			"doNotSuppressParagraphBorders", "doNotUseEastAsianBreakRules", "doNotUseHTMLParagraphAutoSpacing",
			"doNotUseIndentAsNumberingTabStop", "doNotVertAlignCellWithSp", "doNotVertAlignInTxbx",
			"doNotWrapTextWithPunct", "footnoteLayoutLikeWW8", "forgetLastTabAlignment", "growAutofit",
			"layoutRawTableWidth", "layoutTableRowsApart", "lineWrapLikeWord6", "mwSmallCaps", "noColumnBalance",
			"noExtraLineSpacing", "noLeading", "noSpaceRaiseLower", "noTabHangInd", "printBodyTextBeforeHeader",
			"printColBlack", "selectFldWithFirstOrLastChar", "shapeLayoutLikeWW8", "showBreaksInFrames", "spaceForUL",
			"spacingInWholePoints", "splitPgBreakAndParaMark", "subFontBySize", "suppressBottomSpacing",
			"suppressSpacingAtTopOfPage", "suppressSpBfAfterPgBrk", "suppressTopSpacing", "suppressTopSpacingWP",
			"swapBordersFacingPages", "truncateFontHeightsLikeWP6", "ulTrailSpace", "underlineTabInNumList",
			"useAltKinsokuLineBreakRules", "useAnsiKerningPairs", "useFELayout", "useNormalStyleForList", "usePrinterMetrics",
			"useSingleBorderforContiguousCells", "useWord2002TableStyleRules", "useWord97LineBreakRules", "wpJustification",
			"wpSpaceWidth", "wrapTrailSpaces", "compatSetting", "name", "comments", "inkAnnotations", "insDel", "markup",
			"pos", "numFmt", "numStart", "numRestart", "footnote", "endnote", "bidi", "eastAsia");

}
