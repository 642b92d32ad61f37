/*
 * Four importance constants, NONE first, then HIGH, LOW and NORMAL.
 */
package com.syterel.pst;

public enum Importance
{
    NONE,
    HIGH,
    LOW,
    NORMAL
}
