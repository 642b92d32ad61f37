/*
 * Holds one table's property entries, an array of entry lists that package code sets, and raw
 * index rows in a map keyed by long. Lookups by tag and type, or by PropertyTag, go to the entry
 * list; the tag-only lookup scans it.
 */
package com.syterel.pst;

import java.util.HashMap;

public abstract class Table {

	private TableEntryList entries = new TableEntryList();
	/**
	 * Starts as an empty array, so getEntriesArray returns an empty array rather than null until
	 * setEntriesArray runs.
	 */
	private TableEntryList[] entriesArray = new TableEntryList[] {};

	private HashMap<Long, RawIndexEntry> rows = new HashMap<Long, RawIndexEntry>();

	final TableEntry findEntryByTagAndType(int tag, PropertyType type) {
		return entries.get(tag, type);
	}

	/**
	 * Scans in list order and returns the first entry whose tag matches, whatever its type, or
	 * null when none does.
	 */
	final TableEntry findEntryByTag(int tag) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getPropertyTag().getTag() == tag) {
				return entries.get(i);
			}
		}

		return null;
	}

	public TableEntry getEntry(PropertyTag propertyTag) {
		return entries.get(propertyTag);
	}


	public TableEntryList getEntries() {
		return entries;
	}

	public TableEntryList[] getEntriesArray() {
		return entriesArray;
	}

	final void setEntriesArray(TableEntryList[] entriesArray) {
		this.entriesArray = entriesArray;
	}

	final HashMap<Long, RawIndexEntry> getRows() {
		return rows;
	}

}
