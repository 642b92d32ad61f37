// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum LastVerbExecuted
{
    NONE,
    FORWARD,
    REPLY_TO_ALL,
    REPLY_TO_SENDER
}
