// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum TaskStatus
{
    NONE,
    COMPLETED,
    DEFERRED,
    IN_PROGRESS,
    NOT_STARTED,
    WAITING_ON_OTHERS
}
