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

    protected abstract E[] newArray(int i);

    protected abstract void recycle(E e);

    public final void ensureCapacity(int i, int i2) {
        if (this.elements != null && i > this.elements.length) {
            int i3 = this.blockSize * ((i / this.blockSize) + 1);
            if (this.positions != null) {
                if (this.elements == null || this.elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newArray = newArray(i3);
                int[] iArr2 = new int[i3];
                Arrays.fill(iArr2, -1);
                int i5 = 0;
                while (true) {
                    if (i5 >= this.positions.length) {
                        break;
                    }
                    int i6 = this.positions[i5];
                    if (i6 != -1) {
                        int i7 = i6 % i3;
                        newArray[i7] = this.elements[i5];
                        iArr2[i7] = i6;
                    } else {
                        E e = this.elements[i5];
                        if (e != null) {
                            recycle(e);
                        }
                    }
                    i5++;
                }
                this.elements = newArray;
                this.positions = iArr2;
            } else if (this.elements != null) {
                E[] newArray2 = newArray(i3);
                System.arraycopy(this.elements, 0, newArray2, 0, this.elements.length);
                this.elements = newArray2;
            }
        }
        if (this.elements == null) {
            if (i2 <= Math.max(i, this.minCapacity)) {
                this.elements = newArray(Math.max(i2, i));
                this.positions = null;
            } else {
                int max = Math.max(i, this.blockSize);
                this.elements = newArray(max);
                this.positions = new int[max];
                Arrays.fill(this.positions, -1);
            }
        }
        this.count = i2;
    }

    public final E get(int i) {
        ensureCapacity(this.elements != null ? this.elements.length : this.blockSize, this.count);
        if (this.elements != null) {
            if (this.elements.length >= this.count) {
                if (this.elements[i] == null) {
                    this.elements[i] = create();
                }
                return this.elements[i];
            } else {
                int length = i % this.elements.length;
                if (this.elements[length] != null) {
                    if (this.positions == null || this.positions[length] != i) {
                        recycle(this.elements[length]);
                    }
                } else {
                    this.elements[length] = create();
                }
                if (this.positions != null) {
                    this.positions[length] = i;
                }
                return this.elements[length];
            }
        }
        return null;
    }
}
