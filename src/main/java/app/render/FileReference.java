/*
 * A document node that stores a required file name, reports node type 34 and hands itself to a
 * visitor's file-reference method.
 */
package app.render;

import doc.util.Strings;

public class FileReference extends Node2 {
    public String fileName;

    public FileReference(Document3 document, String fileName) {
        super(document);
        Strings.checkNotNull(fileName, "fileName");
        this.fileName = fileName;
    }

    @Override
    public int getNodeType() {
        return 34;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return Node2.isValidVisitorAction(visitor.visitFileReference(this));
    }
}
