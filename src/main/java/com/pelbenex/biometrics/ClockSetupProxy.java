/*
 * Binds the clock setup service as soon as it is constructed and hands the connection's connect
 * and disconnect callbacks to a single listener, passing itself along with each one.
 */
package com.pelbenex.biometrics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/***
 * Binds the device's clock setup service and tells its listener when it is bound and unbound.
 */
public class ClockSetupProxy implements ServiceConnection {

    /***
     * The clock setup service, an app of the device.
     */
    static final ComponentName CLOCK_SETUP_SERVICE = new ComponentName(
            "com.pelbenex.clocksetup", "com.pelbenex.clocksetup.ClockSetupService");

    /***
     * Receives the bind and unbind events of the clock setup service.
     */
    public interface ClockSetupBinderListener {
        void onBind(ClockSetupProxy proxy);
        void onUnbind(ClockSetupProxy proxy);
    }

    private final ClockSetupBinderListener mListener;

    public ClockSetupProxy(final Context context, final ClockSetupBinderListener listener) {
        mListener = listener;
        // BIND_AUTO_CREATE creates the service if it is not running. Android delivers the
        // connection callbacks on the main thread, so the tests idle the main looper before any
        // engine exists.
        context.bindService(new Intent().setComponent(CLOCK_SETUP_SERVICE), this,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        mListener.onBind(this);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Android calls this when the service's process is lost, not on an unbind. The binding
        // stays in place, so a restart of the service calls onBind again and brings a new engine.
        mListener.onUnbind(this);
    }
}
