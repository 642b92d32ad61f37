/*
 * Four mailing address choices: NONE, then BUSINESS, HOME and OTHER.
 */
package com.syterel.pst;

public enum SelectedMailingAddress
{
    NONE,
    BUSINESS,
    HOME,
    OTHER
}
