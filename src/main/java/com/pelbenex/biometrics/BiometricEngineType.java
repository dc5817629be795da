package com.pelbenex.biometrics;

/***
 * Supported biometric engine types.
 */
public enum BiometricEngineType {
    /**
     * A lone semicolon ends the empty constant list, so values() returns an empty array.
     */
    ;
}
