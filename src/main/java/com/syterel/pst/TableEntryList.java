package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one table row.
 */
public class TableEntryList
{
	private List<TableEntry> entries = new ArrayList<TableEntry>();

	TableEntryList()
	{
		
	}

	final void add(TableEntry entry)
	{
		entries.add(entry);
	}

	public TableEntry get(int index)
	{
		return entries.get(index);
	}

	public int size()
	{
		return entries.size();
	}

	/**
	 * Matches the id only: if one id is stored with several types, the first entry wins. Table.getEntry
	 * answers through this.
	 */
	public TableEntry get(PropertyTag propertyTag)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.get(i).getPropertyTag().getTag() == propertyTag.getTag())
			{
				return entries.get(i);
			}
		}

		return null;
	}

	/**
	 * Returns the first entry matching both id and type, or null when none matches.
	 * Table.findEntryByTagAndType answers through this.
	 */
	public TableEntry get(int tag, PropertyType type)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.get(i).getPropertyTag().getTag() == tag && entries.get(i).getPropertyTag().getType() == type)
			{
				return entries.get(i);
			}
		}

		return null;
	}
}
