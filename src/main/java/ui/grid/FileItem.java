/*
 * One list row's path text and its selection flag, false at start.
 */
package ui.grid;

public class FileItem {
    public String path;
    public boolean selected = false;

    public FileItem(String path){
        this.path = path;
    }
}
