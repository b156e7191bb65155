/*
 * AdLoader.LoadCallback subclass that declares no members of its own.
 */
package com.cs.bd.ad.sdk;

public final class SimpleAdCallback extends AdLoader.LoadCallback{
}
