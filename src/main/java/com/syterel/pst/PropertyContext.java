/*
 * Decodes a property-context buffer into TableEntry objects, one per stored property. A BlockIndex
 * over the buffer resolves the root position to an 8-byte header. When its marker is 0xB5, 8-byte
 * property records are read from one span, or gathered from item spans when the root header type
 * is 1. Small values are copied from each record; others are referenced, either in this buffer's
 * index or through the BlockGroup and the file's block B-tree. The range helpers turn
 * out-of-bounds reads into an IOException.
 */
package com.syterel.pst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class PropertyContext extends Table
{
	PropertyContext()
	{
		
	}
	
	/**
	 * The test is written as start > data.length - length so that start + length never overflows;
	 * with 10 bytes, start 8 and length 4 fail since 8 > 6.
	 */
	private static void checkRange(byte[] data, int start, int length) throws IOException
	{
		if (data == null || start < 0 || length < 0 || start > data.length - length)
		{
			throw new IOException("Property data is out of range.");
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
	 * The length is end - start, so a null span or one ending before its start throws.
	 */
	private static byte[] copySpan(byte[] data, Span span) throws IOException
	{
		if (span == null)
		{
			throw new IOException("Property data is out of range.");
		}

		return copyRange(data, span.getStart(), span.getEnd() - span.getStart());
	}

	/**
	 * Treats position as a list index into the index's entries, throwing for any value outside 0
	 * to size - 1.
	 */
	private static Span getSpan(BlockIndex index, int position) throws IOException
	{
		if (position < 0 || position >= index.getEntries().size())
		{
			throw new IOException("Property data is out of range.");
		}

		return index.getEntries().get(position);
	}

	PropertyContext(PstRandomAccessFile file, byte[] data, BlockGroup group, RecordEntry record) throws IOException
	{
		LittleEndianShort indexOffset = new LittleEndianShort(data);
		LittleEndianShort level = new LittleEndianShort(data, 2);
		LittleEndianInt rootPosition = new LittleEndianInt(data, 4);

		// The index sits at indexOffset in this same buffer and takes the file's 64-bit flag.
		BlockIndex rootIndex = new BlockIndex(data, indexOffset, file.getPstFile().is64Bit());
		Span rootSpan = rootIndex.findEntry(rootPosition);

		if (rootSpan == null)
		{
			throw new IOException("Property data is out of range.");
		}

		// The header is the 8 bytes at the root span's start, whatever the span's end; copyRange
		// throws only if the buffer lacks those bytes.
		byte[] headerBytes = copyRange(data, rootSpan.getStart(), 8);
		
		ShortHeader shortHeader = new ShortHeader(headerBytes);
		// The same 8 bytes are read both as a short header and as a root header.
		RootHeader rootHeader = new RootHeader(headerBytes);

		// Any other marker, or a zero offset, leaves the context empty without error.
		if (shortHeader.getMarker() == (byte) 0xB5)
		{
			if (shortHeader.getOffset().intValue() != 0)
			{
				byte[] entriesBytes = null;

				LittleEndianInt blockOffset = shortHeader.getOffset();

				// Type 2 also yields no entries; type 1 gathers records from item spans; any other
				// type reads the span at the short header's offset, and a missing span there
				// yields no entries.
				if (rootHeader.getType() != 2)
				{
					if (rootHeader.getType() == 1)
					{
						Span entriesSpan = getSpan(rootIndex, rootHeader.getHeader().getCode());
						byte[] entryBytes = copySpan(data, entriesSpan);

						ByteArrayOutputStream stream = new ByteArrayOutputStream();

						// each item is 6 bytes, its 4 byte header starts at offset 2
						for (int i = 0; i < entryBytes.length; i = i + 6)
						{
							// For 12 bytes of items the headers are bytes 2-5 and 8-11; a tail
							// shorter than a whole item makes copyRange throw.
							byte[] itemHeaderBytes = copyRange(entryBytes, 2 + i, 4);

							ItemHeader itemHeader = new ItemHeader(itemHeaderBytes);

							// The item header's code is a list index into rootIndex; bodies are
							// appended in item order to form one run of records.
							Span itemSpan = getSpan(rootIndex, itemHeader.getCode());

							byte[] itemBodyBytes = copySpan(data, itemSpan);

							stream.write(itemBodyBytes);
						}

						entriesBytes = stream.toByteArray();
					}
					else
					{
						Span entriesSpan = rootIndex.findEntry(blockOffset);

						if (entriesSpan != null)
						{
							entriesBytes = copySpan(data, entriesSpan);
						}
					}

					// Each record is 8 bytes: identifier at +0, type at +2 and a 4-byte value or
					// reference at +4, so the record at i = 8 spans bytes 8-15.
					for (int i = 0; entriesBytes != null && i < entriesBytes.length - 2; i = i + 8)
					{	
						checkRange(entriesBytes, i, 4);
						LittleEndianShort identifier = new LittleEndianShort(entriesBytes, i);
						LittleEndianShort type = new LittleEndianShort(entriesBytes, i + 2);

						TableEntry entry = new TableEntry(file.getPstFile().getCharset());

						entry.setPropertyTag(new PropertyTag(identifier.intValue(), type.intValue()));

						// Booleans are stored as a LittleEndianShort of 1 or 0, whatever nonzero
						// 4-byte value was read.
						if (entry.getPropertyTag().getType() == PropertyType.BOOLEAN)
						{
							checkRange(entriesBytes, i + 4, 4);
							int boolValue = new LittleEndianInt(entriesBytes, i + 4).intValue();

							if (boolValue != 0)
							{
								entry.setValueBuffer(new LittleEndianShort(1).toBytes());
							}
							else
							{
								entry.setValueBuffer(new LittleEndianShort(0).toBytes());
							}
						}
						else if (entry.getPropertyTag().getType() == PropertyType.SHORT)
						{
							// SHORT, INTEGER and FLOAT values sit inline in the record and are
							// copied as 2 or 4 bytes.
							entry.setValueBuffer(copyRange(entriesBytes, i + 4, 2));
						}
						else if (entry.getPropertyTag().getType() == PropertyType.INTEGER || entry.getPropertyTag().getType() == PropertyType.FLOAT)
						{
							entry.setValueBuffer(copyRange(entriesBytes, i + 4, 4));
						}
						else if (entry.getPropertyTag().getType() == PropertyType.OBJECT)
						{
							checkRange(entriesBytes, i + 4, 4);
							LittleEndianInt propertyIndex = new LittleEndianInt(entriesBytes, i + 4);

							// A zero reference means no value, and continue drops the entry
							// entirely.
							if (propertyIndex.intValue() == 0)
							{
								continue;
							}

							// A reference accepted by isMultipleOf16 resolves in this buffer's
							// index; any other is a key into the group's entries.
							if (PstObjectLoader.isMultipleOf16(propertyIndex.intValue()))
							{
								Span fdesc = rootIndex.findEntry(propertyIndex);

								if (fdesc != null && fdesc.getEnd() > fdesc.getStart())
								{
									entry.setValueBuffer(new byte[fdesc.getEnd() - fdesc.getStart()]);

									// If the span runs past the buffer the copy is skipped,
									// leaving a zeroed buffer of the span's length.
									if (data.length >= fdesc.getStart() + entry.getValueBuffer().length)
									{
										System.arraycopy(data, fdesc.getStart(), entry.getValueBuffer(), 0, entry.getValueBuffer().length);
									}

									// For OBJECT the local bytes start with a 4-byte index that is
									// looked up again in the group; if that lookup fails the local
									// bytes remain the value.
									checkRange(entry.getValueBuffer(), 0, 4);
									LittleEndianInt objectIndex = new LittleEndianInt(entry.getValueBuffer());

									if (group != null)
									{
										if (group.getEntries().get(objectIndex.longValue()) != null)
										{
											// The group entry gives a data block id that the block
											// B-tree must find before readBlockData loads the
											// block as the value.
											if (file.getPstFile().getBlockBTree().find(group.getEntries().get(objectIndex.longValue()).getDataBlockId()) != null)
											{
												entry.setValueBuffer(PstObjectLoader.readBlockData(file, file.getPstFile().getBlockBTree().find(group.getEntries().get(objectIndex.longValue()).getDataBlockId())));
											}
										}	
									}
								}
							}
							else
							{
								if (group != null)
								{
									if (group.getEntries().get(propertyIndex.longValue()) != null)
									{
										if (file.getPstFile().getBlockBTree().find(group.getEntries().get(propertyIndex.longValue()).getDataBlockId()) != null)
										{
											entry.setValueBuffer(PstObjectLoader.readBlockData(file, file.getPstFile().getBlockBTree().find(group.getEntries().get(propertyIndex.longValue()).getDataBlockId())));
										}
									}
								}
							}
						}
						else if (entry.getPropertyTag().getType() == PropertyType.LONG ||
								 entry.getPropertyTag().getType() == PropertyType.DOUBLE ||
								 entry.getPropertyTag().getType() == PropertyType.CURRENCY ||
								 entry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.LONG_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.STRING ||
								 entry.getPropertyTag().getType() == PropertyType.STRING8 ||
								 entry.getPropertyTag().getType() == PropertyType.STRING_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.BINARY ||
								 entry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.GUID ||
								 entry.getPropertyTag().getType() == PropertyType.GUID_ARRAY ||
								 entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME ||
								 entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
						{
							// These types follow the same reference rules as OBJECT without the
							// second lookup, so the local bytes themselves are the value.
							checkRange(entriesBytes, i + 4, 4);
							LittleEndianInt propertyIndex =  new LittleEndianInt(entriesBytes, i + 4);

							if (propertyIndex.intValue() == 0)
							{
								continue;
							}

							if (PstObjectLoader.isMultipleOf16(propertyIndex.intValue()))
							{
								Span fdesc = rootIndex.findEntry(propertyIndex);

								if (fdesc != null && fdesc.getEnd() > fdesc.getStart())
								{
									entry.setValueBuffer(new byte[fdesc.getEnd() - fdesc.getStart()]);

									if (data.length >= fdesc.getStart() + entry.getValueBuffer().length)
									{
										System.arraycopy(data, fdesc.getStart(), entry.getValueBuffer(), 0, entry.getValueBuffer().length);
									}
								}
							}
							else
							{
								if (group != null)
								{
									if (group.getEntries().get(propertyIndex.longValue()) != null)
									{
										if (file.getPstFile().getBlockBTree().find(group.getEntries().get(propertyIndex.longValue()).getDataBlockId()) != null)
										{
											entry.setValueBuffer(PstObjectLoader.readBlockData(file, file.getPstFile().getBlockBTree().find(group.getEntries().get(propertyIndex.longValue()).getDataBlockId())));
										}
									}		
								}
							}
						}
						
						// Entries are added in record order; a type matched by no branch, or a
						// reference whose lookups fail, gives an entry with no value buffer.
						getEntries().add(entry);
					}
				}
			}
		}
	}
}
