/*
 * Six task status constants, with NONE listed first.
 */
package com.syterel.pst;

public enum TaskStatus
{
    NONE,
    COMPLETED,
    DEFERRED,
    IN_PROGRESS,
    NOT_STARTED,
    WAITING_ON_OTHERS
}
