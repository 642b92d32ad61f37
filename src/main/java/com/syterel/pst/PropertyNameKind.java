/*
 * Says whether a named property is identified by number or by name.
 */
package com.syterel.pst;

enum PropertyNameKind
{
    NUMERICAL,
    STRING
}
