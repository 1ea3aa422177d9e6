/*
 * Page layout settings kept as an int-keyed attribute set, with typed getters and setters over the
 * keys. Getters read through getOrDefault, and getDefaults returns the per-locale set built by
 * getCurrent. getCurrent copies the static DEFAULTS, adds margins from pageSizeFor plus header and
 * line spacings, and caches the result in CACHE under LOCK. computeWidth combines page width, two
 * margins, an optional offset and column spacing into a usable width.
 */
package app.render;

import app.core.FontLoader;
import app.core.IntHashMap2;

public final class PageSettings extends ReferenceNode implements FragmentIndex {
   /**
    * Maps a locale id to its finished settings set; the code here reads and writes it only inside
    * blocks synchronized on LOCK.
    */
   public static IntHashMap2 CACHE;
   public static Object LOCK;
   /**
    * Margins for locale id -1; this same instance is returned each time, while the other cases
    * build a new IntRect.
    */
   public static IntRect DEFAULT_SIZE;
   /**
    * Template copied into every per-locale set: page width 12240 under 2260, height 15840 under
    * 2270, and one column under 2350.
    */
   public static PageSettings DEFAULTS;
   
   static {
      // Keys 2280, 2290, 2300, 2310, 2320, 2330 and 2370 are not seeded here; getCurrent adds them
      // for each locale.
      CACHE = new IntHashMap2(0);
      LOCK = new Object();
      DEFAULT_SIZE = new IntRect(1800, 1800, 1440, 1440);
      DEFAULTS = new PageSettings();
      DEFAULTS.insert(2030, Integer.valueOf(2));
      DEFAULTS.insert(2040, Boolean.valueOf(false));
      DEFAULTS.insert(2100, Boolean.valueOf(false));
      DEFAULTS.insert(2340, Integer.valueOf(0));
      DEFAULTS.insert(2440, Integer.valueOf(0));
      DEFAULTS.insert(2450, Boolean.valueOf(false));
      DEFAULTS.insert(2260, Integer.valueOf(12240));
      DEFAULTS.insert(2270, Integer.valueOf(15840));
      DEFAULTS.insert(2210, Integer.valueOf(1));
      DEFAULTS.insert(2090, Integer.valueOf(0));
      DEFAULTS.insert(2312, Integer.valueOf(0));
      DEFAULTS.insert(2070, Integer.valueOf(0));
      DEFAULTS.insert(2080, Integer.valueOf(0));
      DEFAULTS.insert(2020, Integer.valueOf(0));
      DEFAULTS.insert(2190, Integer.valueOf(0));
      DEFAULTS.insert(2010, Integer.valueOf(0));
      DEFAULTS.insert(2050, Boolean.valueOf(false));
      DEFAULTS.insert(2200, Integer.valueOf(1));
      DEFAULTS.insert(2110, Integer.valueOf(0));
      DEFAULTS.insert(2120, Integer.valueOf(0));
      DEFAULTS.insert(2400, Integer.valueOf(0));
      DEFAULTS.insert(2180, Integer.valueOf(1));
      DEFAULTS.insert(2360, Boolean.valueOf(true));
      DEFAULTS.insert(2350, Integer.valueOf(1));
      DEFAULTS.insert(2060, Boolean.valueOf(false));
      DEFAULTS.insert(2380, new DataSeries());
      DEFAULTS.insert(2410, Boolean.valueOf(false));
      DEFAULTS.insert(2390, Boolean.valueOf(false));
      DEFAULTS.insert(2140, new BorderFormat());
      DEFAULTS.insert(2160, new BorderFormat());
      DEFAULTS.insert(2130, new BorderFormat());
      DEFAULTS.insert(2150, new BorderFormat());
      DEFAULTS.insert(2220, Integer.valueOf(0));
      DEFAULTS.insert(2240, Integer.valueOf(0));
      DEFAULTS.insert(2230, Boolean.valueOf(true));
      DEFAULTS.insert(2420, Integer.valueOf(0));
      DEFAULTS.insert(2170, Integer.valueOf(0));
      DEFAULTS.insert(2430, Integer.valueOf(0));
      DEFAULTS.insert(2500, Integer.valueOf(1));
      DEFAULTS.insert(2530, Integer.valueOf(0));
      DEFAULTS.insert(2520, Integer.valueOf(1));
      DEFAULTS.insert(2510, Integer.valueOf(0));
      DEFAULTS.insert(2540, Integer.valueOf(0));
      DEFAULTS.insert(2600, Integer.valueOf(3));
      DEFAULTS.insert(2630, Integer.valueOf(2));
      DEFAULTS.insert(2620, Integer.valueOf(1));
      DEFAULTS.insert(2610, Integer.valueOf(0));
      DEFAULTS.insert(2650, Integer.valueOf(0));
      DEFAULTS.insert(2250, Integer.valueOf(0));
   }
   
   /**
    * Width = page width − value under 2280 − value under 2290 − optional 2312 offset − spacing ×
    * (columns − 1), with one column or fewer adding no spacing. For 1033: 12240 − 1440 − 1440 − 0
    * = 9360; with two columns and spacing 720 the result is 8640.
    */
   public final int computeWidth(boolean includeOffset){
      boolean autoWidth = this.isAutoFit();
      int extraOffset = includeOffset?((Integer)this.getOrDefault(2312)).intValue():0;
      int baseWidth = this.getPageWidth() - this.getLeftMargin() - this.getHeaderWidth() - 
         extraOffset;
      int spacingFactor = Math.max(this.getColumnCount() - 1, 0);
      return baseWidth - this.getSpacing() * spacingFactor;
   }
   
   public static PageSettings getCurrent(){
      // The cache lookup holds LOCK only for the read itself.
      int localeId = FontLoader.getCurrentContext().getLocaleId();
      Object lock = LOCK;
      PageSettings settings;
      synchronized(lock) {
         settings = (PageSettings)CACHE.get(localeId);
      }
      if(settings != null){
         return settings;
      }
      // On a miss the set is built outside the lock, so two threads can each build one; each then
      // calls addEntry under LOCK and returns its own set.
      settings = new PageSettings();
      for (int i = 0; i < DEFAULTS.attributeCount(); i++) {
         int key = DEFAULTS.getKey(i);
         settings.insert(key, DEFAULTS.getValue(i));
      }
      // The four edges go to 2280–2310, which getLeftMargin, getHeaderWidth, getFooterMargin and
      // getHeaderMargin read back.
      IntRect pageSize = pageSizeFor(localeId);
      settings.insert(2280, Integer.valueOf(pageSize.left));
      settings.insert(2290, Integer.valueOf(pageSize.top));
      settings.insert(2300, Integer.valueOf(pageSize.right));
      settings.insert(2310, Integer.valueOf(pageSize.bottom));
      // 2320 and 2330 both take getHeaderSpacing with alternate false: 720 for 1033, 708 for any
      // other id.
      int value = getHeaderSpacing(localeId, false);
      settings.insert(2320, Integer.valueOf(value));
      value = getHeaderSpacing(localeId, false);
      settings.insert(2330, Integer.valueOf(value));
      settings.remove(2370);
      value = getLineSpacing(localeId, false);
      settings.insert(2370, Integer.valueOf(value));
      Object cacheLock = LOCK;
      synchronized(cacheLock) {
         CACHE.addEntry(localeId, settings, false);
         return settings;
      }
   }
   
   /**
    * getItemAt reads through getDefault, while getValueAt returns only this set's own value via
    * getOwn.
    */
   public final Object getItemAt(int key){
      return this.getDefault(key);
   }
   
   // Margins for a locale id; ids not listed fall back on their primary language.
   public static IntRect pageSizeFor(int localeId){
      switch(localeId) {
         case -1:
            return DEFAULT_SIZE;
         case 1026:
         case 1029:
         case 1036:
         case 1043:
         case 1044:
         case 1045:
         case 1050:
         case 1053:
         case 1055:
         case 2060:
         case 2067:
         case 4108:
            return new IntRect(1417, 1417, 1417, 1417);
         case 1030:
            return new IntRect(1134, 1134, 1701, 1701);
         case 1031:
         case 2055:
         case 3079:
         case 4103:
         case 5127:
            return new IntRect(1417, 1417, 1417, 1134);
         case 1032:
         case 1037:
         case 2052:
            return new IntRect(1800, 1800, 1440, 1440);
         case 1033:
         case 2057:
         case 3081:
         case 4105:
         case 5129:
            return new IntRect(1440, 1440, 1440, 1440);
         case 1040:
         case 2064:
            return new IntRect(1417, 1134, 1134, 1134);
         case 1041:
            return new IntRect(1701, 1701, 1985, 1701);
         case 1046:
         case 2058:
         case 2070:
         case 3082:
         case 11274:
         case 13322:
            return new IntRect(1701, 1701, 1417, 1417);
         case 1049:
         case 1092:
            return new IntRect(1701, 850, 1134, 1134);
         case 1058:
            return new IntRect(1417, 850, 850, 850);
         case 1063:
            return new IntRect(1701, 567, 1701, 1134);
      }
      // Examples of the fallback: low byte 9 gives 1440 on every edge, 7 gives the 1417/1134 set,
      // 10 the 1701/1417 set, and any other low byte 1417 all round.
      int primaryLanguage = localeId & 255;
      if(primaryLanguage == 9){
         return new IntRect(1440, 1440, 1440, 1440);
      } else if(primaryLanguage == 7){
         return new IntRect(1417, 1417, 1417, 1134);
      } else if(primaryLanguage == 10){
         return new IntRect(1701, 1701, 1417, 1417);
      } else {
         return new IntRect(1417, 1417, 1417, 1417);
      }
   }
   
   /**
    * Reads an own value of the current locale's cached set, which holds every seeded key.
    */
   public static Object getValueFor(int key){
      return getCurrent().getOwn(key);
   }
   
   public final Object getValueAt(int key){
      return this.getOwn(key);
   }
   
   /**
    * For an explicit id only 1033 gives 720 and the rest give 708; alternate matters only for -1,
    * choosing 708 over 720.
    */
   public static int getLineSpacing(int localeId, boolean alternate){
      int spacing = 720;
      if(localeId != -1){
         return localeId != 1033 ? 708 : spacing;
      } else if(alternate){
         return 708;
      } else {
         return 720;
      }
   }
   
   /**
    * Defaults come from the current context's locale at the time of each call.
    */
   public final AttributeContainer getDefaults(){
      return getCurrent();
   }

   /**
    * A new set holding the defaults overlaid with this set's own values, so that every key the
    * defaults know has a value.
    */
   public final PageSettings getExpanded(){
      PageSettings expanded = new PageSettings();
      copyToWithDefaults(expanded, true);
      return expanded;
   }
   
   /**
    * Same rule as getLineSpacing.
    */
   public static int getHeaderSpacing(int localeId, boolean alternate){
      int spacing = 720;
      if(localeId != -1){
         return localeId != 1033 ? 708 : spacing;
      } else if(alternate){
         return 708;
      } else {
         return 720;
      }
   }
   
   /**
    * Storing a page width (2260) or height (2270) first drops any own value under 2090.
    */
   public final void setItem(int key, Object value){
      if(key == 2260 || key == 2270){
         this.remove(2090);
      }
      
      this.setOwn(key, value);
   }
   
   /**
    * Each typed getter casts what getOrDefault finds, so the stored value must have the type
    * DEFAULTS seeds for that key or a ClassCastException is thrown.
    */
   public final boolean isTitlePage(){
      return ((Boolean)this.getOrDefault(2450)).booleanValue();
   }
   
   public final int getColumnCount(){
      return ((Integer)this.getOrDefault(2350)).intValue();
   }
   
   public final int getRowHeight(){
      return ((Integer)this.getOrDefault(2200)).intValue();
   }
   
   public final int getPageWidth(){
      return ((Integer)this.getOrDefault(2260)).intValue();
   }

   public final int getPageHeight(){
      return ((Integer)this.getOrDefault(2270)).intValue();
   }
   
   public final boolean isMarginsLocked(){
      return ((Boolean)this.getOrDefault(2050)).booleanValue();
   }
   
   /**
    * Setters write through setOwn on this set; called on a set that getCurrent returned, they
    * change the cached set for that locale.
    */
   public final void setRowHeight(int value){
      this.setOwn(2200, Integer.valueOf(value));
   }
   
   public final void setRowCount(int value){
      this.setOwn(2030, Integer.valueOf(value));
   }

   public final int getRowCount(){
      return ((Integer)this.getOrDefault(2030)).intValue();
   }
   
   public final int getHeaderWidth(){
      return ((Integer)this.getOrDefault(2290)).intValue();
   }
   
   public final int getLeftMargin(){
      return ((Integer)this.getOrDefault(2280)).intValue();
   }
   
   public final void setSpacing(int value){
      this.setOwn(2370, Integer.valueOf(value));
   }
   
   public final void setColumnCount(int value){
      this.setOwn(2350, Integer.valueOf(value));
   }
   
   public final void setAutoFit(boolean value){
      this.setOwn(2360, Boolean.valueOf(value));
   }
   
   public final int getHeaderMargin(){
      return ((Integer)this.getOrDefault(2310)).intValue();
   }
   
   public final int getFooterMargin(){
      return ((Integer)this.getOrDefault(2300)).intValue();
   }
   
   public final int getMinWidth(){
      return ((Integer)this.getOrDefault(2500)).intValue();
   }
   
   public final DataSeries getLayout(){
      return (DataSeries)this.getOrDefault(2380);
   }
   
   public final int getSpacing(){
      return ((Integer)this.getOrDefault(2370)).intValue();
   }
   
   public final boolean isAutoFit(){
      return ((Boolean)this.getOrDefault(2360)).booleanValue();
   }
   
   /**
    * Stores true under 2040, which DEFAULTS seeds as false.
    */
   public final void lock(){
      this.setOwn(2040, Boolean.valueOf(true));
   }
   
   public final BorderFormat getRightTable(){
      return (BorderFormat)this.getOrDefault(2160);
   }
   
   public final BorderFormat getLeftTable(){
      return (BorderFormat)this.getOrDefault(2140);
   }
   
   public final BorderFormat getBottomTable(){
      return (BorderFormat)this.getOrDefault(2150);
   }
   
   public final BorderFormat getTopTable(){
      return (BorderFormat)this.getOrDefault(2130);
   }
   
}
