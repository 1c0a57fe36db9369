/*
 * Holds one shared manager and the RadioService it is bound to, both in static fields. bind starts
 * the binding, the connection callback stores the service, and the play and stop calls forward to
 * it. Until the connection arrives, isPlaying reports false and stopServices does nothing, and
 * playOrPause must only be called once the service is bound.
 */
package com.zenrovia.ondamunicipal.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

// The one link between the screens and the bound RadioService.
public class RadioManager {

    private static RadioManager instance;
    private static RadioService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the connection is lost, so the null checks below cover that case too.
            service = null;
        }
    };

    public static RadioManager with() {
        if (instance == null) instance = new RadioManager();
        return instance;
    }

    // Null until the service is bound.
    public static RadioService getService() {
        return service;
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public void playOrPause(String url) {
        service.playOrPause(url);
    }

    public void stopServices() {
        if (service != null) service.stopServices();
    }

    public void bind(Context context) {
        context.bindService(new Intent(context, RadioService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        // Must pair with an earlier bind on the same context, since unbindService throws for a
        // connection that is not registered.
        context.unbindService(connection);
    }
}
