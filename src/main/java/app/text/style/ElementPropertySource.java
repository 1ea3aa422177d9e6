/*
 * Read access used by text shapes: a text slice, plus for each PropertiesKind a count, a span
 * length and the ContainerValue at a position.
 */
package app.text.style;

import app.style.ContainerValue;
import document.enums.PropertiesKind;

public interface ElementPropertySource {

    CharSequence getText(int fromIndex, int toIndex);

    int getCount(int itemId, PropertiesKind propertiesKind);

    int getOffset(int itemId, PropertiesKind propertiesKind);

    ContainerValue getProperties(int itemId, PropertiesKind propertiesKind);
}
