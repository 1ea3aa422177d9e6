/*
 * Reads the preset text warp definition resource line by line into a map. Each line is stored
 * whole, keyed by the text inside its first angle brackets.
 */
package app.render;

import app.core.FontLoader;
import app.core.LineReader;
import app.core.OutputSink;
import java.util.HashMap;

public final class PresetWarpRegistry implements Tagged2
{
	public static volatile HashMap cache;
	public static Object lock = new Object();

	public static HashMap loadWarpDefinitions()
	{
		OutputSink inputStream = FontLoader.loadResource("Aspose.Words.Resources.PresetTextWarpDefinitions.xml");
		try {
			LineReader r = new LineReader(inputStream);
			try {
				HashMap definitions = new HashMap(190);

				// The first two lines come before the definitions and are skipped.
				r.readLine();
				r.readLine();
				while (true) {
					String current = r.readLine();
					// Reading stops at the end of input or at the closing root tag.
					if ((current == null) || (current.startsWith("</presetTextWarpDefinitions>"))) {
						break;
					}
					// A line such as <a>x</a> gets the key a, and a repeated key keeps the later
					// line.
					int openBracketIndex = current.indexOf("<");
					int closeBracketIndex = current.indexOf(">");
					definitions.put(
						  current.substring(openBracketIndex + 1, 
							  closeBracketIndex), 
						  current);
				}
				return definitions;
			} finally {
				// The reader closes first, and the resource stream closes in the outer finally
				// even when reading throws.
				r.close();
			}
		} finally {
			inputStream.close();
		}
	}
}
