// Stand-in for the maker's msg library, which can't be had: a message that keeps the values it is handed
// and saves them as UTF-8 text, one "Name: value" line each (see Values), not as an Outlook .msg file.
package com.syterel.msg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

public class Message extends Values
{
	private final List<MessageFlag> messageFlags = list("MessageFlags");
	private final List<String> childrenNames = list("ChildrenNames");
	private final List<String> companies = list("Companies");
	private final List<String> contactNames = list("ContactNames");
	private final List<String> keywords = list("Keywords");
	private final List<ExtendedProperty> extendedProperties = list("ExtendedProperties");
	private final List<Recipient> recipients = list("Recipients");
	private final List<Attachment> attachments = list("Attachments");

	public Message()
	{
	}

	/**
	 * Writes the values to the file. An existing file is left as it was unless overwrite is set.
	 */
	public void save(String fileName, boolean overwrite) throws IOException
	{
		File file = new File(fileName);

		if (file.exists() && !overwrite)
		{
			throw new IOException("File already exists: " + fileName);
		}

		try (OutputStream stream = new FileOutputStream(file))
		{
			save(stream);
		}
	}

	public void save(OutputStream stream) throws IOException
	{
		StringBuilder text = new StringBuilder();
		write(text, "");
		stream.write(text.toString().getBytes(StandardCharsets.UTF_8));
		stream.flush();
	}

	public List<MessageFlag> getMessageFlags()
	{
		return messageFlags;
	}

	public List<String> getChildrenNames()
	{
		return childrenNames;
	}

	public List<String> getCompanies()
	{
		return companies;
	}

	public List<String> getContactNames()
	{
		return contactNames;
	}

	public List<String> getKeywords()
	{
		return keywords;
	}

	public List<ExtendedProperty> getExtendedProperties()
	{
		return extendedProperties;
	}

	public List<Recipient> getRecipients()
	{
		return recipients;
	}

	public List<Attachment> getAttachments()
	{
		return attachments;
	}

	public void setEncoding(Encoding value)
	{
		put("Encoding", value);
	}

	public void setMessageClass(String value)
	{
		put("MessageClass", value);
	}

	public void setSubject(String value)
	{
		put("Subject", value);
	}

	public void setSubjectPrefix(String value)
	{
		put("SubjectPrefix", value);
	}

	public void setConversationTopic(String value)
	{
		put("ConversationTopic", value);
	}

	public void setDisplayBcc(String value)
	{
		put("DisplayBcc", value);
	}

	public void setDisplayCc(String value)
	{
		put("DisplayCc", value);
	}

	public void setDisplayTo(String value)
	{
		put("DisplayTo", value);
	}

	public void setOriginalDisplayTo(String value)
	{
		put("OriginalDisplayTo", value);
	}

	public void setNormalizedSubject(String value)
	{
		put("NormalizedSubject", value);
	}

	public void setBody(String value)
	{
		put("Body", value);
	}

	public void setBodyHtml(byte[] value)
	{
		put("BodyHtml", value);
	}

	public void setRtfCompressed(byte[] value)
	{
		put("RtfCompressed", value);
	}

	public void setSearchKey(byte[] value)
	{
		put("SearchKey", value);
	}

	public void setEntryId(byte[] value)
	{
		put("EntryId", value);
	}

	public void setCreationTime(Date value)
	{
		put("CreationTime", value);
	}

	public void setLastModificationTime(Date value)
	{
		put("LastModificationTime", value);
	}

	public void setMessageDeliveryTime(Date value)
	{
		put("MessageDeliveryTime", value);
	}

	public void setClientSubmitTime(Date value)
	{
		put("ClientSubmitTime", value);
	}

	public void setProviderSubmitTime(Date value)
	{
		put("ProviderSubmitTime", value);
	}

	public void setReportTime(Date value)
	{
		put("ReportTime", value);
	}

	public void setReportText(String value)
	{
		put("ReportText", value);
	}

	public void setCreatorName(String value)
	{
		put("CreatorName", value);
	}

	public void setLastModifierName(String value)
	{
		put("LastModifierName", value);
	}

	public void setInternetMessageId(String value)
	{
		put("InternetMessageId", value);
	}

	public void setInReplyTo(String value)
	{
		put("InReplyTo", value);
	}

	public void setInternetReferences(String value)
	{
		put("InternetReferences", value);
	}

	public void setMessageCodePage(int value)
	{
		put("MessageCodePage", value);
	}

	public void setIconIndex(int value)
	{
		put("IconIndex", value);
	}

	public void setSize(int value)
	{
		put("Size", value);
	}

	public void setInternetCodePage(int value)
	{
		put("InternetCodePage", value);
	}

	public void setConversationIndex(byte[] value)
	{
		put("ConversationIndex", value);
	}

	public void setHidden(boolean value)
	{
		put("Hidden", value);
	}

	public void setReadOnly(boolean value)
	{
		put("ReadOnly", value);
	}

	public void setSystem(boolean value)
	{
		put("System", value);
	}

	public void setDisableFullFidelity(boolean value)
	{
		put("DisableFullFidelity", value);
	}

	public void setHasAttachment(boolean value)
	{
		put("HasAttachment", value);
	}

	public void setRtfInSync(boolean value)
	{
		put("RtfInSync", value);
	}

	public void setSensitivity(Sensitivity value)
	{
		put("Sensitivity", value);
	}

	public void setImportance(Importance value)
	{
		put("Importance", value);
	}

	public void setPriority(Priority value)
	{
		put("Priority", value);
	}

	public void setFlagIcon(FlagIcon value)
	{
		put("FlagIcon", value);
	}

	public void setFlagStatus(FlagStatus value)
	{
		put("FlagStatus", value);
	}

	public void setObjectType(ObjectType value)
	{
		put("ObjectType", value);
	}

	public void setReceivedRepresentingAddressType(String value)
	{
		put("ReceivedRepresentingAddressType", value);
	}

	public void setReceivedRepresentingEmailAddress(String value)
	{
		put("ReceivedRepresentingEmailAddress", value);
	}

	public void setReceivedRepresentingEntryId(byte[] value)
	{
		put("ReceivedRepresentingEntryId", value);
	}

	public void setReceivedRepresentingName(String value)
	{
		put("ReceivedRepresentingName", value);
	}

	public void setReceivedRepresentingSearchKey(byte[] value)
	{
		put("ReceivedRepresentingSearchKey", value);
	}

	public void setReceivedByAddressType(String value)
	{
		put("ReceivedByAddressType", value);
	}

	public void setReceivedByEmailAddress(String value)
	{
		put("ReceivedByEmailAddress", value);
	}

	public void setReceivedByEntryId(byte[] value)
	{
		put("ReceivedByEntryId", value);
	}

	public void setReceivedByName(String value)
	{
		put("ReceivedByName", value);
	}

	public void setReceivedBySearchKey(byte[] value)
	{
		put("ReceivedBySearchKey", value);
	}

	public void setSenderAddressType(String value)
	{
		put("SenderAddressType", value);
	}

	public void setSenderEmailAddress(String value)
	{
		put("SenderEmailAddress", value);
	}

	public void setSenderEntryId(byte[] value)
	{
		put("SenderEntryId", value);
	}

	public void setSenderName(String value)
	{
		put("SenderName", value);
	}

	public void setSenderSearchKey(byte[] value)
	{
		put("SenderSearchKey", value);
	}

	public void setSentRepresentingAddressType(String value)
	{
		put("SentRepresentingAddressType", value);
	}

	public void setSentRepresentingEmailAddress(String value)
	{
		put("SentRepresentingEmailAddress", value);
	}

	public void setSentRepresentingEntryId(byte[] value)
	{
		put("SentRepresentingEntryId", value);
	}

	public void setSentRepresentingName(String value)
	{
		put("SentRepresentingName", value);
	}

	public void setSentRepresentingSearchKey(byte[] value)
	{
		put("SentRepresentingSearchKey", value);
	}

	public void setTransportMessageHeaders(String value)
	{
		put("TransportMessageHeaders", value);
	}

	public void setLastVerbExecutionTime(Date value)
	{
		put("LastVerbExecutionTime", value);
	}

	public void setLastVerbExecuted(LastVerbExecuted value)
	{
		put("LastVerbExecuted", value);
	}

	public void setBirthday(Date value)
	{
		put("Birthday", value);
	}

	public void setAssistentName(String value)
	{
		put("AssistentName", value);
	}

	public void setAssistentPhone(String value)
	{
		put("AssistentPhone", value);
	}

	public void setBusinessPhone(String value)
	{
		put("BusinessPhone", value);
	}

	public void setBusinessPhone2(String value)
	{
		put("BusinessPhone2", value);
	}

	public void setBusinessFax(String value)
	{
		put("BusinessFax", value);
	}

	public void setBusinessHomePage(String value)
	{
		put("BusinessHomePage", value);
	}

	public void setCallbackPhone(String value)
	{
		put("CallbackPhone", value);
	}

	public void setCarPhone(String value)
	{
		put("CarPhone", value);
	}

	public void setCellularPhone(String value)
	{
		put("CellularPhone", value);
	}

	public void setCompanyMainPhone(String value)
	{
		put("CompanyMainPhone", value);
	}

	public void setCompanyName(String value)
	{
		put("CompanyName", value);
	}

	public void setComputerNetworkName(String value)
	{
		put("ComputerNetworkName", value);
	}

	public void setCustomerId(String value)
	{
		put("CustomerId", value);
	}

	public void setDepartmentName(String value)
	{
		put("DepartmentName", value);
	}

	public void setDisplayName(String value)
	{
		put("DisplayName", value);
	}

	public void setDisplayNamePrefix(String value)
	{
		put("DisplayNamePrefix", value);
	}

	public void setFtpSite(String value)
	{
		put("FtpSite", value);
	}

	public void setGeneration(String value)
	{
		put("Generation", value);
	}

	public void setGivenName(String value)
	{
		put("GivenName", value);
	}

	public void setGovernmentId(String value)
	{
		put("GovernmentId", value);
	}

	public void setHobbies(String value)
	{
		put("Hobbies", value);
	}

	public void setHomePhone2(String value)
	{
		put("HomePhone2", value);
	}

	public void setHomeAddressCity(String value)
	{
		put("HomeAddressCity", value);
	}

	public void setHomeAddressCountry(String value)
	{
		put("HomeAddressCountry", value);
	}

	public void setHomeAddressPostalCode(String value)
	{
		put("HomeAddressPostalCode", value);
	}

	public void setHomeAddressPostOfficeBox(String value)
	{
		put("HomeAddressPostOfficeBox", value);
	}

	public void setHomeAddressState(String value)
	{
		put("HomeAddressState", value);
	}

	public void setHomeAddressStreet(String value)
	{
		put("HomeAddressStreet", value);
	}

	public void setHomeFax(String value)
	{
		put("HomeFax", value);
	}

	public void setHomePhone(String value)
	{
		put("HomePhone", value);
	}

	public void setInitials(String value)
	{
		put("Initials", value);
	}

	public void setIsdn(String value)
	{
		put("Isdn", value);
	}

	public void setManagerName(String value)
	{
		put("ManagerName", value);
	}

	public void setMiddleName(String value)
	{
		put("MiddleName", value);
	}

	public void setNickname(String value)
	{
		put("Nickname", value);
	}

	public void setOfficeLocation(String value)
	{
		put("OfficeLocation", value);
	}

	public void setOtherAddressCity(String value)
	{
		put("OtherAddressCity", value);
	}

	public void setOtherAddressCountry(String value)
	{
		put("OtherAddressCountry", value);
	}

	public void setOtherAddressPostalCode(String value)
	{
		put("OtherAddressPostalCode", value);
	}

	public void setOtherAddressState(String value)
	{
		put("OtherAddressState", value);
	}

	public void setOtherAddressStreet(String value)
	{
		put("OtherAddressStreet", value);
	}

	public void setOtherPhone(String value)
	{
		put("OtherPhone", value);
	}

	public void setPager(String value)
	{
		put("Pager", value);
	}

	public void setPersonalHomePage(String value)
	{
		put("PersonalHomePage", value);
	}

	public void setPostalAddress(String value)
	{
		put("PostalAddress", value);
	}

	public void setBusinessAddressCountry(String value)
	{
		put("BusinessAddressCountry", value);
	}

	public void setBusinessAddressCity(String value)
	{
		put("BusinessAddressCity", value);
	}

	public void setBusinessAddressPostalCode(String value)
	{
		put("BusinessAddressPostalCode", value);
	}

	public void setBusinessAddressPostOfficeBox(String value)
	{
		put("BusinessAddressPostOfficeBox", value);
	}

	public void setBusinessAddressState(String value)
	{
		put("BusinessAddressState", value);
	}

	public void setBusinessAddressStreet(String value)
	{
		put("BusinessAddressStreet", value);
	}

	public void setPrimaryFax(String value)
	{
		put("PrimaryFax", value);
	}

	public void setPrimaryPhone(String value)
	{
		put("PrimaryPhone", value);
	}

	public void setProfession(String value)
	{
		put("Profession", value);
	}

	public void setRadioPhone(String value)
	{
		put("RadioPhone", value);
	}

	public void setSpouseName(String value)
	{
		put("SpouseName", value);
	}

	public void setSurname(String value)
	{
		put("Surname", value);
	}

	public void setTelex(String value)
	{
		put("Telex", value);
	}

	public void setTitle(String value)
	{
		put("Title", value);
	}

	public void setTtyTddPhone(String value)
	{
		put("TtyTddPhone", value);
	}

	public void setWeddingAnniversary(Date value)
	{
		put("WeddingAnniversary", value);
	}

	public void setOutlookVersion(String value)
	{
		put("OutlookVersion", value);
	}

	public void setOutlookInternalVersion(int value)
	{
		put("OutlookInternalVersion", value);
	}

	public void setCommonStartTime(Date value)
	{
		put("CommonStartTime", value);
	}

	public void setCommonEndTime(Date value)
	{
		put("CommonEndTime", value);
	}

	public void setFlagDueBy(Date value)
	{
		put("FlagDueBy", value);
	}

	public void setRecurring(boolean value)
	{
		put("Recurring", value);
	}

	public void setReminderTime(Date value)
	{
		put("ReminderTime", value);
	}

	public void setReminderMinutesBeforeStart(int value)
	{
		put("ReminderMinutesBeforeStart", value);
	}

	public void setBillingInformation(String value)
	{
		put("BillingInformation", value);
	}

	public void setMileage(String value)
	{
		put("Mileage", value);
	}

	public void setReminderSoundFile(String value)
	{
		put("ReminderSoundFile", value);
	}

	public void setPrivate(boolean value)
	{
		put("Private", value);
	}

	public void setReminderSet(boolean value)
	{
		put("ReminderSet", value);
	}

	public void setReminderOverrideDefault(boolean value)
	{
		put("ReminderOverrideDefault", value);
	}

	public void setReminderPlaySound(boolean value)
	{
		put("ReminderPlaySound", value);
	}

	public void setAppointmentStartTime(Date value)
	{
		put("AppointmentStartTime", value);
	}

	public void setAppointmentEndTime(Date value)
	{
		put("AppointmentEndTime", value);
	}

	public void setAllDayEvent(boolean value)
	{
		put("AllDayEvent", value);
	}

	public void setLocation(String value)
	{
		put("Location", value);
	}

	public void setBusyStatus(BusyStatus value)
	{
		put("BusyStatus", value);
	}

	public void setMeetingStatus(MeetingStatus value)
	{
		put("MeetingStatus", value);
	}

	public void setResponseStatus(ResponseStatus value)
	{
		put("ResponseStatus", value);
	}

	public void setRecurrenceType(RecurrenceType value)
	{
		put("RecurrenceType", value);
	}

	public void setAppointmentMessageClass(String value)
	{
		put("AppointmentMessageClass", value);
	}

	public void setTimeZone(String value)
	{
		put("TimeZone", value);
	}

	public void setRecurrencePattern(String value)
	{
		put("RecurrencePattern", value);
	}

	public void setGuid(byte[] value)
	{
		put("Guid", value);
	}

	public void setLabel(int value)
	{
		put("Label", value);
	}

	public void setDuration(int value)
	{
		put("Duration", value);
	}

	public void setTaskStartDate(Date value)
	{
		put("TaskStartDate", value);
	}

	public void setTaskDueDate(Date value)
	{
		put("TaskDueDate", value);
	}

	public void setOwner(String value)
	{
		put("Owner", value);
	}

	public void setDelegator(String value)
	{
		put("Delegator", value);
	}

	public void setPercentComplete(double value)
	{
		put("PercentComplete", value);
	}

	public void setActualWork(int value)
	{
		put("ActualWork", value);
	}

	public void setTotalWork(int value)
	{
		put("TotalWork", value);
	}

	public void setTeamTask(boolean value)
	{
		put("TeamTask", value);
	}

	public void setComplete(boolean value)
	{
		put("Complete", value);
	}

	public void setDateCompleted(Date value)
	{
		put("DateCompleted", value);
	}

	public void setTaskStatus(TaskStatus value)
	{
		put("TaskStatus", value);
	}

	public void setTaskOwnership(TaskOwnership value)
	{
		put("TaskOwnership", value);
	}

	public void setTaskDelegationState(TaskDelegationState value)
	{
		put("TaskDelegationState", value);
	}

	public void setNoteWidth(int value)
	{
		put("NoteWidth", value);
	}

	public void setNoteHeight(int value)
	{
		put("NoteHeight", value);
	}

	public void setNoteLeft(int value)
	{
		put("NoteLeft", value);
	}

	public void setNoteTop(int value)
	{
		put("NoteTop", value);
	}

	public void setNoteColor(NoteColor value)
	{
		put("NoteColor", value);
	}

	public void setJournalStartTime(Date value)
	{
		put("JournalStartTime", value);
	}

	public void setJournalEndTime(Date value)
	{
		put("JournalEndTime", value);
	}

	public void setJournalType(String value)
	{
		put("JournalType", value);
	}

	public void setJournalTypeDescription(String value)
	{
		put("JournalTypeDescription", value);
	}

	public void setJournalDuration(int value)
	{
		put("JournalDuration", value);
	}

	public void setSelectedMailingAddress(SelectedMailingAddress value)
	{
		put("SelectedMailingAddress", value);
	}

	public void setContactHasPicture(boolean value)
	{
		put("ContactHasPicture", value);
	}

	public void setFileAs(String value)
	{
		put("FileAs", value);
	}

	public void setInstantMessengerAddress(String value)
	{
		put("InstantMessengerAddress", value);
	}

	public void setInternetFreeBusyAddress(String value)
	{
		put("InternetFreeBusyAddress", value);
	}

	public void setBusinessAddress(String value)
	{
		put("BusinessAddress", value);
	}

	public void setHomeAddress(String value)
	{
		put("HomeAddress", value);
	}

	public void setOtherAddress(String value)
	{
		put("OtherAddress", value);
	}

	public void setEmail1Address(String value)
	{
		put("Email1Address", value);
	}

	public void setEmail2Address(String value)
	{
		put("Email2Address", value);
	}

	public void setEmail3Address(String value)
	{
		put("Email3Address", value);
	}

	public void setEmail1DisplayName(String value)
	{
		put("Email1DisplayName", value);
	}

	public void setEmail2DisplayName(String value)
	{
		put("Email2DisplayName", value);
	}

	public void setEmail3DisplayName(String value)
	{
		put("Email3DisplayName", value);
	}

	public void setEmail1DisplayAs(String value)
	{
		put("Email1DisplayAs", value);
	}

	public void setEmail2DisplayAs(String value)
	{
		put("Email2DisplayAs", value);
	}

	public void setEmail3DisplayAs(String value)
	{
		put("Email3DisplayAs", value);
	}

	public void setEmail1Type(String value)
	{
		put("Email1Type", value);
	}

	public void setEmail2Type(String value)
	{
		put("Email2Type", value);
	}

	public void setEmail3Type(String value)
	{
		put("Email3Type", value);
	}

	public void setEmail1EntryId(byte[] value)
	{
		put("Email1EntryId", value);
	}

	public void setEmail2EntryId(byte[] value)
	{
		put("Email2EntryId", value);
	}

	public void setEmail3EntryId(byte[] value)
	{
		put("Email3EntryId", value);
	}
}
