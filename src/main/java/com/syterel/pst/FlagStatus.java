/*
 * Three flag status constants, with NONE listed first.
 */
package com.syterel.pst;

public enum FlagStatus
{
    NONE,
    COMPLETE,
    MARKED
}
