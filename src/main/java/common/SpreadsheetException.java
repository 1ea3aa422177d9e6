/*
 * Unchecked exception whose no-argument constructor prints its own stack trace when it is created.
 */
package common;

public class SpreadsheetException extends RuntimeException
{
    public SpreadsheetException()
    {
        printStackTrace();
    }

    public SpreadsheetException(String message)
    {
        super(message);
    }
}
