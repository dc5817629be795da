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
     * Constructor
     * @param context
     */
    public BiometricView(final Context context){
        // isInEditMode() is true only in the layout editor preview, which takes initDesign()
        // instead of init().
        super(context);
        if (isInEditMode()) {
            super.initDesign();
        } else {
            super.init();
        }
    }


    /***
     * Constructor from inflating xml
     * @param context
     * @param attrs
     */
    public BiometricView(final Context context, final AttributeSet attrs) {
        // Used when the view is inflated from XML; it picks the preview or runtime path as the
        // other constructors do.
        super(context, attrs);
        if (isInEditMode()) {
            super.initDesign();
        } else {
            super.init();
        }
    }

    /***
     * Constructor from inflating xml
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BiometricView(final Context context, final AttributeSet attrs, final int defStyle) {
        // Same as the two-argument constructor, but applies the given default style attribute.
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            super.initDesign();
        } else {
            super.init();
        }
    }

    /**
     * Mirrors BiometricEngine.initialize, reporting through the listener instead of returning a
     * result.
     */
    public void initialize(final InitializationListener listener) {
        throw new RuntimeException("stub");
    }

    /***
     * Retrieves the biometric engine.
     * @return The biometric engine.
     */
    public BiometricEngine getBiometricEngine() {
        throw new RuntimeException("stub");
    }

    public void startEnrollment(final String id, final EnrollmentListener listener) {
        throw new RuntimeException("stub");
    }

    public void startIdentification(final IdentificationListener listener) {
        throw new RuntimeException("stub");
    }

    public void startVerification(final String id, final VerificationListener listener) {
        throw new RuntimeException("stub");
    }

    /**
     * Unlike the engine methods it wraps, this and the following calls declare a checked
     * BiometricError.
     */
    public void stopEnrollment() throws BiometricError {
        throw new RuntimeException("stub");
    }

    public void stopIdentification() throws BiometricError {
        throw new RuntimeException("stub");
    }

    public void stopVerification() throws BiometricError {
        throw new RuntimeException("stub");
    }

    public Enrollment getEnrollment(final String id) throws BiometricError {
        throw new RuntimeException("stub");
    }

    public boolean canAppend(final String id) throws BiometricError {
        throw new RuntimeException("stub");
    }

    public String getVersion() throws BiometricError {
        throw new RuntimeException("stub");
    }

    public long getEnrollmentsCount() throws BiometricError {
        throw new RuntimeException("stub");
    }

    public boolean deleteEnrollments(final List<String> ids) throws BiometricError {
        throw new RuntimeException("stub");
    }

    public boolean deleteEnrollments() throws BiometricError {
        throw new RuntimeException("stub");
    }

    public boolean addEnrollment(final Enrollment enrollment) throws BiometricError {
        throw new RuntimeException("stub");
    }

    public List<String> getEnrollmentIds() throws BiometricError {
        throw new RuntimeException("stub");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets ViewGroup set this view's own size before the children are measured against the
        // same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Iterate and measure all children
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no space, so they are left unmeasured.
            if (child.getVisibility() != View.GONE)
                measureChild(child,
                        widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Layout is skipped in the editor preview so the runtime-only layout path never runs
        // there.
        if(!isInEditMode()) {
            // Not in the Design view
            super.onLayoutInternal(left, top, right, bottom);

            // Asks the outline provider to rebuild the clip shape from the new bounds after each
            // layout.
            invalidateOutline();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // ViewGroup skips onDraw unless setWillNotDraw(false) is called or a background is set.
        canvas.drawColor(Color.GRAY);

    }
}
