package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.cropwindow.edge.EdgePair;

/**
 * Adjusts one or two edges of the crop window at once.
 */
abstract class d_2 {

    // Class Member Variables

    private Edge b;
    private Edge c;
    private EdgePair d;

    /**
     * Subclass version that also takes a target aspect ratio.
     */
    abstract void a(float x, float y, float targetAspectRatio, Rect clip, float threshold);

    /**
     * Passed as the last adjustCoordinate argument by the four-argument a.
     */
    private static final float a = 1.0F;

    /**
     * Constructs a new handler for the given edges.
     */
    d_2(Edge firstEdge, Edge secondEdge) {
        this.b = firstEdge;
        this.c = secondEdge;
        this.d = new EdgePair(firstEdge, secondEdge);
    }

    /**
     * Moves both edges in the order held by d; a null slot is skipped.
     */
    void a(float x, float y, Rect imageRect, float snapRadius) {
        EdgePair pair = this.a();
        Edge e1 = pair.primary;
        Edge e2 = pair.secondary;

        if (e1 != null) {
            e1.adjustCoordinate(x, y, imageRect, snapRadius, a);
        }
        if (e2 != null) {
            e2.adjustCoordinate(x, y, imageRect, snapRadius, a);
        }
    }

    /**
     * Returns the edges currently controlled by the handler.
     */
    EdgePair a() {
        return this.d;
    }

    /**
     * Orders the two edges by comparing the value computed from the given coordinates with the
     * given limit, and returns the reordered pair.
     *
     * @param x the x-coordinate to measure against
     * @param y the y-coordinate to measure against
     */
    EdgePair a(float x, float y, float mInitialDistanceToEdge) {
        // Writes into the shared pair d, so later calls to a() return this order. A value above
        // the limit puts c first.
        if (a(x, y) > mInitialDistanceToEdge) {
            d.primary = c;
            d.secondary = b;
            return d;
        } else {
            d.primary = b;
            d.secondary = c;
            return d;
        }
    }

    private float a(float x, float y) {
        // Uses x or y only for an edge that is b or c. The other sides keep their current
        // coordinates, and all four values go to AspectRatioUtil.calculateAspectRatio.
        float horizontal = (c == Edge.LEFT)
                ? x : Edge.LEFT.getCoordinate();
        float vertical = (b == Edge.TOP)
                ? y : Edge.TOP.getCoordinate();

        float horizontal2 = (c != Edge.RIGHT)
                ? Edge.RIGHT.getCoordinate() : x;
        float vertical2 = (b != Edge.BOTTOM)
                ? Edge.BOTTOM.getCoordinate() : y;

        return com.edmodo.cropper.util.AspectRatioUtil.calculateAspectRatio(horizontal, vertical,
                horizontal2, vertical2);

    }
}
