/*
 * Builds FrameLayout, LinearLayout and CoordinatorLayout params from dp values.
 * createFrameWithGravity and createLinearParamsWithMargins do all the work, and every other method
 * except coordinatorParams forwards to one of them. The forwarders fix gravity at -1 or
 * Gravity.CENTER, leave margins at 0, or, in createSimpleFrame, repeat one value for top and
 * bottom. Methods that share a parameter list return identical params, so callers can use any of
 * those names.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Layout params built in code. Sizes of 0 or more and all margins are in dp; negative sizes are
 * MATCH_PARENT (-1) and WRAP_CONTENT (-2). A gravity of -1 means none.
 */
object LayoutParamsFactory {

    /**
     * Negative values pass through unchanged, and 0 or more go through dpToPxInt: 48 becomes
     * dpToPxInt(48), while -1 and -2 stay MATCH_PARENT and WRAP_CONTENT.
     */
    private fun size(value: Int) = if (value < 0) value else dpToPxInt(value)

    /**
     * The gravity goes straight into the constructor, and the default -1 equals
     * FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY.
     */
    @JvmStatic @JvmOverloads
    fun createFrameWithGravity(width: Int, height: Int, gravity: Int = -1, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(size(width), size(height), gravity).apply {
            // Margins always go through dpToPxInt; unlike sizes, no negative margin is read as
            // MATCH_PARENT or WRAP_CONTENT.
            setMargins(dpToPxInt(left), dpToPxInt(top), dpToPxInt(right), dpToPxInt(bottom))
        }

    /**
     * Weight is the third constructor argument; with the default 0 the view takes only its own
     * size along the layout's orientation.
     */
    @JvmStatic @JvmOverloads
    fun createLinearParamsWithMargins(width: Int, height: Int, gravity: Int = -1, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0, weight: Float = 0f): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(size(width), size(height), weight).apply {
            // -1 is also the unset value of LinearLayout.LayoutParams.gravity, so the default
            // leaves the gravity unset.
            this.gravity = gravity
            setMargins(dpToPxInt(left), dpToPxInt(top), dpToPxInt(right), dpToPxInt(bottom))
        }

    // FrameLayout params under the names callers use
    @JvmStatic @JvmOverloads
    fun create(width: Int, height: Int, gravity: Int = -1, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) = createFrameWithGravity(width, height, gravity, left, top, right, bottom)
    @JvmStatic @JvmOverloads
    fun createFrame(width: Int, height: Int, gravity: Int = -1, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) = createFrameWithGravity(width, height, gravity, left, top, right, bottom)
    /** The middle value is the margin on both the top and the bottom, so a vertically centred view stays centred. */
    @JvmStatic
    fun createSimpleFrame(width: Int, height: Int, gravity: Int, left: Int, vertical: Int, right: Int) = createFrameWithGravity(width, height, gravity, left, vertical, right, vertical)
    @JvmStatic @JvmOverloads
    fun createFrameParams(width: Int, height: Int, gravity: Int = -1, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) = createFrameWithGravity(width, height, gravity, left, top, right, bottom)
    @JvmStatic @JvmOverloads
    fun createLayoutParams(width: Int, height: Int, gravity: Int = -1, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) = createFrameWithGravity(width, height, gravity, left, top, right, bottom)
    @JvmStatic
    fun createFrameMargins(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, gravity, left, top, right, bottom)
    @JvmStatic
    fun createFrameParamsWithMargins(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, gravity, left, top, right, bottom)
    @JvmStatic
    fun withGravityAndMargins(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, gravity, left, top, right, bottom)
    /**
     * frameParams, createGravity and withGravity all give size plus gravity with zero margins.
     */
    @JvmStatic @JvmOverloads
    fun frameParams(width: Int, height: Int, gravity: Int = -1) = createFrameWithGravity(width, height, gravity)
    @JvmStatic
    fun createGravity(width: Int, height: Int, gravity: Int) = createFrameWithGravity(width, height, gravity)
    @JvmStatic
    fun withGravity(width: Int, height: Int, gravity: Int) = createFrameWithGravity(width, height, gravity)
    /**
     * These three only pass the two sizes on with gravity -1; a full-width result needs width -1,
     * e.g. matchWidth(-1, -2).
     */
    @JvmStatic
    fun createSizeParams(width: Int, height: Int) = createFrameWithGravity(width, height)
    @JvmStatic
    fun matchParent(width: Int, height: Int) = createFrameWithGravity(width, height)
    @JvmStatic
    fun matchWidth(width: Int, height: Int) = createFrameWithGravity(width, height)
    /**
     * The six-argument forms fix gravity at -1 and take the margins in left, top, right, bottom
     * order, like the builder.
     */
    @JvmStatic
    fun frameParamsWithMargins(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, -1, left, top, right, bottom)
    @JvmStatic
    fun createGravityMargins(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, -1, left, top, right, bottom)
    @JvmStatic
    fun createColumnParams(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, -1, left, top, right, bottom)
    @JvmStatic
    fun withMargins(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, -1, left, top, right, bottom)
    /**
     * Same as withMargins, except the view is centred on both axes within the FrameLayout.
     */
    @JvmStatic
    fun createCenteredFrameParams(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) = createFrameWithGravity(width, height, Gravity.CENTER, left, top, right, bottom)

    /**
     * The only builder with no margins or gravity; its sizes follow the same negative-or-dp rule.
     */
    @JvmStatic
    fun coordinatorParams(width: Int, height: Int) = CoordinatorLayout.LayoutParams(size(width), size(height))

    // LinearLayout params under the names callers use
    @JvmStatic @JvmOverloads
    fun createLinear(width: Int, height: Int, gravity: Int = -1, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) = createLinearParamsWithMargins(width, height, gravity, left, top, right, bottom)
    /**
     * With no margin arguments, these forms give zero margins and weight 0.
     */
    @JvmStatic
    fun createLinearParams(width: Int, height: Int, gravity: Int) = createLinearParamsWithMargins(width, height, gravity)
    @JvmStatic
    fun linearParams(width: Int, height: Int, gravity: Int) = createLinearParamsWithMargins(width, height, gravity)
    @JvmStatic
    fun linearParamsWithMargins(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int) = createLinearParamsWithMargins(width, height, gravity, left, top, right, bottom)
    @JvmStatic
    fun createItemParams(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int) = createLinearParamsWithMargins(width, height, gravity, left, top, right, bottom)
    @JvmStatic
    fun createCentered(width: Int, height: Int, gravity: Int) = createLinearParamsWithMargins(width, height, gravity)
    @JvmStatic
    fun createPaddedCentered(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int) = createLinearParamsWithMargins(width, height, gravity, left, top, right, bottom)
    /**
     * Gravity -1 leaves the child's LinearLayout gravity unset.
     */
    @JvmStatic
    fun createRowParams(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) = createLinearParamsWithMargins(width, height, -1, left, top, right, bottom)
    @JvmStatic
    fun linearWithMargins(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) = createLinearParamsWithMargins(width, height, -1, left, top, right, bottom)
    /**
     * createWeighted(0, -2, 1f, 8, 0, 8, 0) gives a zero-width, wrap-height cell with 8 dp side
     * margins that shares free width by weight 1.
     */
    @JvmStatic
    fun createWeighted(width: Int, height: Int, weight: Float, left: Int, top: Int, right: Int, bottom: Int) = createLinearParamsWithMargins(width, height, -1, left, top, right, bottom, weight)
    /**
     * Weight is passed by name, so the margins stay 0; here weight comes before gravity, unlike in
     * the other linear builders.
     */
    @JvmStatic @JvmOverloads
    fun linear(width: Int, height: Int, weight: Float = 0f, gravity: Int = -1) = createLinearParamsWithMargins(width, height, gravity, weight = weight)
}
