package com.syterel.pst;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents the read only pst file object. Use this class to open
 * and use data from a Microsoft Outlook or Microsoft Exchange personal
 * folders file (.pst file).
 */
public class PstFile {

	/**
	 * Opened by open() and released by close() or by the next open(); stays null for an instance
	 * built with the no-argument constructor until open() runs.
	 */
	private PstRandomAccessFile reader;
	private String charset = "UTF-8"; // unicode

	private boolean is64Bit;
	private EncryptionType encryptionType = EncryptionType.NONE;
	private long size;

	private long nodeBTreeOffset;
	private long blockBTreeOffset;

	private BTreeIndex nodeBTree;
	private BTreeIndex blockBTree;

	private NameToIdMap propertyMap;

	private MessageStore messageStore;
	private Folder root;
	private Folder mailboxRoot;

	/**
	 * Keys have mixed types: numerical named properties use their property id, string-named ones
	 * use a string built from the name and GUID.
	 */
	private HashMap<Object, Integer> namedPropertyIds = new HashMap<Object, Integer>();

	/**
	 * Leaves every field unset; the getters return null, false or 0 until open() is called.
	 */
	public PstFile() {
	}

	public PstFile(String fileName) throws IOException {
		open(fileName);
	}

	public PstFile(String fileName, String charset) throws IOException {
		open(fileName, charset);
	}

	public PstFile(File fileName) throws IOException {
		open(fileName);
	}

	public PstFile(File fileName, String charset) throws IOException {
		open(fileName, charset);
	}

	public void open(String fileName) throws IOException {
		open(fileName, "UTF-8");
	}
	
	public void open(String fileName, String charset) throws IOException {
		open(new File(fileName), charset);
	}

	public void open(File fileName) throws IOException {
		open(fileName, "UTF-8");
	}

	public void open(File fileName, String charset) throws IOException {
		// Runs before the file is opened, so if it throws, no reader is left open.
		RecordIndex.checkEvaluation();

		// A file that fails to load is closed again, so that a throwing constructor leaves no
		// reader open.
		try {
			load(fileName, charset);
		} catch (IOException | RuntimeException e) {
			close();
			throw e;
		}
	}

	/**
	 * Reads the header, the B-trees and the store's fixed nodes. Only open() calls it, after the
	 * evaluation check.
	 */
	void load(File fileName, String charset) throws IOException {
		this.charset = charset;

		close();
		reader = new PstRandomAccessFile(fileName, "r");
		// Must come before any table read, because the loaders reach the block B-tree through
		// reader.getPstFile().
		reader.setPstFile(this);

		// 524 bytes covers both layouts. The 32-bit branch consumes 462 bytes and the 64-bit
		// branch 514, so no later get() runs past the buffer.
		byte[] headerData = new byte[524]; // read header
		reader.read(headerData, 0, 524);

		ByteBuffer headerBuffer = ByteBuffer.wrap(headerData);
		// Byte order matters only for the getLong() calls. The bulk get() into bytes16 and bytes32
		// copies raw bytes, which LittleEndianShort and LittleEndianInt then decode.
		headerBuffer.order(ByteOrder.LITTLE_ENDIAN);

		short shortLength = 2;
		int integerLength = 4;

		byte[] bytes16 = new byte[shortLength];
		byte[] bytes32 = new byte[integerLength];

		// The first four bytes must equal the signature checked below; any other file is rejected
		// before more of the header is read.
		headerBuffer.get(bytes32);
		LittleEndianInt magic = new LittleEndianInt(bytes32);

		// header signature
		if (magic.longValue() != 1313096225L) {
			throw new InvalidFileFormatException("Invalid file format!");
		}

		// Fields like this are read only to advance the buffer. Removing one read shifts every
		// later field to the wrong offset.
		headerBuffer.get(bytes32);
		LittleEndianInt magicClient = new LittleEndianInt(bytes32);

		headerBuffer.get(bytes16);
		LittleEndianShort contentType = new LittleEndianShort(bytes16);

		headerBuffer.get(bytes16);
		LittleEndianShort version = new LittleEndianShort(bytes16);

		headerBuffer.get(bytes16);
		LittleEndianShort clientVersion = new LittleEndianShort(bytes16);

		// Two single bytes are skipped here, bringing the shared prefix to 24 bytes.
		headerBuffer.get();
		headerBuffer.get();

		headerBuffer.get(bytes32);
		LittleEndianInt reserved1 = new LittleEndianInt(bytes32);

		headerBuffer.get(bytes32);
		LittleEndianInt reserved2 = new LittleEndianInt(bytes32);

		// Only versions 21 and 23 select the 64-bit layout; every other version value, unknown
		// ones included, is parsed as 32-bit.
		is64Bit = version.intValue() == 21 || version.intValue() == 23;

		// 32-bit layout: size and B-tree offsets are 4-byte fields widened to long through
		// longValue().
		if (!is64Bit) {
			headerBuffer.get(bytes32);
			LittleEndianInt reserved3 = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt counter = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt guidCounter = new LittleEndianInt(bytes32);

			byte[] quad1 = new byte[32];
			byte[] quad2 = new byte[32];
			byte[] quad3 = new byte[32];
			byte[] quad4 = new byte[32];

			headerBuffer.get(quad1);
			headerBuffer.get(quad2);
			headerBuffer.get(quad3);
			headerBuffer.get(quad4);

			headerBuffer.get(bytes32);
			LittleEndianInt partialId = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			size = new LittleEndianInt(bytes32).longValue(); // size of file

			headerBuffer.get(bytes32);
			LittleEndianInt lastAllocatedPage = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt nextFreePage = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt freePages = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt nodeBTreeCounter = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32); 
			nodeBTreeOffset = new LittleEndianInt(bytes32).longValue(); // nodeBTree offset

			headerBuffer.get(bytes32);
			LittleEndianInt blockBTreeCounter = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			blockBTreeOffset = new LittleEndianInt(bytes32).longValue(); // blockBTree offset

			headerBuffer.get(bytes32);
			LittleEndianInt workCycleCounter = new LittleEndianInt(bytes32);

			byte[] r1 = new byte[128];
			byte[] r2 = new byte[128];

			headerBuffer.get(r1);
			headerBuffer.get(r2);

			// The byte at offset 460 is skipped; the encryption type is the byte at offset 461.
			headerBuffer.get();

			byte encType = headerBuffer.get();
			encryptionType = RecordIndex.toEncryptionType(encType);
		} else {
			// 64-bit layout: size and B-tree offsets are 8-byte little-endian fields.
			long qwUnused = headerBuffer.getLong();

			long nextBlockId = headerBuffer.getLong();

			headerBuffer.get(bytes32);
			LittleEndianInt counter = new LittleEndianInt(bytes32);

			byte[] quad1 = new byte[32];
			byte[] quad2 = new byte[32];
			byte[] quad3 = new byte[32];
			byte[] quad4 = new byte[32];

			headerBuffer.get(quad1);
			headerBuffer.get(quad2);
			headerBuffer.get(quad3);
			headerBuffer.get(quad4);

			headerBuffer.get(bytes32);
			LittleEndianInt qwUnused1 = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt qwUnused2 = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt qwUnused3 = new LittleEndianInt(bytes32);

			size = headerBuffer.getLong();

			long nextPageBTr = headerBuffer.getLong();
			long nextFreePage = headerBuffer.getLong();

			long freePages = headerBuffer.getLong();
			long nodeBTreeCounter = headerBuffer.getLong();
			nodeBTreeOffset = headerBuffer.getLong(); // nodeBTree offset

			long blockBTreeCounter = headerBuffer.getLong();
			blockBTreeOffset = headerBuffer.getLong(); // blockBTree offset

			headerBuffer.get(bytes32);
			LittleEndianInt dwUnique = new LittleEndianInt(bytes32);

			headerBuffer.get(bytes32);
			LittleEndianInt dwAligment = new LittleEndianInt(bytes32);

			byte[] r1 = new byte[128];
			byte[] r2 = new byte[128];

			headerBuffer.get(r1);
			headerBuffer.get(r2);

			// The byte at offset 512 is skipped; the encryption type is the byte at offset 513.
			headerBuffer.get();
			byte encType = headerBuffer.get();
			encryptionType = RecordIndex.toEncryptionType(encType);
		}

		// linkChildren() runs before the node lookups by id below.
		nodeBTree = new BTreeIndex(reader, nodeBTreeOffset);
		nodeBTree.linkChildren();

		// Must be assigned before the table reads below, which fetch it back through
		// reader.getPstFile().getBlockBTree().
		blockBTree = new BTreeIndex(reader, blockBTreeOffset);

		Table nameToIdMapTable = null;
		Table messageStoreTable = null;
		Table rootFolderTable = null;
		Table mailboxRootFolderTable = null;

		// Each lookup uses a fixed node id; an id absent from the node B-tree yields null.
		BlockDescriptor nameToIdMapBlock = (BlockDescriptor) nodeBTree.getNodes().get(97L);
		BlockDescriptor messageStoreBlock = (BlockDescriptor) nodeBTree.getNodes().get(33L);
		BlockDescriptor rootFolderBlock = (BlockDescriptor) nodeBTree.getNodes().get(290L);
		BlockDescriptor mailboxRootFolderBlock = (BlockDescriptor) nodeBTree.getNodes().get(32802L);

		// A second id is tried when the first mailbox root id is missing. If both are missing,
		// mailboxRoot stays null.
		if (mailboxRootFolderBlock == null) {
			mailboxRootFolderBlock = (BlockDescriptor) nodeBTree.getNodes().get(32834L);
		}

		// Each table is read only when its data block is found in the block B-tree. Otherwise the
		// table stays null and the matching object is not built.
		RecordEntry nodeRecord = PstObjectLoader.findDescriptor(reader.getPstFile().getBlockBTree(), nameToIdMapBlock.getSubnodeId());
		RecordEntry dataRecord = reader.getPstFile().getBlockBTree().find(nameToIdMapBlock.getDataId());

		if (dataRecord != null) {
			BlockGroup blockIndex = PstObjectLoader.readBlockIndex(reader, nodeRecord);
			nameToIdMapTable = PstObjectLoader.readTable(reader, dataRecord, blockIndex);
		}

		nodeRecord = PstObjectLoader.findDescriptor(reader.getPstFile().getBlockBTree(), messageStoreBlock.getSubnodeId());
		dataRecord = reader.getPstFile().getBlockBTree().find(messageStoreBlock.getDataId());

		if (dataRecord != null) {
			BlockGroup blockIndex = PstObjectLoader.readBlockIndex(reader, nodeRecord);
			messageStoreTable = PstObjectLoader.readTable(reader, dataRecord, blockIndex);
		}

		nodeRecord = PstObjectLoader.findDescriptor(reader.getPstFile().getBlockBTree(), rootFolderBlock.getSubnodeId());
		dataRecord = reader.getPstFile().getBlockBTree().find(rootFolderBlock.getDataId());

		if (dataRecord != null) {
			BlockGroup blockIndex = PstObjectLoader.readBlockIndex(reader, nodeRecord);
			rootFolderTable = PstObjectLoader.readTable(reader, dataRecord, blockIndex);
		}

		// Only this block is null-checked, because both of its lookups may miss.
		if (mailboxRootFolderBlock != null) {
			nodeRecord = PstObjectLoader.findDescriptor(reader.getPstFile().getBlockBTree(), mailboxRootFolderBlock.getSubnodeId());
			dataRecord = reader.getPstFile().getBlockBTree().find(mailboxRootFolderBlock.getDataId());

			if (dataRecord != null) {
				BlockGroup blockIndex = PstObjectLoader.readBlockIndex(reader, nodeRecord);
				mailboxRootFolderTable = PstObjectLoader.readTable(reader, dataRecord, blockIndex);
			}
		}

		// When two properties produce the same key, the later one overwrites the earlier in
		// namedPropertyIds. Ids of a file opened before on this instance are dropped first.
		namedPropertyIds.clear();

		if (nameToIdMapTable != null) {
			propertyMap = new NameToIdMap(nameToIdMapTable);

			Iterator<Integer> iterator = propertyMap.getProperties().keySet().iterator();

			while (iterator.hasNext()) {
				int key = iterator.next();
				PropertyName value = propertyMap.getProperties().get(key);

				if (value.getKind() == PropertyNameKind.NUMERICAL) {
					int id = propertyMap.findKeyByPropertyId(value.getPropertyId());
					namedPropertyIds.put(value.getPropertyId(), id);
				} else {
					int id = propertyMap.findKeyByName(value.getName(), value.getGuid());
					String nameKey = PstObjectLoader.appendBigInteger(value.getName(), value.getGuid());
					namedPropertyIds.put(nameKey, id);
				}
			}
		}

		// getFolder(byte[]) and getItem(byte[]) compare entry ids against this store's record key.
		if (messageStoreTable != null) {
			messageStore = new MessageStore(messageStoreTable);
		}
		
		if (rootFolderTable != null) {
			root = new Folder(reader, rootFolderBlock, rootFolderTable);
		}

		if (mailboxRootFolderTable != null) {
			mailboxRoot = new Folder(reader, mailboxRootFolderBlock, mailboxRootFolderTable);
		}
	}

	/**
	 * Closes opened pst file.
	 */
	public void close() throws IOException {
		// Does nothing if open() was never called. The fields read from the file stay set after
		// closing.
		if (reader != null) {
			reader.close();
		}
	}

	/**
	 * Returns <code>Folder</code> object specified by <code>entryId</code>
	 * parameter.
	 */
	public Folder getFolder(byte[] entryId) throws IOException {
		// A 24-byte entry id holds 4 leading bytes (not checked), a 16-byte record key at bytes
		// 4-19 and the node id at bytes 20-23.
		if (entryId == null || entryId.length != 24) {
			throw new IllegalArgumentException("Invalid EntryId.");
		}

		byte[] recordKeyData = new byte[16];
		System.arraycopy(entryId, 4, recordKeyData, 0, 16);

		// Rejects entry ids whose record key differs from this file's message store.
		if (!isValidRecordKey(recordKeyData)) {
			throw new IllegalArgumentException("Invalid EntryId.");
		}
		
		long id = new LittleEndianInt(entryId, 20).longValue();
		return getFolder(id);
	}

	/**
	 * Returns <code>Folder</code> object specified by <code>id</code>
	 * parameter. If the folder is not found, returns null.
	 */
	public Folder getFolder(long id) throws IOException {
		// Returns null when the node is absent, its data block is absent, or its table is not a
		// folder table.
		BlockDescriptor block = (BlockDescriptor) nodeBTree.getNodes().get(id);

		if (block == null) {
			return null;
		}
		
		Table table = null;

		RecordEntry nodeRecord = PstObjectLoader.findDescriptor(reader.getPstFile().getBlockBTree(), block.getSubnodeId());
		RecordEntry dataRecord = reader.getPstFile().getBlockBTree().find(block.getDataId());

		if (dataRecord != null) {
			BlockGroup blockIndex = PstObjectLoader.readBlockIndex(reader, nodeRecord);
			table = PstObjectLoader.readTable(reader, dataRecord, blockIndex);
		}

		if (table == null) {
			return null;
		}
		
		if (PstObjectLoader.isFolderTable(table)) {
			return new Folder(reader, block, table);
		}
		return null;
	}	

	/**
	 * Returns <code>Item</code> object specified by <code>entryId</code>
	 * parameter.
	 */
	public Item getItem(byte[] entryId) throws IOException {
		if (entryId == null || entryId.length != 24) {
			throw new IllegalArgumentException("Invalid EntryId.");
		}

		byte[] recordKeyData = new byte[16];
		System.arraycopy(entryId, 4, recordKeyData, 0, 16);

		if (!isValidRecordKey(recordKeyData)) {
			throw new IllegalArgumentException("Invalid EntryId.");
		}
		
		
		long id = new LittleEndianInt(entryId, 20).longValue();
		return getItem(id);
	}

	/**
	 * Returns <code>Item</code> object specified by <code>id</code>
	 * parameter. If the item is not found, returns null.
	 */
	public Item getItem(long id) throws IOException {
		BlockDescriptor block = (BlockDescriptor) nodeBTree.getNodes().get(id);

		if (block == null) {
			return null;
		}
		Table table = null;
		BlockGroup blockIndex = null;

		RecordEntry nodeRecord = PstObjectLoader.findDescriptor(reader.getPstFile().getBlockBTree(), block.getSubnodeId());
		RecordEntry dataRecord = reader.getPstFile().getBlockBTree().find(block.getDataId());

		if (dataRecord != null) {
			blockIndex = PstObjectLoader.readBlockIndex(reader, nodeRecord);
			table = PstObjectLoader.readTable(reader, dataRecord, blockIndex);
		}

		if (table == null) {
			return null;
		} 
			
		// This is the inverse of getFolder(long): a folder node returns null here.
		if (!PstObjectLoader.isFolderTable(table)) {
			return PstObjectLoader.createItem(reader, blockIndex, table, block.getId(), block.getParentId());
		}
		
		return null;
	}

	private boolean isValidRecordKey(byte[] recordKeyData) {
		// Two missing keys count as a match; exactly one missing counts as a mismatch.
		if (recordKeyData == null && messageStore.getRecordKey() == null) {
			return true;
		} else if (recordKeyData == null || messageStore.getRecordKey() == null) {
			return false;
		}

		// Only 16-byte keys are compared; any other length fails.
		if (recordKeyData.length != 16 || messageStore.getRecordKey().length != 16) {
			return false;
		}
		
		for (int i = 0; i < 16; i++) {
			if(recordKeyData[i] != messageStore.getRecordKey()[i]) {
				return false;
			}
		}
		
		return true;
	}

	final BTreeIndex getBlockBTree() {
		return blockBTree;
	}

	final NameToIdMap getPropertyMap() {
		return propertyMap;
	}

	/**
	 * Returns the map itself, so changes made by callers show here.
	 */
	final HashMap<Object, Integer> getNamedPropertyIds() {
		return namedPropertyIds;
	}

	/**
	 * Gets a value indicating whether the pst file is 64-bits.
	 */
	public boolean is64Bit() {
		return is64Bit;
	}

	/**
	 * Gets a value indicating a size for a pst file.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * Gets a value indicating type encryption of the pst file.
	 */
	public EncryptionType getEncryptionType() {
		return encryptionType;
	}

	/**
	 * Gets the object that represent the message store.
	 */
	public MessageStore getMessageStore() {
		return messageStore;
	}

	/**
	 * Gets the object that represent the root folder.
	 */
	public Folder getRoot() {
		return root;
	}

	/**
	 * Gets the object that represent the mailbox root folder.
	 */
	public Folder getMailboxRoot() {
		return mailboxRoot;
	}

	/**
	 * Gets the string value that represent the current charset.
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * Sets the string value that represent the current charset. Default
	 * charset is UTF-8.
	 */
	public void setCharset(String charset) {
		// TableEntry objects keep the charset passed to their constructor, so this does not change
		// entries already built.
		this.charset = charset;
	}

}
