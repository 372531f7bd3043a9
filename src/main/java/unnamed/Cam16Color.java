/*
 * Models a color in the CAM16 appearance model and converts it to and from packed ARGB ints.
 * fromInt runs sRGB through XYZ, per-channel scaling, nonlinear compression and opponent axes to
 * get hue, chroma and lightness J, plus the derived brightness, colorfulness, saturation and
 * J*a*b* coordinates. toInt runs those steps backwards from hue, chroma and J only. fromJch builds
 * an instance directly from J, chroma and hue. solveToInt looks for a displayable color with a
 * requested hue, chroma and L* tone: it bisects chroma around solveByTone, which bisects J and
 * uses distance to reject colors whose rendering drifted too far. Instances are immutable.
 */
package unnamed;

public class Cam16Color {
    /**
     * Hue angle in degrees; fromInt normalizes it to [0, 360), while fromJch stores whatever value
     * it is given.
     */
    public final float hue;
    public final float chroma;
    /**
     * CAM16 lightness J, roughly 0 to 100; toInt forces alpha to 0 when this or chroma is 0.
     */
    public final float lightness;
    /**
     * Brightness Q, colorfulness M and saturation s come from J and chroma under the viewing
     * conditions used at construction; toInt never reads them back.
     */
    public final float brightness;
    public final float colorfulness;
    public final float saturation;
    /**
     * J*, a* and b* are the uniform coordinates that distance compares; a* and b* are M* split by
     * the hue angle.
     */
    public final float jStar;
    public final float aStar;
    public final float bStar;

    public Cam16Color(
            float hue,
            float chroma,
            float lightness,
            float brightness,
            float colorfulness,
            float saturation,
            float jStar,
            float aStar,
            float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jStar = jStar;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    /**
     * Bisects J over [0, 100] for a color of this hue and chroma whose rendered L* is within 0.2
     * of tone. Rendering to ARGB can move a candidate, so it is read back and kept only if its
     * distance to the ideal color is at most 1. A later passing candidate replaces an earlier one,
     * and null is returned when none passes. The interval halves from 100 until it is no wider
     * than 0.01: 100/2^13 ≈ 0.0122 is still too wide, but 100/2^14 ≈ 0.0061 is not, so the search
     * takes at most 14 steps.
     */
    public static Cam16Color solveByTone(float hue, float chroma, float tone) {
        float delta = 0.01f;
        Cam16Color answer = null;
        // These start far above any reachable difference and are overwritten whenever a candidate
        // passes; only exact zeros in both end the loop early.
        float minDeltaT = 1000f;
        float minDeltaC = 1000f;
        float bl = 0;
        float tl = 100;

        while (Math.abs(bl - tl) > delta) {
            float m = tl - bl;
            m = bl + m / 2;
            int argb = Cam16Color.fromJch(m, chroma, hue)
                    .toInt();
            float deltaT = Math.abs(tone - ColorMath.lstarFromArgb(argb));
            if (deltaT < 0.2f) {
                Cam16Color errCam = Cam16Color.fromInt(argb);
                // The ideal color uses the read-back J and chroma, so J* and M* nearly match and
                // the distance comes almost entirely from how far rendering moved the hue.
                float deltaE =
                        errCam.distance(Cam16Color.fromJch(errCam.getLightness(), errCam.getChroma(), hue));
                if (deltaE <= 1f) {
                    minDeltaT = deltaT;
                    minDeltaC = deltaE;
                    answer = errCam;
                }
            }
            if (minDeltaT == 0 && minDeltaC == 0) {
                break;
            }
            // A rendered L* below tone moves the search into the upper half of J; otherwise it
            // moves into the lower half.
            if (ColorMath.lstarFromArgb(argb) < tone) {
                bl = m;
            } else {
                tl = m;
            }
        }
        return answer;
    }

    public static Cam16Color fromInt(int argb) {
        return fromIntInViewingConditions(argb, ViewingConditions.DEFAULT);
    }

    public static Cam16Color fromIntInViewingConditions(int argb, ViewingConditions viewingConditions) {
        // Linear RGB times ColorMath.rgbToXyz gives XYZ, and each component is then multiplied by
        // the matching rgbScale factor.
        float[] linearized = ColorMath.linearizedRgb(argb);
        final float[][] rgbToXyz = ColorMath.rgbToXyz;
        float x = linearized[0] * rgbToXyz[0][0] + linearized[1] * rgbToXyz[0][1] + linearized[2] * rgbToXyz[0][2];
        float y = linearized[0] * rgbToXyz[1][0] + linearized[1] * rgbToXyz[1][1] + linearized[2] * rgbToXyz[1][2];
        float z = linearized[0] * rgbToXyz[2][0] + linearized[1] * rgbToXyz[2][1] + linearized[2] * rgbToXyz[2][2];
        float rD = viewingConditions.rgbScale()[0] * x;
        float gD = viewingConditions.rgbScale()[1] * y;
        float bD = viewingConditions.rgbScale()[2] * z;
        // Each scaled response v is compressed as x = (adaptingLuminance·|v|/100)^0.42, then
        // 400·x/(x + 27.13) with the sign of v restored, so results stay inside ±400.
        float rAF =
                (float) Math.pow((viewingConditions.adaptingLuminance() * Math.abs(rD)) / 100.0, 0.42);
        float gAF =
                (float) Math.pow((viewingConditions.adaptingLuminance() * Math.abs(gD)) / 100.0, 0.42);
        float bAF =
                (float) Math.pow((viewingConditions.adaptingLuminance() * Math.abs(bD)) / 100.0, 0.42);
        float rA = (Math.signum(rD) * 400 * rAF) / (rAF + 27.13f);
        float gA = (Math.signum(gD) * 400 * gAF) / (gAF + 27.13f);
        float bA = (Math.signum(bD) * 400 * bAF) / (bAF + 27.13f);
        // a and b are the opponent components whose angle gives hue; u feeds the chroma term and
        // p2 the achromatic response.
        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11;
        float b = (float) (rA + gA - 2.0 * bA) / 9;
        float u = (20 * rA + 20 * gA + 21 * bA) / 20;
        float p2 = (40 * rA + 20 * gA + bA) / 20;
        float atanDegrees = ((float) Math.atan2(b, a) * 180.0f) / (float) Math.PI;
        // atan2 returns angles from -180 to 180, so a negative angle gets 360 added; for example,
        // -90 becomes 270.
        float hue = atanDegrees < 0.f ? atanDegrees + 360.0f : atanDegrees >= 360.f ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = hue * (float) Math.PI / 180.0f;
        float ac = p2 * viewingConditions.nbb();
        // J compares the achromatic response with the white point's, raises the ratio to
        // surroundFactor·z and scales by 100, so a color matching white gives J = 100.
        float j =
                100.0f
                        * (float)
                        Math.pow(ac / viewingConditions.achromaticWhite(), viewingConditions.surroundFactor() * viewingConditions.z());
        float q =
                (4.0f / viewingConditions.surroundFactor())
                        * (float) Math.sqrt(j / 100.0f)
                        * (viewingConditions.achromaticWhite() + 4.0f)
                        * viewingConditions.brightnessFactor();
        // Hues below 20.14 are taken as hue + 360 for the eccentricity factor eHue, which always
        // lies between 0.7 and 1.2.
        float hueP = (hue < 20.14) ? hue + 360 : hue;
        float eHue = .25f * (float) ((Math.cos(hueP * Math.PI / 180.0 + 2.0) + 3.8));
        float t =
                (eHue * 3846.1538f * viewingConditions.nc() * viewingConditions.ncb() * (float) Math.sqrt(a * a + b * b))
                        / (u + 0.305f);
        float alpha =
                (float) Math.pow(1.64 - Math.pow(.29d, viewingConditions.ncFactor()), 0.73) * (float) Math.pow(t, 0.9d);
        // Chroma is alpha scaled by sqrt(J/100), and colorfulness is that chroma times
        // brightnessFactor.
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = c * viewingConditions.brightnessFactor();
        float s = 50.0f * (float) Math.sqrt((alpha * viewingConditions.surroundFactor()) / (viewingConditions.achromaticWhite() + 4.0f));
        // J* = 1.7·J/(1 + 0.007·J), so J = 100 stays 100 and J = 50 becomes about 62.96; M*
        // compresses colorfulness logarithmically.
        float jStar = ((1.0f + 100 * 0.007f) * j) / (1.0f + 0.007f * j);
        float mStar = (1.0f / 0.0228f) * (float) Math.log(1.0f + 0.0228f * m);
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, c, j, q, m, s, jStar, aStar, bStar);
    }

    public static Cam16Color fromJch(float j, float c, float h) {
        return fromJchInViewingConditions(j, c, h, ViewingConditions.DEFAULT);
    }

    /**
     * Derives Q, M, s and J*a*b* from J, chroma and hue with the same formulas as
     * fromIntInViewingConditions, with no round trip through RGB, so the result may lie outside
     * what ARGB can show. Saturation is rebuilt from alpha = chroma/sqrt(J/100), and hue is stored
     * without normalizing.
     */
    public static Cam16Color fromJchInViewingConditions(
            float j, float c, float h, ViewingConditions viewingConditions) {
        float q =
                (4.0f / viewingConditions.surroundFactor())
                        * (float) Math.sqrt(j / 100.0)
                        * (viewingConditions.achromaticWhite() + 4.0f)
                        * viewingConditions.brightnessFactor();
        float m = c * viewingConditions.brightnessFactor();
        float s =
                50.0f
                        * (float)
                        Math.sqrt(
                                (c / (float) Math.sqrt(j / 100.0))
                                        * viewingConditions.surroundFactor() / (viewingConditions.achromaticWhite() + 4.0f));
        float jStar = ((1.0f + 100 * 0.007f) * j) / (1.0f + 0.007f * j);
        float mStar = (1.0f / 0.0228f) * (float) Math.log(1.0 + 0.0228 * m);
        float aStar = mStar * (float) Math.cos(h * (float) Math.PI / 180.0f);
        float bStar = mStar * (float) Math.sin(h * (float) Math.PI / 180.0f);
        return new Cam16Color(h, c, j, q, m, s, jStar, aStar, bStar);
    }

    public static int solveToInt(float hueDegrees, float chroma, float lstar) {
        return solveToIntInViewingConditions(hueDegrees, chroma, lstar, ViewingConditions.DEFAULT);
    }

    /**
     * Returns the ARGB of a color with the given hue and L*, keeping as much of the requested
     * chroma as solveByTone can reach. The full chroma is tried first and returned at once if it
     * solves. Otherwise chroma is bisected over [0, chroma], keeping the highest value that
     * solved, until the interval is narrower than 0.4. For chroma 48 that means the full try, then
     * seven halving tests starting at 24 and ending at width 0.375: eight searches in all.
     */
    public static int solveToIntInViewingConditions(
            float hueDegrees, float chroma, float lstar, ViewingConditions viewingConditions) {
        // Chroma below 1, or an L* that rounds to 0 or 100, is treated as gray; for example, lstar
        // 99.6 rounds to 100 and returns the gray of that L*.
        if (chroma < 1.0 || Math.round(lstar) <= 0.0 || Math.round(lstar) >= 100.0) {
            return ColorMath.argbFromLstar(lstar);
        }

        // Negative hues are clamped to 0 before searching.
        if (hueDegrees < 0.0f) {
            hueDegrees = 0.0f;
        } else if (hueDegrees >= 360.f) {
            hueDegrees = Math.min(360.f, hueDegrees);
        }
        float high = chroma;
        float mid = chroma;
        float low = 0.0f;
        boolean isFirstLoop = true;

        Cam16Color answer = null;
        while (Math.abs(low - high) >= 0.4f) {
            Cam16Color possibleAnswer = solveByTone(hueDegrees, mid, lstar);
            // Only the first pass tests the full chroma; a miss there switches to bisection
            // without moving the bounds, since low and high already span [0, chroma].
            if (isFirstLoop) {
                if (possibleAnswer != null) {
                    return possibleAnswer.toIntInViewingConditions(viewingConditions);
                } else {
                    isFirstLoop = false;
                    mid = low + (high - low) / 2.0f;
                    continue;
                }
            }

            // A miss means the chroma is too high to reach, so high drops to mid; a hit is kept
            // and low rises to mid.
            if (possibleAnswer == null) {
                high = mid;
            } else {
                answer = possibleAnswer;
                low = mid;
            }
            mid = low + (high - low) / 2.0f;
        }

        // If no tested chroma solved, the result falls back to the gray of the requested L*.
        if (answer == null) {
            return ColorMath.argbFromLstar(lstar);
        }

        return answer.toIntInViewingConditions(viewingConditions);
    }

    /**
     * Takes the Euclidean distance d in J*a*b* and returns 1.41·d^0.63; d = 1 gives 1.41, and the
     * limit of 1 in solveByTone corresponds to d of about 0.58.
     */
    public float distance(Cam16Color other) {
        float dJ = getJStar() - other.getJStar();
        float dA = getAStar() - other.getAStar();
        float dB = getBStar() - other.getBStar();
        double dEPrime = Math.sqrt(dJ * dJ + dA * dA + dB * dB);
        double dE = 1.41 * Math.pow(dEPrime, 0.63d);
        return (float) dE;
    }

    public float getAStar() {
        return aStar;
    }

    public float getBStar() {
        return bStar;
    }

    public float getChroma() {
        return chroma;
    }

    public float getHue() {
        return hue;
    }

    public float getLightness() {
        return lightness;
    }

    public float getJStar() {
        return jStar;
    }

    public int toInt() {
        return toIntInViewingConditions(ViewingConditions.DEFAULT);
    }

    /**
     * Inverts fromIntInViewingConditions using hue, chroma and J alone. alpha = C/sqrt(J/100),
     * with 0 used instead when either is 0 so nothing divides by zero. t comes from alpha and the
     * achromatic response from J, then gamma solves for the opponent magnitude so that a and b
     * follow from the hue angle.
     */
    public int toIntInViewingConditions(ViewingConditions viewingConditions) {
        float alpha =
                (getChroma() == 0.0 || getLightness() == 0.0) ? 0.0f : getChroma() / (float) Math.sqrt(getLightness() / 100.0);
        float t =
                (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.ncFactor()), 0.73), 1.0 / 0.9);
        float hRad = (getHue() * (float) Math.PI) / 180.0f;
        float eHue = 0.25f * (float) (Math.cos(2.0 + hRad) + 3.8);
        float ac =
                viewingConditions.achromaticWhite() * (float) Math.pow(getLightness() / 100.0, 1.0 / viewingConditions.surroundFactor() / viewingConditions.z());

        float p1 = (eHue * 3846.1538f * viewingConditions.nc() * viewingConditions.ncb());
        float p2 = (ac / viewingConditions.nbb());
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);

        float gamma = 23.0f * (p2 + .305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);

        float a = gamma * hCos;
        float b = gamma * hSin;

        // The achromatic response p2 is combined with a and b to rebuild the three compressed
        // responses.
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

        // Compression is undone as (27.13·|v|/(400 − |v|))^(1/0.42) scaled by
        // 100/adaptingLuminance, with the sign restored; a response beyond ±400 has no inverse and
        // the max with 0 clamps it to 0.
        final float rAwinged =
                Math.signum(rA) * (100.0f / viewingConditions.adaptingLuminance())
                        * (float) Math.pow((float) Math.max(0.0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA))), 1.0 / 0.42);

        final float gAwinged =
                Math.signum(gA) * (100.0f / viewingConditions.adaptingLuminance())
                        * (float) Math.pow((float) Math.max(0.0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA))), 1.0 / 0.42);

        final float bAwinged =
                Math.signum(bA) * (100.0f / viewingConditions.adaptingLuminance())
                        * (float) Math.pow((float) Math.max(0.0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA))), 1.0 / 0.42);

        // The per-channel scale is divided out, ColorMath.xyzToRgb is applied, and the three
        // results go to XyzConverter.toArgb.
        final float rF = rAwinged / viewingConditions.rgbScale()[0];
        final float gF = gAwinged / viewingConditions.rgbScale()[1];
        final float bF = bAwinged / viewingConditions.rgbScale()[2];

        final float[][] matrix = ColorMath.xyzToRgb;

        final float x = rF * matrix[0][0] + gF * matrix[0][1] + bF * matrix[0][2];
        final float y = rF * matrix[1][0] + gF * matrix[1][1] + bF * matrix[1][2];
        final float z = rF * matrix[2][0] + gF * matrix[2][1] + bF * matrix[2][2];

        return XyzConverter.toArgb(x, y, z);
    }
}
