package app.map;

import java.util.Arrays;

/** Growable primitive list: kind 4 holds floats (c appends), kind 5 ints (d appends); o is the array, n the count. */
public final class PrimitiveList {
    public final int kind;
    public Object o;
    public int n;

    public PrimitiveList(int capacity, int kind) {
        this.kind = kind;
        this.o = kind == 4 ? new float[capacity] : new int[capacity];
    }

    public void c(float value) {
        float[] values = (float[]) o;
        if (n == values.length) {
            o = values = Arrays.copyOf(values, n * 2 + 16);
        }
        values[n++] = value;
    }

    public void d(int value) {
        int[] values = (int[]) o;
        if (n == values.length) {
            o = values = Arrays.copyOf(values, n * 2 + 16);
        }
        values[n++] = value;
    }
}
