/*
 * Stores each value as multiplier * value + sum, both drawn once per run and shared by all
 * instances; set(5) with 12 and 40 stores 100.
 */
package com.norroto.arcade.games.stick.my;

// Int kept in memory in a scrambled form
public class MyInt {
    private static int multiplier = Misc.getRandomBetween(10, 20);
    private static int sum = Misc.getRandomBetween(30, 50);

    private int value = 0;

    public MyInt() {}

    public MyInt(int value) {
        set(value);
    }

    public void set(int value) {
        this.value = (multiplier * value + sum);
    }

    public int get() {
        return (value - sum) / multiplier;
    }

    public void add(int value) {
        set(get() + value);
    }
}
