/*
 * Holds the layout identifier activity_web for the web package.
 */
package com.cs.bd.web;

public final class R$layout {
    public static final int activity_web = 2131427380;
}
