/*
 * Builds the rows of a property table, one TableEntryList per row in the inherited entries array,
 * from a single data block plus its subnodes. The block's header yields a BlockIndex that maps
 * keys to spans of data; the root span is a BlockHeader listing the columns, and its row index
 * offset leads to an 8-byte header read both as ShortHeader and RootHeader. Row bytes come from
 * the local index, from a subnode in childGroup read through the file's block B-tree, or from
 * several spans joined in order. Each row then gets one TableEntry per column, fixed-size values
 * copied in place and larger ones resolved through a 4-byte reference. When more than half the
 * rows look empty, the rows are rebuilt from subnode 0x3F under 0x692 using a RowLayout and a
 * per-row existence bitmap.
 */
package com.syterel.pst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class PropertyTable extends Table {

    PropertyTable() {
        
    }

    /**
     * Any missing header, span or marker makes the constructor return early, leaving the entries
     * array as it was. The IOException can come from ByteArrayOutputStream.write(byte[]), which
     * declares it.
     */
    PropertyTable(PstRandomAccessFile input, byte[] data, BlockGroup childGroup, RecordEntry recordEntry) throws IOException {
        // Reads the first 8 bytes of data: indexOffset at 0, level at 2 and rootPosition at 4.
        LittleEndianShort indexOffset = new LittleEndianShort(data, 0);
        LittleEndianShort level = new LittleEndianShort(data, 2);

        LittleEndianInt rootPosition = new LittleEndianInt(data, 4);

        // One index serves the whole table: every findEntry, getEntries and getIndexedEntries call
        // below returns spans that are offsets into data, never into the row buffer.
        BlockIndex index = new BlockIndex(data, indexOffset, input.getPstFile().is64Bit());

        // The root key from the header selects the span holding the BlockHeader with the column
        // list, the row width and the two offsets used below.
        Span span = index.findEntry(rootPosition);

        if ((span != null) && isInRange(data, span.getStart(), span.getEnd() - span.getStart())) {

            byte[] buffer = new byte[span.getEnd() - span.getStart()];

            if (buffer.length <= (data.length - span.getStart())) {
                System.arraycopy(data, span.getStart(), buffer, 0, buffer.length);

                BlockHeader blockHeader = new BlockHeader(buffer);
                // headerBuffer keeps the root span bytes because buffer is reassigned several
                // times below; the rebuild near the end parses these same bytes as a RowLayout.
                byte[] headerBuffer = buffer;

                // Only a BlockHeader marked 0x7C describes rows; any other marker leaves the table
                // without rows.
                if (blockHeader.getMarker() == 0x7C) {

                    // The 8 bytes at rowIndexOffset are read twice, once as ShortHeader and once as
                    // RootHeader.
                    Span entrySpan = index.findEntry(blockHeader.getRowIndexOffset());

                    // The 8-byte header must fit inside data, or the table stays empty.
                    if ((entrySpan == null) || !isInRange(data, entrySpan.getStart(), 8)) {
                        return;
                    }

                    buffer = new byte[8];
                    System.arraycopy(data, entrySpan.getStart(), buffer, 0, buffer.length);

                    ShortHeader shortHeader = new ShortHeader(buffer);
                    RootHeader rootHeader = new RootHeader(buffer);

                    // The 0xB5 marker on the ShortHeader is required before any row data is looked
                    // up.
                    if (shortHeader.getMarker() == (byte) 0xB5) {

                        // A zero rowsOffset means there is no row data, so no rows are built.
                        if (blockHeader.getRowsOffset().intValue() != 0) {
                            // buffer is set to null so that a branch that finds no row data leaves
                            // it null, and the buffer != null test below then skips row building.
                            buffer = null;

                            // slice switches the row width to key size plus value size and makes
                            // every column read from the start of its row.
                            boolean slice = false;

                            // Blocks of type 2 are not read
                            if (rootHeader.getType() != 0x02) {
                                // Type 1 rows are spread over several spans: the RootHeader's item
                                // header points at an index array, and each 8-byte record in that
                                // array points at one span of row bytes.
                                if (rootHeader.getType() == 0x01) {
                                    slice = true;
                                    byte[] indexArray = null;

                                    // An item header with payload 0 names its span directly by
                                    // code in getEntries; a positive payload selects the map
                                    // getIndexedEntries()[payload - 1], keyed by code, after
                                    // checking the array is long enough. Example: payload 2 and
                                    // code 5 look up key 5 in the map at array slot 1. A code of 0
                                    // resolves nothing.
                                    if ((rootHeader.getHeader().getCode() > 0) && (rootHeader.getHeader().getPayload().intValue() == 0)) {
                                        Span indexSpan = index.getEntries().get((int) rootHeader.getHeader().getCode());

                                        if ((indexSpan != null) && isInRange(data, indexSpan.getStart(), indexSpan.getEnd() - indexSpan.getStart())) {
                                            indexArray = new byte[indexSpan.getEnd() - indexSpan.getStart()];
                                            System.arraycopy(data, indexSpan.getStart(), indexArray, 0, indexArray.length);
                                        }
                                    } else if ((rootHeader.getHeader().getCode() > 0) && (rootHeader.getHeader().getPayload().intValue() > 0) && (index.getIndexedEntries().length >= rootHeader.getHeader().getPayload().intValue())) {

                                        HashMap<Integer, Span> indexEntryList = index.getIndexedEntries()[rootHeader.getHeader().getPayload().intValue() - 1];

                                        if (indexEntryList != null) {
                                            Span indexSpan = indexEntryList.get((int) rootHeader.getHeader().getCode());

                                            if ((indexSpan != null) && isInRange(data, indexSpan.getStart(), indexSpan.getEnd() - indexSpan.getStart())) {
                                                indexArray = new byte[indexSpan.getEnd() - indexSpan.getStart()];
                                                System.arraycopy(data, indexSpan.getStart(), indexArray, 0, indexArray.length);
                                            }
                                        }
                                    }

                                    // The resolved spans are appended in record order; a record
                                    // whose span can't be found or read adds nothing, so the
                                    // following spans move up.
                                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                                    // Records are 8 bytes with the reference in their last 4; a
                                    // 24-byte array gives records at 0, 8 and 16, and a trailing
                                    // remainder under 8 bytes is skipped.
                                    for (int i = 0; (indexArray != null) && (i <= (indexArray.length - 8)); i = i + 8) {
                                        byte[] itemBuffer = new byte[4];
                                        System.arraycopy(indexArray, i + 4, itemBuffer, 0, itemBuffer.length);

                                        ItemHeader indexHeader = new ItemHeader(itemBuffer);

                                        // Same two-way lookup as for the index array: direct by
                                        // code when payload is 0, through
                                        // getIndexedEntries()[payload - 1] when it is positive.
                                        if ((indexHeader.getCode() > 0) && (indexHeader.getPayload().intValue() == 0)) {
                                            Span indexSpan = index.getEntries().get((int) indexHeader.getCode());

                                            if ((indexSpan != null) && isInRange(data, indexSpan.getStart(), indexSpan.getEnd() - indexSpan.getStart())) {
                                                itemBuffer = new byte[indexSpan.getEnd() - indexSpan.getStart()];
                                                System.arraycopy(data, indexSpan.getStart(), itemBuffer, 0, itemBuffer.length);
                                                byteStream.write(itemBuffer);
                                            }

                                        } else if ((indexHeader.getCode() > 0) && (indexHeader.getPayload().intValue() > 0) && (index.getIndexedEntries().length >= indexHeader.getPayload().intValue())) {
                                            HashMap<Integer, Span> indexEntryList = index.getIndexedEntries()[indexHeader.getPayload().intValue() - 1];

                                            if (indexEntryList != null) {
                                                Span indexSpan = indexEntryList.get((int) indexHeader.getCode());

                                                if ((indexSpan != null) && isInRange(data, indexSpan.getStart(), indexSpan.getEnd() - indexSpan.getStart())) {
                                                    itemBuffer = new byte[indexSpan.getEnd() - indexSpan.getStart()];
                                                    System.arraycopy(data, indexSpan.getStart(), itemBuffer, 0, itemBuffer.length);
                                                    byteStream.write(itemBuffer);
                                                }
                                            }
                                        }
                                    }

                                    // If no record resolved, buffer is an empty array rather than
                                    // null, which yields zero rows below.
                                    buffer = byteStream.toByteArray();
                                } else if (childGroup != null) {
                                    BTreeNode dataNode = childGroup.getEntries().get(blockHeader.getRowsOffset().longValue());

                                    if (dataNode != null) {
                                        RecordEntry dataEntry = input.getPstFile().getBlockBTree().find(dataNode.getDataBlockId());

                                        if (dataEntry != null) {
                                            buffer = PstObjectLoader.readBlockData(input, dataEntry);
                                        }
                                    } else {
                                        // For rowsOffset 0x3F the rows are found through the
                                        // ShortHeader offset, and slice mode is switched on.
                                        if (blockHeader.getRowsOffset().intValue() == 0x3F) {
                                            Span dataSpan = index.findEntry(shortHeader.getOffset());

                                            if ((dataSpan != null) && isInRange(data, dataSpan.getStart(), dataSpan.getEnd() - dataSpan.getStart())) {
                                                buffer = new byte[dataSpan.getEnd() - dataSpan.getStart()];
                                                System.arraycopy(data, dataSpan.getStart(), buffer, 0, buffer.length);
                                            }

                                            slice = true;
                                        } else {
                                            // Any other rowsOffset is itself a key in the local
                                            // index.
                                            Span dataSpan = index.findEntry(blockHeader.getRowsOffset());

                                            if ((dataSpan != null) && isInRange(data, dataSpan.getStart(), dataSpan.getEnd() - dataSpan.getStart())) {
                                                buffer = new byte[dataSpan.getEnd() - dataSpan.getStart()];
                                                System.arraycopy(data, dataSpan.getStart(), buffer, 0, buffer.length);
                                            }
                                        }
                                    }
                                } else {
                                    // Without childGroup only the local index is consulted, by the
                                    // same two rules as the fallback above.
                                    if (blockHeader.getRowsOffset().intValue() == 0x3F) {
                                        Span dataSpan = index.findEntry(shortHeader.getOffset());

                                        if ((dataSpan != null) && isInRange(data, dataSpan.getStart(), dataSpan.getEnd() - dataSpan.getStart())) {
                                            buffer = new byte[dataSpan.getEnd() - dataSpan.getStart()];
                                            System.arraycopy(data, dataSpan.getStart(), buffer, 0, buffer.length);
                                        }

                                        slice = true;
                                    } else {
                                        Span dataSpan = index.findEntry(blockHeader.getRowsOffset());

                                        if ((dataSpan != null) && isInRange(data, dataSpan.getStart(), dataSpan.getEnd() - dataSpan.getStart())) {
                                            buffer = new byte[dataSpan.getEnd() - dataSpan.getStart()];
                                            System.arraycopy(data, dataSpan.getStart(), buffer, 0, buffer.length);
                                        }
                                    }
                                }
                            }

                            // A null buffer here means no branch found row data, for instance with
                            // a type 2 RootHeader, and the entries array is left unchanged.
                            if (buffer != null) {
                                // The BlockHeader width applies unless slice mode replaces it.
                                int rowWidth = blockHeader.getRowWidth().intValue();

                                if (slice) {
                                    // In slice mode the width is key size + value size. For
                                    // example, 12 and 2 give a width of 14.
                                    rowWidth = shortHeader.getKeySize() + shortHeader.getValueSize();
                                }

                                // A zero or negative width would make the row count below divide
                                // by zero or go negative, so the table stays empty instead.
                                if (rowWidth <= 0) {
                                    return;
                                }

                                // Integer division drops a trailing partial row: 50 bytes at width
                                // 14 give 3 rows and 8 unused bytes.
                                int numberOfRows = buffer.length / rowWidth;

                                // This replaces any earlier entries with one empty list per row.
                                this.setEntriesArray(new TableEntryList[numberOfRows]);

                                for (int i = 0; i < numberOfRows; i++) {
                                    this.getEntriesArray()[i] = new TableEntryList();

                                    // Each BlockHeader column yields at most one entry per row, in
                                    // column order. Fixed-size entries are added even when their
                                    // bytes fall outside buffer, then without a value set here;
                                    // the continue statements in the reference branch skip the
                                    // add, so such a row has no entry for that column at all.
                                    for (int l = 0; l < blockHeader.getEntries().size(); l++) {
                                        ColumnDescriptor columnDescriptor = blockHeader.getEntries().get(l);

                                        TableEntry propertyEntry = new TableEntry(input.getPstFile().getCharset());
                                        // The tag carries both id and type from the column
                                        // descriptor; the type alone decides how many bytes are
                                        // read below.
                                        PropertyTag propertyTag = new PropertyTag(columnDescriptor.getPropertyId().intValue(), columnDescriptor.getPropertyType().intValue());
                                        propertyEntry.setPropertyTag(propertyTag);

                                        // Example: rowWidth 24, column offset 8 and row 2 give
                                        // offset 56. In slice mode every column of a row reads
                                        // from the row start.
                                        int offset = i * blockHeader.getRowWidth().intValue() + columnDescriptor.getOffset().intValue();

                                        if (slice) {
                                            offset = i * (shortHeader.getKeySize() + shortHeader.getValueSize());
                                        }

                                        // SHORT and BOOLEAN values are copied as 2 bytes straight
                                        // from the row; a value that would run past buffer is left
                                        // unset.
                                        if ((propertyEntry.getPropertyTag().getType() == PropertyType.SHORT) || (propertyEntry.getPropertyTag().getType() == PropertyType.BOOLEAN)) {
                                            byte[] destinationBuffer = new byte[2];

                                            if (isInRange(buffer, offset, destinationBuffer.length)) {
                                                System.arraycopy(buffer, offset, destinationBuffer, 0, destinationBuffer.length);

                                                propertyEntry.setValueBuffer(destinationBuffer);
                                            }
                                        } else if ((propertyEntry.getPropertyTag().getType() == PropertyType.INTEGER) || (propertyEntry.getPropertyTag().getType() == PropertyType.FLOAT)) {
                                            byte[] destinationBuffer = new byte[4];

                                            if (isInRange(buffer, offset, destinationBuffer.length)) {
                                                System.arraycopy(buffer, offset, destinationBuffer, 0, destinationBuffer.length);

                                                propertyEntry.setValueBuffer(destinationBuffer);
                                            }
                                        } else if ((propertyEntry.getPropertyTag().getType() == PropertyType.LONG) || (propertyEntry.getPropertyTag().getType() == PropertyType.DOUBLE) || (propertyEntry.getPropertyTag().getType() == PropertyType.CURRENCY)) {
                                            byte[] destinationBuffer = new byte[8];

                                            if (isInRange(buffer, offset, destinationBuffer.length)) {
                                                System.arraycopy(buffer, offset, destinationBuffer, 0, destinationBuffer.length);

                                                propertyEntry.setValueBuffer(destinationBuffer);
                                            }
                                        } else if ((propertyEntry.getPropertyTag().getType() == PropertyType.LONG) || (propertyEntry.getPropertyTag().getType() == PropertyType.DOUBLE) || (propertyEntry.getPropertyTag().getType() == PropertyType.CURRENCY) || (propertyEntry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.LONG_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.STRING) || (propertyEntry.getPropertyTag().getType() == PropertyType.STRING8) || (propertyEntry.getPropertyTag().getType() == PropertyType.STRING_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.BINARY) || (propertyEntry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.GUID) || (propertyEntry.getPropertyTag().getType() == PropertyType.GUID_ARRAY) || (propertyEntry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME) || (propertyEntry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)) {
                                            if (!isInRange(buffer, offset, 4)) {
                                                continue;
                                            }

                                            LittleEndianInt bid = new LittleEndianInt(buffer, offset);

                                            // A zero reference marks an absent value, and continue
                                            // drops the entry from the row.
                                            if (bid.intValue() == 0) {
                                                continue;
                                            }

                                            // References accepted by
                                            // PstObjectLoader.isMultipleOf16 are keys in the local
                                            // index and the value is copied from data; others are
                                            // looked up as subnode ids when childGroup is present.
                                            if (PstObjectLoader.isMultipleOf16(bid.intValue())) {

                                                Span dataSpan = index.findEntry(bid);

                                                // An empty span, whose end is not after its start,
                                                // leaves the value unset.
                                                if ((dataSpan != null) && (dataSpan.getEnd() > dataSpan.getStart()) && isInRange(data, dataSpan.getStart(), dataSpan.getEnd() - dataSpan.getStart())) {
                                                    propertyEntry.setValueBuffer(new byte[dataSpan.getEnd() - dataSpan.getStart()]);

                                                    if (data.length >= (dataSpan.getStart() + propertyEntry.getValueBuffer().length)) {
                                                        System.arraycopy(data, dataSpan.getStart(), propertyEntry.getValueBuffer(), 0, propertyEntry.getValueBuffer().length);
                                                    }
                                                }

                                            } else if (childGroup != null) {
                                                // The subnode is looked for first in childGroup
                                                // itself and then in the group nested under subnode
                                                // 0x692; a hit is read through the block B-tree by
                                                // its data block id.
                                                BTreeNode dataNode = childGroup.getEntries().get(bid.longValue());

                                                if (dataNode == null) {
                                                    BTreeNode node692h = childGroup.getEntries().get(0x692L);

                                                    if ((node692h != null) && (node692h.getBlockGroup() != null)) {
                                                        dataNode = node692h.getBlockGroup().getEntries().get(bid.longValue());
                                                    }

                                                }

                                                if (dataNode != null) {

                                                    RecordEntry dataEntry = input.getPstFile().getBlockBTree().find(dataNode.getDataBlockId());

                                                    if (dataEntry != null) {
                                                        propertyEntry.setValueBuffer(PstObjectLoader.readBlockData(input, dataEntry));
                                                    }
                                                }
                                            }
                                        }

                                        this.getEntriesArray()[i].add(propertyEntry);
                                    }
                                }

                                // contactCount counts rows that have a PR_EMAIL_ADDRESS entry
                                // without a value, or have no PR_EMAIL_ADDRESS entry but do have
                                // PR_RECIPIENT_TYPE. Whether an unread value leaves the entry
                                // empty or absent depends on which branch above handled its type.
                                int contactCount = 0;

                                for (int i = 0; i < this.getEntriesArray().length; i++) {
                                    if ((this.getEntriesArray()[i].get(MapiPropertyTag.PR_EMAIL_ADDRESS) != null) && (this.getEntriesArray()[i].get(MapiPropertyTag.PR_EMAIL_ADDRESS).getValueBuffer() == null)) {

                                        contactCount++;

                                    } else if ((this.getEntriesArray()[i].get(MapiPropertyTag.PR_EMAIL_ADDRESS) == null) && (this.getEntriesArray()[i].get(MapiPropertyTag.PR_RECIPIENT_TYPE) != null)) {
                                        contactCount++;
                                    }
                                }

                                // When most rows lack their values, the rows are rebuilt from the row data in subnode 0x692 / 0x3F
                                if (contactCount > (this.getEntriesArray().length / 2)) {
                                    // RowLayout reads the root span bytes kept in headerBuffer,
                                    // giving the full row length, the header length and the
                                    // per-column descriptors.
                                    RowLayout rowLayout = new RowLayout(headerBuffer);

                                    HashMap<Long, byte[]> rows = new HashMap<Long, byte[]>();

                                    int rowLength = rowLayout.getRowLength().intValue();
                                    List<RowKey> rowKeys = new ArrayList<RowKey>();

                                    // numberOfRows is at least 1 here, since contactCount > length
                                    // / 2 needs at least one row. The buffer is cut into
                                    // numberOfRows slices of buffer.length / numberOfRows bytes,
                                    // each read as a RowKey; for 42 bytes and 3 rows that is 14
                                    // bytes at 0, 14 and 28, and a slice that would pass the end
                                    // is not added.
                                    int increment = buffer.length / numberOfRows;

                                    for (int k = 0; k < buffer.length; k = k + increment) {
                                        byte[] rowKeyBuffer = new byte[buffer.length / numberOfRows];

                                        if (buffer.length >= (k + rowKeyBuffer.length)) {
                                            System.arraycopy(buffer, k, rowKeyBuffer, 0, rowKeyBuffer.length);
                                            rowKeys.add(new RowKey(rowKeyBuffer));
                                        }
                                    }

                                    // The replacement rows come only from subnode 0x3F nested
                                    // under subnode 0x692 of childGroup; without either, or with a
                                    // non-positive row length, the rows built above are kept.
                                    if (childGroup != null) {

                                        BTreeNode node692h = childGroup.getEntries().get(0x692L);

                                        if (node692h != null) {

                                            if ((node692h.getBlockGroup() != null) && (node692h.getBlockGroup().getEntries().get(0x3FL) != null)) {
                                                BTreeNode nodeData = node692h.getBlockGroup().getEntries().get(0x3FL);

                                                RecordEntry leafEntry = input.getPstFile().getBlockBTree().find(nodeData.getDataBlockId());

                                                if ((leafEntry != null) && (rowLength > 0)) {
                                                    byte[] leafData = PstObjectLoader.readBlockData(input, leafEntry);

                                                    // Rows are packed into blocks of blockSize bytes,
                                                    // 8180 for 32-bit files and 8176 for 64-bit ones,
                                                    // and the loop below skips each block's unused tail.
                                                    int blockSize = 8180;

                                                    if (input.getPstFile().is64Bit()) {
                                                        blockSize = 8176;
                                                    }

                                                    int pageIndex = 1;

                                                    // Rows do not cross block boundaries; skip to the next block when a row no longer fits
                                                    for (int i = 0; i <= (leafData.length - rowLength); i = i + rowLength) {
                                                        // Example: rowLength 100 and blockSize 8180 read
                                                        // rows at 0 through 8000; at 8100 only 80 bytes
                                                        // remain in the first block, so i jumps to 8180 and
                                                        // pageIndex becomes 2.
                                                        if (((pageIndex * blockSize) - i) < rowLength) {
                                                            i = pageIndex * blockSize;
                                                            pageIndex++;

                                                            if (i > (leafData.length - rowLength)) {
                                                                break;
                                                            }
                                                        }

                                                        byte[] rowBuffer = new byte[rowLength];

                                                        System.arraycopy(leafData, i, rowBuffer, 0, rowBuffer.length);

                                                        // Each row's first 4 bytes are its key; when a key
                                                        // repeats, the first row read keeps its place.
                                                        LittleEndianInt rowKey = new LittleEndianInt(rowBuffer, 0);

                                                        if (!rows.containsKey(rowKey.longValue())) {
                                                            rows.put(rowKey.longValue(), rowBuffer);
                                                        }
                                                    }

                                                    // The existence bitmap is read from the last
                                                    // rowDataSize bytes of each row, that is, the row
                                                    // length minus the header length from RowLayout.
                                                    int rowDataSize = rowLayout.getRowLength().intValue() - rowLayout.getHeaderLength().intValue();

                                                    // The rebuilt array has one list per RowKey, in key
                                                    // order; a key with no matching row in the map gets
                                                    // an empty list.
                                                    this.setEntriesArray(new TableEntryList[rowKeys.size()]);

                                                    for (int rowIndex = 0; rowIndex < rowKeys.size(); rowIndex++) {
                                                        this.getEntriesArray()[rowIndex] = new TableEntryList();

                                                        // Rows are matched to keys by comparing
                                                        // RowKey.getRowId with the 4-byte key read from the
                                                        // start of each row.
                                                        byte[] row = rows.get(rowKeys.get(rowIndex).getRowId().longValue());

                                                        if ((row != null) && (rowDataSize >= 0) && (rowDataSize <= row.length)) {
                                                            for (int rowDataIndex = 0; rowDataIndex < rowLayout.getColumns().size(); rowDataIndex++) {
                                                                NodeHeader columnDescriptor = rowLayout.getColumns().get(rowDataIndex);

                                                                byte[] rowData = new byte[rowDataSize];

                                                                System.arraycopy(row, row.length - rowDataSize, rowData, 0, rowData.length);

                                                                if (!isInRange(rowData, columnDescriptor.getFlags() / 8, 1)) {
                                                                    continue;
                                                                }

                                                                // getFlags serves as the column's bit number: bit 10
                                                                // is byte 1 with mask 1 << (7 - 2) = 0x20, so bits
                                                                // count from the high end of each byte.
                                                                byte existenceByte = rowData[columnDescriptor.getFlags() / 8];

                                                                // Column is present only if its bit is set in the row's existence bitmap
                                                                if ((existenceByte & (1 << (7 - (columnDescriptor.getFlags() % 8)))) != 0) {

                                                                    // The tag comes from the column id alone; its type
                                                                    // picks one of the conversions below, and any other
                                                                    // type keeps the raw bytes.
                                                                    PropertyTag propertyTag = new PropertyTag(columnDescriptor.getId().intValue());
                                                                    TableEntry propertyEntry = new TableEntry(input.getPstFile().getCharset());

                                                                    // The value is getLevel bytes starting at byte
                                                                    // getSize of the full row, not of the bitmap slice.
                                                                    if (!isInRange(row, columnDescriptor.getSize().intValue(), columnDescriptor.getLevel())) {
                                                                        continue;
                                                                    }

                                                                    byte[] dataBuffer = new byte[columnDescriptor.getLevel()];
                                                                    System.arraycopy(row, columnDescriptor.getSize().intValue(), dataBuffer, 0, dataBuffer.length);

                                                                    // BOOLEAN is normalized to a 2-byte 0 or 1, matching
                                                                    // the 2-byte form read in the first pass; a raw byte
                                                                    // 0x05 becomes 1.
                                                                    if (propertyTag.getType() == PropertyType.BOOLEAN) {

                                                                        if ((dataBuffer.length > 0) && (dataBuffer[0] != 0)) {
                                                                            dataBuffer = (new LittleEndianShort(1)).toBytes();
                                                                        } else {
                                                                            dataBuffer = (new LittleEndianShort(0)).toBytes();
                                                                        }

                                                                    } else if ((propertyTag.getType() == PropertyType.LONG) || (propertyTag.getType() == PropertyType.DOUBLE) || (propertyTag.getType() == PropertyType.CURRENCY) || (propertyTag.getType() == PropertyType.APPLICATION_TIME) || (propertyTag.getType() == PropertyType.SYSTEM_TIME) || (propertyTag.getType() == PropertyType.GUID)) {
                                                                        ItemHeader indexHeader = new ItemHeader(dataBuffer);
                                                                        Span indexSpan = index.getEntries().get((int) indexHeader.getCode());

                                                                        if ((indexSpan != null) && isInRange(data, indexSpan.getStart(), indexSpan.getEnd() - indexSpan.getStart())) {
                                                                            dataBuffer = new byte[indexSpan.getEnd() - indexSpan.getStart()];
                                                                            System.arraycopy(data, indexSpan.getStart(), dataBuffer, 0, dataBuffer.length);
                                                                        }

                                                                    } else if ((propertyTag.getType() == PropertyType.STRING) || (propertyTag.getType() == PropertyType.STRING8) || (propertyTag.getType() == PropertyType.BINARY) || (propertyTag.getType() == PropertyType.OBJECT) || (propertyTag.getType() == PropertyType.SHORT_ARRAY) || (propertyTag.getType() == PropertyType.INTEGER_ARRAY) || (propertyTag.getType() == PropertyType.FLOAT_ARRAY) || (propertyTag.getType() == PropertyType.LONG_ARRAY) || (propertyTag.getType() == PropertyType.DOUBLE_ARRAY) || (propertyTag.getType() == PropertyType.CURRENCY_ARRAY) || (propertyTag.getType() == PropertyType.STRING_ARRAY) || (propertyTag.getType() == PropertyType.STRING8_ARRAY) || (propertyTag.getType() == PropertyType.BINARY_ARRAY) || (propertyTag.getType() == PropertyType.GUID_ARRAY)) {
                                                                        ItemHeader itemHeader = new ItemHeader(dataBuffer);

                                                                        if ((itemHeader.getCode() > 0) && (itemHeader.getPayload().intValue() == 0)) {
                                                                            Span indexSpan = index.getEntries().get((int) itemHeader.getCode());

                                                                            if ((indexSpan != null) && isInRange(data, indexSpan.getStart(), indexSpan.getEnd() - indexSpan.getStart())) {
                                                                                dataBuffer = new byte[indexSpan.getEnd() - indexSpan.getStart()];
                                                                                System.arraycopy(data, indexSpan.getStart(), dataBuffer, 0, dataBuffer.length);
                                                                            }
                                                                        } else if ((itemHeader.getCode() > 0) && (itemHeader.getPayload().intValue() > 0) && (index.getIndexedEntries().length >= itemHeader.getPayload().intValue())) {
                                                                            HashMap<Integer, Span> indexEntryList = index.getIndexedEntries()[itemHeader.getPayload().intValue() - 1];

                                                                            if (indexEntryList != null) {
                                                                                Span indexSpan = indexEntryList.get((int) itemHeader.getCode());

                                                                                if ((indexSpan != null) && isInRange(data, indexSpan.getStart(), indexSpan.getEnd() - indexSpan.getStart())) {
                                                                                    dataBuffer = new byte[indexSpan.getEnd() - indexSpan.getStart()];
                                                                                    System.arraycopy(data, indexSpan.getStart(), dataBuffer, 0, dataBuffer.length);
                                                                                }
                                                                            }
                                                                        }

                                                                    }

                                                                    // Only columns whose bit is set and whose bytes fit
                                                                    // in the row reach this point, so rows may hold
                                                                    // fewer entries than there are columns.
                                                                    propertyEntry.setPropertyTag(propertyTag);
                                                                    propertyEntry.setValueBuffer(dataBuffer);
                                                                    this.getEntriesArray()[rowIndex].add(propertyEntry);
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Subtracting length from the array size instead of adding start + length keeps the test free
     * of int overflow; for a 20-byte array, start 16 passes with length 4 and fails with length 5.
     * A null source always fails.
     */
    private static boolean isInRange(byte[] source, int start, int length) {
        return (source != null) && (start >= 0) && (length >= 0) && (start <= (source.length - length));
    }
}
