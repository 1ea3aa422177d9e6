/*
 * Collects the current paragraph's text runs with their styles. On flush, it resolves
 * bidirectional levels over all of them, reorders the text for display and writes it back into the
 * host paragraph piece by piece. addRun appends entries and records which paragraph they belong
 * to, and a run added for another paragraph first drops the stale ones. flush builds a BidiLevels
 * from the runs and, unless that arrives already resolved, runs explicit-level, run-splitting,
 * type, implicit-level and reordering passes. It then splits the result where masked bits change
 * and emits each piece with its run's style; the entries are empty after any flush.
 */
package app.render;

import app.core.BidiLevels;
import app.core.BidiTables;
import app.core.IntArrays;
import app.core.IntList;
import app.core.NamedIntArray;
import app.core.NamedVariant;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class TextRunBuffer2 {

	/**
	 * Pairs one added text run with the style it is written with during flush.
	 */
	public static final class RunEntry {

		public NamedIntArray run;

		public CssStyle context;

		/**
		 * True when the run text is exactly a left-to-right or right-to-left mark; flush writes no
		 * text for such entries and endsWithSpace skips them.
		 */
		public final boolean isMark() {
			return "\u200e".equals(run.name) || "\u200f".equals(run.name);
		}

		public RunEntry(NamedIntArray run, CssStyle context) {
			this.run = run;
			this.context = context;
		}
	}

	/**
	 * RunEntry items in the order addRun received them; flush finds them again by position through
	 * variant.size.
	 */
	public ArrayList entries = new ArrayList();

	/**
	 * Paragraph the buffered entries belong to, or null after a flush that had entries; flush
	 * writes text only while this still equals the host's current paragraph.
	 */
	public StyledBox owner;

	public boolean rightToLeft;

	public DocumentBuilder3 host;

	public final void flush() {
		// An empty buffer returns here, leaving owner untouched.
		if (this.isEmpty())
			return;
		// If the paragraph has changed since the runs were added, nothing is written and the
		// entries are only dropped below.
		if (this.owner == this.host.getCurrentParagraph()) {
			NamedIntArray[] runs2 = new NamedIntArray[this.entries.size()];
			for (int i = 0; i < this.entries.size(); i++) {
				RunEntry entry = (RunEntry) this.entries.get(i);
				runs2[i] = entry.run;
			}

			BidiLevels text = new BidiLevels(runs2, this.host.getSectionProperties().isHidden(), this.rightToLeft);
			// A BidiLevels that is already resolved skips every pass below and goes straight to
			// splitting.
			if (!text.resolved) {
				// explicit levels, with a stack of saved levels and override states
				int lastLevel = text.baseLevel;
				int[] overrideStack = IntArrays.EMPTY;
				IntList levelStack = new IntList();
				int overrideCount = 0;
				int override = 0;
				int embeddingLevel = lastLevel;
				for (int index = 0; index < text.values.length; index++) {
					int type = text.getType(index);
					// Types 1 and 2 raise the embedding level to the next even value and types 5
					// and 6 to the next odd value, saving the old level and override; e.g. level 0
					// gives 2 or 1, level 2 gives 4 or 3. Pushes stop at 59 and 60.
					if (type != 5 && type != 6) {
						if (type == 1 || type == 2) {
							text.setLevel(index, lastLevel);
							if (embeddingLevel < 59) {
								levelStack.add(embeddingLevel);
								if (overrideCount == overrideStack.length) {
									// The override stack starts with 4 slots, doubles when full
									// and is pushed in step with levelStack.
									int[] grown = new int[overrideStack.length == 0 ? 4 : overrideStack.length * 2];
									System.arraycopy(overrideStack, 0, grown, 0, overrideCount);
									overrideStack = grown;
								}
								overrideStack[overrideCount] = override;
								overrideCount++;
								embeddingLevel = (embeddingLevel | 1) + 1;
								// Type 2 sets override 2, which forces the following characters to
								// type 0; type 6 sets override 1, forcing type 3; types 1 and 5
								// clear it.
								override = type != 1 ? 2 : 0;
							}
						}
					} else {
						text.setLevel(index, lastLevel);
						if (embeddingLevel < 60) {
							levelStack.add(embeddingLevel);
							if (overrideCount == overrideStack.length) {
								int[] grown = new int[overrideStack.length == 0 ? 4 : overrideStack.length * 2];
								System.arraycopy(overrideStack, 0, grown, 0, overrideCount);
								overrideStack = grown;
							}
							overrideStack[overrideCount] = override;
							overrideCount++;
							++embeddingLevel;
							embeddingLevel |= 1;
							override = type != 5 ? 1 : 0;
						}
					}
					if (type != 15) {
						// Removable characters and type 14 keep the previous level and become type
						// 14, so the later passes can skip them.
						if (!BidiLevels.isRemovable(text.getChar(index)) && type != 14) {
							text.setLevel(index, embeddingLevel);
							if (override == 2) {
								text.setType(index, 0);
							} else if (override == 1) {
								text.setType(index, 3);
							}
							lastLevel = embeddingLevel;
						} else {
							text.setLevel(index, lastLevel);
							text.setType(index, 14);
						}
					}
					// Type 7 restores the last saved level and override and does nothing when none
					// is saved; the two stacks grow and shrink together, which the exception
					// checks.
					if (type == 7) {
						int depth = levelStack.count;
						if (depth > 0) {
							embeddingLevel = levelStack.get(depth - 1);
							levelStack.removeAt(levelStack.count - 1);
							if (overrideCount == 0) {
								throw new IllegalStateException("The stack is empty.");
							}
							overrideCount--;
							override = overrideStack[overrideCount];
							overrideStack[overrideCount] = 0;
						}
					}
					// Type 15 goes back to the base level and discards every saved level and
					// override.
					if (type == 15) {
						text.setLevel(index, text.baseLevel);
						embeddingLevel = text.baseLevel;
						levelStack.clear();
						Strings.clearRange(overrideStack, 0, overrideCount);
						overrideCount = 0;
						override = 0;
					}
				}
				// split into runs of equal level with their start and end directions
				ArrayList<BidiLevels.Run> allRuns = new ArrayList<>();
				int end;
				// Each maximal stretch of equal level becomes a Run. Its edge directions come from
				// the higher of its own level and the nearest non-14 neighbour level, with the
				// base level at paragraph edges; e.g. a level-1 run after a level-2 neighbour
				// starts with directionOfLevel(2).
				for (int start = 0; start < text.values.length; start = end) {
					int level = text.getLevel(start);
					for (end = start + 1; end < text.values.length && text.getLevel(end) == level; ++end) {
					}
					int before = text.baseLevel;
					for (int jx = start - 1; jx >= 0; --jx) {
						if (text.getType(jx) == 14)
							continue;
						before = text.getLevel(jx);
						break;
					}
					int after = text.baseLevel;
					for (int jx = end; jx < text.values.length; ++jx) {
						if (text.getType(jx) == 14)
							continue;
						after = text.getLevel(jx);
						break;
					}
					int m = BidiLevels.directionOfLevel(Math.max(before, level));
					int n = BidiLevels.directionOfLevel(Math.max(after, level));
					BidiLevels.Run run = new BidiLevels.Run(start, end, m, n, level);
					allRuns.add(run);
				}
				for (BidiLevels.Run run : allRuns) {
					// In right-to-left text, type 13 copies the type before it, starting from the
					// run's start direction and ignoring type 14.
					if (text.rtl) {
						int previousType = run.sos;
						for (int pos = run.start; pos < run.end; ++pos) {
							int type = text.getType(pos);
							if (type == 13) {
								text.setType(pos, previousType);
								continue;
							}
							if (type == 14)
								continue;
							previousType = type;
						}
					}
					// Type 8 becomes 11 when the closest preceding type among 0, 3 and 4 is 4;
					// e.g. types 4, 8 become 4, 11.
					int numberType = 8;
					for (int pos = run.start; pos < run.end; ++pos) {
						int type = text.getType(pos);
						if (type == 0 || type == 3) {
							numberType = 8;
							continue;
						}
						if (type == 4) {
							numberType = 11;
							continue;
						}
						if (type != 8)
							continue;
						text.setType(pos, numberType);
					}
					if (text.arabic) {
						for (int pos = run.start; pos < run.end; ++pos) {
							if (text.getType(pos) != 4)
								continue;
							text.setType(pos, 3);
						}
					}
					// A single type 9, with any type 14 around it, between two type-8 characters
					// becomes 8, so 8, 9, 8 becomes 8, 8, 8. A group holding more than one 9, or
					// reaching the run end, ends this scan for the whole run.
					int separatorPos = run.start;
					while (++separatorPos < run.end - 1) {
						int type = text.getType(separatorPos);
						if (type != 9 && type != 14)
							continue;
						int count = type == 9 ? 1 : 0;
						int next = separatorPos + 1;
						while (next < run.end - 1 && (text.getType(next) == 9 || text.getType(next) == 14)) {
							if (text.getType(next) == 9) {
								++count;
							}
							++next;
						}
						if (next >= run.end || count > 1)
							break;
						int previousType = text.getType(separatorPos - 1);
						if (previousType != text.getType(next) || previousType != 8)
							continue;
						for (; separatorPos < next; ++separatorPos) {
							text.setType(separatorPos, 8);
						}
						separatorPos = next;
					}
					// The same scan for a single type 12, which takes its neighbours' type when
					// both are 8 or both are 11.
					separatorPos = run.start;
					while (++separatorPos < run.end - 1) {
						int type = text.getType(separatorPos);
						if (type != 12 && type != 14)
							continue;
						int count = type == 12 ? 1 : 0;
						int next = separatorPos + 1;
						while (next < run.end - 1 && (text.getType(next) == 12 || text.getType(next) == 14)) {
							if (text.getType(next) == 12) {
								++count;
							}
							++next;
						}
						if (next >= run.end || count > 1)
							break;
						int previousType = text.getType(separatorPos - 1);
						if (previousType != text.getType(next) || previousType != 8 && previousType != 11)
							continue;
						for (; separatorPos < next; ++separatorPos) {
							text.setType(separatorPos, previousType);
						}
						separatorPos = next;
					}
					// A stretch of type 10, with type 14 mixed in, becomes 8 when the character
					// before it is 8, or failing that the one after it; the run's start or end
					// direction is used at the run edges. Stretches made only of type 14 stay as
					// they are.
					for (int pos = run.start; pos < run.end; ++pos) {
						if (text.getType(pos) != 10 && text.getType(pos) != 14)
							continue;
						boolean bl = text.getType(pos) == 14;
						int next;
						for (next = pos; next < run.end && (text.getType(next) == 10 || text.getType(next) == 14); ++next) {
							if (text.getType(next) == 14)
								continue;
							bl = false;
						}
						if (!bl) {
							int neighbourType = pos == run.start ? run.sos : text.getType(pos - 1);
							if (neighbourType != 8) {
								neighbourType = next == run.end ? run.eos : text.getType(next);
							}
							if (neighbourType == 8) {
								while (pos < next) {
									text.setType(pos, 8);
									++pos;
								}
							}
						}
						pos = next;
					}
					// Neutral stretches holding anything besides type 14 are all marked 18.
					for (int pos = run.start; pos < run.end; ++pos) {
						int type = text.getType(pos);
						if (!BidiLevels.isNeutralType(text.getType(pos)))
							continue;
						boolean bl = type == 14;
						int next = pos + 1;
						while (next < run.end && BidiLevels.isNeutralType(text.getType(next))) {
							if (text.getType(next) != 14) {
								bl = false;
							}
							++next;
						}
						if (bl)
							continue;
						for (int k = pos; k < next; ++k) {
							text.setType(k, 18);
						}
					}
					// Type 8 takes the last strong type seen, 0 after a 0 and 8 after a 3,
					// starting from the run's start direction; e.g. start direction 0 with types
					// 8, 3, 8 gives 0, 3, 8.
					int strongType = run.sos == 0 ? 0 : 8;
					for (int pos = run.start; pos < run.end; ++pos) {
						int type = text.getType(pos);
						if (type == 3) {
							strongType = 8;
							continue;
						}
						if (type == 0) {
							strongType = 0;
							continue;
						}
						if (type != 8)
							continue;
						text.setType(pos, strongType);
					}
					// A separator stretch takes its neighbours' type when both agree, with 8 and
					// 11 counted as 3 and the run's edge directions used at the run ends;
					// otherwise it takes the direction of the run's level.
					for (int pos = run.start; pos < run.end; ++pos) {
						if (!BidiLevels.isSeparator(text.getType(pos)))
							continue;
						int next = pos;
						while (next < run.end && BidiLevels.isSeparator(text.getType(next))) {
							++next;
						}
						int leading;
						if (pos == run.start) {
							leading = run.sos;
						} else {
							leading = text.getType(pos - 1);
							if (leading == 11 || leading == 8) {
								leading = 3;
							}
						}
						int trailing;
						if (next == run.end) {
							trailing = run.eos;
						} else {
							trailing = text.getType(next);
							if (trailing == 11 || trailing == 8) {
								trailing = 3;
							}
						}
						if (leading != trailing) {
							leading = BidiLevels.directionOfLevel(run.level);
						}
						for (; pos < next; ++pos) {
							text.setType(pos, leading);
						}
						pos = next;
					}
				}
				// Implicit levels: at an even level, type 3 adds 1 and types 8 and 11 add 2; at an
				// odd level, types 0, 8 and 11 add 1. E.g. level 0 with type 8 becomes 2, and
				// level 1 with type 0 becomes 2.
				for (int i = 0; i < text.values.length; ++i) {
					int j = text.getType(i);
					int k = text.getLevel(i);
					if (k % 2 == 0) {
						if (j == 3) {
							++k;
						} else if (j == 11 || j == 8) {
							k += 2;
						} else
							continue;
					} else {
						if (j != 0 && j != 11 && j != 8)
							continue;
						++k;
					}
					text.setLevel(i, k);
				}
				// Characters whose table type is 15 or 16 drop to the base level, and so do any
				// type 17, 14 or removable characters directly before them; otherwise removable
				// and type 14 characters copy the level of the previous other character.
				int previousLevel = text.baseLevel;
				for (int pos = 0; pos < text.values.length; ++pos) {
					int k = BidiTables.typeOf(text.getChar(pos));
					if (k == 15 || k == 16) {
						text.setLevel(pos, text.baseLevel);
						for (int prev = pos - 1; prev >= 0; --prev) {
							int prevType = BidiTables.typeOf(text.getChar(prev));
							if (prevType != 17 && prevType != 14 && !BidiLevels.isRemovable(text.getChar(prev)))
								break;
							text.setLevel(prev, text.baseLevel);
						}
					}
					if (BidiLevels.isRemovable(text.getChar(pos)) || k == 14) {
						text.setLevel(pos, previousLevel);
						continue;
					}
					previousLevel = text.getLevel(pos);
				}
				// Type 17, 14 or removable characters at the paragraph end are reset to the base
				// level too.
				int i = text.values.length - 1;
				while (i >= 0) {
					int j = BidiTables.typeOf(text.getChar(i));
					if (j != 17 && j != 14 && !BidiLevels.isRemovable(text.getChar(i)))
						break;
					text.setLevel(i, text.baseLevel);
					--i;
				}
				// reverse odd-level runs, mirror their characters and place runs in reverse order
				if (text.groupRuns) {
					long[] results2 = new long[text.values.length];
					int lastRunLevel = -1;
					int runCount = 0;
					int runStart = 0;
					// The loop goes one step past the end with level -1 so that the last run is
					// flushed. Each finished run is copied to index length - pos, which puts the
					// runs in reverse order: with five characters at levels 0, 0, 1, 1, 1, the
					// level-0 run lands at 3..4 and the reversed level-1 run at 0..2.
					for (int pos = 0; pos < text.values.length + 1; ++pos) {
						int runLevel = pos < text.values.length ? text.getLevel(pos) : -1;
						if (runLevel != lastRunLevel) {
							if (runCount > 0) {
								if (lastRunLevel % 2 == 1) {
									Strings.reverseRange(text.values, runStart, runCount);
									for (int mirror = runStart; mirror < runStart + runCount; ++mirror) {
										char ch = text.getChar(mirror);
										char replacement = Strings.mirror(ch);
										if (replacement != ch) {
											// The mirrored character is written into field 0 of
											// the packed value.
											text.setBits(mirror, 0, replacement);
										}
									}
								}
								System.arraycopy(text.values, runStart, results2, text.values.length - pos, runCount);
							}
							runStart = pos;
							lastRunLevel = runLevel;
							runCount = 0;
						}
						++runCount;
					}
					text.values = results2;
				}
				// adjust the level of number runs inside even-level text
				if (text.mirrorChars) {
					int runLevel = -1;
					boolean hasNumber = false;
					int runLength = 0;
					boolean hasOther = false;
					int previousRunLevel = -1;
					int runStart = 0;
					boolean hasSign = false;
					// A level run qualifies only at an even level, when it holds type 8 or 11
					// characters plus at most the signs + - / and the separators , . : and U+060C.
					// Removable characters are skipped, and the -1 sentinel closes the last run.
					for (int pos = 0; pos < text.values.length + 1; ++pos) {
						char ch;
						int charLevel;
						if (pos < text.values.length) {
							ch = text.getChar(pos);
							charLevel = text.getLevel(pos);
						} else {
							ch = '\uffff';
							charLevel = -1;
						}
						if (BidiLevels.isRemovable(ch))
							continue;
						if (charLevel != runLevel) {
							if (hasNumber && !hasOther) {
								// A qualifying run drops to the higher of its two neighbour
								// levels, each capped at its own level; e.g. level 2 between
								// levels 1 and 1 becomes 1. Paragraph edges count as -1, so a run
								// with -1 on both sides keeps its level.
								int max = Math.max(Math.min(runLevel, previousRunLevel), Math.min(runLevel, charLevel));
								int min;
								if (max >= 0) {
									min = Math.min(max, runLevel);
								} else {
									min = runLevel;
								}
								if (min != runLevel) {
									for (int k = 0; k < runLength; ++k) {
										text.setLevel(runStart + k, min);
									}
								}
								// When the new level is odd and the run held a sign, bit field 1
								// is set on each of its characters, which later marks that piece
								// wide and tall.
								if (min % 2 == 1 && hasSign) {
									for (int k = 0; k < runLength; ++k) {
										text.setBits(runStart + k, 1, 1L);
									}
								}
							}
							runStart = pos;
							previousRunLevel = runLevel;
							runLevel = charLevel;
							hasNumber = false;
							runLength = 0;
							hasOther = false;
							hasSign = false;
						}
						++runLength;
						if (runLevel % 2 == 0) {
							int charType = BidiTables.typeOf(ch);
							if (charType != 8 && charType != 11) {
								if (ch != '+' && ch != '-' && ch != '/') {
									if (ch != ',' && ch != '.' && ch != ':' && ch != '\u060c') {
										hasOther = true;
									}
								} else {
									hasSign = true;
								}
							} else {
								hasNumber = true;
							}
						}
					}
				}
				text.resolved = true;
			}
			NamedVariant[] variants;
			if (text.resolved) {
				// split the text where the masked attribute bits change
				ArrayList<NamedVariant> arrayCount = new ArrayList<>();
				// A new piece starts wherever the bits under this mask change, and removable
				// characters are left out of the text. At the end, ~currentBits always differs,
				// which forces the last piece out.
				long mask = BidiLevels.TYPE_MASKS[3] | BidiLevels.TYPE_MASKS[4] | BidiLevels.TYPE_MASKS[1];
				StringBuilder variantBuf = new StringBuilder();
				int pos = 0;
				long currentBits = 0L;
				int j = 0;
				while (pos <= text.values.length) {
					char ch = pos < text.values.length ? text.getChar(pos) : '\uffff';
					if (!BidiLevels.isRemovable(ch)) {
						long dataMask = pos >= text.values.length ? ~currentBits : text.values[pos] & mask;
						if (dataMask != currentBits) {
							if (variantBuf.length() > 0) {
								// Each piece takes its level and bit field 4 from its first
								// character, at index j.
								NamedVariant variant = new NamedVariant(variantBuf.toString(), text.getLevel(j), (int) text.getBits(j, 4));
								if (text.getBits(j, 1) != 0L) {
									variant.wide = true;
									variant.tall = true;
								}
								arrayCount.add(variant);
							}
							variantBuf.setLength(0);
							j = pos;
							currentBits = dataMask;
						}
						variantBuf.append(ch);
					}
					++pos;
				}
				variants = Strings.toArray(arrayCount, NamedVariant.class);
				// From the highest variant value down to just above the lowest, each stretch of
				// pieces at or above that value is reversed; e.g. values 0, 1, 2 become 0, 2, 1.
				// When the lowest value and the base level differ in parity, the whole array is
				// reversed as well.
				if (text.mirrorChars) {
					int baseLevel = text.baseLevel;
					int minLevel = Integer.MAX_VALUE;
					int maxLevel = Integer.MIN_VALUE;
					for (NamedVariant v : variants) {
						minLevel = Math.min(minLevel, v.variant);
						maxLevel = Math.max(maxLevel, v.variant);
					}
					for (int from = maxLevel; from > minLevel; --from) {
						int to = 0;
						int countAtLevel = 0;
						for (int piece = 0; piece <= variants.length; ++piece) {
							if (piece < variants.length && variants[piece].variant >= from) {
								if (countAtLevel == 0) {
									to = piece;
								}
								++countAtLevel;
							} else {
								BidiLevels.reverseVariants(variants, to, countAtLevel);
								to = piece;
								countAtLevel = 0;
							}
						}
					}
					if (minLevel % 2 != baseLevel % 2) {
						BidiLevels.reverseVariants(variants, 0, variants.length);
					}
				}
			} else {
				variants = new NamedVariant[0];
			}
			// The host attributes are saved so that the per-run styles set below are undone after
			// the loop.
			CssStyle attrs = this.host.getAttributes();
			for (NamedVariant variant : variants) {
				// variant.size indexes back into entries to pick the style of the run the piece
				// came from.
				RunEntry entry = (RunEntry) this.entries.get(variant.size);
				if (!entry.isMark()) {
					this.host.setAttributes(entry.context, true);
					// Property 265 is set to the piece's oddness only when that differs from the
					// list manager's current direction; 340 is set to 1037 only for fully matched
					// pieces whose bidi locale id is not already 1037.
					if (this.host.getListManager().isRightToLeft() != variant.isOddVariant()) {
						this.host.getListManager().setFlagProp(265, variant.isOddVariant());
					}
					if (variant.isFullyMatched() && this.host.getListManager().getLocaleIdBi() != 1037) {
						this.host.getListManager().container.setAt(340, 1037);
					}
					this.host.insertTextWithBreaks(variant.name, false);
				}
			}
			this.host.setAttributes(attrs, false);
		}
		// Entries are dropped whether or not they were written.
		this.entries.clear();
		this.owner = null;
	}

	/**
	 * Checks the last entry that is not a mark: true only if its text is non-empty and ends in a
	 * space. No entries, or only marks, give false.
	 */
	public final boolean endsWithSpace() {
		int i = this.entries.size() - 1;
		while (i >= 0) {
			RunEntry entry = (RunEntry) this.entries.get(i);
			if (!entry.isMark()) {
				String nameS = entry.run.name;
				return nameS.length() > 0 && nameS.charAt(nameS.length() - 1) == ' ';
			}
			--i;
		}
		return false;
	}

	public final boolean isEmpty() {
		return this.entries.size() == 0;
	}

	public TextRunBuffer2(DocumentBuilder3 host, boolean isRightToLeft) {
		super();
		this.host = host;
		this.rightToLeft = isRightToLeft;
	}

	/**
	 * Entries left over from another paragraph are dropped before the new run is added, so one
	 * flush never mixes paragraphs; owner then becomes the current paragraph.
	 */
	public final void addRun(String text, CssStyle arg, int[] levelInfo) {
		StringUtil.hasText(text);
		if (this.owner != null && this.owner != this.host.getCurrentParagraph()) {
			this.entries.clear();
		}
		Strings.addItem(this.entries, new RunEntry(new NamedIntArray(text, levelInfo), arg));
		this.owner = this.host.getCurrentParagraph();
	}
}
