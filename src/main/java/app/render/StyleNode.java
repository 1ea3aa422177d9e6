package app.render;

import app.core.DataReader;

/**
 * A header holds only children of node types 3 and 4, at most one per depth value, plus its own
 * PageSettings.
 */
public class StyleNode extends ParentNode<Node2> implements IndexedStore {

    public DocumentProperties2 listHelper;
    public ItemList12 tableHelper;
    public PageSettings properties;

    public StyleNode(Document3 document) {
        super(document);
        this.properties = new PageSettings();
    }

    @Override
    public final Node2 cloneNode(boolean deep, PairVisitor visitor) {
        // The clone gets its own properties from cloneAttributes(). Both helpers are reset so they
        // are rebuilt lazily for the clone instead of pointing back at this header.
        StyleNode clone = (StyleNode)super.cloneNode(deep, visitor);
        clone.properties = (PageSettings)this.properties.cloneAttributes();
        clone.listHelper = null;
        clone.tableHelper = null;
        return clone;
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor) {
        return visitor.visitStyleNodePre(this);
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return this.acceptVisitor(visitor);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor) {
        return visitor.visitStyleNodePost(this);
    }

    @Override
    public int getNodeType() {
        return 2;
    }

    public StyleNode cloneStyle() {
        return (StyleNode)this.copy(true);
    }

    /** A new section with this section's settings and no content. */
    public final StyleNode createStyleNode() {
        return (StyleNode)this.copy(false);
    }

    public TableCellNode getTable() {
        return (TableCellNode)this.findChildAt(3, 0, false);
    }

    /** A cursor at the end of this section's body, where laid-out content is appended. */
    public final SectionIterator2 createLayoutIterator() {
        return new SectionIterator2(this);
    }

    /** A section without a body holds no text and is left as it is. */
    public final boolean isExcluded() {
        return this.getTable() == null;
    }

    public final FrameContainer2 findChildByType(int type) {
        // Every child is cast to FrameContainer2, which holds because canAcceptChild admits only
        // types 3 and 4. The walk starts at getFirstChild and steps by getNextSibling.
        Node2 child = this.getFirstChild();
        while(child != null) {
            FrameContainer2 cell = (FrameContainer2)child;
            if(cell.depth == type) {
                return cell;
            }
            child = child.getNextSibling();
        }
        return null;
    }

    public final boolean isCurrent() {
        // True only when this header is the first child of its parent. The parent must be
        // non-null.
        return this.getParentNode().getFirstChild() == this;
    }

    /** True when this section is the last child of its parent, the document's last section. */
    public final boolean isLast() {
        return this.getParentNode().getLastChild() == this;
    }

    /**
     * The section shows its own header and footer on its first page.
     */
    public final boolean isFirstPageDifferent() {
        return getProperties().isTitlePage();
    }

    public final Node2 getPrevious() {
        return getNextSibling();
    }

    /**
     * Protected for forms: the document allows only form filling (protection type 2) and the
     * section is not marked unlocked (key 2390), as ConvertContext writes text:protected.
     */
    public final boolean isLocked() {
        return this.getDocument().settings.protection.getCacheId() == 2
                && !(this.properties != null && ((Boolean) this.properties.getOrDefault(2390)).booleanValue());
    }

    /**
     * The section break is a tracked deletion: the mark of the body's last paragraph is deleted.
     */
    public final boolean isDeleted() {
        TableCellNode body = this.getTable();
        StyledBox last = body != null ? body.lastBox() : null;
        return last != null && last.isRootAttribute();
    }

    public final boolean hasSectionProperties() {
        return this.properties != null;
    }

    public final PageSettings getProperties() {
        return this.properties;
    }

    /**
     * The section's page setup in points, read and written through this section's properties, with
     * the document's settings for the gutter position.
     */
    public final Viewport2 getMainShape() {
        return new Viewport2(this, this.getDocument().settings);
    }

    /**
     * The page size and margins of this section, in points.
     */
    public final PageMetrics getMetrics() {
        return new PageMetrics(this.properties);
    }

    @Override
    public final boolean canAcceptChild(Node2 child) {
        int type = child.getNodeType();
        boolean accepted;
        switch(type) {
            case 3:
            case 4: {
                accepted = true;
                break;
            }

            default: {
                accepted = false;
            }
        }

        // only one child per depth is allowed
        if(accepted) {
            accepted = this.findChildByType(((FrameContainer2)child).depth) == null;
        }

        return accepted;
    }

    @Override
    @Deprecated
    public void setItem(int key, Object value) {
        // Setting key 2260 or 2270 first drops this header's own value for 2090.
        if(key == 2260 || key == 2270) {
            this.properties.remove(2090);
        }
        // Key 2600 is written to the document-wide page settings; every other key goes to this
        // header's own properties.
        boolean global = key == 2600;
        PageSettings props = global? this.getDocument().settings.pageSettings : this.properties;
        props.setOwn(key, value);
    }

    @Override
    @Deprecated
    public Object getItemAt(int key) {
        // Own values are not consulted here. Key 2600 reads the document settings, and any other
        // key returns PageSettings.getValueFor; getValueAt reads own values.
        return key == 2600?this.getDocument().settings.pageSettings.getOrDefault(key):PageSettings.getValueFor(key);
    }

    @Override
    @Deprecated
    public Object getValueAt(int key) {
        return this.properties.getOwn(key);
    }

    public void ensureTable() {
        TableCellNode table = this.getTable();
        // A new TableCellNode is appended at the end only when getTable finds none.
        if(table == null) {
            table = new TableCellNode(this.getDocument());
            this.insertChild(table, this.lastChild, true);
        }
        IntUtils.normalize(table);
    }

    /**
     * The given PageSettings is stored as passed, unlike the other constructor, which makes a
     * fresh instance.
     */
    public StyleNode(Document3 ownerDocument, PageSettings properties) {
        super(ownerDocument);
        this.properties = properties;
    }

    public DocumentProperties2 getListHelper() {
        // Created on first use; cloneNode clears it on the copy.
        if(this.listHelper == null) {
            this.listHelper = new DocumentProperties2(this, this.getDocument().settings);
        }

        return this.listHelper;
    }

    public ItemList12 getTableHelper() {
        if(this.tableHelper == null) {
            this.tableHelper = new ItemList12(this);
        }

        return this.tableHelper;
    }

  public int type;
  public boolean flagA;
  public boolean flagB;
  public boolean flagC;
  public boolean flagD;
  public int first;
  public int second;
  public int third;

  /**
   * Fields are read in declaration order, so reordering these reads shifts every later field.
   */
  public StyleNode(DataReader reader) {
    this.type = reader.readByte() & 0xFF;
    // Only the low four bits of the flag byte are used. Higher bits are ignored.
    int b = reader.readByte() & 0xFF;
    this.flagA = (b & 0b0001) != 0;
    this.flagB = (b & 0b0010) != 0;
    this.flagC = (b & 0b0100) != 0;
    this.flagD = (b & 0b1000) != 0;
    this.first = reader.readInt();
    this.second = reader.readInt();
    this.third = reader.readInt();
  }
}
