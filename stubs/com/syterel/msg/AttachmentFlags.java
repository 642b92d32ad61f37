// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum AttachmentFlags
{
    NONE,
    INVISIBLE_IN_HTML,
    INVISIBLE_IN_RTF
}
