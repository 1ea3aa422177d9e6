/*
 * Pairs a boolean, handed to BaseFlag, with a DomainParameters payload; equality and hashing use
 * only the payload, so values differing only in the boolean are equal.
 */
package app.core;

public class FlaggedValue extends BaseFlag
{
  public DomainParameters payload;
  
  public FlaggedValue(boolean fl, DomainParameters pl)
  {
    super(fl);
    payload = pl;
  }
  
  @Override
  public boolean equals(Object src)
  {
    if(!(src instanceof FlaggedValue)) return false;
    FlaggedValue fl = (FlaggedValue)src;

    return payload == null ? fl.payload == null : payload.equals(fl.payload);
  }
  
  @Override
  public int hashCode()
  {
    return payload != null ? payload.hashCode() : 0;
  }
}
