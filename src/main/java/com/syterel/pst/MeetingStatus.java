/*
 * Six meeting status constants, with NONE listed first.
 */
package com.syterel.pst;

public enum MeetingStatus
{
    NONE,
    CANCELED,
    CANCELED_ORGANIZER,
    MEETING,
    NON_MEETING,
    RECEIVED
}
