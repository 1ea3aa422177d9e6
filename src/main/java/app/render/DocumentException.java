/*
 * Checked exception that carries only a message string.
 */
package app.render;

public class DocumentException extends Exception
{
    public DocumentException(String msg)
    {
        super(msg);
    }
}
