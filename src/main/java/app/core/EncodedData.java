package app.core;

/**
 Represents binary data that is built into a copyable object.
 */
public abstract class EncodedData
{

    // The raw binary contents.
    public byte[] data;

    /**
     Initializes a new instance of the EncodedData
     class.
     @param data The raw binary contents.
     */
    public EncodedData(byte[] data)
    {
        // The array is stored as given, so later writes by the caller show through.
        this.data = data;
    }

    /**
     Gets a copyable object containing the data.
     @return A copyable object wrapping the contents.
     */
    public abstract CopyableOperation build();
    public CopyableOperation font;
}
