/*
 * Seven flag icon constants: NONE followed by six colours.
 */
package com.syterel.pst;

public enum FlagIcon
{
    NONE,
    BLUE,
    GREEN,
    ORANGE,
    PURPLE,
    RED,
    YELLOW
}
