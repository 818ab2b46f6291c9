package app.map;

import java.util.Arrays;

/** Growable primitive list: kind 4 holds floats (addFloat appends), kind 5 ints (addInt appends); array holds them, size counts them. */
public final class PrimitiveList {
    public final int kind;
    public Object array;
    public int size;

    public PrimitiveList(int capacity, int kind) {
        this.kind = kind;
        this.array = kind == 4 ? new float[capacity] : new int[capacity];
    }

    public void addFloat(float value) {
        float[] values = (float[]) array;
        if (size == values.length) {
            array = values = Arrays.copyOf(values, size * 2 + 16);
        }
        values[size++] = value;
    }

    public void addInt(int value) {
        int[] values = (int[]) array;
        if (size == values.length) {
            array = values = Arrays.copyOf(values, size * 2 + 16);
        }
        values[size++] = value;
    }
}
