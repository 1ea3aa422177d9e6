/*
 * Parses mail-merge settings groups of an RTF reader into the document's mail-merge properties,
 * switching on the current parse state rather than on the keyword alone. States 250 and 253 build
 * one field-mapping cell or data-source table per group: onUpdate creates it, onBegin fills it
 * from keywords, onEnd adds text, and onFinish appends it to the shared properties. Any state not
 * handled here goes to the base field handler.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CodePageEncoding;
import app.core.MessageFormatter;
import doc.util.Strings;

public final class MailMergeHandler extends FieldHandler
{

	public MailMergeHandler(RtfReader reader)
	{
		super(reader);
		// Each new handler installs a fresh property set; a document without mail-merge settings
		// throws NullPointerException here.
		MailMergeSettings options = this.engine.docModel.settings.mailMerge;
		StyleProperties properties = new StyleProperties();
		if (options == null)
			throw new NullPointerException();
		Strings.checkNotNull(properties, "value");
		options.properties = properties;
	}

	@Override
	public final void onUpdate(TokenReader tr)
	{
		switch (currentState())
		{
		case 250:
			currentCell = new FormatSettings();
			break;
		case 253:
			currentTable = new Settings();
			break;
		default:
			super.onUpdate(tr);
			break;
		}
	}

	@Override
	public final void onFinish()
	{
		switch (currentState())
		{
		case 250:
			currentRunProps().charProps.addColumn(currentCell);
			break;
		case 253:
			currentRunProps().paragraphProps.addItem(currentTable);
			break;
		default:
			super.onFinish();
			break;
		}
	}

	@Override
	public final void onBegin(TokenReader tr)
	{
		switch (currentState())
		{
		case 243:
			{
				int code = MAIL_MERGE_KEYWORDS.indexOf(tr.getString());
				// The column delimiter arrives as a number and is stored as that character, so 44
				// gives ','.
				if (code == 0) //		\mmodsocoldelim
					currentRunProps().textChar = (char) tr.parseInt();
				else if (code == 1) //		\mmjdsotype
					currentRunProps().level = tr.parseInt();
				else if (code == 2) //		\mmodsofhdr
					currentRunProps().isVisibleStyle = tr.readBoolean();
				break;
			}
		case 250:
			switch (MAIL_MERGE_KEYWORDS.indexOf(tr.getString()))
			{
			case 6: //		\mmfttypenull
			case 7: //		\mmfttypedbcolumn
			case 8: //		\mmfttypeaddress
			case 9: //		\mmfttypesalutation
			case 10: //		\mmfttypemapped
			case 11: //		\mmfttypebarcode
				// Every field type keyword sets only a version flag: 0 for \mmfttypenull and 1 for
				// the five others.
				this.currentCell.version = MAIL_MERGE_KEYWORDS.indexOf(tr.getString()) == 6 ? 0 : 1;
				break;
			case 12: //		\mmodsofmcolumn
				this.currentCell.setIndex(tr.parseInt());
				break;
			case 13: //		\mmodsodynaddr
				this.currentCell.enabled = tr.readBoolean();
				break;
			case 14: //		\mmodsolid
				this.currentCell.languageId = tr.parseInt();
				break;
			}
			break;
		case 253:
			switch (MAIL_MERGE_KEYWORDS.indexOf(tr.getString()))
			{
			case 3: //		\mmodsocolumn
				this.currentTable.count = tr.parseInt();
				break;
			case 4: //		\mmodsoactive
				this.currentTable.visible = tr.readBoolean();
				break;
			case 5: //		\mmodsohash
				this.currentTable.index = tr.parseInt();
				break;
			}
			break;
		default:
			super.onBegin(tr);
			break;
		}
	}

	@Override
	public final void onEnd(TokenReader tr)
	{
		switch (currentState())
		{
		case 244:
			// Text under state 244 is stored only while the alias is empty; state 245 always
			// overwrites the alias, decoding the raw bytes as Unicode.
			if (MessageFormatter.areEqual(currentRunProps().alias, ""))
				currentRunProps().setAlias(tr.getBuilderText());
			break;
		case 245:
			currentRunProps().setAlias(CodePageEncoding.getUnicodeEncoding().decodeToString(tr.toBytes()));
			break;
		case 246:
			currentRunProps().setDescription(tr.getBuilderText());
			break;
		case 247:
			currentRunProps().setTitle(tr.getBuilderText());
			break;
		case 248:
		// States 248 and 249 are accepted as children, but their text is dropped.
		case 249:
			break;
		// State 250 itself takes no text; states 251 and 252 give the current cell's suffix and
		// prefix.
		case 250:
		case 251:
		case 252:
			{
				int state = currentState();
				if (state == 251)
					currentCell.setSuffix(tr.getBuilderText());
				else if (state == 252)
					currentCell.setPrefix(tr.getBuilderText());
				break;
			}
		case 254:
			// The table payload keeps the text re-encoded as Unicode bytes.
			currentTable.payload = CodePageEncoding.getUnicodeEncoding().getBytes(tr.getBuilderText());
			break;
		default:
			super.onEnd(tr);
			break;
		}
	}

	@Override
	public final ChartHandler createChild(PairValue2 child)
	{
		// Every nested group in states 244 to 254 stays with this handler, so the switches above
		// see it; all other groups get the base handler's child.
		switch (child.value)
		{
		case 244:
		case 245:
		case 246:
		case 247:
		case 248:
		case 249:
		case 250:
		case 251:
		case 252:
		case 253:
		case 254:
			return this;
		default:
			return super.createChild(child);
		}
	}

	public final int currentState()
	{
		// Read fresh on each call from the reader's current table writer entry, so it follows
		// nested groups.
		return this.engine.tableWriter.current().parseState.value;
	}

	// Accumulated data for parser...
	public FormatSettings currentCell;
	public Settings currentTable;

	/**
	 * Looked up through the settings on each call rather than cached.
	 */
	public final StyleProperties currentRunProps()
	{
		return this.engine.docModel.settings.mailMerge.properties;
	}
	/* Index of keywords */
	public static final AttributeSet2 MAIL_MERGE_KEYWORDS = new AttributeSet2(
		"\\mmodsocoldelim", "\\mmjdsotype", "\\mmodsofhdr", "\\mmodsocolumn", 
		"\\mmodsoactive", "\\mmodsohash", 
		"\\mmfttypenull",
		"\\mmfttypedbcolumn",
		"\\mmfttypeaddress",
		"\\mmfttypesalutation",
		"\\mmfttypemapped",
		"\\mmfttypebarcode",
		"\\mmodsofmcolumn",
		"\\mmodsodynaddr",
		"\\mmodsolid");
}
