/*
 * Merges a collection of style bindings into one property bag: each binding's text is normalized
 * to find its FormatRule, its cellRef is parsed into values, and the rule builds properties from
 * those values.
 */
package app.render;

import app.core.MessageFormatter;

public final class FontStyleResolver
  {
   public StyleMap2 styleResolver;
   public CssParser fontRegistry;

   public final PropertyBag resolve(ItemCollection items)
    {PropertyMap result=new PropertyMap();

     for(StyleBinding item:items)
       {FormatRule rule=this.styleResolver.getProperty
       (MessageFormatter.normalize(item.table.getText()));

        SelectorList values=null;

        // Only font-family goes through parseValueList; every other property uses the strict
        // parser.
        if("font-family".equals(rule.name))
          {values=CssValueParser.parseValueList(item.cellRef);
          }
        else {values=CssValueParser.parseStrictValueList(item.cellRef);}

        if(values.getCount()==0) {continue;}

        PropertyBag bag=rule.build(values,item.pending);
        if(bag!=null) {result.putAll(bag);}
       }

     return result.snapshot();
    }

   public FontStyleResolver(CssParser fontRegistry,StyleMap2 styleResolver)
    {super();
     this.fontRegistry=fontRegistry;
     this.styleResolver=styleResolver;
    }

  }
