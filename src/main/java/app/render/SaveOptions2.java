/*
 * Save options whose format code is fixed by the constructor to one of 20 through 27, defaulting
 * to 20, with link, field and dirty updates on by default.
 */
package app.render;

public class SaveOptions2 extends DocxSaveOptions
  {public boolean updateLinks=true;
   public int saveFormat;
   public boolean updateFields=true;
   public boolean updateDirty=true;
   public int saveFlags=0;
   // the package is saved encrypted with this password when it is not empty
   public String password;

   @Override

   public int getFormatCode()
    {return saveFormat;
    }

   public SaveOptions2(int saveCode)
    {switch(saveCode)
       {case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27: saveFormat=saveCode;
          break;

        default: throw new IllegalArgumentException
         (
          "An invalid SaveFormat for this options type was chosen."
         );

       }

    }

   public SaveOptions2()
    {this(20);
    }

  }
