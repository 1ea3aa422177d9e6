/*
 * Plain holder of per-document reading state: a bookmarks map from integer keys to long values, a
 * last-read page and a file descriptor, plus a nestable TreeNode.
 */
package app.state;

import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileDescriptorState {

    public static class Placeholder {
    }

    public static class TreeNode {
        public List<TreeNode> children = new ArrayList<>();
    }

    public final Map<Integer, Long> bookmarks = new android.support.v4.util.ArrayMap<>();
    public long lastReadPage;
    public ParcelFileDescriptor fdo;
}
