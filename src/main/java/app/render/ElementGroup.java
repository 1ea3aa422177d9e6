package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * element group
 */
public class ElementGroup extends BinaryRecord4 {

    /** The run container. */
    public RunList children = new RunList();

    @Override
    public void writeBody(BigEndianWriter f) {
        // Children are written in list order between the two flush() calls.
        ArrayList list = this.children;
        f.out.flush();
        for (Object element : list) {
            ((BinaryRecord4) element).write(f);
        }
        f.out.flush();
    }

    @Override
    public final void readBody(DataReader g) {
        // Child records are read within the length given by this record's header.
        this.children.readRecords(g, this.headerInfo.length, header);
    }

    /**
     * number of child elements.
     */
    public final int childCount() {
        return this.children.size();
    }

    /**
     * @param cls
     * @return the first child of exactly this class, or null
     */
    public final BinaryRecord4 findChild(Class cls) {
        // scan elements
        for (int i = 0; i < this.children.size(); i++) {
            BinaryRecord4 element = children.getRun(i);

            // The comparison is by exact class, so subclasses of cls never match. The first match
            // in list order wins.
            if (element.getClass() == cls) {
                return element;
            }
        }
        return null;
    }

    /**
     * Appends a child record; it is written after the children already held.
     */
    public final void addChild(BinaryRecord4 child) {
        this.children.add(child);
    }

    /**
     * @param index
     * @return the child at the index
     */
    public final BinaryRecord4 childAt(int index) {
        // The index goes straight to getRun and is not checked here.
        return this.children.getRun(index);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Children are framed by Start and End lines carrying the class name, one child per line.
        Strings.appendFormat(builder, "{0} Start\n", getClass().getName());
        Strings.appendFormat(builder, "Self: {0}\n", super.toString());

        for (int i = 0; i < this.children.size(); i++) {
            Strings.appendFormat(builder, "{0}\n", children.getRun(i).toString());
        }

        Strings.appendFormat(builder, "{0} End\n", getClass().getName());
        return builder.toString();
    }

    public ElementGroup() {
    }

    /**
     * instantiate a new <code>ElementGroup</code>
     * @param type
     */
    public ElementGroup(int type) {
        // Groups built with a type always get version 0x0F. The no-argument constructor leaves the
        // header as it is.
        headerInfo.version = 0x0F;
        headerInfo.type = type;
    }
}
