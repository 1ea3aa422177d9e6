package d.c.a.a.h;

/**
 * Stand-in for the PDF view library's page-change listener: a(page, pageCount), page zero-based.
 */
public interface d_2 {

    void a(int page, int pageCount);
}
