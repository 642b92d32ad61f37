/*
 * How an attachment is held; EMBEDDED_MESSAGE ones carry an item.
 */
package com.syterel.pst;

public enum AttachmentMethod
{
    NONE,
    ATTACH_BY_REFERENCE,
    ATTACH_BY_REFERENCE_ONLY,
    ATTACH_BY_REFERENCE_RESOLVE,
    ATTACH_BY_VALUE,
    EMBEDDED_MESSAGE,
    NO_ATTACHMENT,
    OLE
}
