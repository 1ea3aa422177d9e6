/*
 * Hashes the inherited data bytes with a CRC-32 style register; the constructors fill data from a
 * DataReader or from a given array.
 */
package app.render;

import app.core.CrcTable;
import app.core.DataReader;

public class ChecksumBlob extends RenderResult implements Cloneable
  {

   //Table-driven CRC-32 over the bytes, processed from last to first.

   @Override
   public int hashCode()
    {byte[] b=data;
     int i=b.length;
     long r=0xffffffffL;

     while(i>0)
       {i--;
        byte octet=b[i];
        r=CrcTable.table[(int)((octet&0xffL)^(r&0xffffffffL))&0xff]^(r>>8);
        r&=0xffffffffL;
       }

     // An empty array skips the loop, so the register complements to a hash of zero.
     return (int)(~(r&0xffffffffL)&0xffffffffL);
    }

   public ChecksumBlob(DataReader g,int n)
    {data=g.readBytes(n);}

   public ChecksumBlob(byte[] bx)
    {data=bx;}

   public ChecksumBlob(){}

  }
