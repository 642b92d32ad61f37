/*
 * Holds one recipient row as plain values. Getters are public and setters package-private, so only
 * this package fills a Recipient. The tests read display name, address type, email address and
 * recipient type from the single recipient of a sample message in both a 32-bit and a 64-bit
 * store.
 */
package com.syterel.pst;

/**
 * One row of a message's recipient table.
 */
public class Recipient
{
	/**
	 * Starts at NONE, like objectType and recipientType, so the enum getters return null only when
	 * a setter was given null.
	 */
	private DisplayType displayType = DisplayType.NONE;
	private ObjectType objectType = ObjectType.NONE;
	private RecipientType recipientType = RecipientType.NONE;
	private String displayName;
	private String addressType;
	private String emailAddress;
	/**
	 * Stored and returned as the same array, with no copy, as are searchKey and instanceKey.
	 */
	private byte[] entryId;
	private byte[] searchKey;
	private byte[] instanceKey;
	private String smtpAddress;
	private String displayName7Bit;
	private String transmitableDisplayName;
	private String originatingAddressType;
	private String originatingEmailAddress;
	/**
	 * The booleans are read through get rather than is accessors, unlike Attachment's isHidden.
	 */
	private boolean responsibility;
	private boolean sendRichInfo;
	/**
	 * Kept as a raw int, with no enum mapping, and zero until set.
	 */
	private int sendInternetEncoding;

	/**
	 * Package-private, so code outside this package cannot create recipients.
	 */
	Recipient()
	{
		
	}

	public DisplayType getDisplayType()
	{
		return displayType;
	}

	final void setDisplayType(DisplayType displayType)
	{
		this.displayType = displayType;
	}

	public ObjectType getObjectType()
	{
		return objectType;
	}

	final void setObjectType(ObjectType objectType)
	{
		this.objectType = objectType;
	}

	/**
	 * Tests expect TO for the sample messages' single recipient.
	 */
	public RecipientType getRecipientType()
	{
		return recipientType;
	}

	final void setRecipientType(RecipientType recipientType)
	{
		this.recipientType = recipientType;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	final void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getAddressType()
	{
		return addressType;
	}

	final void setAddressType(String addressType)
	{
		this.addressType = addressType;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	final void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public byte[] getEntryId()
	{
		return entryId;
	}

	final void setEntryId(byte[] entryId)
	{
		this.entryId = entryId;
	}

	public byte[] getSearchKey()
	{
		return searchKey;
	}

	final void setSearchKey(byte[] searchKey)
	{
		this.searchKey = searchKey;
	}

	public byte[] getInstanceKey()
	{
		return instanceKey;
	}

	final void setInstanceKey(byte[] instanceKey)
	{
		this.instanceKey = instanceKey;
	}

	public String getSmtpAddress()
	{
		return smtpAddress;
	}

	final void setSmtpAddress(String smtpAddress)
	{
		this.smtpAddress = smtpAddress;
	}

	public String getDisplayName7Bit()
	{
		return displayName7Bit;
	}

	final void setDisplayName7Bit(String displayName7Bit)
	{
		this.displayName7Bit = displayName7Bit;
	}

	public String getTransmitableDisplayName()
	{
		return transmitableDisplayName;
	}

	final void setTransmitableDisplayName(String transmitableDisplayName)
	{
		this.transmitableDisplayName = transmitableDisplayName;
	}

	public String getOriginatingAddressType()
	{
		return originatingAddressType;
	}

	final void setOriginatingAddressType(String originatingAddressType)
	{
		this.originatingAddressType = originatingAddressType;
	}

	public String getOriginatingEmailAddress()
	{
		return originatingEmailAddress;
	}

	final void setOriginatingEmailAddress(String originatingEmailAddress)
	{
		this.originatingEmailAddress = originatingEmailAddress;
	}

	public boolean getResponsibility()
	{
		return responsibility;
	}

	final void setResponsibility(boolean responsibility)
	{
		this.responsibility = responsibility;
	}

	public boolean getSendRichInfo()
	{
		return sendRichInfo;
	}

	final void setSendRichInfo(boolean sendRichInfo)
	{
		this.sendRichInfo = sendRichInfo;
	}

	public int getSendInternetEncoding()
	{
		return sendInternetEncoding;
	}

	final void setSendInternetEncoding(int sendInternetEncoding)
	{
		this.sendInternetEncoding = sendInternetEncoding;
	}
}
