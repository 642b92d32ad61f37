// Stand-in for the maker's msg library, which can't be had: a recipient that keeps the values it is handed.
package com.syterel.msg;

public class Recipient extends Values
{
	public Recipient()
	{
	}

	public void setAddressType(String value)
	{
		put("AddressType", value);
	}

	public void setDisplayName(String value)
	{
		put("DisplayName", value);
	}

	public void setDisplayType(DisplayType value)
	{
		put("DisplayType", value);
	}

	public void setEmailAddress(String value)
	{
		put("EmailAddress", value);
	}

	public void setEntryId(byte[] value)
	{
		put("EntryId", value);
	}

	public void setInstanceKey(byte[] value)
	{
		put("InstanceKey", value);
	}

	public void setObjectType(ObjectType value)
	{
		put("ObjectType", value);
	}

	public void setRecipientType(RecipientType value)
	{
		put("RecipientType", value);
	}

	public void setSearchKey(byte[] value)
	{
		put("SearchKey", value);
	}

	public void setResponsibility(boolean value)
	{
		put("Responsibility", value);
	}

	public void setSmtpAddress(String value)
	{
		put("SmtpAddress", value);
	}

	public void setDisplayName7Bit(String value)
	{
		put("DisplayName7Bit", value);
	}

	public void setTransmitableDisplayName(String value)
	{
		put("TransmitableDisplayName", value);
	}

	public void setSendRichInfo(boolean value)
	{
		put("SendRichInfo", value);
	}

	public void setSendInternetEncoding(int value)
	{
		put("SendInternetEncoding", value);
	}

	public void setOriginatingAddressType(String value)
	{
		put("OriginatingAddressType", value);
	}

	public void setOriginatingEmailAddress(String value)
	{
		put("OriginatingEmailAddress", value);
	}
}
