// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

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
