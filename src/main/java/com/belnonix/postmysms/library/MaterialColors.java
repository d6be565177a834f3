/*
 * Keeps a static map from shade name to an array of colour ints, filled once at class load.
 * getColor returns an entry of the named array chosen uniformly at random with one shared Random.
 */
package com.belnonix.postmysms.library;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Colours of the Material palette, picked by shade.
 */
public class MaterialColors {

    private static final Map<String, int[]> SHADES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static {
        // red, pink, purple, deep purple, indigo, blue, light blue, cyan, teal, green, light green,
        // lime, amber, orange, deep orange, brown, blue grey
        SHADES.put("500", new int[]{
                0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
                0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
                0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B});
    }

    /**
     * A colour of the given shade (e.g. "500"), picked at random among the palette's colours.
     */
    public static int getColor(String shade) {
        int[] colors = SHADES.get(shade);
        // Only "500" is put in the map, so for any other shade colors is null and this line throws
        // NullPointerException.
        return colors[RANDOM.nextInt(colors.length)];
    }
}
