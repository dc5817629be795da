/*
 * Callbacks for an enrollment; BiometricView calls enrollmentError when no engine is bound, and
 * enrollmentComplete hands over an EnrollmentSession to commit or roll back.
 */
package com.pelbenex.biometrics;

public interface EnrollmentListener {

    void enrollmentStart();

    void enrollmentComplete(EnrollmentSession enrollment);

    void enrollmentTimeout(String id);

    void enrollmentStatus(String message);

    void enrollmentError(BiometricError error);

    void enrollmentProgress(float percent);

    void enrollmentTimeRemaining(long milliseconds);

}// public interface EnrollmentListener
