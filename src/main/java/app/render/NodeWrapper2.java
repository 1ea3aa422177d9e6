/*
 * Presents a Node2 as a W3C DOM node, element and document at once, so DOM-based code can read the
 * tree. Each wrapper registers itself in the shared wrapperCache when built, and navigation
 * methods go through wrap, which asks ChartWriter.getOrCreateState for the wrapper of the target
 * node in that cache. Names come from the node's Java simple class name, text from getText, and
 * the child list from a NodeListAdapter over the container's filtered iterator.
 */
package app.render;

import app.core.WrapperNode2;
import java.util.Map;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NodeWrapper2 extends WrapperNode2<Node2> {
   public final Node2 node;
   public final boolean isContainer;
   public final String baseUri;
   public final String nodeName;
   public final ParentNode container;
   public final Map<Node2, WrapperNode2> wrapperCache;
   public boolean childrenLoaded;
   public NodeListAdapter childList;

   public NodeWrapper2(Node2 node, Map<Node2, WrapperNode2> wrapperCache) {
      // The null check runs before anything is stored, so a null key never enters the cache.
      if(node == null) {
         throw new IllegalArgumentException("Node");
      } else {
         this.node = node;
         this.wrapperCache = wrapperCache;
         this.nodeName = node.getClass().getSimpleName();
         // container stays null for non-containers, which is why getFirstChild and getLastChild
         // test isContainer first.
         this.container = (this.isContainer = this.node instanceof ParentNode)?(ParentNode)this.node:null;
         this.baseUri = this.node instanceof Document2?((Document2)this.node).sourceFileName:null;
         if(this.isContainer) {
            // Computed once here, so hasChildNodes reports children as they were at construction,
            // not as they are later.
            this.childrenLoaded = this.container.hasChildren();
            this.childList = new NodeListAdapter(this.container.newFilteredIterator(), wrapperCache);
         }

         // Stored under the wrapped node, so a lookup by that node in the cache finds this
         // wrapper.
         this.wrapperCache.put(node, this);
      }
   }

   @Override
   public final Node getLastChild() {
      return this.isContainer?this.wrap(this.container.lastChild):null;
   }

   @Override
   public final boolean isSameNode(org.w3c.dom.Node other) {
      // Two wrappers count as the same when they wrap one Node2; any other object compares by
      // reference.
      return other instanceof WrapperNode2?this.node == ((NodeWrapper2)(WrapperNode2)other).node:this == other;
   }

   public final WrapperNode2 wrap(Node2 target) {
      return ChartWriter.getOrCreateState(target, this.wrapperCache);
   }

   @Override
   public final Node cloneNode(boolean deep) {
      // No copy is made; deep is ignored and the same wrapper comes back.
      return this;
   }

   @Override
   public final String getBaseURI() {
      return this.baseUri;
   }

   @Override
   public final NodeList getChildNodes() {
      // null for a non-container, since childList is only set up for containers.
      return this.childList;
   }

   @Override
   public final Element getDocumentElement() {
      // The document element is this node's own wrapper.
      return this.wrap(this.node);
   }

   @Override
   public final Node getFirstChild() {
      return this.isContainer?this.wrap(this.container.getFirstChild()):null;
   }

   @Override
   public final String getLocalName() {
      return this.nodeName;
   }

   @Override
   public final Node getNextSibling() {
      return this.wrap(this.node.getNextSibling());
   }

   @Override
   public final String getNodeName() {
      return this.nodeName;
   }

   @Override
   public final short getNodeType() {
      int nodeType;
      // node types 1 and 29 are reported as DOCUMENT_NODE (9), all others as ELEMENT_NODE (1)
      return (short)((nodeType = this.node.getNodeType()) == 1 || nodeType == 29?Node.DOCUMENT_NODE:Node.ELEMENT_NODE);
   }

   @Override
   public final String getNodeValue() {
      return this.node.getText();
   }

   @Override
   public final Document getOwnerDocument() {
      return this.wrap(this.node.getDocument());
   }

   @Override
   public final Node getParentNode() {
      return this.wrap(this.node.getParentNode());
   }

   @Override
   public final Node getPreviousSibling() {
      return this.wrap(this.node.getPreviousSibling());
   }

   @Override
   public final String getTagName() {
      return this.nodeName;
   }

   @Override
   public final String getTextContent() {
      return this.node.getText();
   }

   @Override
   public final boolean hasChildNodes() {
      return this.childrenLoaded;
   }

   @Override
   public final boolean isEqualNode(org.w3c.dom.Node other) {
      return this.isSameNode(other);
   }
}
