/*
 * Implements all four listener interfaces in one object. A test can then pass the same instance to
 * initialize and to every session start, and compare the whole sequence of callbacks, across
 * kinds, as one list. record() leaves out the space and the argument when the argument is null. So
 * a callback with no argument, or with a null ID, appears as its bare name.
 */
package com.pelbenex.biometrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Records every callback of the four listeners in order, as "name argument" (an enrollment or a
 * session by its ID, an error by its message), and keeps the last enrollment session.
 */
class RecordingListener implements InitializationListener, EnrollmentListener, IdentificationListener,
        VerificationListener {

    /**
     * Package-private, so tests read and index it directly. It is never cleared and keeps every
     * call from the listener's whole life.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Overwritten by each enrollmentComplete. It stays null until one arrives, and it keeps the
     * last session through any later errors.
     */
    EnrollmentSession session;

    private void record(final String name, final Object argument) {
        // Floats and longs are boxed and printed by toString, so 100F / 3 shows as 33.333332 and
        // 100F shows as 100.0.
        calls.add(argument == null ? name : name + " " + argument);
    }

    @Override public void initializationStart() { record("initializationStart", null); }
    @Override public void initializationProgress(float progress) { record("initializationProgress", progress); }
    @Override public void initializationComplete() { record("initializationComplete", null); }
    @Override public void initializationError(BiometricError error) { record("initializationError", error.getMessage()); }
    @Override public void initializationStatusMessage(String message) { record("initializationStatusMessage", message); }

    @Override public void enrollmentStart() { record("enrollmentStart", null); }
    @Override public void enrollmentComplete(EnrollmentSession enrollment) {
        session = enrollment;
        record("enrollmentComplete", enrollment.getId());
    }
    @Override public void enrollmentTimeout(String id) { record("enrollmentTimeout", id); }
    @Override public void enrollmentStatus(String message) { record("enrollmentStatus", message); }
    @Override public void enrollmentError(BiometricError error) { record("enrollmentError", error.getMessage()); }
    @Override public void enrollmentProgress(float percent) { record("enrollmentProgress", percent); }
    @Override public void enrollmentTimeRemaining(long milliseconds) { record("enrollmentTimeRemaining", milliseconds); }

    @Override public void identificationStart() { record("identificationStart", null); }
    /**
     * A null result throws NullPointerException here instead of being recorded. The same holds for
     * match in verificationComplete.
     */
    @Override public void identificationComplete(Enrollment result) { record("identificationComplete", result.getId()); }
    @Override public void identificationTimeout(String id) { record("identificationTimeout", id); }
    @Override public void identificationStatus(String message) { record("identificationStatus", message); }
    @Override public void identificationError(BiometricError error) { record("identificationError", error.getMessage()); }
    @Override public void identificationProgress(float percent) { record("identificationProgress", percent); }
    @Override public void identificationTimeRemaining(long milliseconds) { record("identificationTimeRemaining", milliseconds); }

    @Override public void verificationStart() { record("verificationStart", null); }
    /**
     * Both values are joined into one argument, as in "verificationComplete alice alice", the ID
     * asked for followed by the matched ID.
     */
    @Override public void verificationComplete(String id, Enrollment match) { record("verificationComplete", id + " " + match.getId()); }
    /**
     * The joined string is never null, so the null check in record does not apply here, and a null
     * ID shows as the text "null".
     */
    @Override public void verificationTimeout(String id, String message) { record("verificationTimeout", id + " " + message); }
    @Override public void verificationStatus(String message) { record("verificationStatus", message); }
    @Override public void verificationError(BiometricError error) { record("verificationError", error.getMessage()); }
    @Override public void verificationProgress(float percent) { record("verificationProgress", percent); }
    @Override public void verificationTimeRemaining(long milliseconds) { record("verificationTimeRemaining", milliseconds); }
}
