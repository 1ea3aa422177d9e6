/*
 * Handles RTF mail-merge control words during reading and writes what it finds into the document's
 * shared mail-merge settings. onBegin finds the word's position in MAIN_TYPE_WORDS. It stores a
 * value looked up in the main-type, data-type or destination table, sets a flag, or stores the
 * word's integer parameter. Positions it does not list go to FieldHandler. createChild keeps this
 * handler for the text destinations 236–242. onEnd then assigns the collected text to the author,
 * category, title, subject, keywords or comments field, chosen by the current parse state.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CodePageEncoding;
import app.core.MessageFormatter;

public final class MailMergeHandler2 extends FieldHandler
{
    public MailMergeSettings settings;

    public MailMergeHandler2(RtfReader parser)
    {
        super(parser);
        // Binds to the document's mail-merge settings, so every write below goes there.
        settings = engine.docModel.settings.mailMerge;
    }

    @Override
    public final void onBegin(TokenReader reader)
    {
        // Positions 0–5 are main types, 6–11 data types and 12–15 destinations; any position not
        // listed goes to FieldHandler.
        switch (MAIN_TYPE_WORDS.indexOf(reader.getString()))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                settings.revision = RtfConstants.mailMergeTypeTable.lookup(reader.getString(), 0);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                settings.pageCount = RtfConstants.mailMergeDataTable.lookup(reader.getString(), -1);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                settings.index = RtfConstants.mailMergeDestTable.lookup(reader.getString(), 0);
                break;
            case 16:
                settings.readOnly = true;
                break;
            case 17:
                // \mmdefaultsql is ignored
                break;
            // Cases match by value, so the order does not matter: 21 is \mmattach, 22 is
            // \mmshowdata and 18 is \mmblanklinks.
            case 21:
                settings.locked = true;
                break;
            case 22:
                settings.trusted = true;
                break;
            case 18:
                settings.hidden = true;
                break;
            case 19:
                // \mmreccur and \mmerrors store the control word's numeric parameter.
                settings.majorVersion = reader.parseInt();
                break;
            case 20:
                settings.minorVersion = reader.parseInt();
                break;
            default:
                super.onBegin(reader);
                break;
        }
    }

    @Override
    public final void onEnd(TokenReader reader)
    {
        // Chooses by the parse state of the current table writer, not by the control word.
        switch (engine.tableWriter.current().parseState.value)
        {
            case 237:
                // Fills author from the collected text only while no author is stored. If one
                // exists, the break leaves the method without calling super.
                if (!MessageFormatter.isEqual(settings.author, ""))
                {
                    break;
                }
                settings.setAuthor(reader.getBuilderText());
                return;
            case 236:
                // Case 236 always overwrites author, decoding the raw bytes with the Unicode
                // encoding.
                settings.setAuthor(CodePageEncoding.getUnicodeEncoding().decodeToString(reader.toBytes()));
                return;
            case 238:
                settings.setCategory(reader.getBuilderText());
                return;
            case 241:
                settings.setTitle(reader.getBuilderText());
                return;
            case 239:
                settings.setSubject(reader.getBuilderText());
                return;
            case 240:
                settings.setKeywords(reader.getBuilderText());
                return;
            case 242:
                settings.setComments(reader.getBuilderText());
                return;
            default:
                super.onEnd(reader);
                break;
        }
    }

    @Override
    public final ChartHandler createChild(PairValue2 token)
    {
        // Returns this for destinations 236–242 so their text reaches onEnd; 243 nests a
        // MailMergeHandler.
        switch (token.value)
        {
            case 236:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
                return this;
            case 243:
                return new MailMergeHandler(engine);
            default:
                return super.createChild(token);
        }
    }

    public static final AttributeSet2 MAIN_TYPE_WORDS = new AttributeSet2("\\mmmaintypecatalog", "\\mmmaintypeenvelopes", "\\mmmaintypelabels", "\\mmmaintypeletters", "\\mmmaintypeemail", "\\mmmaintypefax", "\\mmdatatypeaccess", "\\mmdatatypeexcel", "\\mmdatatypeqt", "\\mmdatatypeodbc", "\\mmdatatypeodso", "\\mmdatatypefile", "\\mmdestnewdoc", "\\mmdestprinter", "\\mmdestemail", "\\mmdestfax", "\\mmlinktoquery", "\\mmdefaultsql", "\\mmblanklinks", "\\mmreccur", "\\mmerrors", "\\mmattach", "\\mmshowdata");
}
