/*
 * Reads Office Math markup from the element reader held by a RenderState3 and builds matching
 * nodes in the renderer's tree. readMathParagraph handles the paragraph wrapper and its
 * justification, then hands each oMath to readMathChildren. readMathChildren dispatches on each
 * child's position in TAG_NAMES and recurses for nested arguments. Each structure follows one
 * pattern: create a properties node, push the structure with it, loop over the element's children
 * with nextChild, then pop, so every push here is paired with one popElement after its loop.
 * Property elements are decoded by readElementProperties, readScriptContainer, readLimitContainer
 * and readCtrlPr, while readChar and autoDetectCodePage turn multi-byte attribute text into one
 * character and may record a code page in the shared TreeBuilder.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CodePageEncoding;
import app.core.FormatUtils;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import java.util.ArrayList;
import java.util.Iterator;

public final class OmmlParser {
	/**
	 * The order of names is part of the contract: every switch in this class matches on the
	 * position indexOf returns, so oMath is 0, ctrlPr 24, e 25 and zeroWid 91. Inserting or
	 * removing a name shifts every later case label. Names such as accPr or barPr are absent, so
	 * they reach default branches and are matched there by string instead.
	 */
	public static final AttributeSet2 TAG_NAMES = new AttributeSet2(
		"oMath", "oMathParaPr", "jc",
		"acc", "bar", "borderBox", "box", "d", "eqArr", "f", "func", "groupChr", "limLow", "limUpp", "m", "nary", "oMathPara", "phant", "rad", "sPre", "sSub", "sSubSup", "sSup",
		"argPr", "ctrlPr", "e",
		"fPr", "den", "num", "type",
		"funcPr", "fName",
		"lim", "limUppPr", "limLowPr", "mr", "mPr", "baseJc", "cGp", "cGpRule", "cSp", "mcs", "plcHide", "rSp", "rSpRule", "mc", "mcPr", "count", "mcJc",
		"naryPr", "sub", "sup",
		"chr", "grow", "limLoc", "subHide", "supHide",
		"deg", "radPr", "degHide",
		"sPrePr", "sSubPr", "sSubSupPr", "sSupPr", "alnScr", "argSz", "pos",
		"hideBot", "hideLeft", "hideRight", "hideTop", "strikeBLTR", "strikeH", "strikeTLBR", "strikeV",
		"aln", "brk", "diff", "noBreak", "opEmu", "begChr", "endChr", "sepChr", "shp", "maxDist", "objDist", "vertJc", "show", "transp", "zeroAsc", "zeroDesc", "zeroWid"
	);

	/**
	 * Reads an oMathPara element. A ParagraphFilter is pushed as the container, each oMath child
	 * is read into it, and oMathParaPr supplies justification. Any other child is skipped, and
	 * then the container is popped.
	 */
	public static void readMathParagraph(RenderState3 renderer) {
		ParagraphFilter properties = new ParagraphFilter();
		renderer.pushContainer(properties);
		ElementReader reader = renderer.getReader();
		// Moves the reader into the oMathPara element before its children are walked; the other
		// readers in this class go straight to nextChild.
		reader.enter();

		while (reader.nextChild("oMathPara", 0)) {
			switch (TAG_NAMES.indexOf(reader.getLocalName())) {
				case 0: // oMath
					readOMath(renderer);
					break;
				case 1: // oMathParaPr
					while (reader.nextChild("oMathParaPr", 0)) {
						switch (TAG_NAMES.indexOf(reader.getLocalName())) {
							case 2: // jc
								String attrValue = reader.getAttribute("val", null);
								// The jc value maps through jcNames with 1 as the fallback, so a
								// missing or unknown val counts as 1. The keep flag is true only
								// when the value differs from that default.
								int val = JcValues.jcNames.getIntOrDefault(attrValue, 1);
								properties.setOrRemove(15010, val, val != 1);
								break;
							default:
								reader.skip();
						}
					}
					break;
				default:
					reader.skip();
			}
		}
		// Closes the ParagraphFilter opened with pushContainer at the start; matrix rows use the
		// same pushContainer and popElement pairing.
		renderer.popElement();
	}

	/**
	 * Reads one oMath into a fresh ZeroWidthElement scope.
	 */
	public static void readOMath(RenderState3 renderer) {
		readMathChildren(renderer, new ZeroWidthElement(), "oMath", true);
	}

	/**
	 * Every e argument in this class comes through here, wrapped in its own MathArgument(8) scope.
	 */
	public static void readBaseElement(RenderState3 renderer) {
		readMathChildren(renderer, new MathArgument(8), "e", true);
	}

	/**
	 * Reads a structure whose children are e arguments plus one property element named after the
	 * structure. The parent's getType result selects which property element and which of its
	 * sub-elements are understood. The headNode created here collects ctrlPr settings for the
	 * whole structure, and a property element that does not match the parent type is skipped
	 * whole.
	 */
	public static void readElementProperties(RenderState3 renderer, DefaultProperties3 parent, String tagName) {
		Toggleable headNode = renderer.createProperties();
		renderer.pushElement(parent, headNode);
		ElementReader reader = renderer.getReader();

		while (reader.nextChild(tagName, 0)) {
			switch (TAG_NAMES.indexOf(reader.getLocalName())) {
				case 25: // e
					readBaseElement(renderer);
					break;
				default:
					ElementReader child = renderer.getReader();
					// processed stays false when the child is not the property element expected
					// for this parent type; the skip after the switch then passes over that
					// child's subtree.
					boolean processed = false;
					switch (parent.getType()) {
						case 2: // CombiningMarkChar
							if ("accPr".equals(child.getLocalName())) {
								processed = true;
								CombiningMarkChar symbol = (CombiningMarkChar)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("accPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 52: // chr
											// Accents call readChar with combiningOnly true, so a
											// multi-character val is collapsed only when the
											// result is a combining mark.
											char chr = readChar(renderer, true);
											symbol.setCombiningMark(chr);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
						case 3: // ThreeWayValue
							if ("barPr".equals(child.getLocalName())) {
								processed = true;
								AttributeContainer symbol = (ThreeWayValue)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("barPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 66: // pos
											String attrValue = propsReader.getAttribute("val", null);
											// parsePosition decides the value; 1 is the default,
											// and only other positions get a true keep flag.
											int val = JcValues.parsePosition(attrValue);
											symbol.setOrRemove(15030, val, val != 1);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
						case 4: // GlowProps
							if ("borderBoxPr".equals(child.getLocalName())) {
								processed = true;
								GlowProps symbol = (GlowProps)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("borderBoxPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 67: // hideBot
											symbol.setLineVisible(propsReader.readBoolean());
											break;
										case 68: // hideLeft
											symbol.setTextVisible(propsReader.readBoolean());
											break;
										case 69: // hideRight
											symbol.setFillVisible(propsReader.readBoolean());
											break;
										case 70: // hideTop
											symbol.setShadowVisible(propsReader.readBoolean());
											break;
										case 71: // strikeBLTR
											// For the four strike flags the value doubles as the
											// keep flag, so only true is kept.
											boolean val = propsReader.readBoolean();
											symbol.setProperty(15090, val, val);
											break;
										case 72: // strikeH
											val = propsReader.readBoolean();
											symbol.setProperty(15100, val, val);
											break;
										case 73: // strikeTLBR
											val = propsReader.readBoolean();
											symbol.setProperty(15110, val, val);
											break;
										case 74: // strikeV
											val = propsReader.readBoolean();
											symbol.setProperty(15120, val, val);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
						case 5: // PriorityElement
							if ("boxPr".equals(child.getLocalName())) {
								processed = true;
								AttributeContainer symbol = (PriorityElement)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("boxPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 75: // aln
											boolean val = propsReader.readBoolean();
											symbol.setOrRemove(15140, val, val);
											break;
										case 76: // brk
											AlphaValue aln = readAlignment(propsReader);
											// brk always stores an AlphaValue with a true flag,
											// since readAlignment yields 0 for a missing alnAt
											// rather than null.
											symbol.setOrRemove(15150, aln, true);
											break;
										case 77: // diff
											val = propsReader.readBoolean();
											symbol.setOrRemove(15170, val, val);
											break;
										case 78: // noBreak
											val = propsReader.readBoolean();
											symbol.setOrRemove(15160, val, val);
											break;
										case 79: // opEmu
											val = propsReader.readBoolean();
											symbol.setOrRemove(15130, val, val);
											// When opEmu is off, 15140 is passed with a false keep
											// flag as well, the same flag a false aln gets. An aln
											// that appears after opEmu in the same boxPr is still
											// applied.
											if (!val) symbol.setOrRemove(15140, Boolean.FALSE, false);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
						case 6: // SymbolRun2
							if ("dPr".equals(child.getLocalName())) {
								processed = true;
								SymbolRun2 symbol = (SymbolRun2)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("dPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 53: // grow
											boolean val = propsReader.readBoolean();
											symbol.setProperty(15210, val, val);
											break;
										case 80: // begChr
											// Delimiter characters use combiningOnly false, so a
											// multi-byte val that decodes to any single character
											// is accepted and may set the document's code page.
											char val2 = readChar(renderer, false);
											symbol.addOpenParen(val2);
											break;
										case 81: // endChr
											val2 = readChar(renderer, false);
											symbol.addCloseParen(val2);
											break;
										case 82: // sepChr
											val2 = readChar(renderer, false);
											symbol.addVerticalBar(val2);
											break;
										case 83: // shp
											String attrVal = propsReader.getAttribute("val", null);
											// shp maps through shpNames with 0 as the fallback;
											// only non-zero shapes are flagged for keeping.
											int attrRef = JcValues.shpNames.getIntOrDefault(attrVal, 0);
											symbol.setProperty(15220, attrRef, attrRef != 0);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
						case 9: // ColumnChartSeries
							if ("eqArrPr".equals(child.getLocalName())) {
								processed = true;
								AttributeContainer symbol = (ColumnChartSeries)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("eqArrPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 37: // baseJc
											// readToggle yields 0, 1 or 2, and 2, the result for
											// an unrecognised keyword, is the value left
											// unflagged.
											int val = readToggle(propsReader, renderer.getContext().sink);
											symbol.setOrRemove(15230, val, val != 2);
											break;
										case 43: // rSp
											val = propsReader.readInt();
											symbol.setOrRemove(15260, val, val != 0);
											break;
										case 44: // rSpRule
											// rSpRule is clamped to 0..4 by readClampedLevel,
											// while rSp is used as read.
											val = readClampedLevel(propsReader);
											symbol.setOrRemove(15270, val, val != 0);
											break;
										case 84: // maxDist
											boolean val2 = propsReader.readBoolean();
											symbol.setOrRemove(15240, val2, val2);
											break;
										case 85: // objDist
											val2 = propsReader.readBoolean();
											symbol.setOrRemove(15250, val2, val2);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
						case 15: // ParagraphRun
							if ("groupChrPr".equals(child.getLocalName())) {
								processed = true;
								AttributeContainer symbol = (ParagraphRun)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("groupChrPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 52: // chr
											char chr = readChar(renderer, false);
											// Only a character other than the default shown is
											// flagged. A missing val makes readChar return 0,
											// which differs from the default and is therefore
											// flagged.
											symbol.setOrRemove(15280, chr, chr != 0x23DF); // '⏟'
											break;
										case 66: // pos
											String attrValue = propsReader.getAttribute("val", null);
											int val = JcValues.parsePosition(attrValue);
											symbol.setOrRemove(15290, val, val != 1);
											break;
										case 86: // vertJc
											attrValue = propsReader.getAttribute("val", null);
											// vertJc falls back to 1 for a missing or unknown val;
											// only 0 is left unflagged.
											val = JcValues.posNames.getIntOrDefault(attrValue, 1);
											symbol.setOrRemove(15300, val, val != 0);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
						case 22: // TypeCodeElement
							if ("phantPr".equals(child.getLocalName())) {
								processed = true;
								AttributeContainer symbol = (TypeCodeElement)parent;
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("phantPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(headNode);
											break;
										case 87: // show
											boolean val = propsReader.readBoolean();
											// show is inverted: only show=false is flagged for
											// keeping, while the other phantom flags keep only
											// true.
											symbol.setOrRemove(15310, val, !val);
											break;
										case 88: // transp
											val = propsReader.readBoolean();
											symbol.setOrRemove(15320, val, val);
											break;
										case 89: // zeroAsc
											val = propsReader.readBoolean();
											symbol.setOrRemove(15330, val, val);
											break;
										case 90: // zeroDesc
											val = propsReader.readBoolean();
											symbol.setOrRemove(15340, val, val);
											break;
										case 91: // zeroWid
											val = propsReader.readBoolean();
											symbol.setOrRemove(15450, val, val);
											break;
										default:
											propsReader.skip();
									}
								}
							}
							break;
					}

					// Unmatched children are skipped as a whole subtree, so the loop continues
					// with the next sibling.
					if (!processed) {
						child.skip();
					}
			}
		}
		renderer.popElement();
	}

	public static void readMathChildren(RenderState3 renderer, DefaultProperties3 func, String mathKey, boolean newScope) {
		// headNode is created even when newScope is false; in that case it still receives ctrlPr
		// settings below but is not pushed with func.
		Toggleable headNode = renderer.createProperties();
		if (newScope) {
			renderer.pushElement(func, headNode);
		}
		ElementReader reader = renderer.getReader();

		while (reader.nextChild(mathKey, 0)) {
			switch (TAG_NAMES.indexOf(reader.getLocalName())) {
				case 0: // oMath
				case 16: // oMathPara
					// nested math content belongs to the same element
					readMathChildren(renderer, func, reader.getLocalName(), false);
					break;
				case 3: { // acc
					CombiningMarkChar container = new CombiningMarkChar();
					readElementProperties(renderer, container, "acc");
					break;
				}
				case 4: { // bar
					ThreeWayValue container = new ThreeWayValue();
					readElementProperties(renderer, container, "bar");
					break;
				}
				case 5: { // borderBox
					GlowProps container = new GlowProps();
					readElementProperties(renderer, container, "borderBox");
					break;
				}
				case 6: { // box
					PriorityElement container = new PriorityElement();
					readElementProperties(renderer, container, "box");
					break;
				}
				case 7: { // d
					SymbolRun2 container = new SymbolRun2();
					readElementProperties(renderer, container, "d");
					break;
				}
				case 8: { // eqArr
					ColumnChartSeries container = new ColumnChartSeries();
					readElementProperties(renderer, container, "eqArr");
					break;
				}
				case 9: { // f
					// For a fraction, fPr sets the type and ctrlPr, and each den or num becomes a
					// MathArgument scope (11 and 12) read recursively. fPr, den and num may come
					// in any order, and any other child is skipped.
					ParagraphBreakNode fraction = new ParagraphBreakNode();
					Toggleable fractionProps = renderer.createProperties();
					renderer.pushElement(fraction, fractionProps);
					ElementReader fractionReader = renderer.getReader();

					MathArgument child;
					while (fractionReader.nextChild("f", 0)) {
						switch (TAG_NAMES.indexOf(fractionReader.getLocalName())) {
							case 26: { // fPr
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("fPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(fractionProps);
											break;
										case 29: // type
											String strAttr = propsReader.getAttribute("val", null);
											// typeNames falls back to 0, and only non-zero types
											// are flagged.
											int attr = JcValues.typeNames.getIntOrDefault(strAttr, 0);
											fraction.setProperty(15460, attr, attr != 0);
											break;
										default:
											propsReader.skip();
									}
								}
								break;
							}
							case 27: // den
								child = new MathArgument(11);
								readMathChildren(renderer, child, "den", true);
								break;
							case 28: // num
								child = new MathArgument(12);
								readMathChildren(renderer, child, "num", true);
								break;
							default:
								fractionReader.skip();
						}
					}
					renderer.popElement();
					break;
				}
				case 10: { // func
					// A func structure reads e through readBaseElement, funcPr through readCtrlPr,
					// and fName into its own MathArgument(14) scope.
					SectionBreakFilter fraction = new SectionBreakFilter();

					Toggleable functionProps = renderer.createProperties();
					renderer.pushElement(fraction, functionProps);
					ElementReader fractionReader = renderer.getReader();

					while (fractionReader.nextChild("func", 0)) {
						switch (TAG_NAMES.indexOf(fractionReader.getLocalName())) {
							case 25: // e
								readBaseElement(renderer);
								break;
							case 30: // funcPr
								readCtrlPr(renderer, functionProps, "funcPr");
								break;
							case 31: // fName
								MathArgument child = new MathArgument(14);
								readMathChildren(renderer, child, "fName", true);
								break;
							default:
								fractionReader.skip();
						}
					}
					renderer.popElement();
					break;
				}
				case 11: { // groupChr
					ParagraphRun container = new ParagraphRun();
					readElementProperties(renderer, container, "groupChr");
					break;
				}
				case 12: { // limLow
					ShapeTypeChecker container = new ShapeTypeChecker();
					readLimitContainer(renderer, container, "limLow");
					break;
				}
				case 13: { // limUpp
					EquationChartData container = new EquationChartData();
					readLimitContainer(renderer, container, "limUpp");
					break;
				}
				case 14: { // m
					// For a matrix, each mr row is pushed as a MatrixRow container holding its e
					// cells, and mPr fills fields on the ParagraphProperties. Rows and properties
					// may come in any order.
					ParagraphProperties matrix = new ParagraphProperties();
					Toggleable matrixProps = renderer.createProperties();
					renderer.pushElement(matrix, matrixProps);
					ElementReader matrixReader = renderer.getReader();

					while (matrixReader.nextChild("m", 0)) {
						switch (TAG_NAMES.indexOf(matrixReader.getLocalName())) {
							case 35: { // mr
								MatrixRow row = new MatrixRow();
								// Pushing the row makes readBaseElement attach each cell to this
								// row; the pop after the loop returns to the matrix.
								renderer.pushContainer(row);
								ElementReader rowReader = renderer.getReader();

								while (rowReader.nextChild("mr", 0)) {
									if ("e".equals(rowReader.getLocalName())) {
										readBaseElement(renderer);
									} else {
										rowReader.skip();
									}
								}
								renderer.popElement();
								break;
							}
							case 36: { // mPr
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("mPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(matrixProps);
											break;
										case 37: // baseJc
											int val = readToggle(propsReader, renderer.getContext().sink);
											matrix.setOrRemove(15230, val, val != 2);
											break;
										case 38: // cGp
											// cGp, cSp and rSp are stored as read, while cGpRule
											// and rSpRule go through readClampedLevel.
											matrix.setSpacingLine(propsReader.readInt());
											break;
										case 39: // cGpRule
											matrix.setSpacingAfter(readClampedLevel(propsReader));
											break;
										case 40: // cSp
											matrix.setSpacingBefore(propsReader.readInt());
											break;
										case 41: { // mcs
											// Column definitions are appended to the matrix's
											// tabStops list in document order.
											ElementList8 columns = matrix.tabStops;
											ElementReader mcReader = renderer.getReader();

											while (mcReader.nextChild("mcs", 0)) {
												switch (TAG_NAMES.indexOf(mcReader.getLocalName())) {
													case 45: { // mc
														ElementReader columnReader = renderer.getReader();

														while (columnReader.nextChild("mc", 0)) {
															switch (TAG_NAMES.indexOf(columnReader.getLocalName())) {
																case 46: { // mcPr
																	ChildItem column = new ChildItem();
																	ElementReader columnPropsReader = renderer.getReader();
																	// count starts at 1, so an mcPr without count adds
																	// one column. For example, count 0 becomes 1 and 300
																	// becomes 255, while 3 makes addRepeated add the
																	// column three times.
																	int count = 1;
																	while (columnPropsReader.nextChild("mcPr", 0)) {
																		switch (TAG_NAMES.indexOf(columnPropsReader.getLocalName())) {
																			case 47: // count
																				count = columnPropsReader.readInt();
																				if (count <= 0) {
																					count = 1;
																				} else if (count > 255) {
																					count = 255;
																				}
																				break;
																			case 48: // mcJc
																				String colAttr = columnPropsReader.getAttribute("val", null);
																				column.setMode(Formatter.parseJustification(colAttr));
																				break;
																			default:
																				columnPropsReader.skip();
																		}
																	}
																	// addRepeated runs once per mcPr, after all its
																	// children are read, so count and mcJc may appear in
																	// either order.
																	columns.addRepeated(column, count);
																	break;
																}
																default:
																	columnReader.skip();
															}
														}
														break;
													}
													default:
														mcReader.skip();
												}
											}
											break;
										}
										case 42: // plcHide
											matrix.setKeepNext(propsReader.readBoolean());
											break;
										case 43: // rSp
											matrix.setLeftIndent(propsReader.readInt());
											break;
										case 44: // rSpRule
											matrix.setRightIndent(readClampedLevel(propsReader));
											break;
										default:
											propsReader.skip();
									}
								}
								break;
							}
							default:
								matrixReader.skip();
						}
					}
					renderer.popElement();
					break;
				}
				case 15: { // nary
					// For an n-ary operator, naryPr sets the operator character, growth, limit
					// location and hide flags. sub and sup become MathArgument scopes 24 and 25.
					SymbolRunProperty fraction = new SymbolRunProperty();
					Toggleable naryProps = renderer.createProperties();
					renderer.pushElement(fraction, naryProps);
					ElementReader fractionReader = renderer.getReader();

					MathArgument child;
					while (fractionReader.nextChild("nary", 0)) {
						switch (TAG_NAMES.indexOf(fractionReader.getLocalName())) {
							case 25: // e
								readBaseElement(renderer);
								break;
							case 49: { // naryPr
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("naryPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(naryProps);
											break;
										case 52: { // chr
											char attrValue = readChar(renderer, false);
											fraction.setSymbolChar(attrValue);
											break;
										}
										case 53: { // grow
											boolean attrValue = propsReader.readBoolean();
											fraction.setProperty(15210, attrValue, attrValue);
											break;
										}
										case 54: { // limLoc
											String strAttr = propsReader.getAttribute("val", null);
											// parseLimitLocation decides the value, and -1 is the
											// one result left unflagged.
											int attr = JcValues.parseLimitLocation(strAttr);
											fraction.setProperty(15510, attr, attr != -1);
											break;
										}
										case 55: { // subHide
											boolean attr = propsReader.readBoolean();
											fraction.setProperty(15520, attr, attr);
											break;
										}
										case 56: { // supHide
											boolean attr = propsReader.readBoolean();
											fraction.setProperty(15530, attr, attr);
											break;
										}
										default:
											propsReader.skip();
									}
								}
								break;
							}
							case 50: // sub
								child = new MathArgument(24);
								readMathChildren(renderer, child, "sub", true);
								break;
							case 51: // sup
								child = new MathArgument(25);
								readMathChildren(renderer, child, "sup", true);
								break;
							default:
								fractionReader.skip();
						}
					}
					renderer.popElement();
					break;
				}
				case 17: { // phant
					TypeCodeElement container = new TypeCodeElement();
					readElementProperties(renderer, container, "phant");
					break;
				}
				case 18: { // rad
					// For a radical, e is the base, deg becomes a MathArgument(7) scope, and radPr
					// holds degHide and ctrlPr.
					NodeTypeFilter fraction = new NodeTypeFilter();
					Toggleable radicalProps = renderer.createProperties();
					renderer.pushElement(fraction, radicalProps);
					ElementReader fractionReader = renderer.getReader();

					while (fractionReader.nextChild("rad", 0)) {
						switch (TAG_NAMES.indexOf(fractionReader.getLocalName())) {
							case 25: // e
								readBaseElement(renderer);
								break;
							case 57: { // deg
								MathArgument child = new MathArgument(7);
								readMathChildren(renderer, child, "deg", true);
								break;
							}
							case 58: { // radPr
								ElementReader propsReader = renderer.getReader();
								while (propsReader.nextChild("radPr", 0)) {
									switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
										case 24: // ctrlPr
											renderer.readControlProperties(radicalProps);
											break;
										case 59: { // degHide
											boolean attrValue = propsReader.readBoolean();
											fraction.setProperty(15540, attrValue, attrValue);
											break;
										}
										default:
											propsReader.skip();
									}
								}
								break;
							}
							default:
								fractionReader.skip();
						}
					}
					renderer.popElement();
					break;
				}
				case 19: { // sPre
					// The four script structures share readScriptContainer, where the parent's
					// type decides which of sub and sup it accepts.
					ElementFilter symbol = new ElementFilter();
					readScriptContainer(renderer, symbol, "sPre");
					break;
				}
				case 20: { // sSub
					DrawingFilter symbol = new DrawingFilter();
					readScriptContainer(renderer, symbol, "sSub");
					break;
				}
				case 21: { // sSubSup
					ExtendedNodeFilter symbol = new ExtendedNodeFilter();
					readScriptContainer(renderer, symbol, "sSubSup");
					break;
				}
				case 22: { // sSup
					EquationNodeFilter container = new EquationNodeFilter();
					readScriptContainer(renderer, container, "sSup");
					break;
				}
				case 23: { // argPr
					// argSz is applied only when func is a MathArgument and the value is nonzero,
					// and it is clamped to -2..2 before being written to flags. For example, argSz
					// 5 stores 2, -1 stores -1, and 0 or a missing argSz leaves flags untouched.
					// If several argSz children appear, the last one wins.
					int argExpand = 0;
					ElementReader child2 = renderer.getReader();

					while (child2.nextChild("argPr", 0)) {
						int token = TAG_NAMES.indexOf(child2.getLocalName());
						switch (token) {
							case 65: // argSz
								argExpand = child2.readInt();
								break;
							default:
								child2.skip();
						}
					}

					if (argExpand != 0 && func instanceof MathArgument) {
						MathArgument argState = (MathArgument)func;

						int newValue = argExpand;
						if (newValue < -2) {
							newValue = -2;
						} else if (newValue > 2) {
							newValue = 2;
						}

						if (newValue != 0) {
							argState.flags = newValue;
						}
					}
					break;
				}
				case 24: // ctrlPr
					// A ctrlPr directly under this element writes into this scope's headNode.
					renderer.readControlProperties(headNode);
					break;
				default: {
					// other content; its first two characters may settle the code page
					renderer.readOtherContent();
					// Only a TextSpan that readOtherContent left as the current node's last child
					// is examined. The result of autoDetectCodePage is discarded, so the call
					// matters only through its side effect of recording context.encodingHandler.
					Node2 lastNode = renderer.getContext().currentNode.lastChild;
					TextSpan content = TextSpan.class.isInstance(lastNode) ? (TextSpan)lastNode : null;
					if (content != null) {
						String text = content.text;
						TreeBuilder context = renderer.getContext();
						if (text.length() >= 2) {
							autoDetectCodePage(text.substring(0, 2), false, context);
						}
					}
				}
			}
		}

		if (newScope) {
			renderer.popElement();
		}
	}

	/**
	 * Reads sPre, sSub, sSubSup and sSup structures into parent. e becomes the base, the matching
	 * property element supplies ctrlPr, and sub or sup become MathArgument scopes 24 and 25 unless
	 * the parent's type rules them out.
	 */
	public static void readScriptContainer(RenderState3 renderer, DefaultProperties3 parent, String key) {
		Toggleable headNode = renderer.createProperties();
		renderer.pushElement(parent, headNode);
		ElementReader reader = renderer.getReader();

		while (reader.nextChild(key, 0)) {
			switch (TAG_NAMES.indexOf(reader.getLocalName())) {
				case 25: // e
					readBaseElement(renderer);
					break;
				case 60: // sPrePr
					readCtrlPr(renderer, headNode, "sPrePr");
					break;
				case 61: // sSubPr
					readCtrlPr(renderer, headNode, "sSubPr");
					break;
				case 62: // sSubSupPr
					// Only a type-28 parent, cast to ExtendedNodeFilter, reads sSubSupPr and its
					// alnScr flag; for other parents the whole element is skipped.
					if (parent.getType() == 28) {
						AttributeContainer subSup = (ExtendedNodeFilter)parent;
						ElementReader propsReader = renderer.getReader();

						while (propsReader.nextChild("sSubSupPr", 0)) {
							switch (TAG_NAMES.indexOf(propsReader.getLocalName())) {
								case 24: // ctrlPr
									renderer.readControlProperties(headNode);
									break;
								case 64: { // alnScr
									boolean attrValue = propsReader.readBoolean();
									subSup.setOrRemove(15550, attrValue, attrValue);
									break;
								}
								default:
									propsReader.skip();
							}
						}
					} else {
						reader.skip();
					}
					break;
				case 63: // sSupPr
					readCtrlPr(renderer, headNode, "sSupPr");
					break;
				case 50: { // sub
					// Parents of type 29 take no sub argument and parents of type 27 take no sup;
					// those elements are skipped unread.
					if (parent.getType() == 29) {
						reader.skip();
					} else {
						MathArgument child = new MathArgument(24);
						readMathChildren(renderer, child, "sub", true);
					}
					break;
				}
				case 51: { // sup
					if (parent.getType() == 27) {
						reader.skip();
					} else {
						MathArgument child = new MathArgument(25);
						readMathChildren(renderer, child, "sup", true);
					}
					break;
				}
				default:
					reader.skip();
			}
		}
		renderer.popElement();
	}

	/**
	 * Reads limLow and limUpp. e is the base, lim becomes a MathArgument(16) scope, and either
	 * property element only contributes ctrlPr. Both property names are accepted for either
	 * parent.
	 */
	public static void readLimitContainer(RenderState3 renderer, DefaultProperties3 parent, String key) {
		Toggleable headNode = renderer.createProperties();
		renderer.pushElement(parent, headNode);
		ElementReader reader = renderer.getReader();

		while (reader.nextChild(key, 0)) {
			switch (TAG_NAMES.indexOf(reader.getLocalName())) {
				case 25: // e
					readBaseElement(renderer);
					break;
				case 33: // limUppPr
					readCtrlPr(renderer, headNode, "limUppPr");
					break;
				case 34: // limLowPr
					readCtrlPr(renderer, headNode, "limLowPr");
					break;
				case 32: { // lim
					MathArgument child = new MathArgument(16);
					readMathChildren(renderer, child, "lim", true);
					break;
				}
				default:
					reader.skip();
			}
		}

		renderer.popElement();
	}

	/**
	 * Returns the first character of the current element's val attribute, or 0 when val is missing
	 * or empty. A val longer than one character first goes through autoDetectCodePage; if no code
	 * page collapses it, the first character of the unchanged text is returned. A one-character
	 * val is returned directly without touching the code page.
	 */
	public static char readChar(RenderState3 renderer, boolean combiningOnly) {
		String attrVal = renderer.getReader().getAttribute("val", null);
		if (attrVal == null) {
			return 0;
		}
		if (attrVal.length() > 1) {
			attrVal = autoDetectCodePage(attrVal, combiningOnly, renderer.getContext());
		}

		return attrVal.length() > 0 ? attrVal.charAt(0) : 0;
	}

	/**
	 * Moves value to index 0 of list when it is present at a later index. A value already first,
	 * or absent from the list, leaves the list unchanged, so no new code page is ever added.
	 * Example: [1252, 1250, 1251] with 1251 becomes [1251, 1252, 1250].
	 */
	public static void moveToFront(ArrayList list, int value) {
		// indexOf boxes value to an Integer, so it matches the stored Integer entries by equals.
		int index = list.indexOf(value);
		if (index > 0) {
			list.remove(index);
			list.add(0, Integer.valueOf(value));
		}
	}

	/**
	 * Tries to read a multi-byte text as a single character in one of the
	 * common code pages and returns the first match, or the text unchanged.
	 */
	public static String autoDetectCodePage(String text, boolean combiningOnly, TreeBuilder context) {
		// Candidates start as the fixed list. The system default code page is then moved to the
		// front, and the code page already recorded in context is moved in front of that, so a
		// recorded choice is tried first.
		ArrayList candidates = new ArrayList();

		int[] defaultCodePages = {1252, 1250, 1251, 1253, 1254, 1255, 1256, 1257, 1258, 874};
		for (int i = 0; i < defaultCodePages.length; i++) {
			candidates.add(Integer.valueOf(defaultCodePages[i]));
		}

		moveToFront(candidates, CodePageEncoding.getDefaultEncoding().encodingId.codePage);
		if (context.encodingHandler != null) {
			moveToFront(candidates, context.encodingHandler.encodingId.codePage);
		}

		Iterator it = candidates.iterator();
		while (it.hasNext()) {
			int codePage = ((Integer)it.next()).intValue();
			CodePageEncoding encoding = CodePageEncoding.getEncodingByCodePage(codePage);

			String decoded = null;
			String singleChar = null;

			try {
				// Each candidate encodes the text to bytes with its charset and decodes those
				// bytes as UTF-8. Any exception from encoding or decoding moves on to the next
				// candidate.
				byte[] bytes = CodePageEncoding.toByteArray(encoding.getCharset().encode(text));
				decoded = CodePageEncoding.getUtf8Encoding().decodeToString(bytes);
			} catch (Exception encodeException) {
				// this code page does not fit; try the next one
			}

			// When combiningOnly is false, a single decoded character is accepted at once, and the
			// code page is recorded only if none was recorded before.
			if (decoded != null && decoded.length() == 1) {
				singleChar = decoded;
				if (!combiningOnly) {
					if (context.encodingHandler == null) {
						context.encodingHandler = encoding;
					}
					return singleChar;
				}
			}

			// When combiningOnly is true, the character must also be a combining mark, and the
			// match then overwrites any recorded code page. A non-combining single character falls
			// through to the next candidate.
			if (singleChar != null && combiningOnly && CombiningMarkChar.isCombiningMark(singleChar.charAt(0))) {
				context.encodingHandler = encoding;
				return singleChar;
			}
		}

		// No candidate gave a usable single character, so the input is returned as is.
		return text;
	}

	/**
	 * Maps the val attribute through JcValues.keywords. Index 30 gives 0, indexes 31 and 32 give
	 * 1, and any other index gives 2. Index 31 also calls markUsed on ctx, when one is given,
	 * before falling through.
	 */
	public static int readToggle(ElementReader reader, NamespaceContext2 ctx) {
		String attrVal = reader.getAttribute("val", null);
		switch (JcValues.keywords.indexOf(attrVal)) {
			case 30:
				return 0;
			case 31:
				if (ctx != null) {
					ctx.markUsed();
				}
				// falls through
			case 32:
				return 1;
			default:
				return 2;
		}
	}

	/**
	 * Reads an integer and clamps it to 0..4; for example -3 gives 0, 7 gives 4, and 2 stays 2.
	 */
	public static int readClampedLevel(ElementReader reader) {
		int value = reader.readInt();
		if (value < 0) {
			return 0;
		}
		if (value > 4) {
			return 4;
		}
		return value;
	}

	/**
	 * Builds a new AlphaValue from the alnAt attribute on every call. A missing or empty alnAt
	 * gives 0; otherwise parseIntOrZero decides the value.
	 */
	public static AlphaValue readAlignment(ElementReader reader) {
		AlphaValue format = new AlphaValue();
		String attrVal = reader.getAttribute("alnAt", null);
		if (!StringUtil.isNotEmpty(attrVal)) {
			format.setValue(0);
		} else {
			format.setValue(FormatUtils.parseIntOrZero(attrVal));
		}
		return format;
	}

	/**
	 * Walks the children of the element named key and applies only ctrlPr to headNode, skipping
	 * every other child. It serves the property elements whose only understood child is ctrlPr.
	 */
	public static void readCtrlPr(RenderState3 renderer, Toggleable headNode, String key) {
		ElementReader reader = renderer.getReader();

		while (reader.nextChild(key, 0)) {
			if ("ctrlPr".equals(reader.getLocalName())) {
				renderer.readControlProperties(headNode);
			} else {
				reader.skip();
			}
		}
	}
}
