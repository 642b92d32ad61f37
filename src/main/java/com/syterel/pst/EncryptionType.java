/*
 * Values getEncryptionType reports; tests see COMPRESSIBLE and HIGH stores.
 */
package com.syterel.pst;

public enum EncryptionType
{
    NONE,
    COMPRESSIBLE,
    HIGH
}
