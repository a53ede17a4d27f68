/*
 * Exposes ICrashReporter's static crash report calls unchanged under this package.
 */
package com.solravik.igame;

import sdk.ICrashReporter;

public class CrashReporter extends ICrashReporter {
}
