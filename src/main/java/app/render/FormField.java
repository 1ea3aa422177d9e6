package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.MessageFormatter;

public class FormField extends CharacterSymbol {
    public static String placeholder = MessageFormatter.repeat('\u2002', 5);

    static {
        new AttributeSet2("uppercase", "lowercase", "first capital", "title case");
    }

    public FormFieldProps properties;
    public FieldBase cachedOwner;

    public FormField(Document3 rootLayout, FormFieldProps ola, CssStyle builder) {
        super(rootLayout, '\u0001', builder);
        this.properties = ola;
    }

    @Override
    public final Node2 cloneNode(boolean rootLayout, PairVisitor copyContext) {
        FormField res = (FormField) super.cloneNode(rootLayout, copyContext);
        res.properties = (FormFieldProps) this.properties.cloneAttributes();
        res.cachedOwner = null;
        return res;
    }

    public String getValue() {
        return this.properties.getName();
    }

    public double getHalfValue() {
        return ((double) this.properties.getCheckBoxSize()) / 2.0;
    }

    public void setEnabled(boolean enabled) {
        this.properties.setOwn(21080, enabled);
    }

    public void setNumber(double charCount) {
        this.properties.setCheckBoxSize(DateParseHelper.toHalfPoints(charCount));
    }

    public boolean isChecked() {
        if (this.properties.hasAttribute(21010)) {
            return this.properties.isChecked();
        }
        return this.properties.isCheckedByDefault();
    }

    public void setChecked(boolean checked) {
        this.properties.setOwn(21010, checked);
    }

    public DropDownItems getOptions() {
        return this.properties.getDropDownItems();
    }

    public void setSelectedIndex(int index) {
        this.properties.setOwn(21070, index);
    }

    public int getSelectedIndex() {
        if (this.properties.hasAttribute(21070)) {
            return this.properties.getDropDownIndex();
        }
        return this.properties.getDefaultDropDownIndex();
    }

    public void setEditable(boolean editable) {
        this.properties.setEnabled(editable);
    }

    public void setBookmark(String value) {
        Strings.checkNotNull(value, "value");
        FieldBase fld = getOwnerField();
        NamedNode name = null;
        Node2 node = null;
        if (fld != null) {
            Class<NamedNode> cls = NamedNode.class;
            Node2 next = getOwnerField().context.startMarker.getNextSibling();
            name = (NamedNode) (!cls.isInstance(next) ? null : next);
            if (name == null) {
                Class<NamedNode> cls2 = NamedNode.class;
                Node2 previous = getOwnerField().context.startMarker.getPreviousSibling();
                name = (NamedNode) (!cls2.isInstance(previous) ? null : previous);
                node = name;
            } else {
                node = name;
            }
        }
        if (node != null) {
            Strings.checkNotNull(node, "bookmarkStart");
            Strings.checkNotNull(value, "value");
            Node2 root = node;
            if (root.getParentNode() == null) {
                root = root.getDocument();
            } else {
                while (root.getParentNode() != null) {
                    root = root.getParentNode();
                }
            }
            String oldName = name.name;
            if (root == null) {
                throw new NullPointerException("node");
            }
            NameFilter finder = new NameFilter(oldName, false);
            root.accept(finder);
            NamedElement fnd = finder.foundSecond;
            if (fnd == null) {
                throw new IllegalStateException(MessageFormatter.format("Cannot find bookmark '{0}' in the document.", oldName));
            }
            fnd.setName(value);
            name.setName(value);
        }
        this.properties.setName(value);
    }

    public int getFlags() {
        return this.properties.getMaxLength();
    }

    public String getFormValue() {
        switch (getFieldType()) {
            case 70:
                if (getOwnerField() == null) {
                    return "";
                }
                String fo = getOwnerField().formatText();
                if (MessageFormatter.areEqual(fo, placeholder)) {
                    return "";
                }
                return fo;
            case 71:
                return isChecked() ? "1" : "0";
            case 83:
                return getSelectedItem();
            default:
                throw new IllegalStateException("Unknown form field type.");
        }
    }

    public int getFieldType() {
        if (getOwnerField() != null) {
            return getOwnerField().getCharCount();
        }
        return 0;
    }

    // Kind of form field as RTF and the result lookup number it: 0 text, 1 check box, 2 drop-down.
    public int getFormFieldType() {
        switch (getFieldType()) {
            case 70:
                return 0;
            case 71:
                return 1;
            case 83:
                return 2;
            default:
                throw new IllegalStateException("Unknown form field type.");
        }
    }

    @Override
    public int getNodeType() {
        return 25;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return Node2.isValidVisitorAction(visitor.visitFormControl(this));
    }

    public final String getSelectedItem() {
        int idx = getSelectedIndex();
        if (idx < 0 || idx >= getOptions().getCount()) {
            return "";
        }
        return getOptions().getItem(idx);
    }

    public final void selectItemByValue(String value) {
        for (int i = 0; i < getOptions().getCount(); i++) {
            if (Strings.areEqual(getOptions().getItem(i), value)) {
                setSelectedIndex(i);
                return;
            }
        }
    }

    public final FieldBase getOwnerField() {
        if (this.cachedOwner == null) {
            int needteClose = 0;
            FormFieldNode formFieldBegin = null;
            for (Node2 node = getPreviousNode(null); node != null; node = node.getPreviousNode(null)) {
                int type = node.getNodeType();
                if (type == 22) {
                    int check = needteClose - 1;
                    if (needteClose == 0) {
                        formFieldBegin = (FormFieldNode) node;
                        break;
                    }
                    needteClose = check;
                } else if (type == 24) {
                    needteClose++;
                }
            }
            if (formFieldBegin != null) {
                this.cachedOwner = formFieldBegin.toDateTime();
            }
        }
        return this.cachedOwner;
    }

    public final int getFieldKind() {
        switch (getFieldType()) {
            case 70:
                return 0;
            case 71:
                return 1;
            case 83:
                return 2;
            default:
                throw new IllegalStateException("Unknown form field type.");
        }
    }
}
