/*
 * Names an entity by an absolute, slash-separated path plus an optional index. The constructor
 * resolves a target against the folder of a source path with resolvePath and parentDirectory,
 * which handle "." and ".." segments as plain string work. equals and hashCode compare path and
 * index together, so the same path with different indexes gives distinct store keys.
 */
package app.document.extract;

import app.util.Helpers;

public final class EntityPath {
    /**
     * When set, getFullName appends "_" and this number, so "/a.xml" with index 2 prints
     * "/a.xml_2".
     */
    public Integer index;
    public String path;

    /**
     * str is made absolute and its folder is taken, then target is resolved from that folder. For
     * example, "ppt/slides/slide1.xml" with "../media/image1.png" gives "/ppt/media/image1.png".
     */
    public EntityPath(String str, String target) {
        this.path = resolvePath(parentDirectory(resolvePath("/", str)), target);
    }

    // Resolves relative against the directory str, handling "." and ".." segments.
    public static String resolvePath(String str, String relative) {
        String root = "/";
        // An empty base directory counts as the root.
        String result = str.equals("") ? root : str;
        int i = 0;
        int otherChars = 0;
        int segmentStart = 0;
        // i counts the dots in the current segment, otherChars counts its other characters, and segmentStart is
        // where the segment starts.
        for (int position = 0; position < relative.length(); position++) {
            char charAt = relative.charAt(position);
            if (charAt == '/') {
                // A segment holding any character other than a dot is appended. The separator is
                // skipped when result is the root, so "/" plus "ppt" gives "/ppt", not "//ppt".
                if (otherChars > 0) {
                    if (result.length() != 1) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(result);
                        sb.append("/");
                        result = sb.toString();
                    }
                    StringBuilder newStringBuilder = Helpers.newStringBuilder(result);
                    newStringBuilder.append(relative.substring(segmentStart, position));
                    result = newStringBuilder.toString();
                } else if (i == 0) {
                    // A slash at position 0 makes relative absolute and restarts from the root, while
                    // "//" later in the path is skipped.
                    if (position == 0) {
                        result = root;
                    }
                } else if (i != 1) {
                    result = parentDirectory(result);
                }
                segmentStart = position + 1;
                otherChars = 0;
            } else {
                // The continue skips the reset below, so consecutive dots add up. Any other
                // character resets the dot count, so "a.b" and ".x" are treated as ordinary names.
                if (charAt == '.') {
                    i++;
                    continue;
                }
                otherChars++;
            }
            i = 0;
        }
        // The last segment, with no slash after it, is appended as written with no dot handling.
        // Trace for "/" and "./a//b": "." is skipped, "a" gives "/a", the empty segment is
        // skipped, and "b" gives "/a/b".
        String substring = relative.substring(segmentStart);
        if (!substring.equals("")) {
            StringBuilder pathBuilder;
            if (result.length() > 1) {
                pathBuilder = new StringBuilder();
                pathBuilder.append(result);
                pathBuilder.append('/');
            } else {
                pathBuilder = Helpers.newStringBuilder(result);
            }
            pathBuilder.append(substring);
            result = pathBuilder.toString();
        }
        return result;
    }

    /**
     * Cuts at the last '/' (char code 47), giving "/ppt" for "/ppt/slides" and "/" for "/ppt" or
     * "/". A string of two or more characters without a '/' makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String parentDirectory(String str) {
        if (str.length() == 1) {
            return "/";
        }
        String substring = str.substring(0, str.lastIndexOf(47));
        if (substring.length() <= 0) {
            substring = "/";
        }
        return substring;
    }

    /**
     * Returns the text after the last '/', for example "image1.png" for "/ppt/media/image1.png",
     * and an empty name for the root.
     */
    public final String getName() {
        if ("/".equals(this.path)) {
            return "";
        }
        String str = this.path;
        return str.substring(str.lastIndexOf(47) + 1);
    }

    public final String getFullName() {
        if (this.index == null) {
            return this.path;
        }
        return this.path + "_" + this.index.intValue();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EntityPath entityPath = (EntityPath) obj;
        String str = this.path;
        if (str == null) {
            if (entityPath.path != null) {
                return false;
            }
        } else if (!str.equals(entityPath.path)) {
            return false;
        }
        Integer num = this.index;
        Integer num2 = entityPath.index;
        if (num == null) {
            if (num2 != null) {
                return false;
            }
        } else if (!num.equals(num2)) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int indexHash = 0;
        String str = this.path;
        int hashCode = ((str == null ? 0 : str.hashCode()) + 31) * 31;
        Integer num = this.index;
        if (num != null) {
            indexHash = num.hashCode();
        }
        return hashCode + indexHash;
    }

    @Override
    public final String toString() {
        return getFullName();
    }
}
