package com.pelbenex.biometrics;

import android.graphics.Bitmap;

/***
 * Represents a biometric enrollment session.
 */
public class EnrollmentSession {

    /***
     * The enrolled biometric ID for the enrollment.
     */
    protected String mId;

    /***
     * The biometric enrollment.
     */
    protected Enrollment mEnrollment;

    /***
     * The pose images captured for the enrollment.
     */
    protected Bitmap[] mPosesCaptured;

    /***
     * The engine that made this session; null once it is committed or rolled back.
     */
    protected BiometricEngine mBiometricEngine;

    EnrollmentSession(final String id, final Enrollment enrollment, final Bitmap[] posesCaptured,
                      final BiometricEngine engine) {
        mId = id;
        mEnrollment = enrollment;
        mPosesCaptured = posesCaptured;
        mBiometricEngine = engine;
    }

    /***
     * Retrieves the biometric enrollment for the enrollment session.
     * @return Returns the {@link Enrollment} for this session.
     */
    public Enrollment getEnrollment() {
        // Holds the template built during this session, before it has been committed.
        return mEnrollment;
    }

    /***
     * Retrieves the ID to enroll for this enrollment session.
     * @return The ID to enroll for this enrollment session.
     */
    public String getId() {
        // The ID requested when the enrollment was started.
        return mId;
    }

    /***
     * Commits the current enrollment session and persists it.
     * This API call should only be made after receiving a successful enrollment call to
     * {@link EnrollmentListener#enrollmentComplete(EnrollmentSession)}.
     */
    public void commit() {
        // Call only after enrollmentComplete, and choose this or rollback() for each session.
        if (mBiometricEngine != null) {
            mBiometricEngine.addEnrollment(mEnrollment);
            mBiometricEngine = null;
        }
    }

    /***
     * Rolls the current enrollment session back and does not persist it.
     * This API call should only be made after receiving a successful enrollment call to {@link EnrollmentListener#enrollmentComplete(EnrollmentSession)}.
     */
    public void rollback() {
        // Discards the session's template so the ID stays as it was before enrollment.
        if (mBiometricEngine != null) {
            mEnrollment = null;
            mBiometricEngine = null;
        }
    }

    /***
     * Retrieves the pose images that were captured during the creation of the enrollment template.
     * @return The pose images that were captured during the creation of the enrollment template.
     */
    public Bitmap[] getPosesCaptured() {
        // One Bitmap per captured pose; the array can hold several full images.
        return mPosesCaptured;
    }

    /***
     * Determines if the enrollment instance has the session data associated with it.
     * @return true if the biometric engine remembers information about this enrollment,
     * otherwise false.
     */
    public boolean hasSessionData() {
        // False means the engine keeps no data for this session, so commit or rollback may have
        // nothing to act on.
        return mBiometricEngine != null;
    }
}// public class EnrollmentSession
