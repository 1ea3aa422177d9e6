package app.render;

import doc.util.Strings;
import app.core.FilePaths;
import app.core.FileSink;
import app.core.StringUtil;

/// <summary>
/// Helper class used to write stream of frame files to disk.
/// </summary>
public final class FrameFileWriter extends ResourcePath {
  /// <summary>
  /// Initializes a new instance of the <see cref="FrameFileWriter" /> class.
  /// </summary>
  /// <param name="rootFolder">Folder into which the root resources will be written.</param>
  /// <param name="context">Context which receives the resources instead of the disk, or
  /// <c>null</c>.</param>
  public FrameFileWriter(String rootFolder, ItemBuffer context) {
    // The two empty strings and the two false flags are fixed for frame files. The message is the
    // error text used when a frame has to reach the disk while the document goes to a stream.
    super(rootFolder, context, "", "",
        "Frame file cannot be written to disk when saving the document to a stream.", false, false);
  }


  /// <summary>
  /// Writes a specified frame to disk.
  /// </summary>
  /// <param name="frame">The frame to write.</param>
  /// <returns>Returns the file name of the stored frame.</returns>
  public final String writeFrame(StorageEntry frame) {
    // validate
    frame.checkState();
    // The subject is checked before it becomes the file name.
    StringUtil.validateText(frame.getSubject());

    // calculate file name
    String path = FilePaths.fileName(frame.getSubject());

    // resource
    ItemBuffer ownerContext = loader;
    // With a save context, the frame goes to its callback and nothing is written to disk. Both
    // branches return the same file name.
    if (ownerContext != null) {
      // the context receives the file name only
      BinaryResource resource = new BinaryResource("application/octet-stream", path, frame.getData());
      Strings.addItem(ownerContext.items, resource);
    }
    // stream
    else {
      // Validation runs only when the frame is written to disk.
      validate();

      // copy data to disk
      FileSink stream = Strings.openWrite(combine(path));
      try {
        stream.write(frame.getData(), 0, frame.getData().length);
      } finally {
        // The file is closed even when the write throws.
        stream.close();
      }
    }

    return path;
  }
}
