/*
 * Object kinds an attachment or recipient reports; both start at NONE.
 */
package com.syterel.pst;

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
