/*
 * Callbacks for identification; BiometricView calls identificationError when no engine is bound,
 * and identificationComplete receives an Enrollment.
 */
package com.pelbenex.biometrics;

public interface IdentificationListener {

    void identificationStart();

    void identificationComplete(Enrollment result);

    void identificationTimeout(String id);

    void identificationStatus(String message);

    void identificationError(BiometricError error);

    void identificationProgress(float percent);

    void identificationTimeRemaining(long milliseconds);
}
