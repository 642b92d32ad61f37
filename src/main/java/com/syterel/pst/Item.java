/*
 * Holds one mail item's properties and turns them into a com.syterel.msg.Message, which is either
 * returned to the caller or saved to a file or stream. The fields have package access and there
 * are no setters, so only code in this package can fill them; callers outside the package can only
 * read them through the getters. Every save and getMessageFile overload goes through
 * buildMessageFile. That method copies scalar fields one to one, maps each local enum to its
 * msg-side twin, appends list contents, and converts extended properties, recipients and
 * attachments one element at a time, recursing into embedded items. Nothing is cached, so each
 * call builds a new Message from the current field values.
 */
package com.syterel.pst;

import com.syterel.msg.Encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Mostly read-only record of one item: its public surface is the getters plus the conversion and
 * save methods. The package-private constructor and fields mean instances are created and filled
 * from within com.syterel.pst.
 */
public class Item {

	/**
	 * Numeric identifier returned by getId; buildMessageFile does not copy it into the Message.
	 */
	long id;
	/**
	 * Parent identifier returned by getParentId; like id, it is left out of the built Message.
	 */
	long parentId;
	/**
	 * Table reference returned by getTable; the conversion to a Message ignores it.
	 */
	Table table;
	
	/**
	 * Copied verbatim into the Message. It is only compared or interpreted where the Message and
	 * its saving code use it.
	 */
	String messageClass;
	String subject;
	String subjectPrefix;
	String conversationTopic;
	String displayBcc;
	String displayCc;
	String displayTo;
	String originalDisplayTo;
	String normalizedSubject;
	
	String body;
	/**
	 * Kept as raw bytes with no charset attached; getBodyHtmlText decodes them as UTF-8 on each
	 * call, whatever internetCodePage says.
	 */
	byte[] bodyHtml;
	/**
	 * Stored in compressed form; buildMessageFile passes it on as is, and only getBodyRtf expands
	 * it.
	 */
	byte[] rtfCompressed;
	
	byte[] searchKey;
	byte[] entryId;
	
	Date creationTime;
	Date lastModificationTime;
	Date messageDeliveryTime;
	Date clientSubmitTime;
	Date providerSubmitTime;
	Date reportTime;
	
	String reportText;
	
	String creatorName;
	String lastModifierName;	
	
	String internetMessageId;
	String inReplyTo;
	String internetReferences;
    
	/**
	 * Sent to the Message through setMessageCodePage, a setter whose name differs from this
	 * field's, so a search for setCodePage finds nothing.
	 */
	int codePage;
	int iconIndex;
	/**
	 * Copied to the Message as stored; it is not recomputed from the body or the attachments
	 * during conversion.
	 */
	int size;
	int internetCodePage;
	byte[] conversationIndex;
		
	boolean hidden;
	boolean readOnly;
	boolean system;
	boolean disableFullFidelity;
    /**
     * Copied as stored rather than derived from the attachments list, so the flag and the list
     * size are independent values.
     */
    boolean hasAttachment;
    boolean rtfInSync;

    /**
     * All six enum fields start at NONE, and buildMessageFile maps NONE to the msg-side NONE.
     * Because each ternary chain compares references and falls through to its last branch, a null
     * value here also converts to NONE instead of throwing.
     */
    Sensitivity sensitivity = Sensitivity.NONE;
    Importance importance = Importance.NONE;
    Priority priority = Priority.NONE;
    FlagIcon flagIcon = FlagIcon.NONE;
    FlagStatus flagStatus = FlagStatus.NONE;
	/**
	 * Unlike the other enums, this is converted by RecordIndex.toMsgObjectType rather than an
	 * inline ternary chain; the same helper is used for recipients and attachments.
	 */
	ObjectType objectType = ObjectType.NONE;
	
	String receivedRepresentingAddressType;
	String receivedRepresentingEmailAddress;
	byte[] receivedRepresentingEntryId;
	String receivedRepresentingName;
	byte[] receivedRepresentingSearchKey;
	
	String receivedByAddressType;
	String receivedByEmailAddress;
	byte[] receivedByEntryId;
	String receivedByName;
	byte[] receivedBySearchKey;
    
	String senderAddressType;
	String senderEmailAddress;
	byte[] senderEntryId;
	String senderName;
	byte[] senderSearchKey;
	
	String sentRepresentingAddressType;
	String sentRepresentingEmailAddress;
	byte[] sentRepresentingEntryId;
	String sentRepresentingName;
	byte[] sentRepresentingSearchKey;
	
	/**
	 * Raw header text copied to the Message unchanged; nothing here parses it.
	 */
	String transportMessageHeaders;	
	
	Date lastVerbExecutionTime;
	/**
	 * Only FORWARD, REPLY_TO_ALL and REPLY_TO_SENDER are carried over by name; every other value
	 * becomes the msg-side NONE.
	 */
	LastVerbExecuted lastVerbExecuted = LastVerbExecuted.NONE;
	
	/**
	 * Mutable list that getMessageFlags returns directly. During conversion each entry is matched
	 * against thirteen named flags, and an entry that matches none of them is left out of the
	 * Message.
	 */
	List<MessageFlag> messageFlags = new ArrayList<MessageFlag>();
	
	Date birthday;
	/**
	 * Starts empty and is appended, not assigned, to the Message's own children-name list on every
	 * build.
	 */
	List<String> childrenNames = new ArrayList<String>();
	String assistentName;
	String assistentPhone;
	String businessPhone;
	String businessPhone2;
	String businessFax;
	String businessHomePage;
	String callbackPhone;
	String carPhone;
	String cellularPhone;
	String companyMainPhone;
	String companyName;
	String computerNetworkName;
	String customerId;
	String departmentName;
	String displayName;
	String displayNamePrefix;
	String ftpSite;
	String generation;
	String givenName;
	String governmentId;
	String hobbies;
	String homePhone2;
	String homeAddressCity;
	String homeAddressCountry;
	String homeAddressPostalCode;
	String homeAddressPostOfficeBox;
	String homeAddressState;
	String homeAddressStreet;
	String homeFax;
	String homePhone;
	String initials;
	String isdn;
	String managerName;
	String middleName;
	String nickname;
	String officeLocation;
	String otherAddressCity;
	String otherAddressCountry;
	String otherAddressPostalCode;	
	String otherAddressState;
	String otherAddressStreet;
	String otherPhone;
	String pager;
	String personalHomePage;
	String postalAddress;
	String businessAddressCountry;
	String businessAddressCity;
	String businessAddressPostalCode;
	String businessAddressPostOfficeBox;
	String businessAddressState;
	String businessAddressStreet;
	String primaryFax;
	String primaryPhone;
	String profession;
	String radioPhone;
	String spouseName;
	String surname;
	String telex;
	String title;
	String ttyTddPhone;
	Date weddingAnniversary;
	
	String outlookVersion;
	/**
	 * Stored as an int, but getOutlookInternalVersion widens it to long. setOutlookInternalVersion
	 * receives the int as stored.
	 */
	int outlookInternalVersion;	
		
	Date commonStartTime;
	Date commonEndTime;
	Date flagDueBy;
	boolean recurring;
	Date reminderTime;
	int reminderMinutesBeforeStart;
	/**
	 * Like the other string lists, this is copied element by element into the list the Message
	 * already holds, via addAll.
	 */
	List<String> companies = new ArrayList<String>();
	
	List<String> contactNames = new ArrayList<String>();
	/**
	 * getKeywords and getCategories both return this exact list object, so a change made through
	 * either getter is seen by the other and by the next build.
	 */
	List<String> keywords = new ArrayList<String>();
	String billingInformation;
	String mileage;
	String reminderSoundFile;
	/**
	 * Named privateFlag because private is a reserved word in Java; buildMessageFile passes it to
	 * setPrivate.
	 */
	boolean privateFlag;
	boolean reminderSet;
	boolean reminderOverrideDefault;
	boolean reminderPlaySound;
	Date appointmentStartTime;
	Date appointmentEndTime;
	boolean allDayEvent;
	String location;
	BusyStatus busyStatus = BusyStatus.NONE;
	MeetingStatus meetingStatus = MeetingStatus.NONE;
	ResponseStatus responseStatus = ResponseStatus.NONE;
	RecurrenceType recurrenceType = RecurrenceType.NONE;
	String appointmentMessageClass;
	String timeZone;
	String recurrencePattern;
	/**
	 * Byte array handed to setGuid by reference; buildMessageFile does not inspect or validate its
	 * length.
	 */
	byte[] guid;
	/**
	 * Starts at -1 rather than 0 and is passed to setLabel unchanged, so an item with no label
	 * converts as -1.
	 */
	int label = -1;
	int duration;
	
	Date taskStartDate;
	Date taskDueDate;
	String owner;
	String delegator;
	/**
	 * Held as a double and forwarded unchanged; no range check keeps it within a fraction or
	 * percentage scale here.
	 */
	double percentComplete;
	int actualWork;
	int totalWork;
	boolean teamTask;
	boolean complete;
	Date dateCompleted;
	/**
	 * The three task enums start at NONE, and each maps to its msg-side counterpart by name, with
	 * NONE as the fallback.
	 */
	TaskStatus taskStatus = TaskStatus.NONE;
	TaskOwnership taskOwnership = TaskOwnership.NONE;
	TaskDelegationState taskDelegationState = TaskDelegationState.NONE;
	
	int noteWidth;
	int noteHeight;
	int noteLeft;
	int noteTop;
	/**
	 * Five colours map by name; NONE, or any value not listed in the chain, converts to the
	 * msg-side NONE.
	 */
	NoteColor noteColor = NoteColor.NONE;
	
	Date journalStartTime;
	Date journalEndTime;
	String journalType;
	String journalTypeDescription;
	int journalDuration;
	
	/**
	 * BUSINESS, HOME and OTHER map by name; anything else becomes NONE in the Message.
	 */
	SelectedMailingAddress selectedMailingAddress = SelectedMailingAddress.NONE;
	boolean contactHasPicture;
	String fileAs;
	String instantMessengerAddress;
	String internetFreeBusyAddress;
	String businessAddress;
	String homeAddress;
	String otherAddress;
	String email1Address;
	String email2Address;
	String email3Address;
	String email1DisplayName;
	String email2DisplayName;
	String email3DisplayName;
	String email1DisplayAs;
	String email2DisplayAs;
	String email3DisplayAs;
	String email1Type;
	String email2Type;
	String email3Type;
	byte[] email1EntryId;
	byte[] email2EntryId;
	byte[] email3EntryId;
	/**
	 * Default encoding for the save and getMessageFile overloads that take no Encoding argument.
	 * Inside buildMessageFile the parameter of the same name hides this field.
	 */
	Encoding encoding = Encoding.UTF8; //only for .msg file stream
	/**
	 * Reported only by isEmbedded; buildMessageFile does not copy it. Embedded items reach the
	 * Message through the attachment loop instead.
	 */
	boolean embedded;
	
	/**
	 * Converted in list order into msg-side recipients, so the index of each recipient is kept in
	 * the Message.
	 */
	List<Recipient> recipients = new ArrayList<Recipient>();
	/**
	 * Converted in list order. An attachment whose embedded item is set causes that item to be
	 * built recursively into its own Message.
	 */
	List<Attachment> attachments = new ArrayList<Attachment>();
	/**
	 * Private, unlike the other fields, so even code in this package reaches it through
	 * getExtendedProperties. Entries whose tag or tag GUID is null are skipped during conversion.
	 */
	private List<ExtendedProperty> extendedProperties = new ArrayList<ExtendedProperty>();
	
	/**
	 * Package-private and empty: every field keeps its declared default until code in this package
	 * assigns it.
	 */
	Item(){
				
	}
	
	/**
	* Saves the item as a message file.
	* @param fileName message file name.
	* @exception IOException IO error occurred.
	*/
	public void save(String fileName) throws IOException{
		// Uses the encoding field and passes overwrite as false, then delegates to the
		// three-argument overload.
		save(fileName, false, encoding);
	}
	
	/**
	* Saves the item as a message file.
	* @param fileName message file name.
	* @param encoding the encoding.
	* @exception IOException IO error occurred.
	*/
	public void save(String fileName, Encoding encoding) throws IOException{
		// Uses the given encoding instead of the encoding field for this save only; the field
		// itself is not changed.
		save(fileName, false, encoding);
	}
	
	/**
	* Saves the item as a message file.
	* @param fileName message file name.
	* @param overwrite if true, overwrites file if exists
	* @exception IOException IO error occurred.
	*/
	public void save(String fileName, boolean overwrite) throws IOException{
		// Falls back to the encoding field, so an item left at defaults saves as UTF8.
		save(fileName, overwrite, encoding);
	}
	
	/**
	* Saves the item as a message file.
	* @param fileName message file name.
	* @param overwrite if true, overwrites file if exists
	* @param encoding the encoding.
	* @exception IOException IO error occurred.
	*/
	public void save(String fileName, boolean overwrite, Encoding encoding) throws IOException{
		// A fresh Message is built on every save, so field changes made between two saves appear
		// in the second one.
		com.syterel.msg.Message messageFile = buildMessageFile(encoding);
		// Any IOException from writing comes from Message.save and is passed on to the caller
		// unchanged.
		messageFile.save(fileName, overwrite);
	}
	
	/**
	* Saves the item as a message to the stream.
	* @param stream the stream.
	* @exception IOException IO error occurred.
	*/
	public void save(OutputStream stream) throws IOException{
		// Delegates with the encoding field, so a stream save and a file save made without an
		// encoding use the same one.
		save(stream, encoding);
	}
	
	/**
	* Saves the item as a message to the stream.
	* @param stream the stream.
	* @param encoding the encoding.
	* @exception IOException IO error occurred.
	*/
	public void save(OutputStream stream, Encoding encoding) throws IOException{
		// Builds the Message first and only then writes to the stream, so a failure during
		// conversion leaves the stream untouched.
		com.syterel.msg.Message messageFile = buildMessageFile(encoding);
		messageFile.save(stream);
	}
	
	/**
	 * Gets the Message object representation.
	 * @return the message.
	 */
	public com.syterel.msg.Message getMessageFile(){
		// Each call returns a newly built Message, not a shared instance, so edits to the result
		// do not flow back into this item.
		return getMessageFile(encoding);
	}
	
	/**
	 * Gets the Message object representation.
	 * @param encoding Encoding
	 * @return the message.
	 */
	public com.syterel.msg.Message getMessageFile(Encoding encoding){
		// The same builder the save methods use, exposed so callers can change the Message before
		// saving it themselves.
		return buildMessageFile(encoding);
	}
	
	/**
	 * Builds a new Message from the current state of this item in one pass: scalars, enum
	 * mappings, flag and list copies, extended properties, recipients, then attachments. Output
	 * order therefore follows each source list's order. The recursion depth equals how deeply
	 * embedded items are nested in attachments.
	 */
	private com.syterel.msg.Message buildMessageFile(Encoding encoding) {
		com.syterel.msg.Message messageFile = new com.syterel.msg.Message();
		// The encoding is set first and comes from the parameter, which hides the encoding field
		// of the same name within this method.
		messageFile.setEncoding(encoding);
		messageFile.setMessageClass(messageClass);
		messageFile.setSubject(subject);
		messageFile.setSubjectPrefix(subjectPrefix);
		messageFile.setConversationTopic(conversationTopic);
		messageFile.setDisplayBcc(displayBcc);
		messageFile.setDisplayCc(displayCc);
		messageFile.setDisplayTo(displayTo);
		messageFile.setOriginalDisplayTo(originalDisplayTo);
		messageFile.setNormalizedSubject(normalizedSubject);
		messageFile.setBody(body);
		messageFile.setBodyHtml(bodyHtml);
		messageFile.setRtfCompressed(rtfCompressed);
		messageFile.setSearchKey(searchKey);
		messageFile.setEntryId(entryId);
		messageFile.setCreationTime(creationTime);
		messageFile.setLastModificationTime(lastModificationTime);
		messageFile.setMessageDeliveryTime(messageDeliveryTime);
		messageFile.setClientSubmitTime(clientSubmitTime);
		messageFile.setProviderSubmitTime(providerSubmitTime);
		messageFile.setReportTime(reportTime);
		messageFile.setReportText(reportText);
		messageFile.setCreatorName(creatorName);
		messageFile.setLastModifierName(lastModifierName);
		messageFile.setInternetMessageId(internetMessageId);
		messageFile.setInReplyTo(inReplyTo);
		messageFile.setInternetReferences(internetReferences);
		messageFile.setMessageCodePage(codePage);
		messageFile.setIconIndex(iconIndex);
		messageFile.setSize(size);
		messageFile.setInternetCodePage(internetCodePage);
		messageFile.setConversationIndex(conversationIndex);
		messageFile.setHidden(hidden);
		messageFile.setReadOnly(readOnly);
		messageFile.setSystem(system);
		messageFile.setDisableFullFidelity(disableFullFidelity);
		messageFile.setHasAttachment(hasAttachment);
		messageFile.setRtfInSync(rtfInSync);
		// Example of the pattern used throughout: if sensitivity is PRIVATE, the first two
		// comparisons fail and the third yields msg PRIVATE; NONE, null or any other value reaches
		// the final NONE.
		messageFile.setSensitivity(sensitivity == Sensitivity.CONFIDENTIAL ? com.syterel.msg.Sensitivity.CONFIDENTIAL :
								   sensitivity == Sensitivity.PERSONAL ? com.syterel.msg.Sensitivity.PERSONAL :
									  								   sensitivity == Sensitivity.PRIVATE ? com.syterel.msg.Sensitivity.PRIVATE :
                                   										com.syterel.msg.Sensitivity.NONE);
		// HIGH, LOW and NORMAL map by name; only a value matching none of them gives NONE.
		messageFile.setImportance(importance == Importance.HIGH ? com.syterel.msg.Importance.HIGH :
								  importance == Importance.LOW ? com.syterel.msg.Importance.LOW :
									  							importance == Importance.NORMAL ? com.syterel.msg.Importance.NORMAL: 
									  							    com.syterel.msg.Importance.NONE);
		messageFile.setPriority(priority == Priority.HIGH ? com.syterel.msg.Priority.HIGH :
								priority == Priority.LOW ? com.syterel.msg.Priority.LOW :
															priority == Priority.NORMAL ? com.syterel.msg.Priority.NORMAL:
																com.syterel.msg.Priority.NONE);
		// Six colour icons map by name; the chain ends in NONE for an unset flag icon or any other
		// value.
		messageFile.setFlagIcon(flagIcon == FlagIcon.BLUE ? com.syterel.msg.FlagIcon.BLUE :
								flagIcon == FlagIcon.GREEN ? com.syterel.msg.FlagIcon.GREEN :
									 						flagIcon == FlagIcon.ORANGE ? com.syterel.msg.FlagIcon.ORANGE:
									 								flagIcon == FlagIcon.PURPLE ? com.syterel.msg.FlagIcon.PURPLE: 
									 										flagIcon == FlagIcon.RED ? com.syterel.msg.FlagIcon.RED: 
									 											flagIcon == FlagIcon.YELLOW ? com.syterel.msg.FlagIcon.YELLOW: 
									 													com.syterel.msg.FlagIcon.NONE);
		// The NONE branch and the fallback both give NONE, so only COMPLETE and MARKED survive as
		// distinct values.
		messageFile.setFlagStatus(flagStatus == FlagStatus.COMPLETE ? com.syterel.msg.FlagStatus.COMPLETE :
								  flagStatus == FlagStatus.MARKED ? com.syterel.msg.FlagStatus.MARKED :
									  								flagStatus == FlagStatus.NONE ? com.syterel.msg.FlagStatus.NONE: 
									  														com.syterel.msg.FlagStatus.NONE);
		// Delegates the enum translation to RecordIndex so that items, recipients and attachments
		// share one mapping.
		messageFile.setObjectType(RecordIndex.toMsgObjectType(objectType));
		messageFile.setReceivedRepresentingAddressType(receivedRepresentingAddressType);
		messageFile.setReceivedRepresentingEmailAddress(receivedRepresentingEmailAddress);
		messageFile.setReceivedRepresentingEntryId(receivedRepresentingEntryId);
		messageFile.setReceivedRepresentingName(receivedRepresentingName);
		messageFile.setReceivedRepresentingSearchKey(receivedRepresentingSearchKey);
		messageFile.setReceivedByAddressType(receivedByAddressType);
		messageFile.setReceivedByEmailAddress(receivedByEmailAddress);
		messageFile.setReceivedByEntryId(receivedByEntryId);
		messageFile.setReceivedByName(receivedByName);
		messageFile.setReceivedBySearchKey(receivedBySearchKey);
		messageFile.setSenderAddressType(senderAddressType);
		messageFile.setSenderEmailAddress(senderEmailAddress);
		messageFile.setSenderEntryId(senderEntryId);
		messageFile.setSenderName(senderName);
		messageFile.setSenderSearchKey(senderSearchKey);
		messageFile.setSentRepresentingAddressType(sentRepresentingAddressType);
		messageFile.setSentRepresentingEmailAddress(sentRepresentingEmailAddress);
		messageFile.setSentRepresentingEntryId(sentRepresentingEntryId);
		messageFile.setSentRepresentingName(sentRepresentingName);
		messageFile.setSentRepresentingSearchKey(sentRepresentingSearchKey);
		messageFile.setTransportMessageHeaders(transportMessageHeaders);
		messageFile.setLastVerbExecutionTime(lastVerbExecutionTime);
		// For example, REPLY_TO_SENDER fails the first two tests and maps on the third; any other
		// value converts to NONE.
		messageFile.setLastVerbExecuted(lastVerbExecuted == LastVerbExecuted.FORWARD ? com.syterel.msg.LastVerbExecuted.FORWARD :
										   										   		lastVerbExecuted == LastVerbExecuted.REPLY_TO_ALL ? com.syterel.msg.LastVerbExecuted.REPLY_TO_ALL :
											  																lastVerbExecuted == LastVerbExecuted.REPLY_TO_SENDER ? com.syterel.msg.LastVerbExecuted.REPLY_TO_SENDER: 
																													com.syterel.msg.LastVerbExecuted.NONE);
		
		// Flags are added to the list the Message already owns, via addAll below, instead of
		// replacing it.
		List<com.syterel.msg.MessageFlag> messageFlagsLocal = messageFile.getMessageFlags();
		List<MessageFlag> messageFlagsTemp = messageFlags;
		// Matches are gathered into a separate list first and then added in one addAll call,
		// keeping the flags in their source order.
		List<com.syterel.msg.MessageFlag> messageFlagsFiltered = new ArrayList<com.syterel.msg.MessageFlag>();
				
		// Each stored flag is tested against every branch in turn. For the list [READ, UNSENT] the
		// result is msg READ followed by msg UNSENT, and duplicates are kept as duplicates.
		for(int i = 0; i < messageFlagsTemp.size(); i++) {
			MessageFlag flag = messageFlagsTemp.get(i); 
			
			if(flag == MessageFlag.ASSOCIATED) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.ASSOCIATED);
			}else  if(flag == MessageFlag.FROM_ME) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.FROM_ME);
			}else if(flag == MessageFlag.HAS_ATTACHMENT) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.HAS_ATTACHMENT);
			}else if(flag == MessageFlag.NON_READ_REPORT_PENDING) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.NON_READ_REPORT_PENDING);
			}else if(flag == MessageFlag.ORIGIN_INTERNET) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.ORIGIN_INTERNET);
			}else if(flag == MessageFlag.ORIGIN_MISC_EXTERNAL) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.ORIGIN_MISC_EXTERNAL);
			}else if(flag == MessageFlag.ORIGIN_X400) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.ORIGIN_X400); 
			}else if(flag == MessageFlag.READ) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.READ);
			}else if(flag == MessageFlag.RESEND) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.RESEND);
			}else if(flag == MessageFlag.READ_REPORT_PENDING) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.READ_REPORT_PENDING);
			}else if(flag == MessageFlag.SUBMIT) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.SUBMIT); 
			}else if(flag == MessageFlag.UNMODIFIED) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.UNMODIFIED);
			}else if(flag == MessageFlag.UNSENT) {
				messageFlagsFiltered.add(com.syterel.msg.MessageFlag.UNSENT);
			}
		}
		
		// Appends rather than assigns, so flags the Message held before this call stay in front of
		// the converted ones.
		messageFlagsLocal.addAll(messageFlagsFiltered);
		
		messageFile.setBirthday(birthday);
		// Strings are appended to the Message's own list; this item's list is not shared with the
		// Message.
		messageFile.getChildrenNames().addAll(childrenNames);
		messageFile.setAssistentName(assistentName);
		messageFile.setAssistentPhone(assistentPhone);
		messageFile.setBusinessPhone(businessPhone);
		messageFile.setBusinessPhone2(businessPhone2);
		messageFile.setBusinessFax(businessFax);
		messageFile.setBusinessHomePage(businessHomePage);
		messageFile.setCallbackPhone(callbackPhone);
		messageFile.setCarPhone(carPhone);
		messageFile.setCellularPhone(cellularPhone);
		messageFile.setCompanyMainPhone(companyMainPhone);
		messageFile.setCompanyName(companyName);
		messageFile.setComputerNetworkName(computerNetworkName);
		messageFile.setCustomerId(customerId);
		messageFile.setDepartmentName(departmentName);
		messageFile.setDisplayName(displayName);
		messageFile.setDisplayNamePrefix(displayNamePrefix);
		messageFile.setFtpSite(ftpSite);
		messageFile.setGeneration(generation);
		messageFile.setGivenName(givenName);
		messageFile.setGovernmentId(governmentId);
		messageFile.setHobbies(hobbies);
		messageFile.setHomePhone2(homePhone2);
		messageFile.setHomeAddressCity(homeAddressCity);
		messageFile.setHomeAddressCountry(homeAddressCountry);
		messageFile.setHomeAddressPostalCode(homeAddressPostalCode);
		messageFile.setHomeAddressPostOfficeBox(homeAddressPostOfficeBox);
		messageFile.setHomeAddressState(homeAddressState);
		messageFile.setHomeAddressStreet(homeAddressStreet);
		messageFile.setHomeFax(homeFax);
		messageFile.setHomePhone(homePhone);
		messageFile.setInitials(initials);
		messageFile.setIsdn(isdn);
		messageFile.setManagerName(managerName);
		messageFile.setMiddleName(middleName);
		messageFile.setNickname(nickname);
		messageFile.setOfficeLocation(officeLocation);
		messageFile.setOtherAddressCity(otherAddressCity);
		messageFile.setOtherAddressCountry(otherAddressCountry);
		messageFile.setOtherAddressPostalCode(otherAddressPostalCode);
		messageFile.setOtherAddressState(otherAddressState);
		messageFile.setOtherAddressStreet(otherAddressStreet);
		messageFile.setOtherPhone(otherPhone);
		messageFile.setPager(pager);
		messageFile.setPersonalHomePage(personalHomePage);
		messageFile.setPostalAddress(postalAddress);
		messageFile.setBusinessAddressCountry(businessAddressCountry);
		messageFile.setBusinessAddressCity(businessAddressCity);
		messageFile.setBusinessAddressPostalCode(businessAddressPostalCode);
		messageFile.setBusinessAddressPostOfficeBox(businessAddressPostOfficeBox);
		messageFile.setBusinessAddressState(businessAddressState);
		messageFile.setBusinessAddressStreet(businessAddressStreet);
		messageFile.setPrimaryFax(primaryFax);
		messageFile.setPrimaryPhone(primaryPhone);
		messageFile.setProfession(profession);
		messageFile.setRadioPhone(radioPhone);
		messageFile.setSpouseName(spouseName);
		messageFile.setSurname(surname);
		messageFile.setTelex(telex);
		messageFile.setTitle(title);
		messageFile.setTtyTddPhone(ttyTddPhone);
		messageFile.setWeddingAnniversary(weddingAnniversary);
		messageFile.setOutlookVersion(outlookVersion);
		// Passes the int field, so the widening seen in getOutlookInternalVersion does not apply
		// here.
		messageFile.setOutlookInternalVersion(outlookInternalVersion);
		
		messageFile.setCommonStartTime(commonStartTime);
		messageFile.setCommonEndTime(commonEndTime);
		messageFile.setFlagDueBy(flagDueBy);
		messageFile.setRecurring(recurring);
		messageFile.setReminderTime(reminderTime);
		messageFile.setReminderMinutesBeforeStart(reminderMinutesBeforeStart);
		// Companies, contact names and keywords are all appended in order, each into the matching
		// list the Message exposes.
		messageFile.getCompanies().addAll(companies);
		messageFile.getContactNames().addAll(contactNames);
		messageFile.getKeywords().addAll(keywords);
		messageFile.setBillingInformation(billingInformation);
		messageFile.setMileage(mileage);
		messageFile.setReminderSoundFile(reminderSoundFile);
		// The reserved-word workaround ends here: privateFlag feeds setPrivate.
		messageFile.setPrivate(privateFlag);
		messageFile.setReminderSet(reminderSet);
		messageFile.setReminderOverrideDefault(reminderOverrideDefault);
		messageFile.setReminderPlaySound(reminderPlaySound);
		messageFile.setAppointmentStartTime(appointmentStartTime);
		messageFile.setAppointmentEndTime(appointmentEndTime);
		messageFile.setAllDayEvent(allDayEvent);
		messageFile.setLocation(location);
		// Four busy states map by name; NONE or any unlisted value converts to NONE.
		messageFile.setBusyStatus(busyStatus == BusyStatus.BUSY ? com.syterel.msg.BusyStatus.BUSY :
		  										busyStatus == BusyStatus.FREE ? com.syterel.msg.BusyStatus.FREE :
		  											busyStatus == BusyStatus.OUT_OF_OFFICE ? com.syterel.msg.BusyStatus.OUT_OF_OFFICE:
		  												busyStatus == BusyStatus.TENTATIVE ? com.syterel.msg.BusyStatus.TENTATIVE: 
		  													com.syterel.msg.BusyStatus.NONE);
		// Five meeting states map by name; CANCELED and CANCELED_ORGANIZER stay distinct because
		// each is tested separately.
		messageFile.setMeetingStatus(meetingStatus == MeetingStatus.CANCELED ? com.syterel.msg.MeetingStatus.CANCELED :
										   										   meetingStatus == MeetingStatus.CANCELED_ORGANIZER ? com.syterel.msg.MeetingStatus.CANCELED_ORGANIZER :
											  																meetingStatus == MeetingStatus.MEETING ? com.syterel.msg.MeetingStatus.MEETING: 
									  															meetingStatus == MeetingStatus.NON_MEETING ? com.syterel.msg.MeetingStatus.NON_MEETING: 
								  																	meetingStatus == MeetingStatus.RECEIVED ? com.syterel.msg.MeetingStatus.RECEIVED: 
																									com.syterel.msg.MeetingStatus.NONE);
		// Five response states map by name, with NONE as the fallback.
		messageFile.setResponseStatus(responseStatus == ResponseStatus.ACCEPTED ? com.syterel.msg.ResponseStatus.ACCEPTED :
		  										   										responseStatus == ResponseStatus.DECLINED ? com.syterel.msg.ResponseStatus.DECLINED :
		  											  										responseStatus == ResponseStatus.NOT_RESPONDED ? com.syterel.msg.ResponseStatus.NOT_RESPONDED: 
			  																				responseStatus == ResponseStatus.ORGANIZED ? com.syterel.msg.ResponseStatus.ORGANIZED: 
			  																					responseStatus == ResponseStatus.TENTATIVE ? com.syterel.msg.ResponseStatus.TENTATIVE: 
						  																			com.syterel.msg.ResponseStatus.NONE);
		// Six recurrence kinds map by name. The ordinal variants MONTH_NTH and YEAR_NTH are
		// checked separately from MONTHLY and YEARLY.
		messageFile.setRecurrenceType(recurrenceType == RecurrenceType.DAILY ? com.syterel.msg.RecurrenceType.DAILY :
		 									  							recurrenceType == RecurrenceType.MONTH_NTH ? com.syterel.msg.RecurrenceType.MONTH_NTH :
		 										  							recurrenceType == RecurrenceType.MONTHLY ? com.syterel.msg.RecurrenceType.MONTHLY:
                                                                            	recurrenceType == RecurrenceType.WEEKLY ? com.syterel.msg.RecurrenceType.WEEKLY: 
                                                                            		recurrenceType == RecurrenceType.YEAR_NTH ? com.syterel.msg.RecurrenceType.YEAR_NTH: 
                                                                            			recurrenceType == RecurrenceType.YEARLY ? com.syterel.msg.RecurrenceType.YEARLY: 
                                                                            				com.syterel.msg.RecurrenceType.NONE);
		messageFile.setAppointmentMessageClass(appointmentMessageClass);
		messageFile.setTimeZone(timeZone);
		messageFile.setRecurrencePattern(recurrencePattern);
		messageFile.setGuid(guid);
		// Passes -1 through when no label was assigned, because that is the field's initial value.
		messageFile.setLabel(label);
		messageFile.setDuration(duration);
		
		messageFile.setTaskStartDate(taskStartDate);
		messageFile.setTaskDueDate(taskDueDate);
		messageFile.setOwner(owner);
		messageFile.setDelegator(delegator);
		messageFile.setPercentComplete(percentComplete);
		messageFile.setActualWork(actualWork);
		messageFile.setTotalWork(totalWork);
		messageFile.setTeamTask(teamTask);
		messageFile.setComplete(complete);
		messageFile.setDateCompleted(dateCompleted);
		// Five task states map by name; anything else becomes NONE.
		messageFile.setTaskStatus(taskStatus == TaskStatus.COMPLETED ? com.syterel.msg.TaskStatus.COMPLETED: 
		  									taskStatus == TaskStatus.DEFERRED ? com.syterel.msg.TaskStatus.DEFERRED: 
		  										taskStatus == TaskStatus.IN_PROGRESS ? com.syterel.msg.TaskStatus.IN_PROGRESS: 
		  											taskStatus == TaskStatus.NOT_STARTED ? com.syterel.msg.TaskStatus.NOT_STARTED: 
		  												taskStatus == TaskStatus.WAITING_ON_OTHERS ? com.syterel.msg.TaskStatus.WAITING_ON_OTHERS: 
		  														   com.syterel.msg.TaskStatus.NONE);
		// DELEGATED, NEW and OWN map by name; anything else becomes NONE.
		messageFile.setTaskOwnership(taskOwnership == TaskOwnership.DELEGATED ? com.syterel.msg.TaskOwnership.DELEGATED: 
									 												   taskOwnership == TaskOwnership.NEW ? com.syterel.msg.TaskOwnership.NEW: 
		  																				taskOwnership == TaskOwnership.OWN ? com.syterel.msg.TaskOwnership.OWN : 
		  																					com.syterel.msg.TaskOwnership.NONE);
		// Five delegation states map by name, with NONE as the fallback.
		messageFile.setTaskDelegationState(taskDelegationState == TaskDelegationState.ACCEPTED ? com.syterel.msg.TaskDelegationState.ACCEPTED: 
		  											taskDelegationState == TaskDelegationState.DECLINED ? com.syterel.msg.TaskDelegationState.DECLINED: 
		  												taskDelegationState == TaskDelegationState.NO_MATCH ? com.syterel.msg.TaskDelegationState.NO_MATCH: 
		  													taskDelegationState == TaskDelegationState.OWN_NEW ? com.syterel.msg.TaskDelegationState.OWN_NEW: 
		  														taskDelegationState == TaskDelegationState.OWNED ? com.syterel.msg.TaskDelegationState.OWNED: 
		  															com.syterel.msg.TaskDelegationState.NONE);
		
		messageFile.setNoteWidth(noteWidth);
		messageFile.setNoteHeight(noteHeight);
		messageFile.setNoteLeft(noteLeft);
		messageFile.setNoteTop(noteTop);
		// Five note colours map by name; NONE or any unlisted value converts to NONE.
		messageFile.setNoteColor(noteColor == NoteColor.BLUE ? com.syterel.msg.NoteColor.BLUE :
		  								noteColor == NoteColor.GREEN ? com.syterel.msg.NoteColor.GREEN :
		  									noteColor == NoteColor.PINK ? com.syterel.msg.NoteColor.PINK: 
		  										noteColor == NoteColor.WHITE ? com.syterel.msg.NoteColor.WHITE: 
		  											noteColor == NoteColor.YELLOW ? com.syterel.msg.NoteColor.YELLOW: 
		  													 com.syterel.msg.NoteColor.NONE);
		
		messageFile.setJournalStartTime(journalStartTime);
		messageFile.setJournalEndTime(journalEndTime);
		messageFile.setJournalType(journalType);
		messageFile.setJournalTypeDescription(journalTypeDescription);
		messageFile.setJournalDuration(journalDuration);
		
		// The selected mailing address translates with the same fall-through-to-NONE rule as the
		// other enums.
		messageFile.setSelectedMailingAddress(selectedMailingAddress == SelectedMailingAddress.BUSINESS ? com.syterel.msg.SelectedMailingAddress.BUSINESS: 
		 									  									selectedMailingAddress == SelectedMailingAddress.HOME ? com.syterel.msg.SelectedMailingAddress.HOME: 
		 										  									selectedMailingAddress == SelectedMailingAddress.OTHER ? com.syterel.msg.SelectedMailingAddress.OTHER: 
		 										  										com.syterel.msg.SelectedMailingAddress.NONE);
		messageFile.setContactHasPicture(contactHasPicture);
		messageFile.setFileAs(fileAs);		
		messageFile.setInstantMessengerAddress(instantMessengerAddress);
		messageFile.setInternetFreeBusyAddress(internetFreeBusyAddress);	
		messageFile.setBusinessAddress(businessAddress);
		messageFile.setHomeAddress(homeAddress);
		messageFile.setOtherAddress(otherAddress);
		messageFile.setEmail1Address(email1Address);
		messageFile.setEmail2Address(email2Address);
		messageFile.setEmail3Address(email3Address);
		messageFile.setEmail1DisplayName(email1DisplayName);
		messageFile.setEmail2DisplayName(email2DisplayName);
		messageFile.setEmail3DisplayName(email3DisplayName);
		messageFile.setEmail1DisplayAs(email1DisplayAs);
		messageFile.setEmail2DisplayAs(email2DisplayAs);
		messageFile.setEmail3DisplayAs(email3DisplayAs);
		messageFile.setEmail1Type(email1Type);
		messageFile.setEmail2Type(email2Type);
		messageFile.setEmail3Type(email3Type);
		messageFile.setEmail1EntryId(email1EntryId);
		messageFile.setEmail2EntryId(email2EntryId);
		messageFile.setEmail3EntryId(email3EntryId);	
		
		// Runs over the private list; each entry that qualifies yields exactly one new msg-side
		// ExtendedProperty.
		for(int i = 0; i < extendedProperties.size(); i++) {
			
			ExtendedProperty extendedPropertyTemp = extendedProperties.get(i);
			
			// An entry without a tag, or whose tag has no GUID, is dropped silently rather than
			// raising an error, so the Message can hold fewer extended properties than this item.
			if(extendedPropertyTemp.getTag() != null && extendedPropertyTemp.getTag().getGuid() != null) {
				com.syterel.msg.ExtendedProperty extendedProperty = new com.syterel.msg.ExtendedProperty();
			
				
				// An id-based tag keeps its numeric id and GUID. Every other tag type goes to the
				// name branch below.
				if(extendedPropertyTemp.getTag() instanceof ExtendedPropertyId) {
					ExtendedPropertyId tag = (ExtendedPropertyId)extendedPropertyTemp.getTag();
					com.syterel.msg.ExtendedPropertyId extendedPropertyId = new com.syterel.msg.ExtendedPropertyId();
					extendedPropertyId.setId(tag.getId());
					extendedPropertyId.setGuid(tag.getGuid());
					extendedProperty.setTag(extendedPropertyId);
				}else {
					// The cast assumes that any tag which is not an ExtendedPropertyId is an
					// ExtendedPropertyName.
					ExtendedPropertyName tag = (ExtendedPropertyName)extendedPropertyTemp.getTag();
					com.syterel.msg.ExtendedPropertyName extendedPropertyName = new com.syterel.msg.ExtendedPropertyName();
					extendedPropertyName.setName(tag.getName());
					extendedPropertyName.setGuid(tag.getGuid());
					extendedProperty.setTag(extendedPropertyName);
				}
				
				
				// The type is written through extendedProperty.getTag(), so setTag above must run
				// first. Both APPLICATION_TIME and SYSTEM_TIME become TIME, so the two kinds of
				// time no longer differ in the Message.
				if(extendedPropertyTemp.getTag().getType() == PropertyType.APPLICATION_TIME) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.TIME);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.APPLICATION_TIME_ARRAY) {
					// Array types map to the MULTIPLE_ forms; for instance LONG_ARRAY becomes
					// MULTIPLE_INTEGER64.
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_TIME);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.BINARY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.BINARY);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.BINARY_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_BINARY);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.BOOLEAN) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.BOOLEAN);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.CURRENCY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.CURRENCY);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.CURRENCY_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_CURRENCY);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.DOUBLE) {
					// The names differ across the two type sets: DOUBLE becomes FLOATING64, FLOAT
					// becomes FLOATING32, and SHORT, INTEGER and LONG become INTEGER16, INTEGER32
					// and INTEGER64.
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.FLOATING64);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.DOUBLE_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_FLOATING64);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.ERROR) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.ERROR_CODE);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.FLOAT) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.FLOATING32);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.FLOAT_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_FLOATING32);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.GUID) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.GUID);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.GUID_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_GUID);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.INTEGER) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.INTEGER32);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.INTEGER_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_INTEGER32);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.LONG) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.INTEGER64);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.LONG_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_INTEGER64);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.OBJECT) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.OBJECT);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.SHORT) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.INTEGER16);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.SHORT_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_INTEGER16);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.STRING) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.STRING);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.STRING_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_STRING);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.STRING8) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.STRING8);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.STRING8_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_STRING8);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.SYSTEM_TIME) {
					// This is the second source type that maps to TIME; its array form likewise
					// shares MULTIPLE_TIME with APPLICATION_TIME_ARRAY.
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.TIME);
				}else if(extendedPropertyTemp.getTag().getType() == PropertyType.SYSTEM_TIME_ARRAY) {
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_TIME);
				}else {
					// Any type not matched above, including a null type, is written as BINARY, so
					// every converted property ends up with some type.
					extendedProperty.getTag().setType(com.syterel.msg.PropertyType.BINARY);
				}
				
				// The value object is passed on unchanged; it is not converted to fit the mapped
				// type.
				extendedProperty.setValue(extendedPropertyTemp.getValue());
				
				messageFile.getExtendedProperties().add(extendedProperty);
			}
		}
		
		// One msg-side recipient is created per entry, in list order.
		for(int i = 0; i < recipients.size(); i++) {
			com.syterel.msg.Recipient recipient = new com.syterel.msg.Recipient();
			recipient.setAddressType(recipients.get(i).getAddressType());
			recipient.setDisplayName(recipients.get(i).getDisplayName());
			// Fifteen display types map by name, with NONE as the fallback; recipients.get(i) is
			// called again for each comparison.
			recipient.setDisplayType(recipients.get(i).getDisplayType() == DisplayType.AGENT ? com.syterel.msg.DisplayType.AGENT: 
										   recipients.get(i).getDisplayType() == DisplayType.DISTRIBUTION_LIST ? com.syterel.msg.DisplayType.DISTRIBUTION_LIST: 
											  recipients.get(i).getDisplayType() == DisplayType.FOLDER ? com.syterel.msg.DisplayType.FOLDER: 
											  	recipients.get(i).getDisplayType() == DisplayType.FOLDER_LINK ? com.syterel.msg.DisplayType.FOLDER_LINK: 
											  		recipients.get(i).getDisplayType() == DisplayType.FOLDER_SPECIAL ? com.syterel.msg.DisplayType.FOLDER_SPECIAL: 
											  			recipients.get(i).getDisplayType() == DisplayType.FORUM ? com.syterel.msg.DisplayType.FORUM: 
											  				recipients.get(i).getDisplayType() == DisplayType.GLOBAL_ADDRESS_BOOK ? com.syterel.msg.DisplayType.GLOBAL_ADDRESS_BOOK: 
											  					recipients.get(i).getDisplayType() == DisplayType.LOCAL_ADDRESS_BOOK ? com.syterel.msg.DisplayType.LOCAL_ADDRESS_BOOK: 
											  						recipients.get(i).getDisplayType() == DisplayType.MAIL_USER ? com.syterel.msg.DisplayType.MAIL_USER: 
											  							recipients.get(i).getDisplayType() == DisplayType.MODIFIABLE ? com.syterel.msg.DisplayType.MODIFIABLE: 
											  								recipients.get(i).getDisplayType() == DisplayType.NOT_SPECIFIC ? com.syterel.msg.DisplayType.NOT_SPECIFIC: 
											  									recipients.get(i).getDisplayType() == DisplayType.ORGANIZATION ? com.syterel.msg.DisplayType.ORGANIZATION: 
											  										recipients.get(i).getDisplayType() == DisplayType.PRIVATE_DISTRIBUTION_LIST ? com.syterel.msg.DisplayType.PRIVATE_DISTRIBUTION_LIST: 
											  											recipients.get(i).getDisplayType() == DisplayType.REMOTE_MAIL_USER ? com.syterel.msg.DisplayType.REMOTE_MAIL_USER: 
											  												recipients.get(i).getDisplayType() == DisplayType.WIDE_AREA_NETWORK_ADDRESS_BOOK ? com.syterel.msg.DisplayType.WIDE_AREA_NETWORK_ADDRESS_BOOK: 
											  													com.syterel.msg.DisplayType.NONE);
			recipient.setEmailAddress(recipients.get(i).getEmailAddress());
			recipient.setEntryId(recipients.get(i).getEntryId());
			recipient.setInstanceKey(recipients.get(i).getInstanceKey());
			// Uses the same RecordIndex translation as the item's own object type.
			recipient.setObjectType(RecordIndex.toMsgObjectType(recipients.get(i).getObjectType()));
			// BCC, CC, P1 and TO map by name; any other recipient type becomes NONE.
			recipient.setRecipientType(recipients.get(i).getRecipientType() == RecipientType.BCC ? com.syterel.msg.RecipientType.BCC: 
											 	recipients.get(i).getRecipientType() == RecipientType.CC ? com.syterel.msg.RecipientType.CC: 
											 		recipients.get(i).getRecipientType() == RecipientType.P1 ? com.syterel.msg.RecipientType.P1: 
											 		recipients.get(i).getRecipientType() == RecipientType.TO ? com.syterel.msg.RecipientType.TO: 
											 			com.syterel.msg.RecipientType.NONE);
			recipient.setSearchKey(recipients.get(i).getSearchKey());
			recipient.setResponsibility(recipients.get(i).getResponsibility());
			recipient.setSmtpAddress(recipients.get(i).getSmtpAddress());
			recipient.setDisplayName7Bit(recipients.get(i).getDisplayName7Bit());
			recipient.setTransmitableDisplayName(recipients.get(i).getTransmitableDisplayName());
			// The remaining recipient values are copied straight through with no translation.
			recipient.setSendRichInfo(recipients.get(i).getSendRichInfo());
			recipient.setSendInternetEncoding(recipients.get(i).getSendInternetEncoding());
			recipient.setOriginatingAddressType(recipients.get(i).getOriginatingAddressType());
			recipient.setOriginatingEmailAddress(recipients.get(i).getOriginatingEmailAddress());
			// Recipients are added to the list the Message already holds, one at a time.
			messageFile.getRecipients().add(recipient);
		}
		
		// One msg-side attachment per entry, in list order, whether or not the item says it has
		// attachments.
		for(int i = 0; i < attachments.size(); i++) {
			
			com.syterel.msg.Attachment attachment = new com.syterel.msg.Attachment();
			attachment.setAdditionalInfo(attachments.get(i).getAdditionalInfo());
			attachment.setContentBase(attachments.get(i).getContentBase());
			attachment.setContentDisposition(attachments.get(i).getContentDisposition());
			attachment.setContentId(attachments.get(i).getContentId());
			attachment.setContentLocation(attachments.get(i).getContentLocation());
			attachment.setData(attachments.get(i).getData());
			attachment.setDataObject(attachments.get(i).getDataObject());
			attachment.setDisplayName(attachments.get(i).getDisplayName());
			attachment.setEncoding(attachments.get(i).getEncoding());
			attachment.setRecordKey(attachments.get(i).getRecordKey());
			attachment.setExtension(attachments.get(i).getExtension());
			attachment.setFileName(attachments.get(i).getFileName());
			// Only INVISIBLE_IN_HTML and INVISIBLE_IN_RTF map by name; every other flags value
			// converts to NONE.
			attachment.setFlags(attachments.get(i).getFlags() == AttachmentFlags.INVISIBLE_IN_HTML ? com.syterel.msg.AttachmentFlags.INVISIBLE_IN_HTML: 
										   attachments.get(i).getFlags() == AttachmentFlags.INVISIBLE_IN_RTF ? com.syterel.msg.AttachmentFlags.INVISIBLE_IN_RTF: 
											  com.syterel.msg.AttachmentFlags.NONE);
			attachment.setContactPhoto(attachments.get(i).isContactPhoto());
			attachment.setHidden(attachments.get(i).isHidden());
			attachment.setLongFileName(attachments.get(i).getLongFileName());
			attachment.setLongPathName(attachments.get(i).getLongPathName());
			// Seven attachment methods map by name, with NONE as the fallback for anything else.
			attachment.setMethod(attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_REFERENCE ? com.syterel.msg.AttachmentMethod.ATTACH_BY_REFERENCE: 
										   attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_REFERENCE_ONLY ? com.syterel.msg.AttachmentMethod.ATTACH_BY_REFERENCE_ONLY: 
											  attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_REFERENCE_RESOLVE ? com.syterel.msg.AttachmentMethod.ATTACH_BY_REFERENCE_RESOLVE: 
												  attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_VALUE ? com.syterel.msg.AttachmentMethod.ATTACH_BY_VALUE: 
											  		attachments.get(i).getMethod() == AttachmentMethod.EMBEDDED_MESSAGE ? com.syterel.msg.AttachmentMethod.EMBEDDED_MESSAGE: 
											  			attachments.get(i).getMethod() == AttachmentMethod.NO_ATTACHMENT ? com.syterel.msg.AttachmentMethod.NO_ATTACHMENT: 
											  				attachments.get(i).getMethod() == AttachmentMethod.OLE ? com.syterel.msg.AttachmentMethod.OLE: 
											  					com.syterel.msg.AttachmentMethod.NONE);
			attachment.setMimeSequence(attachments.get(i).getMimeSequence());
			attachment.setMimeTag(attachments.get(i).getMimeTag());
			// Object type again goes through RecordIndex, the same as for the item and its
			// recipients.
			attachment.setObjectType(RecordIndex.toMsgObjectType(attachments.get(i).getObjectType()));
			attachment.setPathName(attachments.get(i).getPathName());
			attachment.setRendering(attachments.get(i).getRendering());
			attachment.setRenderingPosition(attachments.get(i).getRenderingPosition());
			attachment.setSize(attachments.get(i).getSize());
			attachment.setTag(attachments.get(i).getTag());
			attachment.setTransportName(attachments.get(i).getTransportName());
					
			// An embedded item is converted by calling this same method on it with the parameter
			// encoding, not the embedded item's own encoding field, so one encoding runs through
			// the whole nested tree.
			if(attachments.get(i).getEmbeddedItem() != null) {
				attachment.setEmbeddedMessage(attachments.get(i).getEmbeddedItem().buildMessageFile(encoding));				
			}
			
			// The attachment is added only after its embedded message, if there is one, has been
			// fully built.
			messageFile.getAttachments().add(attachment);
		}	
		
		// Returned without being saved; the caller decides whether to write it to a file or a
		// stream.
		return messageFile;
	}

	/**
	* Gets Message id.
	* @return the id.
	*/
	public long getId() {
		return id;
	}
	
	/**
	* Gets Message parent id.
	* @return the id.
	*/
	public long getParentId() {
		return parentId;
	}
	
	/**
	* Gets Message table.
	* @return the table.
	*/
	public Table getTable() {
		return table;
	}

	/**
	* Gets Message class.
	* @return the message class.
	*/
	public String getMessageClass() {
		return messageClass;
	}

	/**
	* Gets Message subject.
	* @return the subject.
	*/
	public String getSubject() {
		return subject;
	}
	
	/**
	* Gets Message subject prefix.
	* @return the subject prefix.
	*/
	public String getSubjectPrefix() {
		return subjectPrefix;
	}
	
	/**
	* Gets Message normalized subject.
	* @return the normalized subject.
	*/
	public String getNormalizedSubject() {
		return normalizedSubject;
	}
	
	/**
	* Gets the body.
	* @return the body.
	*/
	public String getBody() {
		return body;
	}
	
	/**
	* Gets the body html.
	* @return the body html.
	*/
	public byte[] getBodyHtml() {
		return bodyHtml;
	}
	
	/**
	* Gets the body html text.
	* @return the body html.
	*/
	public String getBodyHtmlText() {
		// Stays null when there is no HTML body, so callers must tell null apart from an empty
		// string.
		String bodyHtmlText = null;
		
		if(bodyHtml != null) {
			Charset charset = Charset.forName("UTF-8");
			// Charset.decode replaces malformed byte sequences with the replacement character
			// instead of throwing, so HTML stored in another charset comes back altered rather
			// than failing.
			bodyHtmlText = charset.decode(ByteBuffer.wrap(bodyHtml)).toString();
		}
		
		return bodyHtmlText;
	}
	
	/**
	* Gets body rtf.
	* @return the body rtf.
	*/
	public byte[] getBodyRtf() {
		// Returns null for both a missing array and a zero-length one; only a non-empty array is
		// decompressed.
		byte[] bodyRtf = null;
		
		if(rtfCompressed != null && rtfCompressed.length > 0) {
			// Decompression runs again on every call, because the result is not stored.
			bodyRtf = PstObjectLoader.decompressRtf(rtfCompressed);
		}
		
		return bodyRtf;
	}
	
	/**
	* Gets rtf compressed.
	* @return the rtf compressed.
	*/
	public byte[] getRtfCompressed() {
		return rtfCompressed;
	}
	
	/**
	* Gets search key.
	* @return the search key.
	*/
	public byte[] getSearchKey() {
		return searchKey;
	}
	
	/**
	* Gets entry id.
	* @return the entry id.
	*/
	public byte[] getEntryId() {
		// Returns the stored array itself, the same reference buildMessageFile hands to the
		// Message.
		return entryId;
	}
	
	/**
	* Gets creation time.
	* @return the creation time.
	*/
	public Date getCreationTime() {
		return creationTime;
	}
	
	/**
	* Gets last modification time.
	* @return the last modification time.
	*/
	public Date getLastModificationTime() {
		return lastModificationTime;
	}
	
	/**
	* Gets creator name.
	* @return the creator name.
	*/
	public String getCreatorName() {
		return creatorName;
	}
	
	/**
	* Gets last modifier name.
	* @return the last modifier name.
	*/
	public String getLastModifierName() {
		return lastModifierName;
	}
	
	/**
	* Gets icon index.
	* @return the icon index.
	*/
	public int getIconIndex() {
		return iconIndex;
	}
	
	/**
	* Gets size.
	* @return the size.
	*/
	public int getSize() {
		// Reports the stored size field, not a total computed from the body or the attachments.
		return size;
	}
	
	/**
	* Gets internet code page.
	* @return the internet code page.
	*/
	public int getInternetCodePage() {
		return internetCodePage;
	}
		
	/**
	* Indicates whether the item is hidden.
	*/
	public boolean isHidden() {
		return hidden;
	}
	
	/**
	* Indicates whether the item is read only.
	*/
	public boolean isReadOnly() {
		return readOnly;
	}
	
	/**
	* Indicates whether the item is system.
	*/
	public boolean isSystem() {
		return system;
	}
	
	/**
	* Gets disableFullFidelity.
	* @return the disableFullFidelity.
	*/
	public boolean getDisableFullFidelity() {
		return disableFullFidelity;
	}
	
	/**
	* Get hasAttachment.
	* @return the hasAttachment.
	*/
	public boolean hasAttachment() {
		 // Named hasAttachment rather than getHasAttachment; it returns the stored flag, not a
		 // check of the attachments list.
		 return hasAttachment;
	}
	
	/**
	* Gets rtfInSync.
	* @return the rtfInSync.
	*/
	public boolean getRtfInSync() {
		return rtfInSync;
	}
	
	/**
	* Gets sensitivity.
	* @return the sensitivity.
	*/
	public Sensitivity getSensitivity() {
		return sensitivity;
	}
	
	/**
	* Gets flag status.
	* @return the flag status.
	*/
	public FlagStatus getFlagStatus() {
		return flagStatus;
	}
	
	/**
	* Gets object type.
	* @return the object type.
	*/
	public ObjectType getObjectType() {
		return objectType;
	}
	
	/**
	* Gets message flags.
	* @return the message flags.
	*/
	public List<MessageFlag> getMessageFlags() {
		// Returns the live list, so flags added or removed through it change what the next
		// buildMessageFile call converts.
		return messageFlags;
	}
	
	/**
	* Gets Outlook version.
	* @return the outlook version.
	*/
	public String getOutlookVersion() {
		return outlookVersion;
	}

	/**
	* Gets Outlook internal version.
	* @return the Outlook internal version.
	*/
	public long getOutlookInternalVersion() {
		// The int field is widened to long here, so values match the int exactly, negatives
		// included.
		return outlookInternalVersion;
	}
	
	
	/**
	* Gets the keywords.
	* @return the keywords.
	*/
	public List<String> getKeywords() {
		// Live list shared with getCategories; changes through either getter reach the next build.
		return keywords;
	}
	
	/**
	* Gets the categories.
	* @return the categories.
	*/
	public List<String> getCategories() {
		// Returns the keywords list itself, not a separate categories list.
		return keywords;
	}
	
	/**
	* Gets the billing information.
	* @return the billing information.
	*/
	public String getBillingInformation() {
		return billingInformation;
	}
	
	/**
	* Gets the mileage.
	* @return the mileage.
	*/
	public String getMileage() {
		return mileage;
	}
		
	/**
	* Gets encoding
	* @return encoding
	*/
	public Encoding getEncoding() {
		// Returns the default encoding used by the overloads that take no Encoding; it has no
		// effect on getBodyHtmlText, which always decodes as UTF-8.
		return encoding;
	}
	
	/**
	* Indicates whether the Message is an embedded message or not.
	*/
	public boolean isEmbedded() {
		// The flag is not used anywhere in this class's conversion logic.
		return embedded;
	}
	
	/**
	* Gets Recipients.
	* @return the recipients.
	*/
	public List<Recipient> getRecipients(){
		// Live list; recipients added through it are converted on the next build.
		return recipients;
	}
	
	/**
	* Gets Attachments.
	* @return the attachments.
	*/
	public List<Attachment> getAttachments(){
		// Live list; each element's embedded item, if set, is converted recursively on the next
		// build.
		return attachments;
	}
	
	/**
	* Gets extended properties.
	* @return the extended properties.
	*/
	public List<ExtendedProperty> getExtendedProperties(){
		// The only access to the private extended-property list, from inside the package as well
		// as outside it.
		return extendedProperties;
	}
	
	/**
	* Gets receivedRepresentingAddressType.
	* @return the receivedRepresentingAddressType.
	*/
	public String getReceivedRepresentingAddressType() {
		return receivedRepresentingAddressType;
	}
	
	/**
	* Gets receivedRepresentingEmailAddress.
	* @return the receivedRepresentingEmailAddress.
	*/
	public String getReceivedRepresentingEmailAddress() {
		return receivedRepresentingEmailAddress;
	}
	
	/**
	* Gets receivedRepresentingEntryId.
	* @return the receivedRepresentingEntryId.
	*/
	public byte[] getReceivedRepresentingEntryId() {
		// Returns the stored array reference, so changes to its bytes reach the next build.
		return receivedRepresentingEntryId;
	}
	
	/**
	* Gets receivedRepresentingName.
	* @return the receivedRepresentingName.
	*/
	public String getReceivedRepresentingName() {
		return receivedRepresentingName;
	}
	
	/**
	* Gets receivedRepresentingSearchKey.
	* @return the receivedRepresentingSearchKey.
	*/
	public byte[] getReceivedRepresentingSearchKey() {
		return receivedRepresentingSearchKey;
	}
	
	/**
	* Gets receivedByAddressType.
	* @return the receivedByAddressType.
	*/
	public String getReceivedByAddressType() {
		return receivedByAddressType;
	}
	
	/**
	* Gets receivedByEmailAddress.
	* @return the receivedByEmailAddress.
	*/
	public String getReceivedByEmailAddress() {
		return receivedByEmailAddress;
	}
	
	/**
	* Gets receivedByEntryId.
	* @return the receivedByEntryId.
	*/
	public byte[] getReceivedByEntryId() {
		return receivedByEntryId;
	}
	
	/**
	* Gets receivedByName.
	* @return the receivedByName.
	*/
	public String getReceivedByName() {
		return receivedByName;
	}
	
	/**
	* Gets receivedBySearchKey.
	* @return the receivedBySearchKey.
	*/
	public byte[] getReceivedBySearchKey() {
		return receivedBySearchKey;
	}
	
	/**
	* Gets senderAddressType.
	* @return the senderAddressType.
	*/
	public String getSenderAddressType() {
		return senderAddressType;
	}
	
	/**
	* Gets senderEmailAddress.
	* @return the senderEmailAddress.
	*/
	public String getSenderEmailAddress() {
		return senderEmailAddress;
	}
	
	/**
	* Gets senderEntryId.
	* @return the senderEntryId.
	*/
	public byte[] getSenderEntryId() {
		// Returns the stored array, the same one passed to setSenderEntryId during conversion.
		return senderEntryId;
	}
	
	/**
	* Gets senderName.
	* @return the senderName.
	*/
	public String getSenderName() {
		return senderName;
	}
	
	/**
	* Gets senderSearchKey.
	* @return the senderSearchKey.
	*/
	public byte[] getSenderSearchKey() {
		return senderSearchKey;
	}
	
	/**
	* Gets sentRepresentingAddressType.
	* @return the sentRepresentingAddressType.
	*/
	public String getSentRepresentingAddressType() {
		return sentRepresentingAddressType;
	}
	
	/**
	* Gets sentRepresentingEmailAddress.
	* @return the sentRepresentingEmailAddress.
	*/
	public String getSentRepresentingEmailAddress() {
		return sentRepresentingEmailAddress;
	}
	
	/**
	* Gets sentRepresentingEntryId.
	* @return the sentRepresentingEntryId.
	*/
	public byte[] getSentRepresentingEntryId() {
		return sentRepresentingEntryId;
	}
	
	/**
	* Gets sentRepresentingName.
	* @return the sentRepresentingName.
	*/
	public String getSentRepresentingName() {
		return sentRepresentingName;
	}
	
	/**
	* Gets sentRepresentingSearchKey.
	* @return the sentRepresentingSearchKey.
	*/
	public byte[] getSentRepresentingSearchKey() {
		return sentRepresentingSearchKey;
	}
	
	/**
	* Gets transportMessageHeaders.
	* @return the transportMessageHeaders.
	*/
	public String getTransportMessageHeaders() {
		// Returns the header text exactly as stored, with no parsing or unfolding.
		return transportMessageHeaders;
	}
	
	/**
	* Gets last verb executed.
	* @return the last verb executed.
	*/
	public LastVerbExecuted getLastVerbExecuted() {
		// Returns the local enum value; only buildMessageFile translates it into the msg-side
		// type.
		return lastVerbExecuted;
	}
	
	/**
	* Gets importance.
	* @return the importance.
	*/
	public Importance getImportance() {
		return importance;
	}
	
	/**
	* Gets priority.
	* @return the priority.
	*/
	public Priority getPriority() {
		return priority;
	}
	
	/**
	* Gets flag icon.
	* @return the flag icon.
	*/
	public FlagIcon getFlagIcon() {
		return flagIcon;
	}
	
	/**
	* Gets conversation topic.
	* @return the conversation topic.
	*/
	public String getConversationTopic() {
		return conversationTopic;
	}
	
	/**
	* Gets displayBcc.
	* @return the displayBcc.
	*/
	public String getDisplayBcc() {
		return displayBcc;
	}
	
	/**
	* Gets displayCc.
	* @return the displayCc.
	*/
	public String getDisplayCc() {
		return displayCc;
	}
	
	/**
	* Gets displayTo.
	* @return the displayTo.
	*/
	public String getDisplayTo() {
		return displayTo;
	}
	
	/**
	* Gets original display to.
	* @return the original display to.
	*/
	public String getOriginalDisplayTo() {
		return originalDisplayTo;
	}
	
	/**
	* Gets conversationIndex.
	* @return the conversationIndex.
	*/
	public byte[] getConversationIndex() {
		// Returns the stored array reference; the conversion passes the same array to
		// setConversationIndex.
		return conversationIndex;
	}
	
	/**
	* Gets internetMessageId.
	* @return the internetMessageId.
	*/
	public String getInternetMessageId() {
		return internetMessageId;
	}
	
	/**
	* Gets inReplyTo.
	* @return the inReplyTo.
	*/
	public String getInReplyTo() {
		return inReplyTo;
	}
	
	/**
	* Gets internetReferences.
	* @return the internetReferences.
	*/
	public String getInternetReferences() {
		return internetReferences;
	}
	
	/**
	* Gets code page.
	* @return the code page.
	*/
	public int getCodePage() {
		// Same value that buildMessageFile passes through setMessageCodePage.
		return codePage;
	}
	
	/**
	* Gets message delivery time.
	* @return the message delivery time.
	*/
	public Date getMessageDeliveryTime() {
		return messageDeliveryTime;
	}
	
	/**
	* Gets client submit time.
	* @return the client submit time.
	*/
	public Date getClientSubmitTime() {
		return clientSubmitTime;
	}
	
	/**
	* Gets provider submit time.
	* @return the provider submit time.
	*/
	public Date getProviderSubmitTime() {
		return providerSubmitTime;
	}
	
	/**
	* Gets reportTime.
	* @return the reportTime.
	*/
	public Date getReportTime() {
		return reportTime;
	}
	
	/**
	* Gets reportText.
	* @return the reportText.
	*/
	public String getReportText() {
		return reportText;
	}
	
	/**
	* Gets lastVerbExecutionTime.
	* @return the lastVerbExecutionTime.
	*/
	public Date getLastVerbExecutionTime() {
		// Returns the stored Date object itself, which is the same object buildMessageFile passes
		// to the Message.
		return lastVerbExecutionTime;
	}

}
