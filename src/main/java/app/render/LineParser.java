/*
 * Classifies one input line at a time into a LabelSpec: end of input, empty, separator, numbered
 * item or plain text, recording its indent and whether it ends in a form feed. For a numbered line
 * it searches earlier entries, newest first. startValue links to the item it continues, and
 * endValue links to a matching earlier item of the same list. A level with neither link and with
 * invalid numbers is dropped, and the line counts as plain text.
 */
package app.render;

import app.core.LineReader;
import app.core.MessageFormatter;
import java.util.ArrayList;

/**
 * Decodes a line of text.
 */
public final class LineParser
{
	public LineParser(LineReader reader, boolean enabled)
	{
		lineReader = reader;
		new ConverterRegistry(enabled);
	}

	public final LabelSpec parseLine()
	{
		// Read the next line of the input.
		String line = lineReader.readLine();
		// Check if it is an EOF marker.
		if (line == null)
			return new LabelSpec(2);

		// Remove leading white space.
		String text = MessageFormatter.trimStart(line, ' ', '\t');

		// Check if the line is empty.
		if ("".equals(text))
		{
			LabelSpec emptyLine = new LabelSpec(3);
			markPageBreak(line, emptyLine);
			return emptyLine;
		}

		// kind stays 0 for plain text. It becomes 1 for a numbered line and 4 for a separator.
		int kind = 0;
		// Count the indent; a tab counts as four spaces.
		boolean inIndent = true;
		int indent = 0;
		// Indent is counted on the untrimmed line: "  \tA" gives 2 + 4 = 6.
		for (int index = 0; inIndent && index < line.length(); index++)
			if (line.charAt(index) == ' ')
				indent++;
			else if (line.charAt(index) == '\t')
				indent += 4;
			else
				inIndent = false;

		// A line of at least five equal '*', '-', '=' or '~' characters is a separator.
		boolean isSeparator = false;
		// "-----" and "~~~~~~~" qualify. "--- -" does not, since every character must equal the
		// first, and "****" is too short.
		if (text.length() >= 5 && (text.charAt(0) == '*' || text.charAt(0) == '-' || text.charAt(0) == '=' || text.charAt(0) == '~'))
		{
			isSeparator = true;
			for (int index = 0; isSeparator && index < text.length(); index++)
				if (text.charAt(index) != text.charAt(0))
					isSeparator = false;
		}

		NumberingLevel level = null;
		if (!isSeparator)
		{
			AbstractLookup[] lookups = ConverterRegistry.converters;
			for (int index = 0; index < lookups.length; index++)
			{
				AbstractLookup lookup = lookups[index];
				NamedValues match = lookup.resolve(text);
				// The first converter whose match has at most eight numbers wins, so the order of
				// ConverterRegistry.converters decides text that several could match.
				if (match != null && match.values.length <= 8)
				{
					level = new NumberingLevel(lookup, match.values, match.label);
					break;
				}
			}
			if (level != null)
			{
				level.levelIndex = indent;

				// Find the last entry that has a numbering level.
				TextBuffer previous = null;
				for (int index = entries.size() - 1; index >= 0; index--)
				{
					TextBuffer entry = (TextBuffer) entries.get(index);
					if (entry.parent != null)
					{
						previous = entry;
						break;
					}
				}

				// The previous entry is kept only if this line continues its numbering.
				if (previous != null)
				{
					NumberingLevel previousLevel = previous.parent;
					AbstractLookup lookup = level.format;
					// Continuing needs a strict lookup shared with the previous level, an accepted
					// last number, exactly one more number than the previous level, and equal
					// leading numbers. For example, "2.3" can continue "2".
					boolean continues = lookup.strict && lookup == previousLevel.format
							&& lookup.matches(level.getLastNumber()) && level.numbers.length - 1 == previousLevel.numbers.length;
					for (int index = 0; continues && index < level.numbers.length - 1; index++)
						continues = MessageFormatter.areEqual(level.numbers[index], previousLevel.numbers[index]);
					if (!continues)
						previous = null;
				}
				level.startValue = previous;

				TextBuffer candidate = null;
				TextBuffer exactMatch = null;
				// Walks back toward previous, or to the start. A case-sensitive entry of the same
				// format and levelIndex is an exact match that stops the walk. Otherwise the
				// same-format entry with the closest indent, matching leading numbers and an equal
				// normalized last number becomes the candidate.
				for (int index = entries.size() - 1; index >= 0; index--)
				{
					TextBuffer entry = (TextBuffer) entries.get(index);
					if (entry == previous)
						break;
					NumberingLevel entryLevel = entry.parent;
					if (entryLevel != null)
					{
						boolean sameList = false;
						if (entryLevel.format == level.format)
						{
							if (entryLevel.format.caseSensitive)
								sameList = true;
							else if (entryLevel.numbers.length == level.numbers.length)
							{
								sameList = true;
								for (int number = 0; sameList && number < entryLevel.numbers.length - 1; number++)
									sameList = MessageFormatter.areEqual(entryLevel.numbers[number], level.numbers[number]);
								if (sameList)
									sameList = MessageFormatter.areEqual(entryLevel.format.normalize(entryLevel.getLastNumber()),
											level.getLastNumber());
							}
						}

						if (sameList)
						{
							if (entryLevel.format.caseSensitive && entryLevel.levelIndex == level.levelIndex)
							{
								exactMatch = entry;
								break;
							}

							if (!entryLevel.format.caseSensitive && (candidate == null || Math.abs(entryLevel.levelIndex - level.levelIndex) < Math
									.abs(candidate.parent.levelIndex - level.levelIndex)))
								candidate = entry;
						}
					}

					// With no continued item, the walk stops at the first numbered entry with no
					// startValue and valid numbers, after that entry has been tested as a match.
					if (previous != null)
						continue;
					if (entryLevel == null || entryLevel.startValue != null || !entryLevel.hasValidNumbers())
						continue;
					break;
				}
				level.endValue = exactMatch != null ? exactMatch : candidate;
				if (level.endValue == null && !level.hasValidNumbers() && level.startValue == null)
					level = null;
			}

			if (level != null)
			{
				int prefixLength;
				// The prefix covers the numbering text and the spaces after it. With numbering
				// text "1.", the line "1.  Item" loses 4 characters, and 4 is added to the indent.
				for (prefixLength = level.numberingText.length(); prefixLength < text.length() && text.charAt(prefixLength) == ' '; prefixLength++)
					;
				text = MessageFormatter.remove(text, 0, prefixLength);
				indent += prefixLength;
				kind = 1;
			}
		}
		else
			kind = 4;

		LabelSpec spec = new LabelSpec(text, indent, kind);
		markPageBreak(line, spec);
		spec.format = level;
		return spec;
	}

	public static void markPageBreak(String line, LabelSpec spec)
	{
		// The length check keeps charAt off an empty line. Only a trailing form feed sets the
		// flag.
		if (line.length() != 0 && line.charAt(line.length() - 1) == '\f')
			spec.flag = true;
	}

	public ArrayList	entries;

	public LineReader	lineReader;
}
