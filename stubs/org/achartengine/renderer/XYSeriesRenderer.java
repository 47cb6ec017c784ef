// Working replacement for the chart library (not served here): how one series' line looks.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    int getColor() {
        return color;
    }

    float getLineWidth() {
        return lineWidth;
    }
}
