/*
 * Four sensitivity constants, NONE first, then three sensitivity levels.
 */
package com.syterel.pst;

public enum Sensitivity
{
    NONE,
    CONFIDENTIAL,
    PERSONAL,
    PRIVATE
}
