/*
 * Reads attribute values for XML-inflated resources by pairing an XmlPullParser with a TypedArray.
 * Each getter first asks hasAttribute whether the parser's current element carries the attribute
 * in the Android namespace. If not, it returns the caller's default or null; otherwise it reads
 * the TypedArray at the given index. Presence is checked by name and the value is read by index,
 * so the two must refer to the same attribute. The color getters also resolve color resources with
 * the supplied theme.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class XmlAttributeReader {
    public static boolean getBooleanAttribute(TypedArray a, XmlPullParser parser,
                                              String namespace, int resourceId, boolean defaultValue) {
        return !hasAttribute(parser, namespace) ? defaultValue : a.getBoolean(resourceId, defaultValue);
    }

    public static int getColorAttribute(TypedArray a, XmlPullParser parser,
                                        String namespace, int resourceId, int defaultValue) {
        return !hasAttribute(parser, namespace) ? defaultValue : a.getColor(resourceId, defaultValue);
    }

    public static ColorStateList getColorStateListAttribute(TypedArray a, XmlPullParser parser,
                                                            Resources.Theme theme, String namespace, int resourceId) {
        // An absent attribute yields null rather than a default color.
        if (hasAttribute(parser, namespace)) {
            TypedValue value = new TypedValue();
            a.getValue(resourceId, value);
            // An attribute reference that the TypedArray could not resolve is rejected, as the
            // message states, instead of being read as a resource id.
            if (value.type == 2) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index " + resourceId + ": " + value);
            } else if (value.type >= 28 && value.type <= 31) {
                return colorStateListFromValue(value);
            } else {
                return ColorResources.getColorStateList(a.getResources(), a.getResourceId(resourceId, 0), theme);
            }
        } else {
            return null;
        }
    }

    public static ColorStateList colorStateListFromValue(TypedValue value) {
        // ColorStateList.valueOf gives a list with the same color in every state.
        return ColorStateList.valueOf(value.data);
    }

    public static ComplexColor getComplexColorAttribute(TypedArray a, XmlPullParser parser,
                                                        Resources.Theme theme, String namespace, int resourceId,
                                                        int defaultValue) {
        if (hasAttribute(parser, namespace)) {
            TypedValue value = new TypedValue();
            a.getValue(resourceId, value);
            // Unlike getColorStateListAttribute, no type is rejected here: non-color values go to
            // ComplexColor.inflate. A null from inflate, or an absent attribute, falls through to
            // the default color.
            if (value.type >= 28 && value.type <= 31) {
                return ComplexColor.ofColor(value.data);
            } else {
                ComplexColor tint = ComplexColor.inflate(a.getResources(), a.getResourceId(resourceId, 0), theme);
                if (tint != null) {
                    return tint;
                }
            }
        }
        return ComplexColor.ofColor(defaultValue);
    }

    public static float getFloatAttribute(TypedArray a, XmlPullParser parser,
                                          String namespace, int resourceId, float defaultValue) {
        return !hasAttribute(parser, namespace) ? defaultValue : a.getFloat(resourceId, defaultValue);
    }

    public static int getIntAttribute(TypedArray a, XmlPullParser parser,
                                      String namespace, int resourceId, int defaultValue) {
        return !hasAttribute(parser, namespace) ? defaultValue : a.getInt(resourceId, defaultValue);
    }

    public static int getResourceIdAttribute(TypedArray a, XmlPullParser parser,
                                             String namespace, int resourceId, int defaultValue) {
        return !hasAttribute(parser, namespace) ? defaultValue : a.getResourceId(resourceId, defaultValue);
    }

    /**
     * Retrieve a String value from the attribute at <var>index</var> that matches the given TypedArray and XML parser.
     */
    public static String getStringAttribute(TypedArray a, XmlPullParser parser,
                                            String namespace, int resourceId) {
        return !hasAttribute(parser, namespace) ? null : a.getString(resourceId);
    }

    /**
     * Determine whether an attribute evaluated by the given XML parser is found.
     */
    public static boolean hasAttribute(XmlPullParser parser, String namespace) {
        // The parameter named namespace is used as the attribute name and looked up under the
        // Android resource namespace. Any non-null value counts as present.
        String value = parser.getAttributeValue("http://schemas.android.com/apk/res/android", namespace);
        return value != null;
    }

    public static TypedArray obtainStyledAttributes(Resources res, Resources.Theme theme,
                                                    AttributeSet set, int[] attrs) {
        // Without a theme, the attributes are read unthemed from Resources; with one, they go
        // through the theme with no default style attribute or style resource.
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Returns the raw TypedValue under {@code index} if it is defined. Otherwise, this returns {@code null} if there's no
     * value.
     */
    public static TypedValue peekAttributeValue(TypedArray a, XmlPullParser parser,
                                                String name, int index) {
        return !hasAttribute(parser, name) ? null : a.peekValue(index);
    }
}
