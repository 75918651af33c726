/*
 * Holds fixed lookup tables as public static arrays and has no methods. Three color tables hold 15
 * libGDX Color constants each. Nine int tables hold 80 entries each, written in rows of 20: small,
 * medium and large counts, then orbit and axis rotations for red, white and yellow. Nothing here
 * links one table to another, so any pairing by a shared index is up to the code that reads them.
 */
package com.telridor.circlepin.twistybal.model;

import com.badlogic.gdx.graphics.Color;

import static com.badlogic.gdx.graphics.Color.*;

public class LevelData {
    /**
     * FIRST_COLOR, SECOND_COLOR and THIRD_COLOR each have 15 entries, so index 0 gives WHITE,
     * BLACK and LIGHT_GRAY. An index of 15 or more is valid in the int tables but throws
     * ArrayIndexOutOfBoundsException here.
     */
    public static final Color[] FIRST_COLOR = {WHITE, PINK, PINK, PINK, CYAN, PINK, PURPLE, PINK,
            PINK, CYAN, WHITE, TEAL, YELLOW, BLACK, TEAL};
    public static final Color[] SECOND_COLOR = {BLACK, WHITE, WHITE, WHITE, ORANGE, WHITE, CYAN,
            WHITE, WHITE, ORANGE, BLACK, PINK, MAROON, LIGHT_GRAY, MAGENTA};
    public static final Color[] THIRD_COLOR = {LIGHT_GRAY, YELLOW, YELLOW, YELLOW, PURPLE, YELLOW,
            ORANGE, YELLOW, YELLOW, PURPLE, LIGHT_GRAY, MAGENTA, PURPLE, WHITE, PINK};
    /**
     * SMALL_COUNT and MEDIUM_COUNT each repeat one 20-entry row four times, so entry i equals
     * entry i + 20. For example, indices 1, 21, 41 and 61 of SMALL_COUNT all hold 4.
     */
    public static final int[] SMALL_COUNT = {
            0, 4, 0, 0, 6, 0, 3, 2, 4, 6, 7, 3, 1, 0, 7, 5, 4, 6, 0, 7,
            0, 4, 0, 0, 6, 0, 3, 2, 4, 6, 7, 3, 1, 0, 7, 5, 4, 6, 0, 7,
            0, 4, 0, 0, 6, 0, 3, 2, 4, 6, 7, 3, 1, 0, 7, 5, 4, 6, 0, 7,
            0, 4, 0, 0, 6, 0, 3, 2, 4, 6, 7, 3, 1, 0, 7, 5, 4, 6, 0, 7
    };
    public static final int[] MEDIUM_COUNT = {
            6, 0, 0, 10, 0, 10, 10, 6, 9, 10, 11, 7, 5, 0, 0, 8, 4, 12, 15, 11,
            6, 0, 0, 10, 0, 10, 10, 6, 9, 10, 11, 7, 5, 0, 0, 8, 4, 12, 15, 11,
            6, 0, 0, 10, 0, 10, 10, 6, 9, 10, 11, 7, 5, 0, 0, 8, 4, 12, 15, 11,
            6, 0, 0, 10, 0, 10, 10, 6, 9, 10, 11, 7, 5, 0, 0, 8, 4, 12, 15, 11
    };
    /**
     * The rows of LARGE_COUNT are not all equal: index 8 holds 12 but index 28 holds 15, and index
     * 29 holds 15 while indices 49 and 69 hold 16.
     */
    public static final int[] LARGE_COUNT = {
            0, 0, 7, 0, 5, 12, 0, 12, 12, 14, 8, 14, 2, 15, 10, 9, 13, 8, 11, 15,
            0, 0, 7, 0, 5, 12, 0, 12, 15, 15, 8, 14, 2, 15, 10, 9, 13, 8, 11, 15,
            0, 0, 7, 0, 5, 12, 0, 12, 15, 16, 8, 14, 2, 15, 10, 9, 13, 8, 11, 15,
            0, 0, 7, 0, 5, 12, 0, 12, 15, 16, 8, 14, 2, 15, 10, 9, 13, 8, 11, 15
    };
    /**
     * Each ORBIT_ROTATION table repeats one 20-entry row four times and mixes positive and
     * negative values. At index 0 they hold 10, -10 and 10 for red, white and yellow.
     */
    public static final int[] ORBIT_ROTATION_RED = {
            10, 8, 10, 12, 10, -8, 10, 3, 4, 6, 10, 12, 10, -8, 10, 3, 10, 8, 10, 12,
            10, 8, 10, 12, 10, -8, 10, 3, 4, 6, 10, 12, 10, -8, 10, 3, 10, 8, 10, 12,
            10, 8, 10, 12, 10, -8, 10, 3, 4, 6, 10, 12, 10, -8, 10, 3, 10, 8, 10, 12,
            10, 8, 10, 12, 10, -8, 10, 3, 4, 6, 10, 12, 10, -8, 10, 3, 10, 8, 10, 12
    };
    public static final int[] ORBIT_ROTATION_WHITE = {
            -10, 15, 10, 15, 10, -8, 12, 7, 4, -5, 10, 15, 10, -8, 12, 7, -10, 15, 10, 15,
            -10, 15, 10, 15, 10, -8, 12, 7, 4, -5, 10, 15, 10, -8, 12, 7, -10, 15, 10, 15,
            -10, 15, 10, 15, 10, -8, 12, 7, 4, -5, 10, 15, 10, -8, 12, 7, -10, 15, 10, 15,
            -10, 15, 10, 15, 10, -8, 12, 7, 4, -5, 10, 15, 10, -8, 12, 7, -10, 15, 10, 15
    };
    public static final int[] ORBIT_ROTATION_YELLOW = {
            10, 5, 8, 10, 10, -8, 6, 10, 2, 4, 8, 10, 10, -8, 6, 10, 10, 5, 8, 10,
            10, 5, 8, 10, 10, -8, 6, 10, 2, 4, 8, 10, 10, -8, 6, 10, 10, 5, 8, 10,
            10, 5, 8, 10, 10, -8, 6, 10, 2, 4, 8, 10, 10, -8, 6, 10, 10, 5, 8, 10,
            10, 5, 8, 10, 10, -8, 6, 10, 2, 4, 8, 10, 10, -8, 6, 10, 10, 5, 8, 10
    };
    /**
     * The AXIS_ROTATION tables are built from five-entry groups. White's first 20 entries repeat
     * 10, 10, 5, 30, 15 and switch to -20, 2, 5, 30, 15 at index 20. Red's first 20 entries repeat
     * the -20 group.
     */
    public static final int[] AXIS_ROTATION_RED = {
            -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, 10, 10,
            -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15,
            -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15,
            10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15
    };
    public static final int[] AXIS_ROTATION_WHITE = {
            10, 10, 5, 30, 15, 10, 10, 5, 30, 15, 10, 10, 5, 30, 15, 10, 10, 5, 30, 15,
            -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15,
            10, 10, 5, 30, 15, 10, 10, 5, 30, 15, 10, 10, 5, 30, 15, 10, 10, 5, 30, 15,
            -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15, -20, 2, 5, 30, 15
    };
    public static final int[] AXIS_ROTATION_YELLOW = {
            10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15,
            10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15,
            10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15,
            10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15, 10, 10, -5, 30, 15
    };
}
