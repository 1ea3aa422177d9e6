package document.enums;

/**
 * Three proportional sizes: Full, Half or Quarter.
 */
public enum ProportionSize 
{

    Full,

    Half,

    Quarter
}
