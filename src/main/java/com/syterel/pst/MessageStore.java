package com.syterel.pst;

/**
 * The message store of a pst file: its name and the record key that every entry id of the file
 * holds.
 */
public class MessageStore
{
	private Table table;
	private byte[] recordKey;
	private String displayName;

	MessageStore(Table table)
	{
		this.table = table;

		if (table.getEntry(MapiPropertyTag.PR_RECORD_KEY) != null)
		{
			recordKey = table.getEntry(MapiPropertyTag.PR_RECORD_KEY).getBinaryValue();
		}

		if (table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME) != null)
		{
			displayName = table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue();
		}
	}

	public byte[] getRecordKey()
	{
		return recordKey;
	}

	public String getDisplayName()
	{
		return displayName;
	}
}
