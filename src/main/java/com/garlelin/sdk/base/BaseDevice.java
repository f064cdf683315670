/*
 * An empty abstract base type that declares no members or behaviour.
 */
package com.garlelin.sdk.base;

public abstract class BaseDevice{

}
