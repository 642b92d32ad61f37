/*
 * Four priority constants, NONE first, then HIGH, LOW and NORMAL.
 */
package com.syterel.pst;

public enum Priority
{
    NONE,
    HIGH,
    LOW,
    NORMAL
}
