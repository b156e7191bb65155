package media.upstream;

/**
 * A block of memory that DefaultAllocator pools.
 */
public final class Allocation {
}
