/*
 * Gathers characters for a SegmentedText and later splits them back into the owner's segments.
 * appendChar finds the segment an original index falls in and records the current buffer length
 * for it, then appends the character. applyLineBreaks settles the last segment's offset, trims the
 * characters past it, and rewrites each segment as the slice between consecutive recorded offsets
 * before the owner rebuilds its own offsets. Callers use appendChar repeatedly and applyLineBreaks
 * once at the end; lastOffset is the segment that received the latest character.
 */
package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;
import app.core.CharArray;
import java.util.Arrays;

public final class LineBreakBuffer {
	
	public SegmentedText owner;
	public int[] lineOffsets;
	public int lastOffset;
	public CharArray text;

	public LineBreakBuffer(SegmentedText owner) {
		this.owner = owner;
		// One slot per segment, all starting at zero; applyLineBreaks treats a zero slot as not
		// set.
		this.lineOffsets = new int[owner.segmentCount()];
		this.lastOffset = 0;
		// Initial capacity is the owner's total length, so appends within that length do not grow
		// the array.
		this.text = new CharArray(owner.totalLength);
	}

	public final char charAt(int index) {
		CharArray textBuffer = this.text;
		// The bound comes from the used length, not from the backing array's size.
		Strings.checkIndex(index, textBuffer.length - 1, "index");
		return textBuffer.chars[index];
	}

	public final void addLineBreak(int index) {

		int position = this.text.length;
		// A miss in the binary search uses the insertion point; for offsets {0, 5} and index 3 the
		// search returns -2, so the target is segment 1.
		int target = ArrayUtils.binarySearchInt(this.owner.offsets, this.owner.offsets.length, index);
		if (target < 0) {
			target = -(target + 1);
		}
		this.lineOffsets[target] = position;

		// Moving to a new segment also writes the current position into the previous segment's
		// slot, marking where it ends.
		if (target != this.lastOffset) {
			this.lineOffsets[this.lastOffset] = position;
			this.lastOffset = target;
		}
	}

	public final void appendChar(char value, int index) {
		// The position is recorded before the append, so it equals the new character's own index.
		addLineBreak(index);
		CharArray textBuffer = this.text;
		// The buffer grows first; length is incremented only after the character is stored.
		textBuffer.ensureCapacity(textBuffer.length + 1);
		textBuffer.chars[textBuffer.length++] = value;
	}

	public final void applyLineBreaks() {
		SegmentedText owner = this.owner;
		int lastIdx = this.lineOffsets.length - 1;
		if (lastIdx > 0) {
			// A zero last slot is treated as unset: the segment still open gets the full length,
			// and the last slot copies the one before it.
			if (this.lineOffsets[lastIdx] == 0) {
				if (this.lastOffset != lastIdx) {
					this.lineOffsets[this.lastOffset] = this.text.length;
				}
				this.lineOffsets[lastIdx] = this.lineOffsets[lastIdx - 1];
			}
		}

		// The last slot holds the index of a character to keep, so cutting starts one past it.
		int cutStart = this.lineOffsets[this.lineOffsets.length - 1] + 1;
		CharArray localTextBuffer = this.text;
		// drop the characters after the last line break
		if (localTextBuffer.length > cutStart) {
			int count = localTextBuffer.length - cutStart;
			// With count positive and end equal to the current length, these checks hold whenever
			// this branch runs.
			Strings.checkNonNegative(cutStart, "index");
			Strings.checkNonNegative(count, "count");
			int end = cutStart + count;
			if (end > localTextBuffer.length) {
				throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
			}
			if (count != 0) {
				// Since end is the old length, cutStart equals the new length and no copy is
				// needed; the fill clears the dropped tail, for example length 10 with last slot 6
				// keeps 7 characters and zeroes indexes 7 to 9.
				localTextBuffer.length = localTextBuffer.length - count;
				if (cutStart < localTextBuffer.length) {
					System.arraycopy(localTextBuffer.chars, end, localTextBuffer.chars, cutStart,
							localTextBuffer.length - cutStart);
				}
				Arrays.fill(localTextBuffer.chars, localTextBuffer.length, count + localTextBuffer.length, '\0');
			}
		}
		String text = this.toString();
		int prevOffset = 0;
		int i = 0;

		// Every segment but the last is rewritten here; the last one takes the remainder after the
		// loop.
		for (; i < owner.segments.size() - 1; i++) {
			if (this.lineOffsets[i] != 0) {
				String substring = text.substring(prevOffset,
						this.lineOffsets[i] - prevOffset + prevOffset);
				owner.segments.set(i, substring);
				prevOffset = this.lineOffsets[i];
			} else if (owner.segments.size() != 2) {
				owner.segments.set(i,
						Character.toString(Character.MIN_VALUE));
			} else {
				// With exactly two segments and an unset first slot, segment 1 becomes NUL and the
				// loop stops at i = 0, so segment 0 then receives the whole text.
				owner.segments.set(1, Character.toString(Character.MIN_VALUE));
				break;
			}
		}

		String substring = text.substring(prevOffset);
		owner.segments.set(i, substring);
		// Needed so owner.offsets match the rewritten segments before any later lookup.
		owner.rebuildOffsets();
	}

	@Override
	public final String toString() {
		// Copies only the used characters, each read through the bounds-checked charAt.
		StringBuilder stringBuilder = new StringBuilder(this.text.length);
		for (int i = 0; i < this.text.length; i++) {
			stringBuilder.append(this.charAt(i));
		}
		return stringBuilder.toString();
	}
}
