/*
 * Builds a tree of names from field codes. Each ElementNode maps names to child nodes in a
 * SortedArrayMap ordered by StringCaseComparator, and can collect ResultHolder entries in its
 * children list. ChildParser visits fields. For each accepted field at level 4, it restarts at the
 * root, splits the field text on ':' into a path of names and descends with pushNode, creating
 * missing nodes along the way. NameScanner does the splitting while walking the field's range, so
 * each name keeps the document range it came from. The node reached last receives a ResultHolder
 * for the field.
 */
package app.render;

import app.core.SortedArrayMap;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class ElementNode{
    
    public SortedArrayMap attributes;
    public ArrayList children;
    public ElementRange location;
    public boolean hasRef;
    
    public ElementNode(){
        location = null;
    }

    /**
     * The field code g is not stored; only the range is kept as location.
     */
    public ElementNode(FieldCode g, ElementRange range){
        location = range;
    }
    
    /**
     * attributes and children are created lazily, so null means none yet.
     */
    public final boolean hasAttributes(){
        return attributes != null;
    }
    
    public final boolean hasChildList(){
        return children != null;
    }
    
    public static final class ChildParser extends StackedVisitor{
        
        public ListLabelFormat filter;
        public ElementNode currentNode;
        public ElementNode root;
        /**
         * One more than the number of names pushed for the current field; it is reset to 1 per
         * accepted field and capped by pushNode.
         */
        public int depth;
        
        public ChildParser(ListLabelFormat format, ElementNode root){
            super(null);
            this.filter = format;
            this.root = root;
        }
        
        @Override
        public final void handleField(){
            EscapeSequenceHandler2 handler;
            FieldCode g;
            boolean deploy = false;
            // Only fields at level 4 are handled; any other field is ignored.
            if(super.currentNode.level == 4){
                
                handler = (EscapeSequenceHandler2)getField();
                g = new FieldCode(handler);
                // A field is accepted when it is a local link whose format code equals the
                // filter's number style. If pairLetters is set, the first non-blank character,
                // upper-cased, must also lie between pairLetters' first and second characters,
                // inclusive. Example: with pairLetters "AM", " kappa" passes on K, and "zeta"
                // fails on Z.
                if(handler.isLocalLink(g) && filter.numberStyle == g.formatCode){
                    deploy = true;
                    if (filter.pairLetters != null) {
                        int ind = StringUtil.indexOfFirstNonSpace(g.text);
                        char chhhh = Character.toUpperCase(g.text.charAt(ind));
                        if (!(chhhh >= filter.pairLetters.charAt(0) && chhhh <= filter.pairLetters.charAt(1))) {
                            deploy = false;
                        }
                    }
                }
                if(!deploy){
                    return;
                }
                
                // Every accepted field starts a fresh path from the root.
                currentNode = root;
                depth = 1;
                
                // Text with a colon is split into several names by NameScanner, which walks the
                // field's range. Text without a colon is pushed as one name covering the field's
                // whole primary range.
                if(g.text.indexOf(':') != -1){
                    NameScanner csh = new NameScanner(this, g);
                    HeaderFooterNode walker = new HeaderFooterNode(g.primaryRef, csh);
                    walker.run();
                    DocCursor pos = csh.pendingRange;
                    // appendChar flushes only at a colon, so the segment after the last colon is
                    // flushed here. It runs from just past that colon to the field end.
                    if(pos == null) pos = csh.token.primaryRef.start.copy();
                    csh.flushSegment(pos, csh.token.primaryRef.end.copy());
                    
                }else
                    pushNode(g.text, g, g.primaryRef);
                
                // Results are attached only to a node below the root, never to the root itself.
                if(currentNode != root){
                    if(!currentNode.hasChildList()){
                        currentNode.children = new ArrayList();
                    }
                    ArrayList list = currentNode.children;
                    
                    int start, end;
                    
                    handler.isLocalLink(g);
                    // With a named style, the entry spans from its first node index to that of its
                    // linked node. Without one, it starts at the text style found at the handler's
                    // start marker, and its end is -1.
                    PictureNode bookmark = handler.findNamedStyle(g);
                    if(bookmark != null){
                        start = PathNode.getFirstNodeIndex(bookmark);
                        ResultHolder.checkFound(start);
                        end = PathNode.getFirstNodeIndex(bookmark.linkedNode);
                        ResultHolder.checkFound(end);
                    }else{
                        start = PathNode.getFirstNodeIndex(handler
                                .context.startMarker.requireMainDocument().getLayoutOrLoad()
                                .getTextStyle(handler.context.startMarker));
                        ResultHolder.checkFound(start);
                        end = -1;
                    }
                    Strings.add(list, new ResultHolder(start, end, g, handler));
                    
                    // A tab switch on the field flags the receiving node through hasRef.
                    if(g.hasTabSwitch()){
                        currentNode.hasRef = true;
                    }
                }
                
            }
                
            
        }
        
        
        /**
         * Descends one level by name, reusing the current node's child of that name or creating
         * one. The parent's map is created on its first child. Once depth exceeds 7, further names
         * are dropped, so a path keeps at most seven levels. Example: "a:b:c:d:e:f:g:h" stops
         * after g, when depth reaches 8.
         */
        public final void pushNode(String s, FieldCode g, ElementRange range){
            ElementNode parent;
            ElementNode elem;
            if(depth > 7){
                return;
            }
            
            parent = currentNode;
            if(parent.hasAttributes()){
                elem = (ElementNode)parent.attributes.get(s);
            }else{
                StringCaseComparator comparator = StringCaseComparator.INSTANCE;
                SortedArrayMap map = new SortedArrayMap<String, ElementNode>();
                map.comparator = comparator;
                parent.attributes = map;
                elem = null;
            }
            if(elem == null){
                // Only a newly created node records range; an existing node keeps the range it got
                // when first made.
                elem = new ElementNode(g, range);
                parent.attributes.put(s, elem);
            }
            currentNode = elem;
            depth++;
        }
        
        /**
         * Walks the field's range as a SpaceNormalizer, buffering characters and pushing the
         * buffered text as a name each time an unescaped colon appears. Consecutive colons push an
         * empty name.
         */
        public static final class NameScanner extends SpaceNormalizer{
            
            public StringBuilder buffer;
            /**
             * Last node of type 21 seen outside a nested lexer level; colon cursors are placed in
             * it.
             */
            public Node2 lastToken;
            /**
             * Start of the next segment, just past the latest colon; null until the first colon.
             */
            public DocCursor pendingRange;
            public ChildParser owner;
            public FieldCode token;
            
            public NameScanner(ChildParser parser, FieldCode g){
                super(g.primaryRef);
                buffer = new StringBuilder();
                
                owner = parser;
                token = g;
            }
            
            @Override
            public final boolean accept(Node2 node, Node2 prev){
                
                boolean r = super.accept(node, prev);
                if(r){
                    // Nodes inside a nested lexer level (depth not zero) do not update lastToken.
                    boolean queued = lexer.depth != 0;
                    if(!(queued)){
                        if(node.getNodeType() == 21){
                            lastToken = node;
                        }
                    }
                }
                return r;
            }
            
            @Override
            public final StringBuilder appendChar(StringBuilder builder, char ch, int offset){
                
                DocCursor pos;
                // Characters inside a nested lexer level are dropped entirely, so they are neither
                // buffered nor split on.
                boolean queued = lexer.depth != 0;
                if((queued)){
                    return null;
                }
                
                if(ch == ':' && !escaped){
                    pos = this.pendingRange;
                    if(pos == null) pos = token.primaryRef.start.copy();
                    // When the colon lies in the node where the field begins, the field's start
                    // offset is added first. Example: a start offset of 4 and a colon at 3 put the
                    // segment end at 7 and the next start at 8.
                    if(lastToken == this.token.primaryRef.start.node){
                        offset += this.token.primaryRef.start.offset;
                    }
                    this.pendingRange = new DocCursor(lastToken, offset + 1);
                    flushSegment(pos, new DocCursor(lastToken, offset));
                }else{
                    buffer.append(ch);
                }
                return null;
            }
            
            /**
             * Pushes the buffered text as one name with the given range, then clears the buffer
             * for the next segment.
             */
            public final void flushSegment(DocCursor start, DocCursor end){
                String name = buffer.toString();
                buffer.setLength(0);
                owner.pushNode(name, token, 
                        new ElementRange(start, end, null));
            }
            
        }
        
    }
}
