package app.render;

public interface DocumentHolder2
{
    Frame getDocument();
}
