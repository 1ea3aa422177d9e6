package app.render;

import doc.util.Strings;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.EncodingTable;
import app.core.HashIndex;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.NullSentinelUtil;
import app.core.ObjectIntMap;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class TreeBuilder implements DocumentStore, ValueIndexer {
   public boolean fragmentMode;
   public Document3 rootNode;
   public ParentNode currentNode;
   public PendingQueue2 rangeState;
   public StyleState2 context;
   public NamespaceContext2 sink;
   public ElementStyles pendingStyles = new ElementStyles();
   public ArrayList pendingLists = new ArrayList();
   public ArrayList pendingBlocks = new ArrayList();
   public StyleRecord3 markerList;
   public HashMap pendingRefs = new HashMap();
   public PageSettings textState = new PageSettings();
   public KeyWriter fontState = new KeyWriter();
   public CssStyle colorState = new CssStyle();
   public StyleNode4 stylesheet;
   public IntHashMap2 tableIdMap = new IntHashMap2(0);
   public IntHashMap2 tableScope = new IntHashMap2(0);
   public CodePageEncoding encodingHandler;
   public ArrayList pendingNodes = new ArrayList();
   public ArrayList pendingContent = new ArrayList();
   public ArrayList pendingFrames = new ArrayList();
   public ArrayList bodyNodes = new ArrayList();
   public ArrayList otherNodes = new ArrayList();
   public HashMap nodesById = new HashMap();
   public ArrayList allNodes = new ArrayList();
   public IntHashMap2 indexByKey = new IntHashMap2(0);
   public IntHashMap2 tableMap = new IntHashMap2(0);
   public IntHashMap2 rowMap = new IntHashMap2(0);
   public ObjectIntMap keyMap = new ObjectIntMap();
   public IntHashMap2 cellIndex = new IntHashMap2(0);
   public IntHashMap2 spanIndex = new IntHashMap2(0);
   public HashIndex byteCache = new HashIndex();
   public String startAnchor;
   public String endAnchor;
   public HashMap contentMap = new HashMap();
   public boolean inBody;
   public boolean paused;

   public TreeBuilder(Document3 rootNode, StyleState2 context, int initialParentKind, NamespaceContext2 sink) {
      new HashMap();
      this.rootNode = rootNode;
      this.currentNode = rootNode;
      this.rangeState = new PendingQueue2(context.border, initialParentKind);
      this.context = context;
      this.sink = sink;
   }

   public abstract boolean isReadOnly();

   public abstract boolean isClosed();

   public abstract ElementCursor resolveFont(String name);

   public final void enterNode(ParentNode child) {
      this.currentNode.appendNode(child);
      this.currentNode = child;
   }

   public final void closeNode(int kind) {
      if (this.currentNode.getNodeType() != kind) {
         throw new IllegalStateException(MessageFormatter.format("End of node is out of sync. Expected {0} but got {1}.", Integer.valueOf(kind), Integer.valueOf(this.currentNode.getNodeType())));
      } else {
         if (this.currentNode.getNodeType() == 3) {
            this.flushPending();
         }

         this.currentNode = this.currentNode.getParentNode();
      }
   }

   public abstract boolean isStreaming();

   public final void pushNode(ParentNode newParent) {
      this.flushPending();
      ParentNode prev = this.currentNode;
      this.currentNode = newParent;
      if (this.isDocumentMode()) {
         ElementDispatcher.processChildren(this);
      } else {
         ElementHandler3.skipElement(this);
      }

      this.flushPending();
      this.currentNode = prev;
   }

   public abstract ElementCursor getDefaultFont();

   public static void writeLabel(ComputedStyle attr, String label, int indentTwips, int parent) {
      attr.setType(0);
      attr.setName(label);
      TabStops tabs = new TabStops();
      tabs.addTabStop(new LengthMeasure(indentTwips * 20, 6, 0));
      attr.getBox().setOwn(1140, tabs);
      attr.getBox().setOwn(1160, parent);
      attr.getBox().setFirstLineIndent(-720);
   }

   public abstract Footnote createTextStyle(int type, int index);

   public static void sortByIndex(ArrayList shapes) {
      if (shapes.size() != 0) {
         ArrayList<? extends DrawingElement> temp = (ArrayList)shapes.clone();
         Collections.sort(shapes, new ListOrderComparator(temp));

         for(int i = 0; i < shapes.size(); ++i) {
            DrawingElement shape = (DrawingElement)shapes.get(i);
            shape.setRotationTag(i);
         }

      }
   }

   public final void reportError(int code, int severity, String message) {
      ElementHandler handler = this.context.border;
      if (handler != null) {
         Helpers.enqueueRequest(code, severity, message, handler);
      }

   }

   public final void reportWarning(String message) {
      this.reportError(16777216, 15, message);
   }

   public final void insertNode(ParentNode parent, Node2 child, Node2 sibling, boolean before) {
      if (before) {
         if (sibling == parent.lastChild) {
            parent.appendNode(child);
         } else {
            parent.insertChild(child, sibling, true);
         }
      } else {
         parent.insertChild(child, sibling, false);
      }

      LayoutState styledBox = child instanceof LayoutState ? (LayoutState)child : null;
      if (styledBox != null) {
         AttributeContainer rootAttr = styledBox.getRootBox();
         if (this.pendingStyles.peekCell() != null) {
            rootAttr.setOwn(12, this.pendingStyles.peekCell());
         }

         if (this.pendingStyles.peekRow() != null) {
            rootAttr.setOwn(14, this.pendingStyles.peekRow());
         }

         if (this.pendingStyles.peekContext() != null) {
            rootAttr.setOwn(13, this.pendingStyles.peekContext());
         }

         if (this.pendingStyles.peekState() != null) {
            rootAttr.setOwn(15, this.pendingStyles.peekState());
         }
      }

   }

   @Override
   @Deprecated
   public Document3 getStyleSheet() {
      return this.rootNode;
   }

   public final void replaceNode(StyleNode parent, ModeBox newChild) {
      if (parent.getTableHelper().findById(newChild.getMode()) == null) {
         this.insertNode(parent, newChild, parent.getTable(), false);
      } else {
         ModeBox current = parent.getTableHelper().findById(newChild.getMode());
         Node2 added = new StyledBox(current.getDocument());
         Node2 next = current.getFirstChild();

         while(true) {
            current.insertChild(added, next, false);
            if (!newChild.hasChildren()) {
               return;
            }

            // Each last child goes to the front, so the moved children keep their order.
            added = newChild.lastChild;
            next = current.getFirstChild();
         }
      }
   }

   public final void assignRowIds(PictureShape2 container, EncodingTable shapes) {
      if (container.childCount > 0) {
         container.childCount = this.getStyleSheet().maxId++;
      }

      int rowId = this.getStyleSheet().ensureIdRange(this.getStyleSheet().nextId(), shapes.count);
      int groupId = this.getStyleSheet().nextId();
      container.properties.setOwn(4124, rowId);
      container.properties.setOwn(138, groupId);
      if (container.getParentShape() != null) {
         container.getParentShape().properties.setOwn(4124, rowId);
         container.getParentShape().properties.setOwn(138, groupId);
      }

      int rowIdSav = container.childCount;
      int groupIdSav = (Integer)container.properties.getRaw(138);

      for(int i = 0; i < shapes.count; ++i) {
         PictureShape2 n = (PictureShape2)shapes.getAt(i);
         n.groupDepth = rowIdSav;
         n.properties.setOwn(4124, groupIdSav);
         DrawingElement p = n.getParentShape();
         if (p != null) {
            p.properties.setOwn(4124, groupIdSav);
         }

         if (i < shapes.count - 1) {
            groupIdSav = this.getStyleSheet().nextId();
            n.properties.setOwn(138, groupIdSav);
            if (p != null) {
               p.properties.setOwn(138, groupIdSav);
            }
         }
      }

   }

   public final void appendNode(Node2 node) {
      this.insertNode(this.currentNode, node, this.currentNode.lastChild, true);
   }

   public final void insertOrAppend(Node2 node) {
      if (this.currentNode.canAcceptChild(node)) {
         this.insertNode(this.currentNode, node, this.currentNode.lastChild, true);
      } else {
         Strings.addToList(this.pendingNodes, node);
      }

   }

   /**
    * Places a drawing that a reader returns. The DrawingML readers have already entered it into
    * the current node, so it stays there; any other node is inserted as insertOrAppend does.
    */
   public final void attachNode(Node2 node) {
      if (node.getParentNode() != this.currentNode) {
         this.insertOrAppend(node);
      }
   }

   public final byte[] lookupCached(byte[] raw) {
      ByteStream key = Strings.toByteStream(raw);
      byte[] existing = (byte[])this.byteCache.get(key);
      if (existing == null) {
         this.byteCache.put(key, raw, true);
      } else {
         raw = existing;
      }

      return raw;
   }

   public final void buildMarkers() {
      for(int p = 0; p < this.pendingLists.size(); ++p) {
         int listId = (Integer)this.pendingLists.get(p);
         StyleNode2 or = this.getStyleSheet().resources.getListById(listId);
         if (or == null) {
            StyleNode2 ln = new StyleNode2(this.getStyleSheet(), listId);
            if (this.markerList == null) {
               int orId = this.getStyleSheet().resources.nextOverrideId();
               this.markerList = new StyleRecord3(this.getStyleSheet(), orId, 2, orId);
               Strings.addToList(this.getStyleSheet().resources.listOverrides, this.markerList);
               writeLabel(this.markerList.attributes.get(0), "\u0000.", 36, 720);
               writeLabel(this.markerList.attributes.get(1), "\u0001.", 72, 1440);
               writeLabel(this.markerList.attributes.get(2), "\u0002.", 108, 2160);
               writeLabel(this.markerList.attributes.get(3), "\u0003.", 144, 2880);
               writeLabel(this.markerList.attributes.get(4), "\u0004.", 180, 3600);
               writeLabel(this.markerList.attributes.get(5), "\u0005.", 216, 4320);
               writeLabel(this.markerList.attributes.get(6), "\u0006.", 252, 5040);
               writeLabel(this.markerList.attributes.get(7), "\u0007.", 288, 5760);
               writeLabel(this.markerList.attributes.get(8), "\b.", 324, 6480);
            } else {
               for(int r = 0; r < 9; ++r) {
                  CopyableState4 entry = new CopyableState4(ln.document, r);
                  entry.keepWithNext = true;
                  Strings.addToList(ln.entries, entry);
               }
            }

            ln.nodeIndex = this.markerList.index;
            this.getStyleSheet().resources.registerList(ln);
         }
      }

   }

   // Wraps each pending markup range into its markup node under the nearest common parent of both ends.
   public final void applyMarkupRanges() {
      PendingQueue2 state = this.rangeState;

      while(state.secondaryStack.size() > 0) {
         IndexedItem item = (IndexedItem)state.secondaryStack.pop();
         Node2 startNode = (Node2)state.parentMap.get(item);
         Node2 endNode = (Node2)state.secondaryMap.get(item);
         Node2 startPos = startNode;

         int startDepth;
         for(startDepth = 0; startPos != null; ++startDepth) {
            startPos = startPos.getParentNode();
         }

         Node2 endPos = endNode;

         int endDepth;
         for(endDepth = 0; endPos != null; ++endDepth) {
            endPos = endPos.getParentNode();
         }

         int minDepth = Math.min(startDepth, endDepth);

         for(int c = startDepth - minDepth; c > 0 && startNode != null; --c) {
            startNode = startNode.getParentNode();
         }

         for(int c = endDepth - minDepth; c > 0 && endNode != null; --c) {
            endNode = endNode.getParentNode();
         }

         while(startNode != null && endNode != null && startNode.getParentNode() != endNode.getParentNode()) {
            startNode = startNode.getParentNode();
            endNode = endNode.getParentNode();
         }

         ArrayList<Node2> blocks;
         if (startNode != null && endNode != null) {
            for(blocks = new ArrayList<Node2>(); startNode != null && startNode != endNode; startNode = startNode.getNextSibling()) {
               blocks.add(startNode);
               blocks.size();
            }

            blocks.add(endNode);
            blocks.size();
         } else {
            blocks = null;
         }

         if (blocks != null) {
            ParentNode ownerNode = blocks.get(0).getParentNode();
            if (ownerNode.getNodeType() == 5 && item.getIndex() == 2 || ownerNode.getNodeType() == 6 && item.getIndex() == 3 || ownerNode.getNodeType() == 7 && item.getIndex() == 4) {
               blocks.clear();
               blocks.add(ownerNode);
               blocks.size();
               ownerNode = ownerNode.getParentNode();
            } else if (ownerNode.getNodeType() == 7 && item.getIndex() == 3) {
               blocks.clear();
               CellRef shape = (CellRef)ownerNode;
               blocks.add(shape.getSection());
               blocks.size();
               ownerNode = shape.getSection().getParentSprite();
            } else if (ownerNode.getNodeType() == 6 && item.getIndex() == 2) {
               blocks.clear();
               RowNode shapeGroup = (RowNode)ownerNode;
               blocks.add(shapeGroup.getParentSprite());
               blocks.size();
               ownerNode = shapeGroup.getParentSprite();
               ownerNode = ownerNode.getParentNode();
            }

            if (ownerNode.canAcceptChild((Node2)item)) {
               ParentNode parentShape = (ParentNode)item;
               Node2 first = blocks.get(0);
               first.getParentNode().insertChild(parentShape, first, false);
               Iterator iterator = blocks.iterator();

               while(iterator.hasNext()) {
                  Node2 block = (Node2)iterator.next();
                  parentShape.appendChild(block);
               }
            } else if (state.owner != null) {
               state.owner.handle(new IndexedLabel(1, state.depth, "Node is unable to accept markup, markup ignored."));
            }
         } else if (state.owner != null) {
            state.owner.handle(new IndexedLabel(1, state.depth, "Unable to get common parent range, markup ignored."));
         }
      }

   }

   public final void applyRangeAnchors() {
      int value;
      if (StringUtil.hasText(this.startAnchor)) {
         value = this.findIndex(this.startAnchor, -1);
         if (value >= 0) {
            this.getStyleSheet().settings.clickAndTypeStyle = value;
         }
      }

      if (StringUtil.hasText(this.endAnchor)) {
         value = this.findIndex(this.endAnchor, -1);
         if (value >= 0) {
            this.getStyleSheet().settings.defaultTableStyle = value;
         }
      }

   }

   public final void linkReferences() {
      for(Map.Entry entry : (Set<Map.Entry>)this.pendingRefs.entrySet()) {
         String id = (String)entry.getKey();
         DrawingElement item = (DrawingElement)this.nodesById.get(id.substring(1));
         if (item != null) {
            TextSpan2 range = (TextSpan2)entry.getValue();
            DrawingElement startItem = (DrawingElement)this.nodesById.get(range.label.substring(1));
            if (startItem != null) {
               range.start = startItem.getShapeId();
            }

            DrawingElement endItem = (DrawingElement)this.nodesById.get(range.tag.substring(1));
            if (endItem != null) {
               range.end = endItem.getShapeId();
            }

            item.properties.setOwn(4156, entry.getValue());
         }
      }
   }

   public final void resolveDuplicates() {
      HashMap used = new HashMap();
      Iterator iterator = this.allNodes.iterator();

      while(true) {
         DrawingElement item;
         String altName;
         do {
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               item = (DrawingElement)iterator.next();
               altName = (String)item.properties.getRaw(142);
            } while(!StringUtil.hasText(altName));
         } while(MessageFormatter.matchesName(item.getName(), altName));

         DrawingElement original = (DrawingElement)this.nodesById.get(altName);
         if (original != null && !used.containsKey(NullSentinelUtil.orNullMarker(original.getShapeId()))) {
            Integer id = original.getShapeId();
            item.properties.setOwn(138, id);
            if (item.getShapeId() != original.getShapeId()) {
               Integer origId = original.getShapeId();
               Object k = NullSentinelUtil.orNullMarker(origId);
               if (!used.containsKey(k)) {
                  used.put(k, origId);
               }
            }
         }
      }
   }

   public final void flushPending() {
      if (this.pendingNodes.size() != 0) {
         ParentNode styledBox = (StyledBox)(this.currentNode.getNodeType() == 8 ? this.currentNode : this.currentNode.findChildAt(8, -1, false));
         if (styledBox == null) {
            styledBox = new StyledBox(this.getStyleSheet());
            this.currentNode.insertChild(styledBox, this.currentNode.lastChild, true);
         }

         Iterator iterator = this.pendingNodes.iterator();

         while(iterator.hasNext()) {
            Node2 node = (Node2)iterator.next();
            styledBox.appendNode(node);
         }

         this.pendingNodes.clear();
      }
   }

   public final void registerNode(DrawingElement node) {
      if (node != null) {
         if (node.parentElement.getKind() == 8) {
            if (((PictureShape2)node).getTextInfo() != null && node.groupDepth == 0) {
               this.rowMap.addEntry(this.rowMap.size(), node, false);
            }

            int groupDepth;
            if (node.childCount > 0) {
               groupDepth = node.childCount;
               this.indexByKey.addEntry(groupDepth, node, false);
            }

            if (node.groupDepth > 0) {
               groupDepth = node.groupDepth;
               if (this.tableMap.get(groupDepth) == null) {
                  this.tableMap.addEntry(node.groupDepth, new EncodingTable(), false);
               }

               EncodingTable tableList = (EncodingTable)this.tableMap.get(node.groupDepth);
               tableList.put(node.marks, node);
            }
         }
      }
   }

   @Override
   public final void setDirty(boolean flag) {
      this.paused = flag;
   }

   @Override
   public final boolean isDirty() {
      return this.paused;
   }

   public abstract boolean isDocumentMode();

   @Override
   public final void putEntry(String key, DrawingElement entry) {
      this.nodesById.put(key, entry);
      Strings.addToList(this.allNodes, entry);
   }

   @Override
   public final DrawingElement getEntry(String key) {
      return (DrawingElement)this.nodesById.get(key);
   }

   @Override
   public final void putBookmark(String key, PropertyBag2 handler) {
      if (StringUtil.hasText(key)) {
         this.contentMap.put(key, handler);
      }
   }

   @Override
   public final PropertyBag2 getBookmark(String key) {
      if (key.startsWith("#")) {
         key = key.substring(1);
      }

      if (StringUtil.hasText(key)) {
         return (PropertyBag2)this.contentMap.get(key);
      } else {
         return null;
      }
   }

   public abstract AuthorInfo getNodeAt(int index);

   @Override
   @Deprecated
   public final int findIndex(Object entity, int mode) {
      int value = this.keyMap.get(entity);
      return ObjectIntMap.isMinInt(value) ? mode : value;
   }

   @Override
   @Deprecated
   public abstract ElementReader getFontTable();

   @Override
   @Deprecated
   public abstract String resolveName(String name);

   @Override
   @Deprecated
   public abstract byte[] getBinaryData(String name);

   @Override
   @Deprecated
   public abstract void clear();

   @Override
   @Deprecated
   public final void removeEntry(DrawingElement node) {
      Strings.addToList(this.inBody ? this.bodyNodes : this.otherNodes, node);
   }
}
