/*
 * Exercises BiometricView under Robolectric against the engine installed by the service binding.
 * Each test gets a fresh view on the application context and a fresh RecordingListener. bind()
 * must run before anything that needs the engine. enroll() feeds three identical frames, and
 * lastCall() reads the newest recorded callback and throws if none has been recorded.
 */
package com.pelbenex.biometrics;

import static com.pelbenex.biometrics.BiometricViewExample.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BiometricViewTest {

    /**
     * On the engine's 8x8 grid these frames set the bits of the right half, the bottom half and
     * the left half. Any two of them differ in 32 or 64 of the 64 bits, far more than the 8 a
     * match allows, so each face matches only itself.
     */
    private static final Bitmap ALICE = face(0, 0, 32, 64);
    private static final Bitmap BOB = face(0, 0, 64, 32);
    private static final Bitmap STRANGER = face(32, 0, 64, 64);

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private final BiometricView mView = new BiometricView(mApplication);
    private final RecordingListener mListener = new RecordingListener();

    /**
     * Idling the main looper runs the pending service connection, and that connection is what
     * installs the engine returned here.
     */
    private BiometricEngine bind() {
        shadowOf(Looper.getMainLooper()).idle();
        return mView.getBiometricEngine();
    }

    /**
     * If the start fails, no new session is recorded, and the session returned is whichever one
     * was recorded before.
     */
    private EnrollmentSession enroll(final String id, final Bitmap frame) {
        mView.startEnrollment(id, mListener);
        for (int pose = 0; pose < 3; pose++) {
            ((FaceEngine) mView.getBiometricEngine()).onFrame(frame);
        }
        return mListener.session;
    }

    private String lastCall() {
        return mListener.calls.get(mListener.calls.size() - 1);
    }

    @Test
    public void viewDrawsClipsToACentredCircleAndCentresItsChildren() {
        final View child = new View(mApplication);
        final View gone = new View(mApplication);
        gone.setVisibility(View.GONE);
        mView.addView(child, new ViewGroup.LayoutParams(100, 100));
        mView.addView(gone, new ViewGroup.LayoutParams(100, 100));
        mView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, 400, 300);

        assertFalse(mView.willNotDraw());
        assertTrue(mView.getClipToOutline());
        final Outline outline = new Outline();
        mView.getOutlineProvider().getOutline(mView, outline);
        final Rect rect = new Rect();
        assertTrue(outline.getRect(rect));
        // (400 - 300) / 2 = 50 gives the outline's left edge, since the circle uses the shorter
        // side, 300. (400 - 100) / 2 = 150 and (300 - 100) / 2 = 100 give the child's top-left
        // corner. The gone child is never placed, so its bounds stay at 0.
        assertEquals(new Rect(50, 0, 350, 300), rect);
        assertEquals(150F, outline.getRadius(), 0F);
        assertEquals(new Rect(150, 100, 250, 200),
                new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        assertEquals(new Rect(), new Rect(gone.getLeft(), gone.getTop(), gone.getRight(), gone.getBottom()));
    }

    @Test
    public void clockSetupBindingGivesTheEngineAndTheUnbindTakesItAway() throws BiometricError {
        mView.initialize(mListener);
        // With no engine yet, getVersion throws, and a session start reports its error through the
        // listener instead of throwing.
        assertThrows(BiometricError.class, mView::getVersion);
        mView.startIdentification(mListener);
        assertTrue(lastCall().startsWith("identificationError"));

        final BiometricEngine engine = bind();
        assertEquals(BiometricEngineType.FACE, engine.getEngineType());
        assertEquals(engine.getVersion(), mView.getVersion());
        // subList skips index 0, the identificationError recorded above. The initialize made
        // before binding runs only now, from onBind.
        assertEquals(List.of("initializationStart", "initializationStatusMessage Face engine ready",
                "initializationProgress 100.0", "initializationComplete"),
                mListener.calls.subList(1, mListener.calls.size()));

        // Robolectric never disconnects on its own. Calling onServiceDisconnected on every bound
        // connection simulates losing the service, which makes the binder listener destroy the
        // engine and drop it.
        for (final ServiceConnection connection : shadowOf(mApplication).getBoundServiceConnections()) {
            connection.onServiceDisconnected(ClockSetupProxy.CLOCK_SETUP_SERVICE);
        }
        assertNull(mView.getBiometricEngine());
        assertThrows(BiometricError.class, mView::getEnrollmentsCount);
    }

    @Test
    public void enrollmentCommitsOrRollsBack() throws BiometricError {
        bind();
        final EnrollmentSession alice = enroll("alice", ALICE);
        // The first of three frames reports 100F * 1 / 3, printed as 33.333332. The full 30000 ms
        // remain because Robolectric's clock has not moved.
        assertEquals(List.of("enrollmentStart", "enrollmentProgress 33.333332", "enrollmentStatus Pose 1 of 3 captured",
                "enrollmentTimeRemaining 30000"), mListener.calls.subList(0, 4));
        assertEquals("enrollmentComplete alice", lastCall());
        assertEquals(3, alice.getPosesCaptured().length);
        alice.commit();
        assertFalse(alice.hasSessionData());
        assertEquals(List.of("alice"), mView.getEnrollmentIds());
        assertEquals(BiometricEngineType.FACE, mView.getEnrollment("alice").getType());

        final EnrollmentSession bob = enroll("bob", BOB);
        assertTrue(bob.hasSessionData());
        // After rollback, the later commit adds nothing, yet it still empties the session.
        bob.rollback();
        bob.commit();
        assertFalse(bob.hasSessionData());
        assertEquals(1, mView.getEnrollmentsCount());
        assertNull(mView.getEnrollment("bob"));
    }

    @Test
    public void enrollmentAppendsUpToItsLimitAndNeedsAnId() throws BiometricError {
        bind();
        enroll("alice", ALICE).commit();
        enroll("alice", BOB).commit();
        // Each commit for the same ID appends three poses to one template: 6 poses of POSE_BYTES
        // (8) each makes 48 bytes.
        assertEquals(6 * FaceEngine.POSE_BYTES, mView.getEnrollment("alice").mTemplateBytes.length);
        enroll("alice", ALICE).commit();
        // The third commit brings the template to 9 poses, MAX_POSES, so the ID is full and a
        // fourth start is refused.
        assertFalse(mView.canAppend("alice"));
        mView.startEnrollment("alice", mListener);
        assertEquals("enrollmentError alice can take no more poses", lastCall());
        // An empty ID is refused in the same way.
        mView.startEnrollment("", mListener);
        assertTrue(lastCall().startsWith("enrollmentError"));
    }

    @Test
    public void identificationFindsTheEnrolledFace() {
        bind();
        enroll("alice", ALICE).commit();
        enroll("bob", BOB).commit();
        mView.startIdentification(mListener);
        final FaceEngine camera = (FaceEngine) mView.getBiometricEngine();
        // The stranger's frame fails every template, so the session stays open and only a status
        // is recorded. The next frame can still complete it.
        camera.onFrame(STRANGER);
        assertEquals("identificationStatus No enrolled face matches", lastCall());
        camera.onFrame(BOB);
        assertEquals("identificationComplete bob", lastCall());
    }

    @Test
    public void verificationMatchesOnlyTheGivenId() {
        bind();
        enroll("alice", ALICE).commit();
        enroll("bob", BOB).commit();
        mView.startVerification("alice", mListener);
        final FaceEngine camera = (FaceEngine) mView.getBiometricEngine();
        // This frame matches an enrolled ID other than the one asked for, so verification only
        // reports a status and keeps waiting.
        camera.onFrame(BOB);
        assertTrue(lastCall().startsWith("verificationStatus"));
        camera.onFrame(ALICE);
        assertEquals("verificationComplete alice alice", lastCall());
        mView.startVerification("carol", mListener);
        assertEquals("verificationError carol is not enrolled", lastCall());
    }

    @Test
    public void sessionsRunOneAtATimeUntilTheyStopOrTimeOut() throws BiometricError {
        // The timeout is 1000 ms. Identification starts at time 0 and holds the engine, so the
        // enrollment start is refused. Idling 1000 ms reaches the deadline, and the timeout is
        // recorded without an argument because an identification has a null ID. The next
        // enrollment starts and is stopped at once, and idling 2000 ms more shows its timeout was
        // cancelled.
        bind().setParameter(BiometricEngineParameters.TIMEOUT, "1000");
        mView.startIdentification(mListener);
        mView.startEnrollment("alice", mListener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        mView.startEnrollment("alice", mListener);
        mView.stopEnrollment();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("identificationStart", "enrollmentError Another session is running",
                "identificationTimeout", "enrollmentStart"), mListener.calls);
    }

    @Test
    public void storeDeletesAndTakesBackExportedEnrollments() throws BiometricError {
        bind();
        enroll("alice", ALICE).commit();
        enroll("bob", BOB).commit();
        assertTrue(mView.canAppend("bob"));
        assertFalse(mView.canAppend("carol"));
        final byte[] exported = mView.getEnrollment("alice").getBytes();

        // Removes every listed ID it finds and returns false when any ID was absent. Here carol is
        // absent, yet alice is still removed.
        assertFalse(mView.deleteEnrollments(List.of("carol", "alice")));
        assertEquals(List.of("bob"), mView.getEnrollmentIds());
        assertTrue(mView.deleteEnrollments());
        assertEquals(0, mView.getEnrollmentsCount());

        // The exported bytes rebuild alice together with its template, so identification matches
        // it again after the store was emptied.
        assertTrue(mView.addEnrollment(Enrollment.fromBytes(exported)));
        mView.startIdentification(mListener);
        ((FaceEngine) mView.getBiometricEngine()).onFrame(ALICE);
        assertEquals("identificationComplete alice", lastCall());
    }

    @Test
    public void parametersAreKeptAsGiven() {
        final BiometricEngine engine = bind();
        engine.setParameter(BiometricEngineParameters.ENCRYPT_IMAGES, "true");
        // This read passes only if ENCRYPT_IMAGES names the key "IMAGE_ENCRYPTION". Values come
        // back as the strings given, and AUDITING, never set, reads null.
        assertEquals("true", engine.getParameter("IMAGE_ENCRYPTION"));
        assertNull(engine.getParameter(BiometricEngineParameters.AUDITING));
    }
}
