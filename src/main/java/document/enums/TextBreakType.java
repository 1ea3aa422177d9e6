package document.enums;

/**
 * Break kinds for text: None, EmptyText or Br.
 */
public enum TextBreakType 
{

    None,

    EmptyText,

    Br
}
