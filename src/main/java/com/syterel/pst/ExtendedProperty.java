package com.syterel.pst;

/**
 * A named property of an item: its tag and its value as stored.
 */
public class ExtendedProperty
{
	private ExtendedPropertyTag tag;
	private byte[] value;
	private String charset;

	ExtendedProperty(String charset)
	{
		this.charset = charset;
	}

	public ExtendedPropertyTag getTag()
	{
		return tag;
	}

	final void setTag(ExtendedPropertyTag tag)
	{
		this.tag = tag;
	}

	public byte[] getValue()
	{
		return value;
	}

	final void setValue(byte[] value)
	{
		this.value = value;
	}
}
