package document.enums;

/**
 * Slide show modes: present, browse or kiosk.
 */
public enum SlideShowMode 	
{
    Present,
    Browse,
    Kiosk
}
