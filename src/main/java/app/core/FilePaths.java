/*
 * Splits and combines path strings using two separator characters chosen once when the class
 * loads. Backslash comes first when PlatformInfo.detectOs() returns 0, and forward slash first
 * otherwise. Most helpers return null or empty input unchanged and rely on java.io.File to parse
 * names and parents. isSeparator accepts either character, so paths that mix the two split the
 * same way.
 */
package app.core;

import app.util.Helpers;
import java.io.File;

public final class FilePaths {
	
	public static String lastPath;
	public static char separator, altSeparator;
	
	static {
		if (PlatformInfo.detectOs() == 0) {
			separator = 0x5c; // '\' backslash
			altSeparator = 0x2f; // '/' forward slash
		}
		else {
			separator = 0x2f; // '/' forward slash
			altSeparator = 0x5c; // '\' backslash
		}
	}
	
	public static String replaceExtension(String path, String extension) {
		
		if (path == null || path.isEmpty()) {
			return path;
		}
		
		// Find last '.' before a directory separator, if any
		String result = path;
		int i = path.length();
		// The backward scan meets a '.' first when the last name has one. Reaching a separator or
		// ':' first means the name has no extension, so 'a.b/c' keeps its whole text.
		while (--i >= 0) {
			char ch = path.charAt(i);
			if (ch == '.') {
				result = path.substring(0, i);
				break;
			}
			boolean doSplit = isSeparator(ch);
			if (!doSplit) {
				if (ch == ':') {
					doSplit = true;
				}
				else {
					continue;
				}
			}
			if (doSplit) {
				// Separator reached: the name has no extension
				break;
			}
		}
		
		if (extension != null) {
			if (0 != path.length()) {
				// A missing leading dot is added. 'dir/file.txt' with 'md' or '.md' gives
				// 'dir/file.md', while an empty extension gives 'dir/file.'.
				if (extension.length() == 0 || extension.charAt(0) != '.') {
					result = Helpers.joinStrings(result, ".");
				}
				result = Helpers.joinStrings(result, extension);
			}
		}
		
		return result;
	}
	
	public static String canonicalPath(String path) {
		String parent = path;
		try {
			File file = new File(path);
			parent = file.getCanonicalPath();
		} catch (Throwable t) {
			// Any failure, including the checked IOException from getCanonicalPath, is rethrown as
			// it is, without wrapping.
			rethrowUnchecked(t);
		}
		return parent;
	}
	
	public static String baseName(String path) {
		
		if (path == null || path.isEmpty()) {
			return path;
		}
		
		if (isSeparator(path.charAt(path.length() - 1))) {
			return "";
		}
		
		path = new File(path).getName();
		int j = path.lastIndexOf('.');
		// The check j > 0 keeps names that start with a dot, so '.profile' stays whole while
		// 'a.tar.gz' becomes 'a.tar'.
		if (j > 0) {
			path = path.substring(0, j);
		}
		
		return path;
	}
	
	public static String fileName(String path) {
		
		if (path == null || path.isEmpty()) {
			return path;
		}
		
		if (isSeparator(path.charAt(path.length() - 1))) {
			return "";
		}
		
		return new File(path).getName();
	}
	
	public static boolean isAbsolutePath(String path) {
		File file = new File(path);
		if (file.isAbsolute()) {
			return true;
		}
		int length = path.length();
		if (length > 0 && isSeparator(path.charAt(0))) {
			return true;
		}
		// A second character of ':' also counts, so a drive-style path such as 'C:file' is treated
		// as absolute.
		if (length >= 2 && path.charAt(1) == ':') {
			return true;
		}
		return false;
	}
	
	public static String parentPath(String path) {
		if (path == null || path.isEmpty()) {
			return path;
		}
		
		File file = new File(path);
		char c = path.charAt(path.length() - 1);
		String name = file.getName();
		// File drops the trailing separator, so 'a/b/' gives 'a/b' instead of its parent. A root
		// such as '/' has an empty name and falls through.
		if (isSeparator(c) && name != null && name.length() > 0) {
			return file.getPath();
		}
		
		String parent = file.getParent();
		if (parent == null) {
			// When there is no parent, an absolute path such as a root yields null, and a bare
			// relative name yields empty text.
			if (isAbsolutePath(path)) {
				return null;
			}
			return "";
		}
		
		return parent;
	}
	
	public static String extension(String path) {
		
		if (path == null || path.isEmpty()) {
			return path;
		}
		
		path = new File(path).getName();

		int i = path.lastIndexOf('.');

		// The dot is included in the result: 'a.tar.gz' gives '.gz', and a name whose only dot is
		// its first character, such as '.profile', is returned whole.
		if (i > 0) {
			return path.substring(i);
		}
		else if (i == 0) {
			return path;
		}

		return "";
	}
	
	public static String resolvePath(String parent, String child) {
		
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		if (child == null) {
			throw new NullPointerException("child");
		}

		if (isAbsolutePath(child)) {
			return child;
		}

		// new File with an empty parent would resolve child against a system default directory, so
		// child is returned as it is.
		if ("".equals(parent)) {
			return child;
		}

		return new File(parent, child).getPath();
	}
	
	public static boolean isSeparator(char ch) {
		return ch == separator || ch == altSeparator;
	}
	
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T)t; // rely on vacuous cast
    }
}
