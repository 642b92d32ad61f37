// Stand-in for the maker's msg library: only the constants this library uses.
package com.syterel.msg;

public enum PropertyType
{
    TIME,
    MULTIPLE_TIME,
    BINARY,
    MULTIPLE_BINARY,
    BOOLEAN,
    CURRENCY,
    MULTIPLE_CURRENCY,
    FLOATING64,
    MULTIPLE_FLOATING64,
    ERROR_CODE,
    FLOATING32,
    MULTIPLE_FLOATING32,
    GUID,
    MULTIPLE_GUID,
    INTEGER32,
    MULTIPLE_INTEGER32,
    INTEGER64,
    MULTIPLE_INTEGER64,
    OBJECT,
    INTEGER16,
    MULTIPLE_INTEGER16,
    STRING,
    MULTIPLE_STRING,
    STRING8,
    MULTIPLE_STRING8
}
