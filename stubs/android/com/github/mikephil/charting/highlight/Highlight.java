// Stand-in for MPAndroidChart 3.0.x (not served here): a highlighted value; the stand-in highlights nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
