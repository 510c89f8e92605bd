// Stand-in for MPAndroidChart (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.components;

/** The text drawn in a corner of the chart. */
public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
