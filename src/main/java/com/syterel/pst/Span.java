/*
 * Holds a start and end position. clone builds a new Span and copies both fields instead of
 * calling Object.clone, so it never throws even though Span does not implement Cloneable.
 */
package com.syterel.pst;

final class Span 
{
	private int start;
	private int end;
	
	final int getStart()
	{
		return start;
	}
	
	final void setStart(int start)
	{
		this.start = start;
	}
	
	final int getEnd()
	{
		return end;
	}
	
	final void setEnd(int end)
	{
		this.end = end;
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException 
	{
		Span copy = new Span();
		copy.start = this.start;
		copy.end = this.end;
	
		return copy;
	}
}
