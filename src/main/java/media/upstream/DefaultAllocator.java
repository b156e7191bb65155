/*
 * Pools fixed-size allocations of 65536 bytes. release pushes blocks onto an array of available
 * ones and wakes waiting threads. trim drops pooled blocks beyond what the byte total still needs.
 * Both methods lock the allocator, so the counts change together.
 */
package media.upstream;

import java.util.Arrays;

public final class DefaultAllocator  {

  
  public final boolean trimOnReset;
  public final int individualAllocationSize;
  public final Allocation[] singleAllocationHolder;

  public int totalAllocatedBytes;
  public int allocatedCount;
  public int availableCount;
  public Allocation[] availableAllocations;

  /** Creates an {@link DefaultAllocator}. */
  public DefaultAllocator() {
        trimOnReset = true;
        individualAllocationSize = 65536;
    availableCount = 0;
        availableAllocations = new Allocation[100];
    singleAllocationHolder = new Allocation[1];
  }


  public synchronized void release(Allocation[] allocations) {
    // Grows the array to the larger of double its length and the exact need. For example, 100
    // slots with 98 held and 5 released grow it to 200.
    if (availableCount + allocations.length >= availableAllocations.length) {
      availableAllocations =
          Arrays.copyOf(
              availableAllocations,
              Math.max(
                  availableAllocations.length * 2, availableCount + allocations.length));
    }
    for (Allocation allocation : allocations) {
      availableAllocations[availableCount++] = allocation;
    }
        allocatedCount -= allocations.length;
    // Wakes threads waiting on this allocator's monitor now that blocks are back.
    this.notifyAll();
  }

  public synchronized void trim() {
    // Rounded up to whole allocations.
    int targetAllocationCount = Math.max(0, (totalAllocatedBytes + individualAllocationSize - 1) / individualAllocationSize - allocatedCount);
    // Example: 200000 total bytes round to 4 allocations. With 1 in use the target is 3, so 5
    // available drop to 3.
    if (targetAllocationCount >= availableCount) {
      // Nothing to trim.
      return;
    }
    // Nulling the dropped slots removes the pool's references to those allocations.
    Arrays.fill(availableAllocations, targetAllocationCount, availableCount, null);
    availableCount = targetAllocationCount;
  }
}
