package app.render;

import app.core.FilePaths;
import app.core.MessageFormatter;
import app.core.OutputConfig;
import app.core.ResourceCallback;
import doc.util.Strings;

/**
 * Applies the resource file name supplied by the name provider.
 */
public final class ResourceNameFilter implements ResourceCallback {

    public Document2 context;
    public Visitor nameProvider;

    /**
     * Generates names for the extracted resources.
     */
    @Override
    public final void resourceSaving(OutputConfig args) {
        // Without a name provider args are left unchanged.
        if (nameProvider == null) {
            return;
        }

        KeyValuePair pair = new KeyValuePair(context, args.namespace, args.prefix);
        nameProvider.visit(pair);

        // The resulting name must be a plain file name.
        String fileName = pair.key;
        // A null name throws before any change to args.
        Strings.requireNotNull(fileName, "ResourceFileName");
        // The name must equal its own file-name part, so a value such as "img/a.png" is rejected.
        if (!MessageFormatter.isSame(FilePaths.fileName(fileName), fileName)) {
            throw new IllegalArgumentException("ResourceFileName must be a file name without path.");
        }

        // Apply the file name to the args.
        args.namespace = fileName;
        args.stream = null;
        args.closed = false;
    }

    public ResourceNameFilter(Document2 context, Visitor fileNameStrategy) {
        this.context = context;
        this.nameProvider = fileNameStrategy;
    }
}
