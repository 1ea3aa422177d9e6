/*
 * Builds a text node for the file name on each get() call. Each call takes a fresh id from the
 * shared counter and reports the node's level to the observer before returning the node.
 */
package app.render;

import app.core.ContentElement;
import app.core.Drawable;
import app.core.LevelChange;
import app.core.TextNode2;

public final class ExportTask implements TaskSource {
   public String fileName;
   public ContentElement observer;
   public IdCounter taskFactory;
   
   public final Drawable get(){
      TextNode2 node = new TextNode2(this.fileName, this.taskFactory.nextId());
      this.observer.add(new LevelChange(node.level));
      return node;
   }
   
   public ExportTask(IdCounter taskFactory, ContentElement observer, String fileName){
      this.taskFactory = taskFactory;
      this.observer = observer;
      this.fileName = fileName;
   }
   
}
