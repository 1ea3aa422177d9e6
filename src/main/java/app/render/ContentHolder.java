package app.render;

// Хранит связанные узлы и умеет удалять их из дерева.
public final class ContentHolder {
    public AuthorInfo document;

    public StyleNode hasOtherPart;

    public Node2 otherPart;

    public int flags;

    // Проверяет, задан ли узел otherPart.

    public final boolean hasTextPart() {
        return otherPart != null;
    }

    // Проверяет, задан ли узел hasOtherPart.

    public final boolean hasStyleNode() {
        return hasOtherPart != null;
    }

    // Удаляет сохранённые узлы из их родителей и сбрасывает ссылки на них.

    public final void clear() {
        // Each node is detached only while it still has a parent, and its reference is dropped
        // either way, so a second clear() does nothing.
        if (hasOtherPart != null) {
            if (hasOtherPart.getParentNode() != null) {
                hasOtherPart.removeFromParent();
            }
            hasOtherPart = null;
        }
        if (otherPart != null) {
            if (otherPart.getParentNode() != null) {
                otherPart.removeFromParent();
            }
            otherPart = null;
        }
    }
}
