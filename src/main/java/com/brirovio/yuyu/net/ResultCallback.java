package com.brirovio.yuyu.net;

/**
 * Receives one ActiveApi result on the main thread, or the error that stopped it.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(Exception e);
}
