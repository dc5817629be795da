/*
 * One RecordingListener serves as every listener kind and keeps the last finished enrollment
 * session, so each session is committed from it before the next one starts. No camera is involved:
 * the test casts the view's engine to FaceEngine and calls onFrame itself. Nothing is asserted,
 * and the recorded calls are printed for reading.
 */
package com.pelbenex.biometrics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, run under Robolectric with: mvn -q test -Dtest=BiometricViewExample
 * A BiometricView in an Activity enrolls two people, identifies one, verifies the other, and every
 * callback that it receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricViewExample {

    /** A 64x64 white camera frame with a black rectangle: plainly different rectangles, different faces. */
    static Bitmap face(final int left, final int top, final int right, final int bottom) {
        final Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // The dark area covers columns left to right-1 and rows top to bottom-1. For
                // example, face(0, 0, 32, 64) darkens the left half and face(0, 0, 64, 32) darkens
                // the top half.
                final boolean dark = x >= left && x < right && y >= top && y < bottom;
                frame.setPixel(x, y, dark ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    @Test
    public void run() throws BiometricError {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BiometricView view = new BiometricView(activity);
        activity.setContentView(view);
        final RecordingListener listener = new RecordingListener();
        view.initialize(listener);
        // The clock setup service binds once the main looper runs; the view then has its engine.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast relies on the binder listener, which always creates a FaceEngine when the
        // service binds.
        final FaceEngine camera = (FaceEngine) view.getBiometricEngine();

        final Bitmap alice = face(0, 0, 32, 64);
        final Bitmap bob = face(0, 0, 64, 32);
        view.startEnrollment("alice", listener);
        for (int pose = 0; pose < 3; pose++) {
            camera.onFrame(alice);
        }
        // The third frame ends the enrollment and calls enrollmentComplete, so listener.session
        // holds this enrollment's session at this point.
        listener.session.commit();
        view.startEnrollment("bob", listener);
        for (int pose = 0; pose < 3; pose++) {
            camera.onFrame(bob);
        }
        listener.session.commit();
        view.startIdentification(listener);
        camera.onFrame(bob);
        view.startVerification("alice", listener);
        camera.onFrame(alice);

        listener.calls.forEach(System.out::println);
        System.out.println(view.getVersion() + ": " + view.getEnrollmentsCount() + " enrolled, " + view.getEnrollmentIds());
    }
}
