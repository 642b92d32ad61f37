/*
 * Five busy status constants, NONE first, with no other members.
 */
package com.syterel.pst;

public enum BusyStatus
{
    NONE,
    BUSY,
    FREE,
    OUT_OF_OFFICE,
    TENTATIVE
}
