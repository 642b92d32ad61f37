package com.syterel.pst;

import java.util.Date;
import java.util.List;

/**
 * This class represents an Outlook task object.
 */
public class Task extends Item {

	/**
	 * Package-private, so tasks are created only by code in this package.
	 */
	Task() {
	}

	/**
	 * Gets a value indicating the name of the .wav file that is played to the
	 * user.
	 */
	public String getReminderSoundFile() {
		// Task declares no fields; this and the other getters return state inherited from Item.
		return reminderSoundFile;
	}
	
	/**
	 * Gets a value indicating whether the item is marked as private.
	 */
	public boolean isPrivate() {
		return privateFlag;
	}

	/**
	 * Gets a value indicating whether the value of the reminder_play_sound
	 * property overrides the default description.
	 */
	public boolean getReminderOverrideDefault() {
		return reminderOverrideDefault;
	}

	/**
	 * Gets a value indicating whether a sound specified by the
	 * reminder_sound_file property is played to the user.
	 */
	public boolean getReminderPlaySound() {
		return reminderPlaySound;
	}

	/**
	 * Gets a value indicating the name of the owner of the task.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Gets a value indicating the name of the delegate of the task.
	 */
	public String getDelegator() {
		return delegator;
	}

	/**
	 * Gets a value indicating a percent of work completed.
	 */
	public double getPercentComplete() {
		// Returned as a double, unlike the work getters, which return long.
		return percentComplete;
	}

	/**
	 * Gets a value indicating the number of hours worked on a task since the
	 * task was assigned to the recipient.
	 */
	public long getActualWork() {
		// Returns the inherited value unchanged, with no conversion to other units.
		return actualWork;
	}

	/**
	 * Gets a value indicating the total number of work hours for a task.
	 */
	public long getTotalWork() {
		return totalWork;
	}

	/**
	 * Gets a value indicating whether the task is assigned to multiple
	 * recipients.
	 */
	public boolean isTeamTask() {
		return teamTask;
	}

	/**
	 * Gets a value indicating whether the task is completed.
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * Gets a value indicating whether the task is recurring.
	 */
	public boolean isRecurring() {
		return recurring;
	}

	/**
	 * Gets a value indicating whether the task is an all day event.
	 */
	public boolean isAllDayEvent() {
		return allDayEvent;
	}

	/**
	 * Gets a value indicating whether the task has a reminder set.
	 */
	public boolean isReminderSet() {
		return reminderSet;
	}
	
	/**
	 * Gets a value indicating the day and time that a reminder for an
	 * appointment is displayed.
	 */
	public Date getReminderTime() {
		return reminderTime;
	}

	/**
	 * Gets a value indicating the exact number of minutes before the start of
	 * the task when the reminder is displayed.
	 */
	public long getReminderMinutesBeforeStart() {
		return reminderMinutesBeforeStart;
	}

	/**
	 * Gets a value indicating the date and time at which the task begins.
	 */
	public Date getStartDate() {
		// Reads taskStartDate, not a general start-date field; getDueDate likewise reads
		// taskDueDate.
		return taskStartDate;
	}

	/**
	 * Gets a value indicating the date and time at which the task is due.
	 */
	public Date getDueDate() {
		return taskDueDate;
	}

	/**
	 * Gets a value indicating the date on which a task was marked complete.
	 */
	public Date getDateCompleted() {
		return dateCompleted;
	}

	/**
	 * Gets a value indicating the status of the task.
	 */
	public TaskStatus getStatus() {
		return taskStatus;
	}

	/**
	 * Gets a value indicating the ownership of the task.
	 */
	public TaskOwnership getOwnership() {
		return taskOwnership;
	}

	/**
	 * Gets a value indicating the delegation state of the assigned task.
	 */
	public TaskDelegationState getDelegationState() {
		return taskDelegationState;
	}

	/**
	 * Gets a value indicating the earliest date and time of all messages in a
	 * Conversation.
	 */
	public Date getCommonStartTime() {
		return commonStartTime;
	}

	/**
	 * Gets a value indicating the latest date and time of all messages in a
	 * Conversation.
	 */
	public Date getCommonEndTime() {
		return commonEndTime;
	}

	/**
	 * Gets a value indicating the flag for follow up a message is detected on.
	 */
	public Date getFlagDueBy() {
		return flagDueBy;
	}

	/**
	 * Gets a value indicating the companies associated with the task.
	 */
	public List<String> getCompanies() {
		// Returns the list itself, so changes made by the caller alter this task.
		return companies;
	}

}
