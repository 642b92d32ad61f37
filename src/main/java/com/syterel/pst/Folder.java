package com.syterel.pst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of a pst file. Its subfolders and items are the nodes whose parent is this folder;
 * each is read when asked for, the way PstFile.getFolder(long) and getItem(long) read it.
 */
public class Folder
{
	private PstRandomAccessFile file;
	private BlockDescriptor block;
	private Table table;
	private String displayName;

	Folder(PstRandomAccessFile file, BlockDescriptor block, Table table)
	{
		this.file = file;
		this.block = block;
		this.table = table;

		if (table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME) != null)
		{
			displayName = table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue();
		}
	}

	/**
	 * Gets the subfolders.
	 */
	public List<Folder> getFolders() throws IOException
	{
		List<Folder> folders = new ArrayList<Folder>();

		for (BlockDescriptor child : block.getChildren())
		{
			Folder folder = file.getPstFile().getFolder(child.getId());

			if (folder != null)
			{
				folders.add(folder);
			}
		}

		return folders;
	}

	/**
	 * Gets the items, each typed by its message class.
	 */
	public List<Item> getItems() throws IOException
	{
		List<Item> items = new ArrayList<Item>();

		for (BlockDescriptor child : block.getChildren())
		{
			Item item = file.getPstFile().getItem(child.getId());

			if (item != null)
			{
				items.add(item);
			}
		}

		return items;
	}

	public long getId()
	{
		return block.getId();
	}

	public long getParentId()
	{
		return block.getParentId();
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public Table getTable()
	{
		return table;
	}

	/**
	 * Gets the 24-byte entry id: the store's record key at bytes 4-19 and the node id at bytes
	 * 20-23, as items have.
	 */
	public byte[] getEntryId()
	{
		byte[] entryId = new byte[24];
		System.arraycopy(file.getPstFile().getMessageStore().getRecordKey(), 0, entryId, 4, 16);
		System.arraycopy(new LittleEndianInt(block.getId()).toBytes(), 0, entryId, 20, 4);

		return entryId;
	}
}
