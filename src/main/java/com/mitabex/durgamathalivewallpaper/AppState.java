/*
 * Holds process-wide static fields; SettingsActivity writes selectedBackground, selectedFlower and
 * backgroundSelected when the user taps a picture.
 */
package com.mitabex.durgamathalivewallpaper;

import java.util.ArrayList;

public class AppState {
    public static Integer[] numbers = {3, 6};
    public static String[] numberWords = {"three", "six"};
    public static ArrayList<Boolean> flags = new ArrayList<>();
    public static boolean enabled = true, backgroundSelected;
    public static int counter = 0, selectedBackground = 0, selectedFlower = 0;


}
