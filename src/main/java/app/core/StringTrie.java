/*
 * Looks up words in a fixed set of strings using a trie packed into a char array. Each node starts
 * with its transition count, followed by pairs of character and target. A target of 0xE000 or more
 * names a string by index, and a smaller one is the offset of a child node. StringTrieBuilder
 * fills this layout from sorted entries, and lookup follows it one character at a time, checking
 * the rest of the word against the string once it reaches a leaf.
 */
package app.core;

import java.util.TreeSet;

public final class StringTrie
{
	public final String[] strings;
	public final char[] trieData;

	public StringTrie(String[] strings, char[] trieData, byte marker)
	{
		this.strings = strings;
		this.trieData = trieData;
	}

	private static final int kValueIsFinal = 0xE000;
	private static final int kLinearMatchNodeMaxLength = 7;

	/// <returns>null if not found</returns>
	public final String lookup(String word)
	{
		int i, j, offset, node;
		// With no table, the set holds a single string, and the word is compared with it directly.
		if (trieData == null)
		{
			if (strings[0].equals(word))
				return strings[0];
			return null;
		}

		offset = 0;
		for (i = 0, j = word.length(); i != j; ++i)
		{
			node = trieData[offset++];
			char ch = word.charAt(i);
			// Nodes with at least seven transitions are binary-searched; smaller ones are scanned,
			// starting with the first two pairs.
			if (node >= kLinearMatchNodeMaxLength)
			{
				// binary search over the transitions, which are sorted by character
				for (int lo = 0, hi = node - 1; lo <= hi;)
				{
					int mid = (lo + hi) >> 1, foffset = offset + (mid << 1);
					int t = trieData[foffset] - ch;
					if (t > 0)
					{
						hi = mid - 1;
					}
					else if (t < 0)
					{
						lo = mid + 1;
					}
					else
					{
						offset = trieData[foffset + 1];
						break;
					}
					if (lo > hi)
						return null;
				}
			}
			else if (trieData[offset] == ch)
			{
				offset = trieData[offset + 1];
			}
			else
			{
				if (trieData[offset + 2] == ch)
					offset = trieData[offset + 3];
				else
				{
					boolean found = false;
					for (int k = offset + (node << 1), foffset = offset + 4;
						foffset < k; foffset += 2)
					{
						if (trieData[foffset] == ch)
						{
							offset = trieData[foffset + 1];
							found = true;
							break;
						}
					}
					if (!found)
						return null;
				}
			}

			// end of transitions, one string found. Using the rest of the word for
			// verification
			if (offset >= kValueIsFinal)
			{
				String s = strings[offset - kValueIsFinal];
				if (s.length() != word.length())
					return null;

				for (int k = i + 1; k < j; ++k)
				{
					if (s.charAt(k) != word.charAt(k))
						return null;
				}
				return s;
			}
		}
		// When the word is used up at a node, it is in the set only if the node's first transition
		// is the character-0 value entry. For "a", "ab", "b" the table is [2, 'a', 5, 'b', 0xE002,
		// 2, 0, 0xE000, 'b', 0xE001]: "a" stops at offset 5 and returns strings[0], while "ab"
		// reaches 0xE001 from there.
		if (trieData[offset + 1] != 0)
			return null;
		return strings[trieData[offset + 2] - kValueIsFinal];
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder((strings.length << 3) + 16);
		for (int i = 0, j = strings.length; i < j; ++i)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(strings[i]);
		}
		return sb.toString();
	}

	public static final class StringTrieBuilder
	{
		public final String[] entries;
		public char[] buffer;
		public int length;

		public final char[] ensureCapacity(int delta)
		{
			// Grows by half above 4096 chars and doubles below that, jumping to length + delta +
			// 64 if that is still too short; for example, 256 doubles to 512.
			int l = buffer.length;
			if (l >= 4096)
				l += (l >> 1);
			else
				l <<= 1;
			if (l < length + delta)
				l = length + delta + 64;
			char[] b = new char[l];
			System.arraycopy(buffer, 0, b, 0, buffer.length);
			buffer = b;
			return b;
		}

		/**
		 * Writes the node for sorted entries lo to hi - 1, which share their first depth
		 * characters. Transitions first hold group sizes, then are rewritten as leaves or as
		 * offsets of children appended after them.
		 */
		public final void buildNode(int depth, int lo, int hi)
		{
			if (length >= buffer.length)
				ensureCapacity(1);
			int branchesPosition = length, branchCount;
			int branchNodeFirstOff = branchesPosition + 2;
			buffer[length++] = 0;

			// the first entry of the range ends at this depth: its value is
			// stored first, as a transition on character 0
			boolean hasValue = false;
			int i = lo;
			branchCount = 0;
			if (entries[i].length() == depth)
			{
				if (length + 2 > buffer.length)
					ensureCapacity(2);
				buffer[length++] = 0;
				buffer[length++] = (char) (kValueIsFinal + lo);
				hasValue = true;
				++branchCount;
				++i;
			}

			// one transition per distinct character at this depth, holding the
			// number of entries that share it
			for (int j; i < hi; i = j)
			{
				char c = entries[i].charAt(depth);
				j = i + 1;

				while (j < hi && (entries[j].charAt(depth) == c))
					++j;

				if (length + 2 > buffer.length)
					ensureCapacity(2);

				buffer[length++] = c;
				buffer[length++] = (char) (j - i);
				++branchCount;
			}
			buffer[branchesPosition++] = (char) branchCount;
			int branchPosition = branchNodeFirstOff;
			int value = lo;

			if (hasValue)
			{
				branchPosition += 2;

				// skip the entry that ends at this depth
				++value;
			}

			int maxPosition = length;
			// building transition tables
			for (i = depth + 1; branchPosition < maxPosition; branchPosition += 2)
			{
				int currentBranch = buffer[branchPosition];

				// A group holding one string becomes a leaf pointing at it; a larger group gets a
				// child node built at the current end of the table.
				if (currentBranch == 1)
				{

					buffer[branchPosition] = (char) (kValueIsFinal + value);
				}
				else
				{

					buffer[branchPosition] = (char) length;
					buildNode(i, value, value + currentBranch);
				}
				value += currentBranch;
			}
		}

		public StringTrieBuilder(TreeSet<String> values)
		{
			entries = new String[values.size()];
			values.toArray(entries);
			char[] buffer;
			// With one entry no table is built and lookup compares against that entry; an empty
			// set is rejected. Otherwise the buffer starts at six chars per entry, with a minimum
			// of 256.
			if (entries.length < 2)
			{
				if (entries.length == 0)
					throw new IllegalArgumentException();
				buffer = null;
			}
			else
			{
				int l = entries.length * 6;
				if (l < 256)
					l = 256;
				buffer = new char[l];
			}
			this.buffer = buffer;
		}
	}
}
