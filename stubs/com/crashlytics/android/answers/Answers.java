// Stand-in for Fabric's Answers kit (not served by any registry here): reports nothing.
package com.crashlytics.android.answers;

/**
 * Empty, unlike Fabric's Answers kit, which has getInstance and logCustom.
 */
public class Answers
{
}
