/*
 * Three arrow-width sizes, Small to Large, in ordinal order.
 */
package document.enums;

public enum ArrowWidth 	
{
    Small,

    Medium,

    Large
}
