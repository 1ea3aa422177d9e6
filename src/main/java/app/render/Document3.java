/*
 * Abstract base for a document node, holding the document-wide state: id counters, tables,
 * settings, custom properties, bookmarks, links, variables, a background shape and a chain of
 * change listeners. cloneNode copies this state into the clone. It gives the clone its own change
 * log and leaves the style sheet and list manager null, so the lazy getters rebuild them for the
 * clone. Node changes go through createChange, which counts them and only builds an event when
 * listeners exist. logNodeInserted and logNodeRemoved then pass that event to the listener chain.
 * New ids come from nextId, and ensureIdRange can move the counter to a 1024 boundary first.
 */
package app.render;

import java.util.Iterator;
import java.util.Map;

public abstract class Document3 <T extends Node2> extends ParentNode<T> 
{
   public Node2 currentNode;
   
   public boolean ignoreChanges = false;
   
   /**
    * nextId pre-increments, so the first id handed out from this starting value is 100001.
    */
   public int idCounter = 100000;
   
   public int maxId = 32767;
   
   public PictureShape2 background;
   
   public FontTable properties;
   
   public StyleCollection layoutCache;
   
   public UniqueIdGenerator styleSheet;
   
   public PlaceholderManager listManager;
   
   public DictionaryMap resources;
   
   public int fieldCounter;
   
   public SectionTree links;
   
   public int nodeCount;
   
   public ItemCollection4 variables;
   
   public LayoutConfig settings;
   
   public ElementHandler dataSource;
   
   public MobiReader styles;
   
   public Font customProperties;
   
   public StyleMap bookmarks;
   
   public ListenerChain changeLog;
   
   /**
    * The author and date that tracked changes are recorded under (see TextSpan.setText).
    */
   public StyleEntry2 revision;
   
   public PoolingVisitor renderer;
   
   public boolean readOnly = false;
   
   @SuppressWarnings("unchecked")
   @Override
   public Node2 cloneNode (boolean toCopyChildren, PairVisitor map)
   {
      Document3<T> result = (Document3<T>)super.cloneNode(toCopyChildren, map);
      // The clone gets a fresh current node and change log, so listeners on this document are not
      // notified of changes made to the clone.
      result.currentNode = new EmptyBlock(result);
      result.changeLog = new ListenerChain();
      result.styleSheet = null;
      result.listManager = null;
      FontTable sourceProperties = properties;
      FontTable propertiesCopy = sourceProperties.copy();
      result.properties = propertiesCopy;
      result.layoutCache = layoutCache.cloneForDocument(result);
      result.resources = resources.cloneForDocument(result, map);
      result.settings = settings.copy();
      Font sourceCustomProperties = customProperties;
      Font customPropertiesCopy = new Font();
      // Custom properties are copied entry by entry, casting each key and value to String. A
      // non-String entry would throw ClassCastException here.
      Iterator iterator = sourceCustomProperties.iterator();
      while (iterator.hasNext())
      {
         Map.Entry entry = (Map.Entry)iterator.next();
         customPropertiesCopy.putAttribute((String)entry.getKey(), (String)entry.getValue());
      }
      result.customProperties = customPropertiesCopy;
      result.bookmarks = bookmarks.cloneDeep(result, map);
      SectionTree linksCopy = new SectionTree();
      // Links are rebuilt key by key, and each value is copied through RunProperties.copy rather
      // than shared.
      for (int k = 0; k < links.count; k++)
         linksCopy.add(links.keyAt(k), ((RunProperties) links.valueAt(k)).copy());
      result.links = linksCopy;
      result.variables = variables.deepCopy();
      if (background != null)
      {
         // The background is cloned from its own document into the result. assignIds and
         // clearPendingNames then run in the same order that importNode uses.
         DocumentCopier copier = new DocumentCopier(background.getDocument(), result, 0);
         Node2 node = copier.cloneNode(background, true, map);
         copier.assignIds();
         copier.clearPendingNames();
         result.background = (PictureShape2)node;
      }
      if (toCopyChildren)
      { 
         // Type-28 nodes are collected from the source and from the clone in the same traversal,
         // so they pair up by position. Each cloned node takes its binding index from its source
         // counterpart.
         NodeCollection2<Node2> sourceItems = new NodeCollection2<Node2>(this, 28, true);
         if (sourceItems.getCount() != 0)
         {
            NodeCollection2<Node2> destItems = new NodeCollection2<Node2>(result, 28, true);
            assert (sourceItems.getCount() == destItems.getCount());
            for (int k = 0; k < destItems.getCount(); ++k)
               ((StructuredDocumentTag)destItems.get(k)).setBinding(((StructuredDocumentTag)sourceItems.get(k)).bindingIndex);
         }
      }
      // The clone never keeps the renderer.
      if (renderer != null)
         result.renderer = null;
      return result;
   }
   
   public ElementHandler getDataSource ()
   {
      return dataSource;
   }

   public abstract boolean isReady ();
   
   /**
    * Returns early when there are no listeners. Event index 0 is dispatched as action 1 and index
    * 1 as action 3. Any other index throws IllegalStateException, which is wrapped in a
    * RuntimeException together with any exception a listener throws.
    */
   public final void logNodeRemoved (IndexedRef2 e)
   {
      try
      {
         if (changeLog.isEmpty())
            return;
         switch (e.index)
         {
         case 0:
            changeLog.applyAll(1, e);
            break;
         case 1:
            changeLog.applyAll(3, e);
            break;
         default:
            throw new IllegalStateException("Unknown node changed action.");
         }
      }
      catch (Exception oe)
      {
         throw new RuntimeException(oe);
      }
   }

   public final Node2 importNode (Node2 node, boolean deep, int action, PairVisitor map)
   {
      // The copier is given the node's own document as source and this document as target. Ids are
      // assigned only after the whole tree has been cloned.
      DocumentCopier copier = new DocumentCopier(node.getDocument(), this, action);
      Node2 tree = copier.cloneNode(node, deep, null);
      copier.assignIds();
      copier.clearPendingNames();
      return tree;
   }
   
   public abstract void beforeLayout();
   
   public abstract void afterLayout();
   
   /**
    * This mirrors logNodeRemoved, except that index 0 is dispatched as action 0 and index 1 as
    * action 2.
    */
   public final void logNodeInserted (IndexedRef2 e)
   {
      try
      {
         if (changeLog.isEmpty())
            return;
         switch (e.index)
         {
         case 0:
            changeLog.applyAll(0, e);
            break;
         case 1:
            changeLog.applyAll(2, e);
            break;
         default:
            throw new IllegalStateException("Unknown node changed action.");
         }
      }
      catch (Exception oe)
      {
         throw new RuntimeException(oe);
      }
   }
   
   // When the range crosses a 1024 block boundary, ids restart at the next block.
   public final int ensureIdRange (int id, int count)
   {
      // Example: id 1020 with count 10 spans blocks 0 and 1. 1020 % 1024 is greater than 0, so
      // idCounter becomes 1024 and nextId returns 1025. With id 100 and count 5 both ends fall in
      // block 0, so 100 is returned and the counter is unchanged.
      if ((id / 1024) != ((id + count) / 1024))
      {
         idCounter = (((id / 1024) + ((id % 1024) > 0 ? 1 : 0)) * 1024);
         id = nextId();
      }
      return id;
   }
   
   /**
    * The shape must belong to this document, have no parent and be shape type 1. Each failed check
    * throws IllegalArgumentException before any field is changed. On success the view settings'
    * animated flag is set.
    */
   public void setBackground (PictureShape2 background)
   {
      if (background.getDocument() != this)
         throw new IllegalArgumentException("The shape was created from a different document.");
      else if (background.getParentNode() != null)
         throw new IllegalArgumentException("The shape is a child of another node.");
      else if (background.getShapeType() != 1)
         throw new IllegalArgumentException("Only a rectangle shape can be set as a document background.");
      this.background = background;
      settings.viewSettings.animated = true;
   }

   public void setFirstPage (int color)
   {
      // Goes through setBackground, so the new type-1 shape passes the same checks before the fill
      // colour is applied.
      setBackground(new PictureShape2(this, 1));
      background.setFillColor(color);
      background.getFillInfo().setEnabled(false);
   }

   public abstract FontResolver createLayout ();
   
   public abstract TextStyleSet createPrinter ();
   
   public final StyleMap getSeparators ()
   {
      return bookmarks;
   }

   /**
    * nodeCount grows on every call, even when no event is built. A null is returned only while the
    * change log is empty, and both logging methods test that emptiness before reading the event.
    */
   public final IndexedRef2 createChange (Node2 node,
      Node2 parent, Node2 previous, int action)
   {
      nodeCount++;
      if (!changeLog.isEmpty())
         return new IndexedRef2(node, parent, previous, action);
      return null;
   }
   
   public final UniqueIdGenerator getStyleSheet ()
   {
      // Created on first request. After cloneNode has set it to null, it is rebuilt the same way.
      if (styleSheet == null)
         styleSheet = new UniqueIdGenerator();
      return styleSheet;
   }
   
   public final PlaceholderManager getListManager ()
   {
      if (listManager == null)
         listManager = new PlaceholderManager(this);
      return listManager;
   }
   
   /**
    * Post-increment, so the first field id is 0.
    */
   public final int nextFieldId ()
   {
      return fieldCounter++;
   }
   
   public final int nextId ()
   {
      return ++idCounter;
   }
   
   /**
    * Registers a shape read from a file outside the body (a background or picture bullet): the id
    * counter moves past the shape's id, so ids handed out later by nextId stay unique.
    */
   public final void registerShape (DrawingElement shape)
   {
      idCounter = Math.max(idCounter, shape.getShapeId());
   }
   
   public StyleNode getFirstSection ()
   {
      return (StyleNode) findChildAt(2, 0, false);
   }

   public StyleNode getLastSection ()
   {
      return (StyleNode) findChildAt(2, -1, false);
   }

   /**
    * The scratch document that text inside this document's shapes is laid out in (see
    * PageLayout.getRenderer), kept so that later shapes reuse it.
    */
   public Document2 scratchDocument;

   /**
    * The scratch document; with create a blank one is made when there is none, else null then.
    */
   public final Node2 getNodeOrNull (boolean create)
   {
      if (scratchDocument == null && create)
      {
         scratchDocument = new Document2(true);
      }
      return scratchDocument;
   }

   public final LayoutConfig getSettings ()
   {
      return settings;
   }
   
   public final SectionTree getLinks ()
   {
      return links;
   }
   
   /**
    * styleSheet, listManager, background, renderer and scratchDocument start null. The first two
    * are filled lazily by their getters.
    */
   public Document3 ()
   {
      idCounter = 100000;
      maxId = 32767;
      currentNode = new EmptyBlock(this);
      properties = new FontTable();
      layoutCache = new StyleCollection(this);
      resources = new DictionaryMap(this);
      links = new SectionTree();
      variables = new ItemCollection4();
      settings = new LayoutConfig();
      customProperties = new Font();
      bookmarks = new StyleMap();
      changeLog = new ListenerChain();
   }

   public Node2 copyNode (Node2 node, boolean isDeep)
   {
      // Uses copier action 0 and passes no visitor map.
      return importNode(node, isDeep, 0, null);
   }

   public PictureShape2 getBackground ()
   {
      return background;
   }

   public FontTable getProperties ()
   {
      return properties;
   }

   public DictionaryMap getResources ()
   {
      return resources;
   }

   public StyleCollection getLayoutCache ()
   {
      return layoutCache;
   }

   public Font getCustomProperties ()
   {
      return customProperties;
   }

   // A glossary document keeps no fonts, lists or bookmarks of its own: it answers with those of
   // the document it belongs to. Document2 overrides these with its own.
   public ItemCollection3 getFontStore ()
   {
      // This cast throws ClassCastException for a subclass that is not a SheetObject and does not
      // override the method.
      return ((SheetObject) this).document.getFontStore();
   }

   public EmptyMarker getLists ()
   {
      return ((SheetObject) this).document.getLists();
   }

   public TableContext2 getBookmarks2 ()
   {
      return ((SheetObject) this).document.getBookmarks2();
   }
}
