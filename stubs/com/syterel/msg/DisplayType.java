// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum DisplayType
{
    NONE,
    AGENT,
    DISTRIBUTION_LIST,
    FOLDER,
    FOLDER_LINK,
    FOLDER_SPECIAL,
    FORUM,
    GLOBAL_ADDRESS_BOOK,
    LOCAL_ADDRESS_BOOK,
    MAIL_USER,
    MODIFIABLE,
    NOT_SPECIFIC,
    ORGANIZATION,
    PRIVATE_DISTRIBUTION_LIST,
    REMOTE_MAIL_USER,
    WIDE_AREA_NETWORK_ADDRESS_BOOK
}
