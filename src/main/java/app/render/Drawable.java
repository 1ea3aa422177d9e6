package app.render;

/**
 * Object carrying an insert revision (getRevisionInfo) and a delete revision (getStyleRevision),
 * both settable.
 */
public interface Drawable {
   RevisionInfo getRevisionInfo();

   RevisionInfo getStyleRevision();

   void setRevisionInfo(RevisionInfo value);

   void setStyleRevision(RevisionInfo value);
}
