/*
 * Writes XML through an outputter and tracks open elements as a linked stack of ElementState
 * objects, each pointing to its parent. A start tag stays pending after writeStartElement so
 * writeAttribute can add attributes; the next start element, an end element or closeStartTag
 * finishes it. End elements require writeState 2, and closing back to the root state sets it to 3.
 * Closed states go on a free list of at most eight, linked through parent, for reuse, and an
 * optional dtdValidator hears of each attribute, start and end.
 */
package app.core;

import java.io.IOException;
import java.util.HashSet;
import lombok.SneakyThrows;

public class XmlWriter extends ResourceEntry2 {
  public final Readiness options;
  public ElementState currentElement = new ElementState();
  public ElementState freeElements = null;
  public int freeCount = 0;

  static {
    final String xmlPrefix = XmlNameTable.XML_PREFIX;
    final String xmlnsPrefix = XmlNameTable.XMLNS_PREFIX;
  }
  
  public XmlWriter(final Sink outputter, final String blockName, final WriterOptions readiness, final boolean escaper) {
    super(outputter, blockName, readiness);
    // Readiness read from slot 5 of the writer options; when present it decides whether an element
    // with no content is closed as an empty tag.
    this.options = (Readiness)readiness.getValue(5);
  }
  
  @Override
  @SneakyThrows
  public final void writeAttribute(final String name, final String value) {
    // With structure validation on, attributes are only allowed while a start tag is still
    // pending.
    if (!this.startElementPending && this.validateStructure) {
      throw new XmlWriteException("Trying to write an attribute when there is no open start element.");
    }
    if (this.validateNames) {
      // Each element keeps its own lazily created set of attribute names, so the same name twice
      // on one element is rejected.
      final ElementState.QualifiedName key = new ElementState.QualifiedName(name);
      if (this.currentElement.keys == null) {
        this.currentElement.keys = new HashSet<ElementState.QualifiedName>();
      }
      if (!this.currentElement.keys.add(key)) {
        throw new XmlWriteException("Duplicate attribute write for attribute '" + key + "'");
      }
    }
    if (this.dtdValidator != null) {
      this.dtdValidator.onAttribute(name, null, null, value);
    }
    try {
      final int len = value.length();
      // longer values are copied into the shared char buffer when they fit
      if (len >= 12) {
        // The buffer is created once and reused; values longer than it go through
        // writeAttributeText instead.
        char[] buff = this.charBuffer;
        if (buff == null) {
          buff = this.config.createBuffer();
          this.charBuffer = buff;
        }
        if (len <= buff.length) {
          value.getChars(0, len, buff, 0);
          this.outputter.writeAttributeChars(name, buff, len);
          return;
        }
      }
      this.outputter.writeAttributeText(name, value);
    }
    catch (final IOException ex) {
      // I/O failures are rethrown wrapped in FontIoException.
      throw new FontIoException(ex);
    }
  }
  
  @Override
  @SneakyThrows
  public final void writeStartElement(final String title) {
    // A pending start tag from the previous element is closed first, as empty or not according to
    // emptyElementFlag.
    if (this.startElementPending) {
      this.closeStartTag(this.emptyElementFlag);
    }
    else {
      final int state = this.writeState;
      if (state == 1) {
        this.checkRootElement(title);
      }
      else if (state == 3) {
        // Under validation a start element after the root has closed is an error; otherwise
        // writing continues in state 2.
        if (this.validateStructure) {
          StreamWriterBase.throwFormatted("Trying to output second root, <{0}>", title);
        }
        this.writeState = 2;
      }
    }
    if (this.dtdValidator != null) {
      this.dtdValidator.onStartElement(title, "", "");
    }
    this.emptyElementFlag = false;
    final ElementState fe = this.freeElements;
    if (fe != null) {
      // reuse a pooled element state
      final ElementState parent = this.currentElement;
      fe.keys = null;
      // The free list is linked through parent, so the next free state is saved before parent is
      // overwritten.
      final ElementState elementState = fe.parent;
      final String s = fe.defaultNamespace;
      fe.namespaces = null;
      fe.defaultNamespace = parent.defaultNamespace;
      fe.namespacePrefix = parent.namespacePrefix;
      fe.parent = parent;
      fe.uri = null;
      fe.title = title;
      fe.target = s;
      fe.namespaces = null;
      fe.defaultNamespace = parent.defaultNamespace;
      fe.namespacePrefix = parent.namespacePrefix;
      this.freeElements = elementState;
      // Popping the head keeps freeCount equal to the list length.
      --this.freeCount;
      this.currentElement = fe;
    }
    else {
      final ElementState parent = this.currentElement;
      parent.keys = null;
      this.currentElement = new ElementState(parent, title, parent.defaultNamespace);
    }
    // Left pending so attributes can follow; a later call finishes the tag.
    this.startElementPending = true;
    try {
      this.outputter.writeStartTagName(title);
    }
    catch (final IOException ex) {
      throw new FontIoException(ex);
    }
  }
  
  @Override
  public final void closeStartTag(final boolean emptyTag) throws FontIoException {
    this.startElementPending = false;
    try {
      if (emptyTag) {
        this.outputter.finishEmptyTag();
      }
      else {
        this.outputter.finishStartTag();
      }
    }
    catch (final IOException ex) {
      throw new FontIoException(ex);
    }
    if (this.dtdValidator != null) {
      this.contentType = this.dtdValidator.saveState();
    }
    // An empty tag ends the element here, so its state is popped and pooled just as in
    // writeEndElementImpl.
    if (emptyTag) {
      final ElementState curr = this.currentElement;
      this.currentElement = curr.parent;
      if (this.currentElement.isRoot()) {
        this.writeState = 3;
      }
      if (this.dtdValidator != null) {
        this.contentType = this.dtdValidator.endElement(curr.title, curr.target, curr.uri);
      }
      // keep at most 8 closed element states for reuse
      if (this.freeCount < 8) {
        curr.parent = this.freeElements;
        this.freeElements = curr;
        ++this.freeCount;
      }
    }
  }
  
  @Override
  public final String getElementName() {
    final ElementState state = this.currentElement;
    if (state.uri != null && state.uri.length() > 0) {
      return state.uri + ":" + state.title;
    }
    if (state.title != null && state.title.length() > 0) {
      return state.title;
    }
    // Returns uri:title when a uri is set, the title alone otherwise, and #error when both are
    // empty.
    return "#error";
  }
  
  @SneakyThrows
  public final void writeEndElementImpl(final boolean desperate) {
    if (this.startElementPending && this.emptyElementFlag) {
      this.emptyElementFlag = false;
      this.closeStartTag(true);
    }
    // After any pending empty tag is handled, an end element is only valid in state 2.
    if (this.writeState != 2) {
      throw new XmlWriteException("No open start element, when trying to write end element");
    }
    // Name parts are copied to locals before curr joins the free list, whose link reuses
    // curr.parent.
    final ElementState curr = this.currentElement;
    final String ns = curr.uri;
    final String elemTitle = curr.title;
    final String ct = curr.target;
    this.currentElement = curr.parent;
    if (this.freeCount < 8) {
      curr.parent = this.freeElements;
      this.freeElements = curr;
      ++this.freeCount;
    }
    if (this.startElementPending) {
      if (this.dtdValidator != null) {
        this.contentType = this.dtdValidator.saveState();
      }
      this.startElementPending = false;
      try {
        // the writer options decide about empty tags; the argument only applies without them
        if (this.options != null ? this.options.isReady() : desperate) {
          // An empty tag closes the element itself, so no end tag name is written and the method
          // returns early.
          this.outputter.finishEmptyTag();
          if (this.currentElement.isRoot()) {
            this.writeState = 3;
          }
          if (this.dtdValidator != null) {
            this.contentType = this.dtdValidator.endElement(elemTitle, ct, ns);
          }
          return;
        }
        this.outputter.finishStartTag();
      }
      catch (final IOException ex) {
        throw new FontIoException(ex);
      }
    }
    try {
      this.outputter.writeEndTagName(ns, elemTitle);
    }
    catch (final IOException ex) {
      throw new FontIoException(ex);
    }
    // Closing back to the root state marks the document's root as finished.
    if (this.currentElement.isRoot()) {
      this.writeState = 3;
    }
    if (this.dtdValidator != null) {
      this.contentType = this.dtdValidator.endElement(elemTitle, ct, ns);
    }
  }
  
  @Override
  public final void flush2() {
    // Passes false, so without writer options a pending start tag gets a full end tag rather than
    // an empty one.
    this.writeEndElementImpl(false);
  }
  
  @Override
  public final String getNamespaceURI(final String prefix) {
    return this.currentElement.getNamespaceURI(prefix);
  }
  
  @Override
  public final void writeEndElement() {
    // escapeCharacters chooses the empty-tag form for a pending start tag only when options is
    // null.
    this.writeEndElementImpl(this.escapeCharacters);
  }
}
