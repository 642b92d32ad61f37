// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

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
