package app.render;

import java.util.ArrayList;

/**
 * Supplies a name, entries, title, context and string lookup and decoding for content.
 */
public interface ContentSource
{
	String getName();
	boolean isEmpty();
	String getStringAt(int index);
	ArrayList getEntries();
	String decode(byte[] data);
	String resolve(String s);
	WriteContext getContext();
	boolean isValid();
	String getTitle();
}
