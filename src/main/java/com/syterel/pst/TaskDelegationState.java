/*
 * Six task delegation state constants, with NONE listed first.
 */
package com.syterel.pst;

public enum TaskDelegationState
{
    NONE,
    ACCEPTED,
    DECLINED,
    NO_MATCH,
    OWN_NEW,
    OWNED
}
