/*
 * Exposes a contact's names, phones, addresses, dates and up to three e-mail slots through
 * read-only getters. The fields they read are inherited from Item. No getter parses, formats or
 * falls back to another field, so each returns its stored value, including null.
 */
package com.syterel.pst;

import java.util.Date;
import java.util.List;

public class Contact extends Item
{
	/**
	 * Package-private, so only classes in com.syterel.pst can create a Contact; it sets nothing
	 * itself.
	 */
	Contact()
	{
		
	}

	/**
	 * Returns the stored Date object itself, and java.util.Date is mutable, so changing it changes
	 * what this contact reports. getWeddingAnniversary behaves the same way.
	 */
	public Date getBirthday() 
	{
		return birthday;
	}
	
	/**
	 * Returns the list itself rather than a copy.
	 */
	public List<String> getChildrenNames() 
	{
		return childrenNames;
	}

	public String getAssistentName() 
	{
		return assistentName;
	}

	public String getAssistentPhone() 
	{
		return assistentPhone;
	}

	public String getBusinessPhone() 
	{
		return businessPhone;
	}

	public String getBusinessFax() 
	{
		return businessFax;
	}

	public String getBusinessHomePage() 
	{
		return businessHomePage;
	}

	public String getCallbackPhone() 
	{
		return callbackPhone;
	}

	public String getCarPhone() 
	{
		return carPhone;
	}

	public String getCellularPhone() 
	{
		return cellularPhone;
	}

	public String getCompanyMainPhone() 
	{
		return companyMainPhone;
	}

	public String getCompanyName() 
	{
		return companyName;
	}

	public String getComputerNetworkName()
	{
		return computerNetworkName;
	}

	public String getBusinessAddressCountry() 
	{
		return businessAddressCountry;
	}

	public String getCustomerId() 
	{
		return customerId;
	}

	public String getDepartmentName() 
	{
		return departmentName;
	}

	public String getDisplayName() 
	{
		return displayName;
	}

	public String getDisplayNamePrefix() 
	{
		return displayNamePrefix;
	}

	public String getFtpSite() 
	{
		return ftpSite;
	}

	public String getGeneration() 
	{
		return generation;
	}

	public String getGivenName() 
	{
		return givenName;
	}

	public String getGovernmentId() 
	{
		return governmentId;
	}

	public String getHobbies() 
	{
		return hobbies;
	}

	public String getHomePhone2() 
	{
		return homePhone2;
	}

	/**
	 * Each home address part comes from its own field. getHomeAddress reads a separate homeAddress
	 * field and is not assembled from these parts here.
	 */
	public String getHomeAddressCity() 
	{
		return homeAddressCity;
	}

	public String getHomeAddressCountry() 
	{
		return homeAddressCountry;
	}

	public String getHomeAddressPostalCode() 
	{
		return homeAddressPostalCode;
	}

	public String getHomeAddressPostOfficeBox() 
	{
		return homeAddressPostOfficeBox;
	}

	public String getHomeAddressState() 
	{
		return homeAddressState;
	}

	public String getHomeAddressStreet() 
	{
		return homeAddressStreet;
	}

	public String getHomeFax() 
	{
		return homeFax;
	}

	public String getHomePhone() 
	{
		return homePhone;
	}

	public String getInitials() 
	{
		return initials;
	}

	public String getIsdn() 
	{
		return isdn;
	}

	/**
	 * The business address is split the same way: the city is here, the other parts come further
	 * down, and getBusinessAddress reads its own field.
	 */
	public String getBusinessAddressCity() 
	{
		return businessAddressCity;
	}

	public String getManagerName() 
	{
		return managerName;
	}

	public String getMiddleName() 
	{
		return middleName;
	}

	public String getNickname() 
	{
		return nickname;
	}

	public String getOfficeLocation() 
	{
		return officeLocation;
	}

	public String getBusinessPhone2() 
	{
		return businessPhone2;
	}

	/**
	 * The other address follows the same pattern but has no post office box getter.
	 */
	public String getOtherAddressCity() 
	{
		return otherAddressCity;
	}

	public String getOtherAddressCountry() 
	{
		return otherAddressCountry;
	}

	public String getOtherAddressPostalCode() 
	{
		return otherAddressPostalCode;
	}

	public String getOtherAddressState() 
	{
		return otherAddressState;
	}

	public String getOtherAddressStreet() 
	{
		return otherAddressStreet;
	}

	public String getOtherPhone() 
	{
		return otherPhone;
	}

	public String getPager() 
	{
		return pager;
	}

	public String getPersonalHomePage() 
	{
		return personalHomePage;
	}

	public String getPostalAddress() 
	{
		return postalAddress;
	}

	public String getBusinessAddressPostalCode() 
	{
		return businessAddressPostalCode;
	}

	public String getBusinessAddressPostOfficeBox() 
	{
		return businessAddressPostOfficeBox;
	}

	public String getBusinessAddressState() 
	{
		return businessAddressState;
	}

	public String getBusinessAddressStreet() 
	{
		return businessAddressStreet;
	}

	public String getPrimaryFax() 
	{
		return primaryFax;
	}

	public String getPrimaryPhone() 
	{
		return primaryPhone;
	}

	public String getProfession() 
	{
		return profession;
	}

	public String getRadioPhone() 
	{
		return radioPhone;
	}

	public String getSpouseName() 
	{
		return spouseName;
	}

	public String getSurname() 
	{
		return surname;
	}

	public String getTelex() 
	{
		return telex;
	}

	public String getTitle() 
	{
		return title;
	}

	public String getTtyTddPhone() 
	{
		return ttyTddPhone;
	}

	public Date getWeddingAnniversary() 
	{
		return weddingAnniversary;
	}

	public SelectedMailingAddress getSelectedMailingAddress() 
	{
		return selectedMailingAddress;
	}

	/**
	 * This boolean getter uses a get prefix, unlike isPrivate-style getters. Its field is named
	 * contactHasPicture, not hasPicture.
	 */
	public boolean getHasPicture() 
	{
		return contactHasPicture;
	}

	public String getFileAs() 
	{
		return fileAs;
	}

	public String getInstantMessengerAddress() 
	{
		return instantMessengerAddress;
	}

	public String getInternetFreeBusyAddress() 
	{
		return internetFreeBusyAddress;
	}

	public String getBusinessAddress() 
	{
		return businessAddress;
	}

	public String getHomeAddress() 
	{
		return homeAddress;
	}

	public String getOtherAddress()
	{
		return otherAddress;
	}

	/**
	 * Each of the three e-mail slots has an address, display name, display-as, type and entry id
	 * getter. Each getter reads only its own numbered field, so an empty slot 1 does not shift
	 * slot 2 into its place.
	 */
	public String getEmail1Address() 
	{
		return email1Address;
	}

	public String getEmail2Address() 
	{
		return email2Address;
	}

	public String getEmail3Address() 
	{
		return email3Address;
	}

	public String getEmail1DisplayName() 
	{
		return email1DisplayName;
	}

	public String getEmail2DisplayName() 
	{
		return email2DisplayName;
	}

	public String getEmail3DisplayName() 
	{
		return email3DisplayName;
	}

	public String getEmail1DisplayAs() 
	{
		return email1DisplayAs;
	}

	public String getEmail2DisplayAs() 
	{
		return email2DisplayAs;
	}

	public String getEmail3DisplayAs() 
	{
		return email3DisplayAs;
	}

	public String getEmail1Type() 
	{
		return email1Type;
	}

	public String getEmail2Type() 
	{
		return email2Type;
	}

	public String getEmail3Type() 
	{
		return email3Type;
	}

	/**
	 * Entry ids are returned as the stored arrays themselves, so callers share them with this
	 * object.
	 */
	public byte[] getEmail1EntryId() 
	{
		return email1EntryId;
	}

	public byte[] getEmail2EntryId() 
	{
		return email2EntryId;
	}

	public byte[] getEmail3EntryId() {
		return email3EntryId;
	}
	
}
