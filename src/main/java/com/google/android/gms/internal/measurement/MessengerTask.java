/*
 * Either wraps a bound service's Messenger and sends messages through it, or, as the task run with
 * a resolver and its dialog, clears the held failure. In that case it also signals the manager and
 * dismisses the dialog.
 */
package com.google.android.gms.internal.measurement;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import api.ErrorResolver;

import app.runnables.MultiTaskRunnable;

/**
 * A messenger to a bound service, or (kind 13) the task that clears a connection error once Play services is updated.
 */
public final class MessengerTask implements Runnable {
    public final int kind;
    public Object holder;
    public Object data;
    public Messenger messenger;

    public MessengerTask(IBinder binder) throws RemoteException {
        this.kind = 0;
        String descriptor = binder.getInterfaceDescriptor();
        // Rejects any binder that is not a Messenger before wrapping it, so send() always talks to
        // a Messenger.
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        this.messenger = new Messenger(binder);
    }

    /**
     * Used for the task form: holder must be a MultiTaskRunnable whose holder is the
     * ErrorResolver, and data the AlertDialog that run() dismisses.
     */
    public MessengerTask(int kind, Object holder, Object data, boolean ignored) {
        this.kind = kind;
        this.holder = holder;
        this.data = data;
    }

    public void send(Message message) throws RemoteException {
        messenger.send(message);
    }

    @Override
    public void run() {
        ErrorResolver resolver = (ErrorResolver) ((MultiTaskRunnable) holder).holder;
        // Clears the failure first, so a later cancel of the dialog reports client id -1.
        resolver.failedConnection.set(null);
        Handler handler = resolver.manager.handler;
        // Message 3 goes to the manager's handler and is processed on that handler's thread.
        handler.sendMessage(handler.obtainMessage(3));
        AlertDialog dialog = (AlertDialog) data;
        // The dialog may already be gone, so it is dismissed only while showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
