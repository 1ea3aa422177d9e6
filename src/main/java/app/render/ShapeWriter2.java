package app.render;

import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.MathUtil2;
import doc.util.Strings;
import java.util.ArrayList;

public final class ShapeWriter2 {
    public RenderDevice writer;
    public ShapeWriter3 handler;
    public DispatchTemplate shapeSource;
    public ArrayList pendingNodes;

    public static boolean isShapeGroupChild(DrawingElement n) {
        Node2 x;
        boolean inList;

        x = (StyleNode)n.getAncestor(2);
        inList=false;
        if ( !x.isLastChild() ) {
            StyleNode previous = (StyleNode)x.getNextSibling();
            if (previous.getListHelper().getKind() == 2
             || previous.getListHelper().getKind() == 3
             || previous.getListHelper().getKind() == 4) {
                inList=true;
            }
        }
        if (!inList) {
            return false;
        } else {
            Node2 next = n.getNextNode(x);
            while (next != null && (next.getNodeType()==9 || next.getNodeType()==10)) {
                next = next.getNextNode(x);
            }
            if (next == null) {
                return true;
            } else {
                Node2 sibling = n.getAncestor(8).getNextSibling();
                ParentNode parent = sibling instanceof ParentNode?(ParentNode)sibling:null;
                if (parent == null) {
                    return false;
                } else {
                    return n.isLastChild() && parent.getNextNode(x) == null;
                }
            }
        }
    }

    public static boolean isTextboxLike(DrawingElement n) {
        Node2 x = n;
        do {
            x = x.getNextSibling();
        } while (x != null && (x.getNodeType() == 9 || x.getNodeType() == 10));
        return x instanceof TextSpan && ((TextSpan)x).text.startsWith(ControlChars.formFeedChar);
    }

    public static boolean isInsideGroup(DrawingElement n) {
        DrawingElement current;
        Object t;

        current = n;
        for(; current != null && current.getWrapType() == 3; current = n) {
            if (isTextboxLike(n) || isShapeGroupChild(n)) {
                return true;
            }

            // step back over nodes of type 9 and 10
            t = current.getNextSibling();
            while (t != null && (((Node2)t).getNodeType() == 9 || ((Node2)t).getNodeType() == 10)) {
                t = ((Node2)t).getNextSibling();
            }
            if (!DrawingElement.class.isInstance(t)) {
                current = null;
                t = null;
            }
            n = (DrawingElement)t;
            current = n;
        }

        return false;
    }

    public static boolean hasVisibleBounds(DrawingElement n) {
        return n.isTopLevel() && !n.isHidden() && !n.getBounds().isEmpty();
    }

    public final int writeNode (DrawingElement n) {
        boolean groupShape = n.isMaster();
        int i = 0;
        OleFormat obj;
        NamedValue5 oleValue;
        if (groupShape && (obj=(n.getAccessor().getOleFormat())).getOleShape() != null) {
            if (obj.stateFlag==null) {
                ElementSink storage = obj.getOleShape().storage;
                ObjInfoRecord info = ObjInfoRecord.readFrom(storage);

                NamedValue5 value = null;
                if(info != null && (info.flags & 4096)!=0) {
                    String classId = storage.classId.toString();
                    boolean known = false;
                    switch (OleObjectBase.OLE_CLASS_IDS.indexOfName(classId)) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            known = true;
                            break;
                        default: {
                            break;
                        }
                    }

                    if (known) {
                        switch (OleObjectBase.OLE_CLASS_IDS.indexOfName(storage.classId.toString())) {
                            case 0: {
                                value = new ContentWrapper(storage);
                                break;
                            }
                            case 1: {
                                value = new TableFlagsReader(new DataReader(storage.openStream("contents")));
                                break;
                            }
                            case 2: {
                                value = new DocumentWrapper(storage);
                                break;
                            }
                            case 3: {
                                value = new SimpleHandler(storage);
                                break;
                            }
                            case 4: {
                                value = new DrawingReader(storage);
                                break;
                            }
                            case 5: {
                                value = new FlagsRecord(new DataReader(storage.openStream("contents")));
                                break;
                            }
                            case 6: {
                                value = new ReferenceField3(storage);
                                break;
                            }
                            case 7: {
                                value = new ShapeGroup2(storage);
                                break;
                            }
                            case 8: {
                                value = new PlaceholderContainer(storage);
                                break;
                            }
                            case 9: {
                                value = new TableStyleInfoReader(new DataReader(storage.openStream("contents")));
                                break;
                            }
                            case 10: {
                                value = new TagBlockReader(new DataReader(storage.openStream("contents")));
                                break;
                            }
                            case 11: {
                                value = new LayoutHelper2(storage);
                                break;
                            }
                            case 12: {
                                value = new ConfigRecord(new DataReader(storage.openStream("contents")));
                                break;
                            }
                            case 13: {
                                value = new StyleTableReader(new DataReader(storage.openStream("contents")));
                                break;
                            }
                        }
                    } else if(OleClassId.isKnownClass(classId)) {
                        int controlType;
                        ByteBuffer2 buffer = storage.openStreamBuffer("\u0003OCXDATA");
                        DataReader reader = new DataReader(buffer);
                        String guid = new ByteStream(reader.readBytes(16)).toString();
                        switch (OleClassId.GUIDS.indexOfName(guid)) {
                            case 0: {
                                controlType = 1;
                                break;
                            }
                            case 1: {
                                controlType = 3;
                                break;
                            }
                            case 2: {
                                controlType = 2;
                                break;
                            }
                            case 3: {
                                controlType = 4;
                                break;
                            }
                            case 4: {
                                controlType = 5;
                                break;
                            }
                            default: {
                                controlType = 0;
                                break;
                            }
                        }

                        byte[] bytes = reader.readBytes((int)(reader.stream.length() - reader.stream.position()));
                        String text = CodePageEncoding.getUnicodeEncoding().decodeToString(bytes);
                        String ocxName = OcxName.fromStream(storage).ocxName;
                        value = new OleClassId(ocxName, controlType, text);
                    } else {
                        value = new NamedValue5();
                    }

                    value.label = OcxName.fromStream(storage).ocxName;
                    value.target = storage;
                }

                obj.stateFlag = value;
            }

            oleValue = obj.stateFlag;
        } else {
            oleValue = null;
        }

        if (oleValue != null && OleClassId.isKnownClass(oleValue.target.classId.toString())) {
            OleClassId zx = (OleClassId) oleValue;
            this.writer.drawImage(zx);
        } else if (isInsideGroup(n)) {
            if (hasVisibleBounds(n)) {
                Strings.addNode(this.pendingNodes, n);
            }
            if (isTextboxLike(n) || isShapeGroupChild(n)) {
                // the group extent is the furthest corner of all collected nodes
                float maxX = 0.0F;
                float maxY = 0.0F;
                for (int index = 0; index < this.pendingNodes.size(); index++) {
                    DrawingElement node = (DrawingElement)this.pendingNodes.get(index);
                    Placement layout = new Placement(node);
                    double offset = ChartWriter.getOffsetValue(node);
                    double extent = (double)Float.intBitsToFloat((int)layout.getLayoutWidth());
                    maxX = (float)Math.max((double)maxX, offset + extent);
                    offset = ChartWriter.getAdjustedLength(node);
                    extent = (double)Strings.unpackSecond(layout.getLayoutWidth());
                    maxY = (float)Math.max((double)maxY, offset + extent);
                }
                long size = Strings.packFloats(maxX, maxY);
                this.writer.translate(MathUtil2.clampFloat(Float.intBitsToFloat((int)size)), MathUtil2.clampFloat(Strings.unpackSecond(size)));
                for (; i < this.pendingNodes.size(); i++) {
                    DrawingElement node = (DrawingElement)this.pendingNodes.get(i);
                    this.handler.writeNode(node);
                }
                this.writer.endGroup();
                this.pendingNodes.clear();
            }
        } else if (ShapeWriter2.hasVisibleBounds(n)) {
            if((Boolean) n.getPropertyValue(946)) {
                PictureShape2 picture = PictureShape2.class.isInstance(n)?(PictureShape2)n:null;
                this.shapeSource.reset();
                this.writer.setBrush(picture);
            } else {
                this.handler.writeNode(n);
            }
        }
        return 1;
    }

    public ShapeWriter2(RenderDevice devPipe, ShapeWriter3 handler, DispatchTemplate dst) {
        this.writer = devPipe;
        this.handler = handler;
        this.shapeSource = dst;
        this.pendingNodes = new ArrayList();
    }
}
