/*
 * Recipient kinds; a Recipient starts at NONE, tests expect TO.
 */
package com.syterel.pst;

public enum RecipientType
{
    NONE,
    BCC,
    CC,
    P1,
    TO
}
