/*
 * Three ordered arrow-length sizes: Small, Medium and Large.
 */
package document.enums;

public enum ArrowLength 	
{
    Small,

    Medium,

    Large
}
