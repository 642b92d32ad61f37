/*
 * Exposes an appointment's calendar data through read-only getters. The fields they read are not
 * declared in this class, so they are inherited from Item. Nothing here parses or computes
 * anything, so each getter returns the stored value as is, including null.
 */
package com.syterel.pst;

import java.util.Date;
import java.util.List;

public class Appointment extends Item
{	
	/**
	 * Package-private, so only code in com.syterel.pst can create an Appointment; the constructor
	 * sets nothing itself.
	 */
	Appointment()
	{
		
	}
	
	public Date getStartTime() 
	{
		return appointmentStartTime;
	}

	public Date getEndTime() 
	{
		return appointmentEndTime;
	}

	public String getLocation() 
	{
		return location;
	}

	public String getAppointmentMessageClass() 
	{
		return appointmentMessageClass;
	}

	public String getTimeZone() 
	{
		return timeZone;
	}

	public String getRecurrencePattern() 
	{
		return recurrencePattern;
	}

	/**
	 * Returns the stored array itself rather than a copy, so changes a caller makes to it are seen
	 * by this object.
	 */
	public byte[] getGuid() 
	{
		return guid;
	}
	
	public long getLabel() 
	{
		return label;
	}

	public long getDuration() 
	{
		return duration;
	}

	public BusyStatus getBusyStatus() 
	{
		return busyStatus; 
	}
	
	public MeetingStatus getMeetingStatus() 
	{
		return meetingStatus;
	}
	
	public ResponseStatus getResponseStatus() 
	{
		return responseStatus;
	}
	
	public RecurrenceType getRecurrenceType() 
	{
		return recurrenceType;
	}

	public String getReminderSoundFile() 
	{
		return reminderSoundFile;
	}
	
	public boolean isPrivate() 
	{
		return privateFlag;
	}

	public boolean getReminderOverrideDefault() 
	{
		return reminderOverrideDefault;
	}

	public boolean getReminderPlaySound() 
	{
		return reminderPlaySound;
	}

	public boolean isRecurring() 
	{
		return recurring;
	}

	public boolean isAllDayEvent() 
	{
		return allDayEvent;
	}

	public boolean isReminderSet() 
	{
		return reminderSet;
	}
	
	/**
	 * Returns the stored java.util.Date object itself, and Date is mutable, so a caller changing
	 * it changes what this appointment reports.
	 */
	public Date getReminderTime() 
	{
		return reminderTime;
	}

	public long getReminderMinutesBeforeStart() 
	{
		return reminderMinutesBeforeStart;
	}

	public Date getCommonStartTime() 
	{
		return commonStartTime;
	}

	public Date getCommonEndTime() 
	{
		return commonEndTime;
	}

	public Date getFlagDueBy() 
	{
		return flagDueBy;
	}

	/**
	 * Returns the stored list itself as well.
	 */
	public List<String> getCompanies() 
	{
		return companies;
	}
}
