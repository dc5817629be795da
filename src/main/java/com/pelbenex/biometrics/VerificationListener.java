/*
 * Callbacks for verification; BiometricView.startVerification calls verificationError when no
 * engine is bound, and verificationComplete receives the id and an Enrollment.
 */
package com.pelbenex.biometrics;

public interface VerificationListener {

    public void verificationStart();

    public void verificationComplete(String id, Enrollment match);

    public void verificationTimeout(String id, String message);

    public void verificationStatus(String message);

    public void verificationError(BiometricError error);

    public void verificationProgress(float percent);

    public void verificationTimeRemaining(long milliseconds);

}// public interface VerificationListener
