/*
 * Abstract base whose subclasses turn a request byte array into a returned byte array.
 */
package com.garlelin.sdk.base;

public abstract class BaseModule {

    public abstract byte[] communication(byte[] request);
}
