/*
 * Callback contract in which emit receives four integers plus data and compare orders two
 * integers.
 */
package app.render;

public interface DrawListener
{
  void emit(int first, int second, int third, int fourth, Object data);

  int compare(int left, int right);
}
