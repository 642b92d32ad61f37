/*
 * Four task ownership constants, with NONE listed first.
 */
package com.syterel.pst;

public enum TaskOwnership
{
    NONE,
    DELEGATED,
    NEW,
    OWN
}
