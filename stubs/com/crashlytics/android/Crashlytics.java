// Stand-in for Fabric's Crashlytics kit (not served by any registry here): reports nothing.
package com.crashlytics.android;

/**
 * Empty, unlike Fabric's Crashlytics kit, which has methods such as logException.
 */
public class Crashlytics
{
}
