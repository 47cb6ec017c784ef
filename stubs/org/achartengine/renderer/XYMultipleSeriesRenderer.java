// Working replacement for the chart library (not served here): the chart's settings, and the
// drawing of a line chart with them.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private String chartTitle = "", xTitle = "", yTitle = "";
    private float chartTitleTextSize = 15, axisTitleTextSize = 12, labelsTextSize = 10, legendTextSize = 12;
    private double xAxisMin = Double.NaN, yAxisMin = Double.NaN;
    private int labelsColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY;
    private int backgroundColor = Color.BLACK, marginsColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    /** This chart neither zooms nor pans, so both stay off whatever is given. */
    public void setZoomEnabled(boolean x, boolean y) {
    }

    /**
     * Both flags are ignored here, while in the chart library setPanEnabled turns panning on or
     * off for each axis.
     */
    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    /**
     * Draws the title, both axes with five labelled steps and their titles, each series as a line
     * with its renderer, and a legend. An axis without a set minimum starts at the data's.
     */
    public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (!Double.isNaN(xAxisMin)) minX = xAxisMin;
        if (!Double.isNaN(yAxisMin)) minY = yAxisMin;
        if (minX == Double.MAX_VALUE) minX = 0;
        if (minY == Double.MAX_VALUE) minY = 0;
        maxX = Math.max(maxX, minX + 1);
        maxY = Math.max(maxY, minY + 1);

        canvas.drawColor(marginsColor);
        RectF plot = new RectF(labelsTextSize * 3 + axisTitleTextSize * 1.5f, chartTitleTextSize * 2,
                width - labelsTextSize * 2, height - labelsTextSize * 1.5f - axisTitleTextSize * 1.5f - legendTextSize * 2);
        paint.setStyle(Paint.Style.FILL);
        if (applyBackgroundColor) {
            paint.setColor(backgroundColor);
            canvas.drawRect(plot, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(labelsColor);
        paint.setTextSize(chartTitleTextSize);
        canvas.drawText(chartTitle, width / 2f, chartTitleTextSize * 1.3f, paint);
        paint.setTextSize(axisTitleTextSize);
        canvas.drawText(xTitle, plot.centerX(), plot.bottom + labelsTextSize * 1.5f + axisTitleTextSize * 1.2f, paint);
        canvas.save();
        canvas.rotate(-90, axisTitleTextSize, plot.centerY());
        canvas.drawText(yTitle, axisTitleTextSize, plot.centerY(), paint);
        canvas.restore();

        paint.setTextSize(labelsTextSize);
        for (int step = 0; step <= 5; step++) {
            double x = minX + (maxX - minX) * step / 5, y = minY + (maxY - minY) * step / 5;
            paint.setColor(xLabelsColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(Math.round(x)), plot.left + plot.width() * step / 5, plot.bottom + labelsTextSize * 1.2f, paint);
            paint.setColor(labelsColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(Math.round(y)), plot.left - labelsTextSize * 0.3f, plot.bottom - plot.height() * step / 5, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

        canvas.save();
        canvas.clipRect(plot);
        for (int s = 0; s < dataset.getSeriesCount() && s < seriesRenderers.size(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = plot.left + (float) ((series.getX(i) - minX) / (maxX - minX)) * plot.width();
                float py = plot.bottom - (float) ((series.getY(i) - minY) / (maxY - minY)) * plot.height();
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setColor(seriesRenderers.get(s).getColor());
            paint.setStrokeWidth(seriesRenderers.get(s).getLineWidth());
            canvas.drawPath(path, paint);
        }
        canvas.restore();

        paint.setTextSize(legendTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float legendX = plot.left;
        for (int s = 0; s < dataset.getSeriesCount() && s < seriesRenderers.size(); s++) {
            float legendY = height - legendTextSize * 0.6f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(seriesRenderers.get(s).getColor());
            canvas.drawLine(legendX, legendY - legendTextSize * 0.35f, legendX + legendTextSize * 2, legendY - legendTextSize * 0.35f, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(dataset.getSeriesAt(s).getTitle(), legendX + legendTextSize * 2.5f, legendY, paint);
            legendX += legendTextSize * 4 + paint.measureText(dataset.getSeriesAt(s).getTitle());
        }
    }
}
