/*
 * Stand-in for the device's face engine and its camera, which are not here. Frames reach it through
 * onFrame(Bitmap); a pose is an 8x8 grid of a frame's grey levels against their mean (64 bits), a
 * template is its poses one after another, and two poses match when few bits differ.
 */
package com.pelbenex.biometrics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceEngine extends BiometricEngine {

    static final int GRID = 8;
    static final int POSE_BYTES = GRID * GRID / 8;
    static final int POSES_PER_ENROLLMENT = 3;
    static final int MAX_POSES = 9;
    static final int MAX_DIFFERING_BITS = 8;
    static final long DEFAULT_TIMEOUT = 30000;

    private final Map<String, Enrollment> mEnrollments = new LinkedHashMap<>();
    private final Map<String, String> mParameters = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = this::timeOut;

    // The running session: its ID, the listener of its kind, and the frames captured so far.
    private String mSessionId;
    private EnrollmentListener mEnrollmentListener;
    private IdentificationListener mIdentificationListener;
    private VerificationListener mVerificationListener;
    private final List<Bitmap> mFrames = new ArrayList<>();
    // An enrollment's template: the enrolled poses, if any, then those captured.
    private final ByteArrayOutputStream mTemplate = new ByteArrayOutputStream();
    private long mDeadline;

    public FaceEngine(final BiometricView view) {
        mBiometricView = view;
        mEngineType = BiometricEngineType.FACE;
    }

    /***
     * The camera: hands the engine one frame, which the running session captures.
     */
    public void onFrame(final Bitmap frame) {
        final byte[] pose = pose(frame);
        final String id = mSessionId;
        if (mEnrollmentListener != null) {
            final EnrollmentListener listener = mEnrollmentListener;
            mFrames.add(frame);
            mTemplate.write(pose, 0, POSE_BYTES);
            listener.enrollmentProgress(100F * mFrames.size() / POSES_PER_ENROLLMENT);
            listener.enrollmentStatus("Pose " + mFrames.size() + " of " + POSES_PER_ENROLLMENT + " captured");
            listener.enrollmentTimeRemaining(Math.max(0, mDeadline - SystemClock.uptimeMillis()));
            if (mFrames.size() == POSES_PER_ENROLLMENT) {
                final Enrollment enrollment = new Enrollment();
                enrollment.mType = mEngineType;
                enrollment.mId = id;
                enrollment.mTemplateBytes = mTemplate.toByteArray();
                final Bitmap[] poses = mFrames.toArray(new Bitmap[0]);
                endSession();
                listener.enrollmentComplete(new EnrollmentSession(id, enrollment, poses, this));
            }
        } else if (mIdentificationListener != null) {
            final IdentificationListener listener = mIdentificationListener;
            for (final Enrollment enrollment : mEnrollments.values()) {
                if (matches(enrollment, pose)) {
                    endSession();
                    listener.identificationComplete(enrollment);
                    return;
                }
            }
            listener.identificationStatus("No enrolled face matches");
        } else if (mVerificationListener != null) {
            final VerificationListener listener = mVerificationListener;
            final Enrollment enrollment = mEnrollments.get(id);
            if (enrollment != null && matches(enrollment, pose)) {
                endSession();
                listener.verificationComplete(id, enrollment);
            } else {
                listener.verificationStatus("The face does not match " + id);
            }
        }
    }

    @Override
    public String getVersion() {
        return "FaceEngine stand-in 1.0";
    }

    @Override
    public boolean deleteEnrollments() {
        mEnrollments.clear();
        return true;
    }

    @Override
    public boolean deleteEnrollments(final List<String> ids) {
        boolean all = true;
        for (final String id : ids) {
            all &= mEnrollments.remove(id) != null;
        }
        return all;
    }

    @Override
    public long getEnrollmentsCount() {
        return mEnrollments.size();
    }

    @Override
    public boolean addEnrollment(final Enrollment enrollment) {
        mEnrollments.put(enrollment.getId(), enrollment);
        return true;
    }

    @Override
    public Enrollment getEnrollment(final String id) {
        return mEnrollments.get(id);
    }

    @Override
    public boolean canAppend(final String id) {
        final Enrollment enrollment = mEnrollments.get(id);
        return enrollment != null && enrollment.mTemplateBytes.length / POSE_BYTES < MAX_POSES;
    }

    @Override
    public void destroy() {
        endSession();
    }

    @Override
    public void initialize(final InitializationListener listener) {
        listener.initializationStart();
        listener.initializationStatusMessage("Face engine ready");
        listener.initializationProgress(100F);
        listener.initializationComplete();
    }

    @Override
    public void setParameter(final String key, final String value) {
        mParameters.put(key, value);
    }

    @Override
    public String getParameter(final String key) {
        return mParameters.get(key);
    }

    @Override
    public void startEnrollment(final String id, final EnrollmentListener listener) {
        if (isRunning()) {
            listener.enrollmentError(new BiometricError("Another session is running"));
        } else if (id == null || id.isEmpty()) {
            listener.enrollmentError(new BiometricError("An enrollment needs an ID"));
        } else if (mEnrollments.containsKey(id) && !canAppend(id)) {
            listener.enrollmentError(new BiometricError(id + " can take no more poses"));
        } else {
            mEnrollmentListener = listener;
            startSession(id);
            mTemplate.reset();
            final Enrollment enrolled = mEnrollments.get(id);
            if (enrolled != null) {
                mTemplate.write(enrolled.mTemplateBytes, 0, enrolled.mTemplateBytes.length);
            }
            listener.enrollmentStart();
        }
    }

    @Override
    public void stopEnrollment() {
        if (mEnrollmentListener != null) {
            endSession();
        }
    }

    @Override
    public List<String> getEnrollmentIds() {
        return new ArrayList<>(mEnrollments.keySet());
    }

    @Override
    public void startVerificationFor(final String id, final VerificationListener listener) {
        if (isRunning()) {
            listener.verificationError(new BiometricError("Another session is running"));
        } else if (!mEnrollments.containsKey(id)) {
            listener.verificationError(new BiometricError(id + " is not enrolled"));
        } else {
            mVerificationListener = listener;
            startSession(id);
            listener.verificationStart();
        }
    }

    @Override
    public void stopVerification() {
        if (mVerificationListener != null) {
            endSession();
        }
    }

    @Override
    public void startIdentification(final IdentificationListener listener) {
        if (isRunning()) {
            listener.identificationError(new BiometricError("Another session is running"));
        } else {
            mIdentificationListener = listener;
            startSession(null);
            listener.identificationStart();
        }
    }

    @Override
    public void stopIdentification() {
        if (mIdentificationListener != null) {
            endSession();
        }
    }

    private boolean isRunning() {
        return mEnrollmentListener != null || mIdentificationListener != null || mVerificationListener != null;
    }

    private void startSession(final String id) {
        final String timeout = mParameters.get(BiometricEngineParameters.TIMEOUT);
        mSessionId = id;
        mFrames.clear();
        mDeadline = SystemClock.uptimeMillis() + (timeout == null ? DEFAULT_TIMEOUT : Long.parseLong(timeout));
        mHandler.postAtTime(mTimeout, mDeadline);
    }

    private void endSession() {
        mHandler.removeCallbacks(mTimeout);
        mEnrollmentListener = null;
        mIdentificationListener = null;
        mVerificationListener = null;
    }

    private void timeOut() {
        final EnrollmentListener enrollment = mEnrollmentListener;
        final IdentificationListener identification = mIdentificationListener;
        final VerificationListener verification = mVerificationListener;
        endSession();
        if (enrollment != null) {
            enrollment.enrollmentTimeout(mSessionId);
        } else if (identification != null) {
            identification.identificationTimeout(mSessionId);
        } else if (verification != null) {
            verification.verificationTimeout(mSessionId, "No match for " + mSessionId + " in time");
        }
    }

    /***
     * The frame's 8x8 grid of grey levels, a bit each: set where the grey is above the grid's mean.
     */
    private static byte[] pose(final Bitmap frame) {
        final int[] grey = new int[GRID * GRID];
        int sum = 0;
        for (int i = 0; i < grey.length; i++) {
            final int pixel = frame.getPixel((2 * (i % GRID) + 1) * frame.getWidth() / (2 * GRID),
                    (2 * (i / GRID) + 1) * frame.getHeight() / (2 * GRID));
            grey[i] = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
            sum += grey[i];
        }
        final byte[] pose = new byte[POSE_BYTES];
        for (int i = 0; i < grey.length; i++) {
            if (grey[i] * grey.length > sum) {
                pose[i / 8] |= 1 << (i % 8);
            }
        }
        return pose;
    }

    private static boolean matches(final Enrollment enrollment, final byte[] pose) {
        final byte[] template = enrollment.mTemplateBytes;
        for (int start = 0; start + POSE_BYTES <= template.length; start += POSE_BYTES) {
            int differing = 0;
            for (int i = 0; i < POSE_BYTES; i++) {
                differing += Integer.bitCount((template[start + i] ^ pose[i]) & 0xFF);
            }
            if (differing <= MAX_DIFFERING_BITS) {
                return true;
            }
        }
        return false;
    }
}
