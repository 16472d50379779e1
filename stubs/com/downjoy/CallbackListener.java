package com.downjoy;

/** Stand-in for the Downjoy SDK's dialog callback. */
public interface CallbackListener<T> {

    void callback(int status, T data);
}
