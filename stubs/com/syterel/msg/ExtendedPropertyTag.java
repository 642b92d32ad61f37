// Stand-in for the maker's msg library, which can't be had: what the tags of a named property
// share, its GUID and its type.
package com.syterel.msg;

public abstract class ExtendedPropertyTag extends Values
{
	public void setGuid(byte[] guid)
	{
		put("Guid", guid);
	}

	public void setType(PropertyType type)
	{
		put("Type", type);
	}
}
