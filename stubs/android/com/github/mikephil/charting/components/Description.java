// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.components;

/** The text a chart shows in its corner. */
public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
