/*
 * Empty interface: it declares no methods, so implementing it only tags a type.
 */
package com.cs.bd.framework.base;

public interface BaseListener {
}
