package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.CompoundFileReader;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class OleLinkHandler extends FieldHandler implements StyleElementHandler
{
    public PictureShape2 currentShape;

    public boolean linkActive;

    public RtfCharHandler linkProps;

    public boolean outputEnabled;
    public OleLinkHandler(final RtfReader ctx)
    {
        super(ctx);
        this.outputEnabled = true;
        this.linkProps = new RtfCharHandler(ctx, this);
    }

    public OleLinkHandler(RtfReader context, PictureShape2 shape)
    {
        super(context);
        this.currentShape = shape;
        this.outputEnabled = false;
        this.linkProps = new RtfCharHandler(context, this);
    }
    public static IllegalStateException unexpectedLinkType(int oleLinkType)
    {
        String pfx;
        switch (oleLinkType)
        {
            case 2:
                pfx = "Html";
                break;
            case 5:
                pfx = "Unicode";
                break;
            default:
                pfx = "Default";
                break;
        }
        return new IllegalStateException(MessageFormatter.format("Unexpected OleLinkType value {0}.", pfx));
    }

    @Override
    public final CssStyle getParagraphFormat()
    {
        return this.currentShape.overrides;
    }

    @Override
    public final KeyWriter getCharFormat()
    {
        return (KeyWriter) null;
    }

    public final boolean isActive()
    {
        return this.linkActive ? true : this.currentShape.getGeometry2() != null;
    }

    @Override
    public final void onBegin(TokenReader tok)
    {
        String keyword = tok.getString();
        String text;
        switch (objectKeywords.indexOf(keyword))
        {
            case 0:
                this.currentShape.setLevel(201);
                break;
            case 1:
                this.currentShape.getGeometry2().setLinkPath(" ");
                break;
            case 2:
                this.currentShape.getGeometry2().setLinkPath(" ");
                this.currentShape.getGeometry2().setAutoLink(true);
                break;
            case 3:
                this.currentShape.setRawWidth((double) tok.parseInt() / 20.0);
                break;
            case 4:
                this.currentShape.setRawHeight((double) tok.parseInt() / 20.0);
                break;
            case 5:
                this.currentShape.getGeometry2().setResultType(1);
                break;
            case 6:
                this.currentShape.getGeometry2().setResultType(4);
                break;
            case 7:
                this.currentShape.getGeometry2().setResultType(2);
                break;
            case 8:
                this.currentShape.getGeometry2().setResultType(3);
                break;
            case 9:
                this.currentShape.getGeometry2().setResultType(0);
                break;
            case 10:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 11:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 12:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 13:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 14:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 15:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 16:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 17:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 18:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            case 19:
                text = tok.getString();
                this.context.ignoreKeyword(text);
                break;
            default:
                if (this.isActive())
                {
                    if (!this.linkProps.matches(tok))
                    {
                        super.onBegin(tok);
                    }
                }
                break;
        }
    }


    @Override
    public final ChartHandler createChild(PairValue2 evt)
    {
        switch (evt.value)
        {
            case 102:
                return new PictureDestination(this.context, this.currentShape);
            case 106:
                return this;
            case 107:
                return this.getCursor().value == 105 ? this : null;
            case 108:
                return this;
            case 261:
                return this;
            case 262:
                return this;
            case 263:
                return this;
            default:
                return super.createChild(evt);
        }
    }

    @Override
    public final void onEnd(TokenReader tok)
    {
        PairValue2 key = this.getCursor();
        switch (key.value)
        {
            case 106:
                String text = tok.getBuilderText();
                this.currentShape.getGeometry2().setPictureStream(text);
                break;
            case 107:
                byte[] dataArray = tok.toBytes();
                ByteBuffer2 dataBuffer = new ByteBuffer2(dataArray);
                DataReader dataInput = new DataReader(dataBuffer, CodePageEncoding.getAsciiEncoding());
                dataInput.readInt();
                int oleType = dataInput.readInt();
                ChoiceOption oleLinkInfo = null;
                if (oleType == 1 || oleType == 2 || oleType == 3)
                {
                    // Stream type 1 describes a linked object, types 2 and 3 an embedded one.
                    int objectType = oleType == 1 ? 2 : 1;
                    String className = OdfEmbedder.readString(dataInput, dataInput.readInt());
                    String topicName = OdfEmbedder.readString(dataInput, dataInput.readInt());
                    String itemName = OdfEmbedder.readString(dataInput, dataInput.readInt());
                    oleLinkInfo = new ChoiceOption(objectType, className, topicName, itemName);
                }

                SerializableEntry oleData = null;
                if (oleLinkInfo != null)
                {
                    switch (oleLinkInfo.value)
                    {
                        case 1:
                            oleData = new BinaryFont(oleLinkInfo, dataInput);
                            break;
                        case 2:
                            oleData = new EmbeddedObjectEntry(oleLinkInfo, dataInput);
                            break;
                        default:
                            throw new IllegalStateException("Unexpected OleObjectType value.");
                    }
                }

                if (oleData == null)
                {
                    // No data available.
                    break;
                }
                else
                {
                    if (!StringUtil.isNotEmpty(this.currentShape.getGeometry2().pictureStream()))
                    {
                        this.currentShape.getGeometry2().setPictureStream(oleData.name);
                    }
                }

                if (oleData.getLength() == 2)
                {
                    // install link info..
                    EmbeddedObjectEntry linkInfo = (EmbeddedObjectEntry) oleData;
                    this.currentShape.getGeometry2().setLinkPath(linkInfo.name2);
                    this.currentShape.getGeometry2().setLinkItem(linkInfo.path);
                    break;
                }
                byte[] oleDataArray = ((BinaryFont) oleData).data;
                ElementSink oleProp;
                if (CompoundFileReader.isCompoundFile(oleDataArray, 4))
                {
                    ByteBuffer2 buffer = new ByteBuffer2(oleDataArray);
                    oleProp = new CompoundFileReader(buffer).readStorage();
                }
                else
                {
                    oleProp = OdfEmbedder.loadOdf(this.currentShape.getGeometry2().pictureStream(), oleDataArray);
                }
                this.currentShape.getGeometry2().setObjectInfo(
                        new OleObjectInfo(++this.context.nestingLevel, oleProp));
                boolean isOle10Native = this.currentShape.getGeometry2().isLink()
                        && oleProp.findEntry("\u0003LinkInfo") >= 0;

                LinkInfoRecord ole10NativeProps = null;

                if (isOle10Native)
                {
                    dataInput = new DataReader(oleProp.openStream("\u0003LinkInfo"));

                    ole10NativeProps = new LinkInfoRecord(dataInput);
                }

                if (ole10NativeProps != null)
                {
                    this.currentShape.getGeometry2().setLinkPath(ole10NativeProps.target);
                    this.currentShape.getGeometry2().setLinkItem(ole10NativeProps.label);
                }
                break;
            case 261:
            case 262:
            case 263:
                this.context.ignoreKeyword(this.getCursor().name);
                break;
            default:
                if (this.isActive())
                {
                    super.onEnd(tok);
                }
                break;
        }
    }

    @Override
    public final void onFinish()
    {
        PairValue2 tk = this.getCursor();
        switch (tk.value)
        {
            case 105:
                if (!this.currentShape.getGeometry2().isLink()
                        && this.currentShape.getGeometry2().getObjectInfo() == null)
                {
                    // Neither a link nor embedded data: fall back to a picture shape.
                    this.currentShape.setLevel(75);
                    this.currentShape.properties.remove(4116);
                    this.currentShape.properties.remove(4119);
                    this.currentShape.properties.remove(826);
                    this.currentShape.properties.remove(4118);
                    this.currentShape.properties.remove(4112);
                    this.currentShape.properties.remove(4114);
                    this.currentShape.properties.remove(4115);
                    this.currentShape.properties.remove(267);
                }
                return;
            case 108:
                this.linkActive = false;
                switch (this.currentShape.getGeometry2().getResultType())
                {
                    case 0:
                    case 1:
                        if (this.outputEnabled)
                        {
                            this.context.bookmarkWriter.currentElement();
                            this.context.bookmarkWriter.popElement();
                        }
                        return;
                    case 2:
                    case 3:
                    case 4:
                        this.context.bookmarkWriter.createField();
                        return;
                }
                throw unexpectedLinkType(this.currentShape.getGeometry2().getResultType());
            default:
                super.onFinish();
                return;
        }
    }


    @Override
    public final void onUpdate(TokenReader tok)
    {
        PairValue2 key = this.getCursor();

        if (key.value == 105)
        {
            // When created without a shape, this handler creates a new one.
            if (this.outputEnabled)
            {
                this.currentShape = new PictureShape2(this.context.docModel);
                this.currentShape.setWidthValue2(0);
            }
            if (!this.currentShape.isSpecialShape())
            {
                this.currentShape.setLevel(-2);
            }
            return;
        }
        if (key.value == 108)
        {
            this.linkActive = true;
            if (this.currentShape.getGeometry2().isLink()
                    && !this.currentShape.properties.contains(4118))
            {
                this.currentShape.getGeometry2().setResultType(3);
            }
            switch (this.currentShape.getGeometry2().getResultType())
            {
                case 0:
                case 1:
                    if (this.outputEnabled)
                    {
                        this.context.bookmarkWriter.addRun(this.currentShape);
                        return;
                    }
                    return;
                case 2:
                case 3:
                case 4:
                    this.context.bookmarkWriter.beginFieldChar();
                    String field = MessageFormatter.format("{0} ",
                            HyperlinkField.toFieldCode(this.currentShape.getGeometry2()).replace("\"", ""));
                    this.context.bookmarkWriter.appendNode(
                            new TextSpan(this.context.docModel, field, (CssStyle) this.getParagraphFormat().copy()));
                    ContentBuilder writer = this.context.bookmarkWriter;
                    OleObjectInfo objectInfo = (OleObjectInfo) this.currentShape.getGeometry2().getObjectInfo();
                    OleObjectNode objectNode = new OleObjectNode(writer.context.docModel, ContentBuilder.defaultProperties, 0,
                            objectInfo);
                    writer.appendNode(objectNode);
                    writer.fieldStack.push(objectNode);
                    return;
            }
            throw unexpectedLinkType(this.currentShape.getGeometry2().getResultType());
        }
        super.onUpdate(tok);
    }
    public static final AttributeSet2 objectKeywords = new AttributeSet2("\\objocx", "\\objlink",
            "\\objautlink", "\\objw", "\\objh", "\\rsltbmp", "\\rslttxt", "\\rslthtml", "\\rsltrtf", "\\rsltpict",
            "\\objsetsize", "\\objalign", "\\objtransy", "\\objcropt", "\\objcropb", "\\objcropl", "\\objcropr",
            "\\objscalex", "\\objscaley", "\\rsltmerge");
}
