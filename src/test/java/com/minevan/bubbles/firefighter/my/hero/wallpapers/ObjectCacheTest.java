/*
 * Unit tests of ObjectCache, run through a subclass that counts the objects it creates and records
 * the ones it recycles. They check three things: get creates one object per position and returns
 * it again, a position that maps onto a taken slot recycles the object there and reuses it, and
 * ensureCapacity grows by whole blocks while keeping the objects whose positions still fit.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ObjectCacheTest {
    /** Blocks of 4, at least 4 slots; counts what it creates and recycles. */
    static final class Cache extends ObjectCache<StringBuilder> {
        int created;
        final List<StringBuilder> recycled = new ArrayList<>();

        Cache() {
            super(4, 4);
        }

        @Override
        protected StringBuilder create() {
            // The counter lets the tests tell a fresh object from a reused one.
            created++;
            return new StringBuilder();
        }

        @Override
        protected StringBuilder[] newArray(int i) {
            return new StringBuilder[i];
        }

        @Override
        protected void recycle(StringBuilder e) {
            // Recording recycled objects shows which slot was handed over to a new position.
            recycled.add(e);
        }
    }

    @Test
    public void getCreatesAnObjectOnceAndReturnsItAgain() {
        Cache cache = new Cache();
        cache.ensureCapacity(3, 3);

        StringBuilder first = cache.get(2);
        assertSame(first, cache.get(2));
        assertNotSame(first, cache.get(0));
        // Only positions 2 and 0 created objects; the repeated get(2) created nothing.
        assertEquals(2, cache.created);
    }

    @Test
    public void aPositionOnATakenSlotRecyclesAndReusesItsObject() {
        Cache cache = new Cache();
        cache.ensureCapacity(4, 10);

        StringBuilder one = cache.get(1);
        // With four slots, position 5 falls on position 1's slot (5 mod 4 = 1), so the object
        // there is recycled and returned for position 5.
        assertSame(one, cache.get(5));
        assertEquals(List.of(one), cache.recycled);
        // A second get(5) finds its own object, recycles nothing further and leaves the creation
        // count at one.
        assertSame(one, cache.get(5));
        assertEquals(1, cache.created);
    }

    @Test
    public void growingPastTheLengthGoesByBlocksAndKeepsThePositionsItCan() {
        Cache cache = new Cache();
        cache.ensureCapacity(4, 10);
        StringBuilder five = cache.get(5);
        StringBuilder two = cache.get(2);

        cache.ensureCapacity(6, 10);

        assertSame(five, cache.get(5));
        assertSame(two, cache.get(2));
        // Growth kept the objects at positions 5 and 2 and created nothing new.
        assertEquals(2, cache.created);
        // Grown by whole blocks, to eight slots: position 13 lands on the slot of position 5.
        assertSame(five, cache.get(13));
        assertEquals(List.of(five), cache.recycled);
    }
}
