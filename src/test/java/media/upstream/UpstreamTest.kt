/*
 * Drives DefaultAllocator and the bandwidth ListenerRegistry directly through their fields.
 * Releasing 150 blocks must grow the pool to 200 slots and zero the allocated count. Trimming
 * against a two-block byte total must leave two pooled blocks. Removing a listener must drop and
 * release each of its registrations.
 */
package media.upstream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UpstreamTest {

    @Test
    fun allocatorPoolGrowsOnReleaseAndTrimsUnneededBlocks() {
        val allocator = DefaultAllocator()
        allocator.allocatedCount = 150
        allocator.release(Array(150) { Allocation() })
        assertEquals(200, allocator.availableAllocations.size)
        assertEquals(150, allocator.availableCount)
        assertEquals(0, allocator.allocatedCount)

        // This is two 65536-byte blocks' worth of bytes, so trim is expected to keep two pooled
        // blocks and clear the slot after them.
        allocator.totalAllocatedBytes = 2 * 65536
        allocator.trim()
        assertEquals(2, allocator.availableCount)
        assertNull(allocator.availableAllocations[2])
    }

    @Test
    fun removingAListenerReleasesEachOfItsRegistrations() {
        val registry = BandwidthMeter.EventListener2.ListenerRegistry()
        val gone = object : BandwidthMeter.EventListener2 {}
        val kept = object : BandwidthMeter.EventListener2 {}
        val entries = listOf(gone, kept, gone).map { BandwidthMeter.EventListener2.ListenerRegistry.HandlerListener(null, it) }
        registry.listeners.addAll(entries)
        registry.removeListener(gone)
        assertEquals(listOf(entries[1]), registry.listeners.toList())
        assertTrue(entries[0].released && entries[2].released && !entries[1].released)
    }
}
