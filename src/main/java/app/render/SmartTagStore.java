/*
 * Holds smart-tag data: tag definitions keyed by id and by joined uri and name, a string pool with
 * reverse lookup, per-tag tables of key and value string indices, a font table, and paragraph and
 * character tables. The reading constructor loads these from the Fib slots slot07, slot08, slot10
 * and slot11; writeTables writes them back and records each slot's start offset and byte length.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.IntHashMap2;
import app.core.IntList;
import app.core.ObjectIntMap;
import app.core.StringIntMap;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class SmartTagStore
  {
   public FourCodeValueReader characterTable=new FourCodeValueReader();

   public IntList fontTable=IntList.create();

   public ObjectIntMap auxiliaryData;

   public ArrayList smartTags;

   public ArrayList smartTagNames;

   public IntHashMap2 smartTagMap;

   public HashMap smartTagIndex;

   public ElementHandler logger;

   public StringIntMap stringIndex;

   public ContentFactory paragraphTable=new ContentFactory();

   /**
    * Indices past the end are logged and give null, so callers must check the result.
    */
   public final IndexTable getSmartTag(int tagIndex)
    {if(tagIndex>=smartTags.size())
       {ChartWriter.logFormatted
         (logger,16777216,11,
          "Invalid smart tag at index {0}, removed.",tagIndex);

        return null;
       }

     return (IndexTable)smartTags.get(tagIndex);
    }

   /**
    * An out-of-range id gives an empty string rather than an exception.
    */
   public final String getString(int id)
    {if(id<0||id>=smartTagNames.size())
       {
        return "";
       }

     return (String)smartTagNames.get(id);
    }

   /**
    * Returns the existing index for s, or appends s to the pool and records the index addItem
    * returns.
    */
   public final int getStringIndex(String s)
    {int i=stringIndex.get(s);

     if(StringIntMap.isMissing(i))
       {i=Strings.addItem(smartTagNames,s);
        stringIndex.put(s,i,true);
       }

     return i;
    }

   public final void writeTables
     (Fib u,BigEndianWriter f)
    {u.tableSet2002.slot07.first=(int)f.output.position();
     IntPair4 g=u.tableSet2002.slot07;

     int n=0;

     // Layout is three header shorts then 14 bytes per entry, so three fonts take 6+42=48 bytes;
     // an empty table writes nothing and stores length 0.
     if(fontTable.size()==0) {n=0;}
     else
       {n=(int)f.output.position();
        f.writeShort((short)0xffff);
        f.writeShort((short)fontTable.size());
        f.writeShort((short)0);

        for(int i=0;i<fontTable.size();i++)
          {f.writeShort((short)6);
           f.writeInt(fontTable.get(i));
           f.writeInt(0);
           f.writeInt(0);
          }

        // The slot length is the number of bytes written since the table began.
        n=(int)f.output.position()-n;
       }

     g.second=n;

     u.tableSet2002.slot08.first=(int)f.output.position();

     u.tableSet2002.slot08.second=paragraphTable.writeEntries(f);

     u.tableSet2002.slot10.first=(int)f.output.position();
     u.tableSet2002.slot10.second=characterTable.writeEntries(f);

     u.tableSet2002.slot11.first=(int)f.output.position();
     IntPair4 k=u.tableSet2002.slot11;
     n=0;

     if(smartTagMap.size()==0) {n=0;}
     else
       {n=(int)f.output.position();

        f.writeInt(smartTagMap.size());

        for(ContentIdentifier tag:(Iterable<ContentIdentifier>)smartTagMap.values())
          {int size=4;
           size+=ChartWriter.measureStringBytes(tag.uri);
           size+=ChartWriter.measureStringBytes(tag.tag);
           size+=ChartWriter.measureStringBytes(tag.downloadUri);

           f.writeInt(size);
           f.writeInt(tag.id);

           ChartWriter.writeString(f,tag.uri);
           ChartWriter.writeString(f,tag.tag);
           ChartWriter.writeString(f,tag.downloadUri);
          }

        // The pool is sorted on a copy so the old list can still resolve the current indices
        // during remapping.
        ArrayList references=(ArrayList)smartTagNames.clone();
        Collections.sort(references);

        //Remap indices for the new string order.

        for(IndexTable table:(ArrayList<IndexTable>)smartTags)
          {for(int i=0;i<table.keys.length;i++)
             {String keyName=(String)smartTagNames.get(table.keys[i]);
              String valueName=(String)smartTagNames.get(table.values[i]);

              // For example, pool b,a sorts to a,b, so a key index 0 naming b becomes 1; duplicate
              // names all map to their first match.
              int index1=references.indexOf(keyName);
              int index2=references.indexOf(valueName);

              table.keys[i]=index1;
              table.values[i]=index2;
             }
          }

        // From here on, the table indices refer to the sorted pool.
        smartTagNames=references;

        f.writeShort((short)12);
        f.writeShort((short)256);
        f.writeInt(0);
        f.writeInt(smartTagNames.size());

        for(String s:(ArrayList<String>)smartTagNames)
          {
           ChartWriter.writeString(f,s);
          }

        // Each table is three shorts (count, key count, zero) followed by key and value ints in
        // pairs.
        for(IndexTable table:(ArrayList<IndexTable>)smartTags)
          {f.writeShort((short)table.count);
           f.writeShort((short)table.keys.length);
           f.writeShort((short)0);

           for(int i=0;i<table.keys.length;i++)
             {f.writeInt(table.keys[i]);
              f.writeInt(table.values[i]);
             }

          }

        n=(int)f.output.position()-n;
       }

     k.second=n;

    }

   public SmartTagStore()
    {smartTagMap=new IntHashMap2(0);
     smartTagNames=new ArrayList<String>();
     smartTags=new ArrayList();
     auxiliaryData=new ObjectIntMap();
     smartTagIndex=new HashMap<String,ContentIdentifier>();
     stringIndex=new StringIntMap(0);
    }

   public final ContentIdentifier getOrCreateTag(String uri,String elementName)
    {String tagName=Helpers.joinStrings(uri,elementName);

     ContentIdentifier tag=(ContentIdentifier)smartTagIndex.get(tagName);

     if(tag==null)
       {int id=smartTagMap.size()+1;
        tag=new ContentIdentifier(id,uri,elementName);

        smartTagMap.addEntry(tag.id,tag,true);

        // Only this path fills smartTagIndex; tags loaded by the reading constructor are not in
        // it.
        smartTagIndex.put(tagName,tag);
       }

     return tag;
    }

   public SmartTagStore(Fib u,DataReader g,ElementHandler j)
    {smartTagMap=new IntHashMap2(0);
     smartTagNames=new ArrayList<String>();
     smartTags=new ArrayList();
     auxiliaryData=new ObjectIntMap();
     smartTagIndex=new HashMap<String,ContentIdentifier>();
     stringIndex=new StringIntMap(0);

     IntPair4 fontRef=u.tableSet2002.slot07;
     // A zero-length font slot ends construction here, leaving logger unset and slot08, slot10 and
     // slot11 unread.
     if(fontRef.second==0) {return;}

     logger=j;

     if(fontRef.second!=0)
       {g.input.seek(fontRef.first);

        // The skip and the extra readShort pass over the header fields the writer puts around the
        // count.
        g.skip();
        short count=g.readShort();
        g.readShort();

        // Each entry keeps only its int value; the leading short and two trailing ints are
        // discarded.
        for(int i=0;i<count;i++)
          {g.readShort();
           int value=g.readInt();
           fontTable.add(value);
           g.readInt();
           g.readInt();
          }

       }

     paragraphTable.write(g,u.tableSet2002.slot08);
     paragraphTable.finish();

     characterTable.write(g,u.tableSet2002.slot10);
     characterTable.finish();

     IntPair4 k=u.tableSet2002.slot11;

     if(k.second!=0)
       {g.input.seek(k.first);
        int count=g.readInt();

        for(int i=0;i<count;i++)
          {ContentIdentifier tag=new ContentIdentifier(g);
           smartTagMap.addEntry(tag.id,tag,false);
          }

        // Skips the header written after the tag records, before the name count is read.
        g.skip();
        g.skip();
        g.readInt();
        int nameCount=g.readInt();

        for(int i=0;i<nameCount;i++)
          {String s=ChartWriter.readPascalString(g);
           Strings.addItem(smartTagNames,s);
          }

        // One IndexTable is read per font-table entry.
        for(int i=0,n=fontTable.size();i<n;i++)
          {IndexTable table=new IndexTable(g);
           Strings.addItem(smartTags,table);
          }

       }

    }

  }
