/*
 * Attachment flag values; an Attachment starts with NONE until set.
 */
package com.syterel.pst;

public enum AttachmentFlags
{
    NONE,
    INVISIBLE_IN_HTML,
    INVISIBLE_IN_RTF
}
