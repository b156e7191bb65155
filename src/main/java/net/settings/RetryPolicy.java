package net.settings;

/**
 * The retry policy that a LoaderManager shares with its host loaders.
 */
public final class RetryPolicy {
}
