/*
 * Six note colour constants: NONE followed by five colours.
 */
package com.syterel.pst;

public enum NoteColor
{
    NONE,
    BLUE,
    GREEN,
    PINK,
    WHITE,
    YELLOW
}
