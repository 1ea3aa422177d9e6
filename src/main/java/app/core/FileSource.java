/*
 * Font source backed by a file path; a null or missing path reports size 0 and no file, and the
 * size is the file length cast to int.
 */
package app.core;

import doc.util.Strings;
import java.io.File;

public final class FileSource extends FontSource
{
 @Override
 public final int           getSize()
 {
  if (path == null ? true : !Strings.fileExists(path))
  {
   return 0;
  }
  return (int)(new File(path)).length();
 }

 public FileSource(String sourcePath)
 {
  path = sourcePath;
  return;
 }

 @Override
 public final boolean exists()
 {
  if (path == null)
  {
   return false;
  }
  return Strings.fileExists(path);
 }


 @Override
 public final OutputSink openStream()
 {
  return Strings.openRead(path);
 }

 public String path;
}
