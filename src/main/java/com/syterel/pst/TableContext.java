/*
 * Decodes a table-context buffer into TableEntry objects, one per column. The constructor resolves
 * the root span to an extended header marked 0xAC, reads its column descriptors into TableColumn
 * objects, checks a row header marked 0xB5, then loads the row bytes. Each column's value is
 * copied from the row at its value offset or, for variable-size types, fetched from this buffer's
 * index or from the BlockGroup through the file's block B-tree. Blocks whose short at offset 2
 * reads -91 are split by BlockTableReader. Out-of-range reads end in an IOException.
 */
package com.syterel.pst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class TableContext extends Table
{
	TableContext()
	{
		
	}
	
	/**
	 * The test start > data.length - length keeps start + length from overflowing; start 6 with
	 * length 4 on an 8-byte buffer throws since 6 > 4.
	 */
	private static void checkRange(byte[] data, int start, int length) throws IOException
	{
		if (data == null || start < 0 || length < 0 || start > data.length - length)
		{
			throw new IOException("Table data is out of range.");
		}
	}

	private static byte[] copyRange(byte[] data, int start, int length) throws IOException
	{
		checkRange(data, start, length);
		byte[] buffer = new byte[length];
		System.arraycopy(data, start, buffer, 0, length);
		return buffer;
	}

	/**
	 * A null span, or one with its end before its start, throws instead of copying.
	 */
	private static byte[] copySpan(byte[] data, Span span) throws IOException
	{
		if (span == null)
		{
			throw new IOException("Table data is out of range.");
		}

		return copyRange(data, span.getStart(), span.getEnd() - span.getStart());
	}

	/**
	 * The buffer begins with an index offset (bytes 0-1), a level (bytes 2-3) and the root position
	 * (bytes 4-7). The root span must resolve, or copySpan throws.
	 */
	TableContext(PstRandomAccessFile file, byte[] data, BlockGroup group, RecordEntry record) throws IOException
	{
		LittleEndianShort indexOffset = new LittleEndianShort(data);
		LittleEndianShort level = new LittleEndianShort(data, 2);
		LittleEndianInt rootPosition = new LittleEndianInt(data, 4);

		// The index sits at indexOffset in this same buffer; every local offset below is resolved
		// through it.
		BlockIndex rootIndex = new BlockIndex(data, indexOffset, file.getPstFile().is64Bit());
		Span rootSpan = rootIndex.findEntry(rootPosition);

		byte[] extendedHeaderBytes = copySpan(data, rootSpan);
		
		ExtendedHeader extendedHeader = new ExtendedHeader(extendedHeaderBytes);

		// A different marker leaves the table empty without error.
		if (extendedHeader.getMarker() == (byte) 0xAC)
		{
			byte[] columnBytes = null;
			
			// Offsets under 32768 resolve in this buffer's index; 32768 and above are keys into
			// the group's entries, read through the block B-tree. With no group, or a failed
			// lookup, columnBytes stays null and no entries are made.
			if (extendedHeader.getColumnsOffset().intValue() < 32768)
			{
				Span columnSpan = rootIndex.findEntry(extendedHeader.getColumnsOffset());
				columnBytes = copySpan(data, columnSpan);
			}
			else if (group != null)
			{
				if (group.getEntries().get(extendedHeader.getColumnsOffset().longValue()) != null)
				{
					if (file.getPstFile().getBlockBTree().find(group.getEntries().get(extendedHeader.getColumnsOffset().longValue()).getDataBlockId()) != null)
					{
						columnBytes = PstObjectLoader.readBlockData(file, file.getPstFile().getBlockBTree().find(group.getEntries().get(extendedHeader.getColumnsOffset().longValue()).getDataBlockId()));
					}
				}	
			}

			if (columnBytes != null)
			{	
				List<TableColumn> columns = new ArrayList<TableColumn>();

				// Each descriptor takes 16 bytes (i << 4), so 3 columns need 48 bytes. This one check
				// covers every read in the loop, the last being 4 bytes at +12.
				checkRange(columnBytes, 0, extendedHeader.getColumnCount().intValue() << 4);

				// each column descriptor takes 16 bytes
				for (int i = 0; i < extendedHeader.getColumnCount().intValue(); i++)
				{
					TableColumn column = new TableColumn();

					// Within a descriptor the type comes before the id; for column 2 (i << 4 = 32)
					// they are bytes 32-33 and 34-35, the value offset 36-37 and the row index
					// 44-47.
					LittleEndianShort propertyType = new LittleEndianShort(columnBytes, i << 4);
					column.setPropertyType(propertyType);
					
					LittleEndianShort propertyId = new LittleEndianShort(columnBytes, (i << 4) + 2);
					column.setPropertyId(propertyId);
					
					LittleEndianShort valueOffset = new LittleEndianShort(columnBytes, (i << 4) + 4);
					column.setValueOffset(valueOffset);
					
					LittleEndianShort size = new LittleEndianShort(columnBytes, (i << 4) + 6);
					LittleEndianShort flags = new LittleEndianShort(columnBytes, (i << 4) + 8);
					LittleEndianInt rowIndex = new LittleEndianInt(columnBytes, (i << 4) + 12);
					column.setRowIndex(rowIndex);
					
					columns.add(column);
				}

				// The row header is found through the row index offset. A missing span throws
				// rather than yielding an empty table.
				Span rowSpan = rootIndex.findEntry(extendedHeader.getRowIndexOffset());

				if (rowSpan == null)
				{
					throw new IOException("Table data is out of range.");
				}

				// Only the 8-byte row header is read from the row span, and only its marker is
				// checked.
				byte[] shortHeaderBytes = copyRange(data, rowSpan.getStart(), 8);
				
				ShortHeader shortHeader = new ShortHeader(shortHeaderBytes);

				if (shortHeader.getMarker() == (byte) 0xB5)
				{	
					byte[] rowBytes = null;

					// A zero rows offset leaves no row, and so no entries. An offset that is not a
					// key of the group's entries, or any offset when there is no group, resolves in
					// this buffer's index.
					if (extendedHeader.getRowsOffset().intValue() != 0)
					{
						// When a group entry matches but the block B-tree lacks its block,
						// rowBytes stays null and the table ends up empty.
						if (group != null && group.getEntries().get(extendedHeader.getRowsOffset().longValue()) != null)
						{
							if (file.getPstFile().getBlockBTree().find(group.getEntries().get(extendedHeader.getRowsOffset().longValue()).getDataBlockId()) != null)
							{
								rowBytes = PstObjectLoader.readBlockData(file, file.getPstFile().getBlockBTree().find(group.getEntries().get(extendedHeader.getRowsOffset().longValue()).getDataBlockId()));
							}
						}
						else
						{
							Span rowBodySpan = rootIndex.findEntry(extendedHeader.getRowsOffset());
							rowBytes = copySpan(data, rowBodySpan);
						}
					}			

					if (rowBytes != null)
					{
						// There is a single row: every column yields at most one entry, in column
						// order, read against the same rowBytes.
						for (int i = 0; i < columns.size(); i++)
						{
							TableColumn column = columns.get(i);
							
							TableEntry entry = new TableEntry(file.getPstFile().getCharset());
							
							entry.setPropertyTag(new PropertyTag(column.getPropertyId().intValue(), column.getPropertyType().intValue()));
							
							// Fixed-size values are copied from the row at the column's value
							// offset: 2 bytes for SHORT and BOOLEAN, 4 for INTEGER and FLOAT, 8
							// for the 64-bit and time types; copyRange throws if they run past the
							// row.
							if (entry.getPropertyTag().getType() == PropertyType.SHORT || entry.getPropertyTag().getType() == PropertyType.BOOLEAN)
							{
								byte[] valueBytes = copyRange(rowBytes, column.getValueOffset().intValue(), 2);
								
								entry.setValueBuffer(valueBytes);
							}
							else if (entry.getPropertyTag().getType() == PropertyType.INTEGER || entry.getPropertyTag().getType() == PropertyType.FLOAT)
							{
								byte[] valueBytes = copyRange(rowBytes, column.getValueOffset().intValue(), 4);
								
								entry.setValueBuffer(valueBytes);
							}
							else if (entry.getPropertyTag().getType() == PropertyType.LONG || entry.getPropertyTag().getType() == PropertyType.DOUBLE || entry.getPropertyTag().getType() == PropertyType.CURRENCY || entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME || entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
							{
								byte[] valueBytes = copyRange(rowBytes, column.getValueOffset().intValue(), 8);
								
								entry.setValueBuffer(valueBytes);
							}
							else if (entry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY || 
									 entry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.LONG_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.STRING ||
									 entry.getPropertyTag().getType() == PropertyType.STRING8 ||
									 entry.getPropertyTag().getType() == PropertyType.STRING_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.OBJECT ||
									 entry.getPropertyTag().getType() == PropertyType.BINARY ||
									 entry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY ||
									 entry.getPropertyTag().getType() == PropertyType.GUID ||
									 entry.getPropertyTag().getType() == PropertyType.GUID_ARRAY)
							{
								// A positive row index names a group entry holding the value
								// directly; zero or below means the row holds a 4-byte heap
								// position at the value offset.
								if (column.getRowIndex().intValue() > 0)
								{									
									if (group != null)
									{
										if (group.getEntries().get(column.getRowIndex().longValue()) != null)
										{
											if (file.getPstFile().getBlockBTree().find(group.getEntries().get(column.getRowIndex().longValue()).getDataBlockId()) != null)
											{
												byte[] blockBytes = PstObjectLoader.readBlockData(file, file.getPstFile().getBlockBTree().find(group.getEntries().get(column.getRowIndex().longValue()).getDataBlockId()));
												
												// At least 4 bytes are needed before the short at
												// offset 2 is read; shorter or null block data is
												// stored unchanged.
												if (blockBytes != null && blockBytes.length > 3)
												{
													LittleEndianShort blockSignature = new LittleEndianShort(blockBytes, 2);
													
													if (blockSignature.intValue() == -91)
													{
														// BlockTableReader takes the whole block and returns
														// the block selected by the column's value offset,
														// which replaces the raw bytes as the value.
														BlockTableReader blockReader = new BlockTableReader(file, blockBytes);
														blockBytes = blockReader.getBlock(column.getValueOffset().intValue());
													}
												}
												
												entry.setValueBuffer(blockBytes);
											}
										}	
									}
								}
								else
								{
									checkRange(rowBytes, column.getValueOffset().intValue(), 4);
									LittleEndianInt heapPosition = new LittleEndianInt(rowBytes, column.getValueOffset().intValue());

									// empty values are not added to the table
									if (heapPosition.longValue() == 0)
									{
										continue;
									}

									// Positions accepted by isMultipleOf16 resolve in this
									// buffer's index; if the span runs past the buffer the copy is
									// skipped and a zeroed buffer of the span's length becomes the
									// value.
									if (PstObjectLoader.isMultipleOf16(heapPosition.intValue()))
									{
										Span heapSpan = rootIndex.findEntry(heapPosition);
										
										if (heapSpan != null && heapSpan.getEnd() > heapSpan.getStart())
										{
											byte[] valueBytes = new byte[heapSpan.getEnd() - heapSpan.getStart()];
											
											if (data.length >= heapSpan.getStart() + valueBytes.length)
											{
												System.arraycopy(data, heapSpan.getStart(), valueBytes, 0, valueBytes.length);
											}
											
											entry.setValueBuffer(valueBytes);
										}	
									}
									else
									{
										// Other positions are group keys, resolved and unpacked as
										// for a positive row index.
										if (group != null)
										{
											if (group.getEntries().get(heapPosition.longValue()) != null)
											{
												if (file.getPstFile().getBlockBTree().find(group.getEntries().get(heapPosition.longValue()).getDataBlockId()) != null)
												{
													byte[] blockBytes = PstObjectLoader.readBlockData(file, file.getPstFile().getBlockBTree().find(group.getEntries().get(heapPosition.longValue()).getDataBlockId()));
													
													if (blockBytes != null && blockBytes.length > 3)
													{
														LittleEndianShort blockSignature = new LittleEndianShort(blockBytes, 2);
														
														if (blockSignature.intValue() == -91)
														{
															BlockTableReader blockReader = new BlockTableReader(file, blockBytes);
															blockBytes = blockReader.getBlock(column.getValueOffset().intValue());
														}
													}
													
													entry.setValueBuffer(blockBytes);
												}
											}	
										}
									}
								}
							}

							// Every column that reaches here is added, even with no value buffer
							// when a lookup failed or the type matched no branch; only a zero heap
							// position skips a column.
							getEntries().add(entry);
						}
					}
				}
			}
		}
	}
}
