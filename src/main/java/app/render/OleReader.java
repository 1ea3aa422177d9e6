package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.DateParseHelper;
import app.core.ElementSink;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.CompoundFile;
import app.core.PackagePart2;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

public final class OleReader
{
    public static final AttributeSet2 OLE_ATTRIBUTE_KEYS = new AttributeSet2("id", "shapeid", "name", "persistPropertyBag", "persistStorage", "persistStream", "persistStreamInit", "data", "classid", "class", "w", "h", "align", "iPersistPropertyBag", "Type", "ProgID", "ShapeID", "DrawAspect", "ObjectID", "Moniker", "UpdateMode", "LinkType", "LockedField", "WordFieldCodes", "FieldCodes");

    public static void readOleLinkObject(DocumentStore context)
    {
        final ElementReader reader = context.getFontTable();
        String id = null;
        String shapeId = null;
        String microsoftId = null;
        String moniker = "";
        boolean automatic = false;
        boolean icon = false;
        boolean link = false;
        String progId = null;

        while (reader.hasNext())
        {
            switch (OLE_ATTRIBUTE_KEYS.indexOf(reader.getName()))
            {
                case 0:
                    shapeId = reader.getValue();
                    break;
                case 14:
                    link = Strings.equalsIgnoreCase(reader.getValue(), "Link");
                    break;
                case 15:
                    progId = reader.getValue();
                    break;
                case 20:
                    automatic = Strings.equalsIgnoreCase(reader.getValue(), "Always");
                    break;
                case 16:
                    id = reader.getValue();
                    break;
                case 18:
                    microsoftId = reader.getValue();
                    break;
                case 19:
                    moniker = reader.getValue();
                    break;
                case 17:
                    icon = Strings.equalsIgnoreCase(reader.getValue(), "Icon");
                    break;
                default:
                    reader.sendWarning(16711680, 4, MessageFormatter.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getName()));
                    break;
            }
        }

        PictureShape2 shape = (PictureShape2) context.getEntry(id);
        if (shape == null)
        {
            return;
        }

        shape.setLevel(-2);
        OleFormat oleFormat = shape.getGeometry2();
        oleFormat.setLinked(automatic);
        oleFormat.setProperty(826, icon);
        if (progId != null)
        {
            oleFormat.setProgId(progId);
        }

        boolean isLinked = StringUtil.isNotEmpty(shapeId);
        if (link)
        {
            moniker = isLinked ? context.resolveName(shapeId) : moniker;
            if (StringUtil.isNotEmpty(moniker))
            {
                String[] tokens = MessageFormatter.split(moniker, new char[]{'!'}, 2, 1);
                oleFormat.setLinkName(tokens[0]);
                if (tokens.length > 1)
                    oleFormat.setTooltip(tokens[1]);
            }
        }
        else
        {
            NamedPrefix image = context.getImage(isLinked ? shapeId : microsoftId);
            if (image != null)
            {
                int objectId = OfficeValueUtil.parseTrailingNumber(microsoftId);
                if (objectId != Integer.MIN_VALUE)
                {
                    image.index = objectId;
                }

                oleFormat.setObject(image);
            }

        }

        while (reader.searchElement("OLEObject", 0))
        {
            switch (OLE_ATTRIBUTE_KEYS.indexOf(reader.getName()))
            {
                case 21:
                    String widthAlias = reader.readString();
                    oleFormat.setFrameWidth(EnumMappings.pasteFormatOptions.parseValue(widthAlias, 0));
                    break;
                case 22:
                    boolean show = reader.readBoolOrDefault(true);
                    oleFormat.setProperty(4117, show);
                    break;
                case 23:
                case 24:
                    String heightAlias = reader.readString();
                    if (heightAlias.length() > 0)
                    {
                        int wholePart = heightAlias.charAt(heightAlias.length() - 1);
                        if (wholePart >= 48 && wholePart <= 53)
                        {
                            wholePart -= 48;
                            oleFormat.setFrameHeight(wholePart);
                        }

                    }
                    else
                    {
                        oleFormat.setFrameHeight(0);
                    }
                    break;
                default:
                    reader.sendWarningAndReset(16711680, 4, MessageFormatter.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getName()));
            }
        }
    }

    public static PictureShape2 readOleEmbedded(DocumentStore context)
    {
        final ElementReader reader = context.getFontTable();
        String id = "";
        String w = "";
        String h = "";
        String data = "";
        String classId = "";
        String progId = "";

        while (reader.hasNext())
        {
            String val = reader.getValue();
            switch (OLE_ATTRIBUTE_KEYS.indexOf(reader.getName()))
            {
                case 0:
                    break;
                case 1:
                    id = val;
                    break;
                case 7:
                    data = val;
                    break;
                case 8:
                    classId = val;
                    break;
                case 9:
                    break; // The class attribute is ignored.
                case 10:
                    w = val;
                    break;
                case 11:
                    h = val;
                    break;
                case 12:
                case 13:
                default:
                    reader.sendWarning(16711680, 4, MessageFormatter.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getName()));
                    break;
                case 2:
                    progId = val;
                    break;
            }
        }

        PictureShape2 shape = (PictureShape2) context.getEntry(id);
        if (shape == null)
        {
            shape = new PictureShape2(context.getStyleSheet());
            shape.setLevel(201);
            shape.setWidthValue2(0);
        }

        if (StringUtil.isNotEmpty(w))
        {
            double width = FormatUtils.parseDoubleOrZero(w);
            shape.setRawWidth(DateParseHelper.pixelsToPoints(width));
        }

        if (StringUtil.isNotEmpty(h))
        {
            double height = FormatUtils.parseDoubleOrZero(h);
            shape.setRawHeight(DateParseHelper.pixelsToPoints(height));
        }

        CompoundFile storage = null;
        String dataPrefix = "DATA:application/x-oleobject;BASE64,";
        if (data.startsWith(dataPrefix))
        {
            byte[] content = Base64.decode(data.substring(dataPrefix.length()));
            if (classId.startsWith("CLSID:"))
            {
                classId = classId.substring(6);
            }

            ByteStream clsidStream = StringUtil.isNotEmpty(classId) ? new ByteStream(classId) : ByteStream.EMPTY;
            storage = new CompoundFile(new ElementSink(clsidStream));
            storage.getRootStorage().put("\u0003OCXDATA", new ByteBuffer2(content));
        }
        else
        {
            byte[] imgData = context.getBinaryData(data);
            if (imgData != null)
            {
                storage = new CompoundFile(new ByteBuffer2(imgData));
            }
        }

        if (storage != null)
        {
            new CompObj(progId).writeProperties(storage.getRootStorage());
            ObjInfoRecord registry = ObjInfoRecord.createDefault();
            registry.write(storage.getRootStorage());
            OleFormat oleFormat = shape.getGeometry2();
            oleFormat.setObject(new OleObjectInfo(shape.getChartId(), storage.getRootStorage()));
        }

        return shape;
    }

    public static PictureShape2 readActiveXControl(DocumentStore context)
    {
        final ElementReader reader = context.getFontTable();
        String id = "";
        String progId = "";
        String relationshipId = "";

        while (reader.hasNext())
        {
            String val = reader.getValue();
            switch (OLE_ATTRIBUTE_KEYS.indexOf(reader.getName()))
            {
                case 0:
                    progId = val;
                    continue;
                case 1:
                    id = val;
                    continue;
                case 2:
                    relationshipId = val;
                    continue;
                default:
                    throw new IllegalArgumentException("Parameter name: " + reader.getName());
            }
        }

        PictureShape2 shape = (PictureShape2) context.getEntry(id);
        if (shape == null)
        {
            shape = new PictureShape2(context.getStyleSheet());
            shape.setWidthValue2(0);
        }

        shape.setLevel(201);

        DocumentPartReader importContext = (DocumentPartReader) context;
        PackagePart2 part = importContext.resolvePart(context.resolveName(progId));
        XmlReaderWrapper2 content = new ElementReader(part.content);
        String persistence = content.findAttribute("persistence", null);
        String classId = content.findAttribute("classid", null);

        switch (OLE_ATTRIBUTE_KEYS.indexOf(persistence))
        {
            case 3:
            {
                OleFormat oleFormat = shape.getGeometry2();
                oleFormat.setObject(new ActiveXPart(part.content, "application/vnd.ms-office.activeX+xml", relationshipId, new ByteStream(classId)));
                break;
            }
            case 6:
                reader.sendWarningAndReset(255, 4, MessageFormatter.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getName()));
                break;
            case 4:
            case 5:
            {
                PackagePart2 dataPart = importContext.resolvePart(part.resolveRelationship("rId1"));
                CompoundFile storage;
                if ("persistStorage".equals(persistence))
                {
                    storage = new CompoundFile(dataPart.getContent());
                }
                else
                {
                    storage = new CompoundFile(new ByteStream(classId));
                    storage.getRootStorage().put("\u0003OCXDATA", dataPart.getContent());
                }

                new CompObj(relationshipId).writeProperties(storage.getRootStorage());
                ObjInfoRecord registry = ObjInfoRecord.createDefault();
                registry.write(storage.getRootStorage());
                OleFormat oleFormat = shape.getGeometry2();
                oleFormat.setObject(new OleObjectInfo(shape.getChartId(), storage.getRootStorage()));
                break;
            }
            default:
                throw new IllegalStateException("Invalid persistence value.");
        }

        return shape;
    }
}
