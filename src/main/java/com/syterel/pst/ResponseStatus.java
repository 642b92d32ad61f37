/*
 * Six response status constants, with NONE listed first.
 */
package com.syterel.pst;

public enum ResponseStatus
{
    NONE,
    ACCEPTED,
    DECLINED,
    NOT_RESPONDED,
    ORGANIZED,
    TENTATIVE
}
