// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum ObjectType
{
    NONE,
    ADDRESS_BOOK,
    ADDRESS_BOOK_CONTAINER,
    ATTACHMENT,
    DISTRIBUTION_LIST,
    FOLDER,
    FORM,
    MAIL_USER,
    MESSAGE,
    MESSAGE_STORE,
    PROFILE_SELECTION,
    SESSION,
    STATUS
}
