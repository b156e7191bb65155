package ait.engine;

/**
 * The input a table decoder is handed beside the section's bytes; the AIT parser reads only the
 * bytes.
 */
public final class HttpMethods {
}
