// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum TaskDelegationState
{
    NONE,
    ACCEPTED,
    DECLINED,
    NO_MATCH,
    OWN_NEW,
    OWNED
}
