package com.syterel.pst;

/**
 * A property id with its type. The full tag holds the id in its high 16 bits and the type code in
 * its low 16 bits.
 */
public class PropertyTag
{
	private int tag;
	private PropertyType type;

	PropertyTag(long tag)
	{
		this((int) ((tag >> 16) & 0xFFFF), (int) (tag & 0xFFFF));
	}

	PropertyTag(int id, int type)
	{
		this.tag = id;
		this.type = RecordIndex.toPropertyType(type);
	}

	/**
	 * Gets the 16-bit property id.
	 */
	public int getTag()
	{
		return tag;
	}

	public PropertyType getType()
	{
		return type;
	}
}
