package com.pelbenex.biometrics;

/**
 * Receives the ClockSetupProxy binder's bind and unbind events.
 */
class BiometricView$1 implements ClockSetupProxy.ClockSetupBinderListener
{
    @Override
    public void onUnbind(final ClockSetupProxy proxy){
        throw new RuntimeException("stub");
    }

    @Override
    public void onBind(final ClockSetupProxy proxy){
        throw new RuntimeException("stub");
    }
}
