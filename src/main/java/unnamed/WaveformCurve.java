/*
 * Holds a piecewise-linear curve over positions 0 to 1 and turns it into a periodic wave. addPoint
 * keeps positions sorted with values aligned to them, and normalize must then run to rescale the
 * values and fill integrals. interpolate gives the line value between neighbouring points, and
 * integrate gives the area up to x, which serves as the wave phase. secondDerivative maps that
 * phase to the shape chosen by type, and derivative gives the slope for most shapes.
 */
package unnamed;

import java.util.Arrays;

public class WaveformCurve {

    /**
     * Shape selector used by derivative and secondDerivative; any value other than 1 to 6 falls
     * through to shape 0.
     */
    public int type;
    public float[] values = new float[0];
    /**
     * Cumulative area at each position; addPoint replaces it with zeros and only normalize fills
     * it.
     */
    public double[] integrals;
    /**
     * Kept ascending by addPoint and index-aligned with values.
     */
    public double[] positions = new double[0];
    /**
     * Phase scale for shapes 0 and 5, so one unit of integral gives one full sine or cosine cycle.
     */
    public double period = Math.PI * 2;
    /**
     * Set true by normalize and back to false by addPoint.
     */
    public boolean dirty = false;

    /**
     * Add a control point
     * when position is 0 is start of curve
     * when position is 1 is end of curve
     */
    public void addPoint(double position, float y) {
        int numberOfPoints = values.length + 1;
        // A stored position is found at its own index, so a duplicate is inserted before the
        // existing point.
        int index = Arrays.binarySearch(positions, position);
        if (index < 0) {
            // A miss returns -(insertion point) - 1. Example: positions {0, 1} and position 0.5
            // give -2, so index becomes 1.
            index = -1 - index;
        }

        positions = Arrays.copyOf(positions, numberOfPoints);
        values = Arrays.copyOf(values, numberOfPoints);
        // The running areas are lost here until normalize runs again.
        integrals = new double[numberOfPoints];
        // Shifts the entries from index one slot right into the space added by copyOf, freeing
        // slot index for the new point.
        System.arraycopy(positions, index, positions, index + 1, numberOfPoints - index - 1);
        System.arraycopy(values, index, values, index + 1, numberOfPoints - index - 1);

        positions[index] = position;
        values[index] = y;
        dirty = false;
    }

    /**
     * return the value of the curve at in the range of 0 <= x <= 1
     *
     * @param x 0 <= x <=1
     * @return the value of the curve at x
     */
    public double interpolate(double x) {

        // Moves x just inside the ends so that points at 0 and 1 bracket it instead of matching it
        // exactly.
        if (x <= 0) {
            x = 0.00001;
        } else if (x >= 1) {
            x = 0.999999;
        }

        int index = Arrays.binarySearch(positions, x);
        // An exact match on any stored position returns 0, not the stored value.
        if (index > 0) {
            return 0;
        }
        if (index == 0) {
            return 0;
        } else {
            index = -1 - index;
        }

        // Line through the bracketing points, which needs points on both sides of x. Example:
        // positions {0, 1}, values {1, 3}, x 0.25 gives slope 2 and 1 - 0 + 0.5 = 1.5.
        double h = (values[index] - values[index -1]) / (positions[index] - positions[index -1]);
        return values[index - 1] - h * positions[index - 1] + x *h ;
    }

    /**
     * integral of the curve from 0 to x, for 0 <= x <= 1
     */
     public double integrate(double x) {

         // Clamps x to the curve's range before the lookup.
         if (x < 0) {
             x = 0;
         } else if (x > 1) {
             x = 1;
         }

        int index = Arrays.binarySearch(positions, x);
        // An exact match at any index above 0 returns 1, and a match at index 0 returns 0.
        if (index > 0) {
            return 1;
        }
        if (index == 0) {
            return 0;
        } else {
            index = -1 - index;
        }

        // Adds the exact area under the line from the left point to x onto the stored area at that
        // point. Example: after normalize, positions {0, 1} and values {2, 6} at x 0.5 give 0 +
        // 2·0.5 + 4·0.25/2 = 1.5.
        double h = (values[index] - values[index -1]) / (positions[index] - positions[index -1]);
        return integrals[index - 1] + (values[index - 1] - h * positions[index - 1]) * (x - positions[index - 1])  + h * (x * x - positions[index - 1] * positions[index - 1])/2;
    }


    /**
     * first derivative of the wave
     */
    public double derivative(double x) {
        // The phase is integrate(x) and its slope is interpolate(x). Cases 0 to 5 apply the chain
        // rule to the same shapes in secondDerivative, for example period·f·cos(period·phase) for
        // the sine.
        switch (type) {
            default:
            case 0:
                return   period * interpolate(x) * Math.cos(period * integrate(x));

            case 1:
                return  0;
            case 2:
                return 4 * interpolate(x) * (Math.signum(((3+ 4 * integrate(x)) % 4) - 2)) ;
            case 3:
                return  2 * interpolate(x) ;
            case 4:
                return  -2 * interpolate(x) ;
            case 5:
                return -period * interpolate(x) * Math.sin(period * integrate(x));
            case 6:
                return  4 * interpolate(x) *   (((2 + 4 * integrate(x)) % 4) - 2)  ;
        }

    }
    /**
     * value of the wave at x
     */
    public double secondDerivative(double x) {
        // Returns the wave at phase integrate(x): 0 sine and 5 cosine of period·phase, 1 square
        // that is +1 in the first half of each unit, 2 triangle starting at 0, 3 rising sawtooth,
        // 4 falling sawtooth, and 6 pulses of 1 - val².
        switch (type) {
            default:
            case 0:
                return   Math.sin(period * integrate(x));
            case 1:
                return  Math.signum(.5 - integrate(x) %1 );
            case 2:
                return 1-Math.abs(((1+ 4 * integrate(x)) % 4) - 2) ;
            case 3:
                return   (1+2 * integrate((x))) % 2 -1 ;
            case 4:
                return  1 - (1+2 * integrate((x))) % 2  ;
            case 5:
                return    Math.cos(period * integrate(x));
            case 6:
                double val = 1-  Math.abs((4 * integrate(x)) %4 - 2) ;
                return   1 - val * val ;
        }

    }

    /**
     * scales the values so that their integral over the positions equals their sum,
     * then fills in the running integrals
     */
    public void normalize() {
        // Needs at least two points and a nonzero trapezoid area, because every value is
        // multiplied by sum / area. Example: positions {0, 1}, values {1, 3} give sum 4 and area
        // 2, so values become {2, 6} and integrals {0, 4}.
        double sum=0;
        for (int i = 0; i < values.length; i++) {
            float v = values[i];
            sum += v;
        }
        double integral = 0;
        for (int i = 1; i < values.length; i++) {
            double avg = (values[i - 1] + values[i]) / 2;
            double h = positions[i] - positions[i - 1];
            integral += h * avg;
        }
        for (int i = 0; i < values.length; i++) {
            values[i] *= (sum / integral)  ;
        }
        // integrals is allocated by addPoint, so at least one point must be added before this
        // runs.
        integrals[0] = 0;
        for (int i = 1; i < values.length; i++) {
            double h2 = (values[i - 1] + values[i]) / 2;
            double h = positions[i] - positions[i - 1];
            integrals[i] = integrals[i - 1] + h * h2;
        }
        dirty=true;
    }

    public void  setType(int type){
        this.type = type;
    }

    /**
     * Lists the positions, then the values under the period label.
     */
    @Override
    public String toString() {
        return "pos =" + Arrays.toString(positions) +
                " period=" + Arrays.toString(values);
    }
}
