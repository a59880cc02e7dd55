/*
 * Hands out reusable elements by integer position, each created lazily by the subclass. If the
 * array is at least as long as the count, it is indexed directly. Otherwise it works as a ring:
 * position modulo length picks the slot, a parallel positions array records which position owns
 * each slot, and an element taken over by another position passes through recycle first. get calls
 * ensureCapacity before any lookup, so the arrays exist.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import java.util.Arrays;

public abstract class ObjectCache<E> {
    private int blockSize;

    private int minCapacity;

    private E[] elements;

    private int[] positions;

    private int count;

    protected ObjectCache(int blockSize, int minCapacity) {
        this.blockSize = blockSize;
        this.minCapacity = minCapacity;
    }

    protected abstract E create();

    protected abstract E[] newArray(int size);

    protected abstract void recycle(E e);

    /**
     * Grows only arrays that already exist, rounding up to whole blocks: blockSize 10 and capacity
     * 25 give 10 * (25 / 10 + 1) = 30.
     */
    public final void ensureCapacity(int capacity, int count) {
        if (this.elements != null && capacity > this.elements.length) {
            int newCapacity = this.blockSize * ((capacity / this.blockSize) + 1);
            if (this.positions != null) {
                if (this.elements == null || this.elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newElements = newArray(newCapacity);
                int[] newPositions = new int[newCapacity];
                Arrays.fill(newPositions, -1);
                int slot = 0;
                while (true) {
                    if (slot >= this.positions.length) {
                        break;
                    }
                    int position = this.positions[slot];
                    if (position != -1) {
                        // Owned elements move to position % newCapacity; slots marked -1 are
                        // recycled rather than copied.
                        int newSlot = position % newCapacity;
                        newElements[newSlot] = this.elements[slot];
                        newPositions[newSlot] = position;
                    } else {
                        E e = this.elements[slot];
                        if (e != null) {
                            recycle(e);
                        }
                    }
                    slot++;
                }
                this.elements = newElements;
                this.positions = newPositions;
            } else if (this.elements != null) {
                E[] newElements = newArray(newCapacity);
                System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
                this.elements = newElements;
            }
        }
        // First allocation: a direct array if count fits within max(capacity, minCapacity), else a
        // ring of max(capacity, blockSize) slots marked -1.
        if (this.elements == null) {
            if (count <= Math.max(capacity, this.minCapacity)) {
                this.elements = newArray(Math.max(count, capacity));
                this.positions = null;
            } else {
                int max = Math.max(capacity, this.blockSize);
                this.elements = newArray(max);
                this.positions = new int[max];
                Arrays.fill(this.positions, -1);
            }
        }
        this.count = count;
    }

    public final E get(int position) {
        // Passing the current length cannot trigger growth, so this only allocates on the first
        // call.
        ensureCapacity(this.elements != null ? this.elements.length : this.blockSize, this.count);
        if (this.elements != null) {
            // Direct mode: position is the index and must be below the array length.
            if (this.elements.length >= this.count) {
                if (this.elements[position] == null) {
                    this.elements[position] = create();
                }
                return this.elements[position];
            } else {
                // Ring mode: with 10 slots, position 23 uses slot 3, and an element there that
                // another position owned is recycled.
                int slot = position % this.elements.length;
                if (this.elements[slot] != null) {
                    if (this.positions == null || this.positions[slot] != position) {
                        recycle(this.elements[slot]);
                    }
                } else {
                    this.elements[slot] = create();
                }
                if (this.positions != null) {
                    this.positions[slot] = position;
                }
                return this.elements[slot];
            }
        }
        return null;
    }
}
