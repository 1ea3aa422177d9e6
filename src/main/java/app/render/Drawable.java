package app.render;

/**
 * Object carrying a primary and a secondary RevisionInfo, both settable.
 */
public interface Drawable {
   RevisionInfo getPrimary();

   RevisionInfo getSecondary();

   void setPrimary(RevisionInfo value);

   void setSecondary(RevisionInfo value);
}
