/*
 * Wraps an engine in a view: in normal use it starts a ClockSetupProxy bind, and while
 * mBiometricEngine is null every delegating call fails through engine(). Start calls report that
 * failure to their listener, while stop and query calls throw BiometricError. Initialization asked
 * for early is parked in mPendingInitialization. The view draws a grey fill clipped to a centred
 * circle and centres each visible child.
 */
package com.pelbenex.biometrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/***
 * Defines the entry point class to the Biometric Engine.
 */
public final class BiometricView extends ViewGroup  {

    /***
     * The engine made when the clock setup service binds; null while it is not bound.
     */
    BiometricEngine mBiometricEngine;

    /***
     * An initialization asked for before the bind, run once the engine is there.
     */
    InitializationListener mPendingInitialization;

    /***
     * Constructor
     * @param context
     */
    public BiometricView(final Context context){
        super(context);
        // The layout editor gets only the drawing setup, so no service bind is started there.
        if (isInEditMode()) {
            initDesign();
        } else {
            init();
        }
    }


    /***
     * Constructor from inflating xml
     * @param context
     * @param attrs
     */
    public BiometricView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            initDesign();
        } else {
            init();
        }
    }

    /***
     * Constructor from inflating xml
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BiometricView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            initDesign();
        } else {
            init();
        }
    }

    /**
     * Only one pending listener is kept: a second call before the engine exists replaces the
     * first, which then gets no callbacks from here.
     */
    public void initialize(final InitializationListener listener) {
        if (mBiometricEngine == null) {
            mPendingInitialization = listener;
        } else {
            mBiometricEngine.initialize(listener);
        }
    }

    /***
     * Retrieves the biometric engine.
     * @return The biometric engine.
     */
    public BiometricEngine getBiometricEngine() {
        // Returns null until the engine is set, unlike the other calls, which throw.
        return mBiometricEngine;
    }

    public void startEnrollment(final String id, final EnrollmentListener listener) {
        // BiometricError is checked and the engine methods do not declare it, so it can only come
        // from engine(); it goes to the listener, so a null listener with no engine throws
        // NullPointerException.
        try {
            engine().startEnrollment(id, listener);
        } catch (BiometricError error) {
            listener.enrollmentError(error);
        }
    }

    public void startIdentification(final IdentificationListener listener) {
        try {
            engine().startIdentification(listener);
        } catch (BiometricError error) {
            listener.identificationError(error);
        }
    }

    public void startVerification(final String id, final VerificationListener listener) {
        try {
            engine().startVerificationFor(id, listener);
        } catch (BiometricError error) {
            listener.verificationError(error);
        }
    }

    /**
     * Unlike start calls, stop and query calls let the no-engine BiometricError reach the caller.
     */
    public void stopEnrollment() throws BiometricError {
        engine().stopEnrollment();
    }

    public void stopIdentification() throws BiometricError {
        engine().stopIdentification();
    }

    public void stopVerification() throws BiometricError {
        engine().stopVerification();
    }

    public Enrollment getEnrollment(final String id) throws BiometricError {
        return engine().getEnrollment(id);
    }

    public boolean canAppend(final String id) throws BiometricError {
        return engine().canAppend(id);
    }

    public String getVersion() throws BiometricError {
        return engine().getVersion();
    }

    public long getEnrollmentsCount() throws BiometricError {
        return engine().getEnrollmentsCount();
    }

    public boolean deleteEnrollments(final List<String> ids) throws BiometricError {
        return engine().deleteEnrollments(ids);
    }

    public boolean deleteEnrollments() throws BiometricError {
        return engine().deleteEnrollments();
    }

    public boolean addEnrollment(final Enrollment enrollment) throws BiometricError {
        return engine().addEnrollment(enrollment);
    }

    public List<String> getEnrollmentIds() throws BiometricError {
        return engine().getEnrollmentIds();
    }

    private BiometricEngine engine() throws BiometricError {
        // Single null check shared by every delegating method.
        if (mBiometricEngine == null) {
            throw new BiometricError("No biometric engine: the clock setup service is not bound");
        }
        return mBiometricEngine;
    }

    private void init() {
        // setWillNotDraw(false) lets onDraw run for a ViewGroup, and clipping to the outline trims
        // the grey fill and children to the circle from BiometricViewOutlineProvider.
        setWillNotDraw(false);
        setOutlineProvider(new BiometricViewOutlineProvider());
        setClipToOutline(true);
        // The proxy is not kept in a field; it gets a BiometricViewBinderListener built around
        // this view.
        new ClockSetupProxy(getContext(), new BiometricViewBinderListener(this));
    }

    private void initDesign() {
        setWillNotDraw(false);
    }

    private void onLayoutInternal(final int left, final int top, final int right, final int bottom) {
        // Each child that takes space is centred in the view at its measured size.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Example: a 400 by 300 view with a 200 by 100 child gives childLeft 100 and
                // childTop 100; a child larger than the view gets negative offsets and overhangs
                // on both sides.
                final int childLeft = (right - left - child.getMeasuredWidth()) / 2;
                final int childTop = (bottom - top - child.getMeasuredHeight()) / 2;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size from the specs; children are then measured against the
        // same specs, less padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Iterate and measure all children
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
                measureChild(child,
                        widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if(!isInEditMode()) {
            // Not in the Design view
            onLayoutInternal(left, top, right, bottom);

            // The outline depends on the measured size, so it is recomputed after each layout;
            // edit mode skips both steps, leaving children unplaced.
            invalidateOutline();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Fills the whole canvas; only the outline clip makes it round.
        canvas.drawColor(Color.GRAY);

    }
}
