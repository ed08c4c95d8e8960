/*
 * A compile-time constant, so isPowerUser always returns false in this code.
 */
package com.raltelio.algorithm;

/**
 * The switch for the app's debug logs: off unless a build sets POWER_USER.
 */
public class PowerUser {

    private static final boolean POWER_USER = false;

    public static boolean isPowerUser() {
        return POWER_USER;
    }
}
