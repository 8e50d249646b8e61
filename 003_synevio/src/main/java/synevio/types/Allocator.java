/*
 * Keeps a lock-guarded stack of reusable objects. allocate pops the most recently cached object,
 * or asks the Creator for a fresh one when the cache is empty. deallocate pushes an object back
 * unless the cache already holds maxObjects. The constructor pre-fills the cache with
 * initialNumberOfObjects objects, and shrink trims it back toward that floor. Counters for
 * hand-outs, returns, misses and the peak number of outstanding objects are updated under the same
 * ReentrantLock as the cache.
 */
package synevio.types;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Allocator
  <T> {

    /**
     * Objects that implement this are notified when they are returned to the pool, before
     * deallocate takes the lock, so the hook runs even when the object is then dropped because the
     * cache is full.
     */
    public interface Allocable
    {
        public void onDeallocate();
    }

    /**
     * Factory for pool objects, called for the initial fill in the constructor and, under the
     * lock, on every miss in allocate.
     */
    public interface Creator<T>
    {
        public T create();
    }

    /**
     * Cap on cached objects, not on objects handed out; allocate keeps creating new objects past
     * it.
     */
    private int maxObjects;
    private int initialObjects;
    private ArrayList<T> available;
    private Creator<T> creator;
    // statistics
    private long misses;
    private long allocated;
    private long deallocated;
    /**
     * Peak of allocated minus deallocated, as observed by allocate.
     */
    private long maximumAllocated;
    /**
     * Guards every field read or written after construction; fairness is passed straight to
     * ReentrantLock.
     */
    private ReentrantLock lock;

    public Allocator(Creator<T> creator, int initialNumberOfObjects, int maxNumberOfObjects, boolean fairness)
    {
        this.lock = new ReentrantLock(fairness);
        this.creator = creator;
        this.initialObjects = initialNumberOfObjects;
        this.maxObjects = maxNumberOfObjects;
        // With a non-positive cap nothing is pre-created, and since a size of 0 is never below the
        // cap, deallocate never caches, so every allocate is a miss.
        if (this.maxObjects > 0)
        {
            // Presizes for the initial objects plus room to grow, bounded by the cap; for example,
            // initial 1 and cap 1000000 give a capacity of 102.
            this.available = new ArrayList<T>(Math.min(this.maxObjects, 2 * this.initialObjects + 100));
            for (int i = 0; i < this.initialObjects; i++)
            {
                this.available.add(this.creator.create());
            }
        }
        else
        {
            this.available = new ArrayList<T>();
        }
        this.misses = 0;
        this.allocated = 0;
        this.deallocated = 0;
        this.maximumAllocated = 0;
    }

    /**
     * Creates a new Allocator instance
     * @param creator A creator class used to create initial and new objects
     * @param initialNumberOfObjects Initial number of objects
     * @param maxNumberOfObjects Maximum number of objects (beyond this, extra objects are released instead of cached)
     */
    public Allocator(Creator<T> creator, int initialNumberOfObjects, int maxNumberOfObjects)
    {
        this(creator, initialNumberOfObjects, maxNumberOfObjects, false);
    }

    /**
     * Creates a new Allocator instance
     */
    public Allocator(Creator<T> creator)
    {
        // Starts with one cached object, a cap of one million cached objects and an unfair lock.
        this(creator, 1, 1000000, false);
    }

    public int getMaxNumberOfObjects()
    {
        return this.maxObjects;
    }

    public int getInitialNumberOfObjects()
    {
        return this.initialObjects;
    }

    /**
     * Returns the same value as getCached, but as an int.
     */
    public int getAvailable()
    {
        try
        {
            this.lock.lock();
            return this.available.size();
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public long numberOfMisses()
    {
        try
        {
            this.lock.lock();
            return this.misses;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * Only misses and the peak are cleared. allocated and deallocated keep running because
     * allocate derives the outstanding count from their difference, so the next allocate resets
     * the peak to the current outstanding count.
     */
    public void resetStatistics()
    {
        try
        {
            this.lock.lock();
            this.misses = 0;
            this.maximumAllocated = 0;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public long getAllocated()
    {
        try
        {
            this.lock.lock();
            return this.allocated;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public long getCached()
    {
        try
        {
            this.lock.lock();
            return this.available.size();
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public long getDeallocated()
    {
        try
        {
            this.lock.lock();
            return this.deallocated;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public long getMaximumAllocated()
    {
        try
        {
            this.lock.lock();
            return this.maximumAllocated;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public T allocate()
    {
        try
        {
            this.lock.lock();
            // allocated and deallocated are running counts, so the peak follows their difference: the
            // number of objects still outstanding.
            this.allocated++;
            long outstanding = this.allocated - this.deallocated;
            if (outstanding > this.maximumAllocated)
            {
                this.maximumAllocated = outstanding;
            }
            // Takes from the end of the list so removal is constant time, which makes the cache
            // last-in first-out.
            int s = this.available.size();
            T tmp;
            if (s != 0)
            {
                tmp = this.available.remove(s - 1);
            }
            else
            {
                tmp = this.creator.create();
                this.misses++;
            }
            return tmp;
        }
        finally
        {
            this.lock.unlock();
        }

    }

    public void deallocate(T obj)
    {
        // The hook runs outside the lock and whether or not the object is cached afterwards.
        if (obj instanceof Allocable)
        {
            Allocable tmp = (Allocable) obj;
            tmp.onDeallocate();
        }
        try
        {
            this.lock.lock();
            this.deallocated++;
            // When the cache is full, the object is still counted in deallocated but is not kept.
            if (this.available.size() < this.maxObjects)
            {
                this.available.add(obj);
            }
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * Drops cached objects from the end until the requested size is reached, never going below
     * initialObjects, and returns how many were dropped. A request above the current size returns
     * 0 at once. For example, with 10 cached and initial 4, a request of 2 is raised to 4 and 6
     * objects are removed.
     */
    public int shrink(int maxNumerOfObjects)
    {
        try
        {
            this.lock.lock();
            int s = this.available.size();
            if (maxNumerOfObjects > s)
            {
                return 0;
            }
            if (maxNumerOfObjects < this.initialObjects)
            {
                maxNumerOfObjects = this.initialObjects;
            }
            int count = 0;
            while (s > maxNumerOfObjects)
            {
                // Objects removed here get no onDeallocate call.
                this.available.remove(--s);
                count++;
            }
            return count;
        }
        finally
        {
            this.lock.unlock();
        }
    }
}
