/*
 * Callbacks for initialize; BiometricView holds the listener as pending until the engine exists.
 */
package com.pelbenex.biometrics;

public interface InitializationListener {

    void initializationStart();
    void initializationProgress(float progress);
    void initializationComplete();
    void initializationError(BiometricError error);
    void initializationStatusMessage(String message);
}
