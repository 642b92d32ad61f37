// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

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
