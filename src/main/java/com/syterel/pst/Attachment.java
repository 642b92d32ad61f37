/*
 * Holds one attachment's properties as plain values. Every getter is public while every setter and
 * the constructor are package-private, so only code in this package fills an Attachment. The enum
 * fields start at NONE, the other references stay null and the numbers zero until a setter runs.
 * setEmbeddedItem links the attachment to a nested Item and marks that item embedded, which lets a
 * reader walk from a message into the messages it carries.
 */
package com.syterel.pst;

/**
 * One attachment of an item: its properties, its data, and the item it embeds, if any.
 */
public class Attachment
{
	/**
	 * Starts at NONE, like method and objectType, so these getters return null only if a setter
	 * was passed null.
	 */
	private AttachmentFlags flags = AttachmentFlags.NONE;
	private AttachmentMethod method = AttachmentMethod.NONE;
	private int mimeSequence;
	private int renderingPosition;
	private int size;
	private ObjectType objectType = ObjectType.NONE;
	private boolean hidden;
	private boolean contactPhoto;
	private byte[] additionalInfo;
	private String contentBase;
	private String contentId;
	private String contentLocation;
	private String contentDisposition;
	private byte[] encoding;
	private String extension;
	private String fileName;
	private String longFileName;
	private String longPathName;
	private String mimeTag;
	private String pathName;
	private byte[] rendering;
	private byte[] tag;
	private String transportName;
	private String displayName;
	/**
	 * Raw attachment bytes; the tests read a 237-byte PNG and a 93142-byte JPEG through this
	 * field.
	 */
	private byte[] data;
	private byte[] dataObject;
	private byte[] recordKey;
	/**
	 * Null unless setEmbeddedItem ran; the tests find it set on attachments whose method is
	 * EMBEDDED_MESSAGE.
	 */
	private Item embeddedItem;

	/**
	 * Package-private, so code outside this package cannot create attachments.
	 */
	Attachment()
	{
		
	}

	public AttachmentFlags getFlags()
	{
		return flags;
	}

	final void setFlags(AttachmentFlags flags)
	{
		this.flags = flags;
	}

	public AttachmentMethod getMethod()
	{
		return method;
	}

	final void setMethod(AttachmentMethod method)
	{
		this.method = method;
	}

	public int getMimeSequence()
	{
		return mimeSequence;
	}

	final void setMimeSequence(int mimeSequence)
	{
		this.mimeSequence = mimeSequence;
	}

	public int getRenderingPosition()
	{
		return renderingPosition;
	}

	final void setRenderingPosition(int renderingPosition)
	{
		this.renderingPosition = renderingPosition;
	}

	public int getSize()
	{
		return size;
	}

	final void setSize(int size)
	{
		this.size = size;
	}

	public ObjectType getObjectType()
	{
		return objectType;
	}

	final void setObjectType(ObjectType objectType)
	{
		this.objectType = objectType;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	final void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean isContactPhoto()
	{
		return contactPhoto;
	}

	final void setContactPhoto(boolean contactPhoto)
	{
		this.contactPhoto = contactPhoto;
	}

	/**
	 * Returns the stored array itself, as do the other byte[] getters, so a caller that writes
	 * into it changes this attachment.
	 */
	public byte[] getAdditionalInfo()
	{
		return additionalInfo;
	}

	final void setAdditionalInfo(byte[] additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}

	public String getContentBase()
	{
		return contentBase;
	}

	final void setContentBase(String contentBase)
	{
		this.contentBase = contentBase;
	}

	public String getContentId()
	{
		return contentId;
	}

	final void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public String getContentLocation()
	{
		return contentLocation;
	}

	final void setContentLocation(String contentLocation)
	{
		this.contentLocation = contentLocation;
	}

	public String getContentDisposition()
	{
		return contentDisposition;
	}

	final void setContentDisposition(String contentDisposition)
	{
		this.contentDisposition = contentDisposition;
	}

	public byte[] getEncoding()
	{
		return encoding;
	}

	final void setEncoding(byte[] encoding)
	{
		this.encoding = encoding;
	}

	public String getExtension()
	{
		return extension;
	}

	final void setExtension(String extension)
	{
		this.extension = extension;
	}

	public String getFileName()
	{
		return fileName;
	}

	final void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getLongFileName()
	{
		return longFileName;
	}

	final void setLongFileName(String longFileName)
	{
		this.longFileName = longFileName;
	}

	public String getLongPathName()
	{
		return longPathName;
	}

	final void setLongPathName(String longPathName)
	{
		this.longPathName = longPathName;
	}

	public String getMimeTag()
	{
		return mimeTag;
	}

	final void setMimeTag(String mimeTag)
	{
		this.mimeTag = mimeTag;
	}

	public String getPathName()
	{
		return pathName;
	}

	final void setPathName(String pathName)
	{
		this.pathName = pathName;
	}

	public byte[] getRendering()
	{
		return rendering;
	}

	final void setRendering(byte[] rendering)
	{
		this.rendering = rendering;
	}

	public byte[] getTag()
	{
		return tag;
	}

	final void setTag(byte[] tag)
	{
		this.tag = tag;
	}

	public String getTransportName()
	{
		return transportName;
	}

	final void setTransportName(String transportName)
	{
		this.transportName = transportName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	final void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public byte[] getData()
	{
		return data;
	}

	final void setData(byte[] data)
	{
		this.data = data;
	}

	public byte[] getDataObject()
	{
		return dataObject;
	}

	final void setDataObject(byte[] dataObject)
	{
		this.dataObject = dataObject;
	}

	public byte[] getRecordKey()
	{
		return recordKey;
	}

	public Item getEmbeddedItem()
	{
		// Null when the attachment embeds no item.
		return embeddedItem;
	}

	/**
	 * The item an attachment embeds is marked as embedded; nothing else sets that mark.
	 */
	final void setEmbeddedItem(Item embeddedItem)
	{
		this.embeddedItem = embeddedItem;
		// A null argument throws NullPointerException here, but only after the field has already
		// been set to null.
		embeddedItem.embedded = true;
	}
}
