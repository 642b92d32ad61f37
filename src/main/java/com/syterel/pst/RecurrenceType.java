/*
 * Seven recurrence pattern constants, with NONE listed first.
 */
package com.syterel.pst;

public enum RecurrenceType
{
    NONE,
    DAILY,
    MONTH_NTH,
    MONTHLY,
    WEEKLY,
    YEAR_NTH,
    YEARLY
}
