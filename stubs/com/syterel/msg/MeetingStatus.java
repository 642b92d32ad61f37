// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum MeetingStatus
{
    NONE,
    CANCELED,
    CANCELED_ORGANIZER,
    MEETING,
    NON_MEETING,
    RECEIVED
}
