/*
 * Holds layout identifiers for the main contact-us dialog and its copy-success message.
 */
package com.cs.bd.setting;

public final class R$layout {
    public static final int dialog_contact_us = 2131427521;
    public static final int dialog_contact_us_copy_success = 2131427522;
}
