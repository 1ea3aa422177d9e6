package d.c.a.a.h;

/**
 * Stand-in for the PDF view library's load-complete listener: a(pages) once the document is read.
 */
public interface c_2 {

    void a(int nbPages);
}
