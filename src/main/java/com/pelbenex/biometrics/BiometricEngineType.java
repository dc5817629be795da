package com.pelbenex.biometrics;

/***
 * Supported biometric engine types.
 */
public enum BiometricEngineType {
    /***
     * The face engine, the one that BiometricView creates.
     */
    FACE
}
