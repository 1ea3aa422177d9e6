/*
 * Holds document-wide defaults, shared through one static instance created when the class loads.
 * These are a font resolver, a font alias table, a fixed default font name and the table defaults.
 */
package app.render;

import app.core.FontAliases;
import app.core.Font;
import app.core.FontResolver;

public class DocumentDefaults
{
	public Font cache;
	public Object lock = new Object();
	public static DocumentDefaults instance;
	public FontResolver fontTable;
	public FontAliases styleTable;
	public String defaultFont;
	/**
	 * The defaults tables fall back on.
	 */
	public TableDefaults tableDefaults = new TableDefaults();

	public final TableDefaults getTableDefaults()
	{
		return tableDefaults;
	}

	public DocumentDefaults()
	{
		fontTable = new FontResolver();
		styleTable = new FontAliases();
		defaultFont = "Times New Roman";
	}
	static
	{
		instance = new DocumentDefaults();
	}
}
