/*
 * Four constants for the last verb executed, NONE listed first.
 */
package com.syterel.pst;

public enum LastVerbExecuted
{
    NONE,
    FORWARD,
    REPLY_TO_ALL,
    REPLY_TO_SENDER
}
