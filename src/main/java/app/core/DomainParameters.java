/*
 * Holds prime p, generator g and an optional q, and checks l against p and m at construction.
 * Equality and the hash use p, g and q, and a null q matches only another null q.
 */
package app.core;

import java.math.BigInteger;

public final class DomainParameters implements CipherParams
{
    public BigInteger g,p,q;
    
    public DomainParameters(BigInteger p, BigInteger g, BigInteger q,
		       int m, int l,BigInteger j,ByteArrayKey seed)
    {
	// A zero l skips both checks; a 1024-bit p with m=160 accepts any l from 160 to 1024.
	if (l!=0)
	{if (l
		>
		p.bitLength())
	        {throw new IllegalArgumentException(
		     "when l value specified, it must satisfy 2^(l-1) <= p");}
	    if (l
                        < m)
	        {throw new IllegalArgumentException(
  	    "when l value specified, it may not be less than m value");}}
	this.g = g;
	this.p = p;
	this.q = q;}
    @Override
    public final  boolean equals(Object o)
    {if (!(o instanceof DomainParameters))
	return false;
	DomainParameters r = (DomainParameters)o;
	if (q!=null)
	     {if (!q.equals(r.q))
	return false;}else
	     {if (r.q!=null) {
		return false;}}
	return  r.p.equals(p)&&r.g.equals(g);}
    @Override
    public final  int hashCode()
    	{return p.hashCode()
    			^g.hashCode()
^(q!=null?q.hashCode():0);}
}
