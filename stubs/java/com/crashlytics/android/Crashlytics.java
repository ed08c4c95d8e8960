/*
 * Stand-in for the Crashlytics kit (not served here): Fabric's stand-in takes it and reports nothing.
 */
package com.crashlytics.android;

/**
 * Empty in this stub, unlike the real kit, which has logging methods.
 */
public class Crashlytics {
}
