/*
 * Holds the view identifier webView for the web package.
 */
package com.cs.bd.web;

public final class R$id {
    public static final int webView = 2131232416;
}
