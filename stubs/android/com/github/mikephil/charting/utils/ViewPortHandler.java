// Stand-in for MPAndroidChart (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.utils;

/** The chart's drawing area (handed to value formatters; nothing here reads it). */
public class ViewPortHandler {
}
