/*
 * Ties a BiometricView's engine to the clock setup service's connection: each bind gives the view
 * a new FaceEngine and runs any initialization the view held back, and an unbind destroys that
 * engine and drops it.
 */
package com.pelbenex.biometrics;

/**
 * Receives the ClockSetupProxy binder's bind and unbind events.
 */
class BiometricViewBinderListener implements ClockSetupProxy.ClockSetupBinderListener
{
    private final BiometricView mView;

    BiometricViewBinderListener(final BiometricView view) {
        mView = view;
    }

    @Override
    public void onUnbind(final ClockSetupProxy proxy){
        if (mView.mBiometricEngine != null) {
            mView.mBiometricEngine.destroy();
            mView.mBiometricEngine = null;
        }
    }

    @Override
    public void onBind(final ClockSetupProxy proxy){
        mView.mBiometricEngine = new FaceEngine(mView);
        if (mView.mPendingInitialization != null) {
            mView.mBiometricEngine.initialize(mView.mPendingInitialization);
            // Cleared so that a later bind finds nothing pending and does not initialize the same
            // listener a second time.
            mView.mPendingInitialization = null;
        }
    }
}
