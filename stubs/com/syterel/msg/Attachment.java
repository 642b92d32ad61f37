// Stand-in for the maker's msg library, which can't be had: an attachment that keeps the values it is handed.
package com.syterel.msg;

public class Attachment extends Values
{
	public Attachment()
	{
	}

	public void setAdditionalInfo(byte[] value)
	{
		put("AdditionalInfo", value);
	}

	public void setContentBase(String value)
	{
		put("ContentBase", value);
	}

	public void setContentDisposition(String value)
	{
		put("ContentDisposition", value);
	}

	public void setContentId(String value)
	{
		put("ContentId", value);
	}

	public void setContentLocation(String value)
	{
		put("ContentLocation", value);
	}

	public void setData(byte[] value)
	{
		put("Data", value);
	}

	public void setDataObject(byte[] value)
	{
		put("DataObject", value);
	}

	public void setDisplayName(String value)
	{
		put("DisplayName", value);
	}

	public void setEncoding(byte[] value)
	{
		put("Encoding", value);
	}

	public void setRecordKey(byte[] value)
	{
		put("RecordKey", value);
	}

	public void setExtension(String value)
	{
		put("Extension", value);
	}

	public void setFileName(String value)
	{
		put("FileName", value);
	}

	public void setFlags(AttachmentFlags value)
	{
		put("Flags", value);
	}

	public void setContactPhoto(boolean value)
	{
		put("ContactPhoto", value);
	}

	public void setHidden(boolean value)
	{
		put("Hidden", value);
	}

	public void setLongFileName(String value)
	{
		put("LongFileName", value);
	}

	public void setLongPathName(String value)
	{
		put("LongPathName", value);
	}

	public void setMethod(AttachmentMethod value)
	{
		put("Method", value);
	}

	public void setMimeSequence(int value)
	{
		put("MimeSequence", value);
	}

	public void setMimeTag(String value)
	{
		put("MimeTag", value);
	}

	public void setObjectType(ObjectType value)
	{
		put("ObjectType", value);
	}

	public void setPathName(String value)
	{
		put("PathName", value);
	}

	public void setRendering(byte[] value)
	{
		put("Rendering", value);
	}

	public void setRenderingPosition(int value)
	{
		put("RenderingPosition", value);
	}

	public void setSize(int value)
	{
		put("Size", value);
	}

	public void setTag(byte[] value)
	{
		put("Tag", value);
	}

	public void setTransportName(String value)
	{
		put("TransportName", value);
	}

	public void setEmbeddedMessage(Message value)
	{
		put("EmbeddedMessage", value);
	}
}
