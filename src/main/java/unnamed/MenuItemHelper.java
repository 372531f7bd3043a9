/*
 * Each setter tests for SupportMenuItem before it checks the API level, so support items take the
 * support call even on API 26 and later. The nested class holds the direct platform calls. Each of
 * its setters that this class uses is reached only behind a SDK_INT >= 26 check.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

/**
 * Routes MenuItem calls to SupportMenuItem when the item implements it. Otherwise they go to the platform on
 * API 26 and later. On older releases, every setter except setActionProvider does nothing.
 */
public final class MenuItemHelper
{
	/**
	 * Direct calls to MenuItem methods added in API 26. Calling any of them on an older release
	 * fails at run time because the method does not exist, so callers outside this class need
	 * their own version check.
	 */
	public static class MenuItemApi26
	{
		/**
		 * The getters have no wrapper in the outer class and are not called in this class; each
		 * returns whatever the platform item holds.
		 */
		public static int getAlphabeticModifiers(MenuItem item)
		{
			return item.getAlphabeticModifiers();
		}

		public static CharSequence getContentDescription(MenuItem item)
		{
			return item.getContentDescription();
		}

		public static ColorStateList getIconTintList(MenuItem item)
		{
			return item.getIconTintList();
		}

		public static PorterDuff.Mode getIconTintMode(MenuItem item)
		{
			return item.getIconTintMode();
		}

		public static int getNumericModifiers(MenuItem item)
		{
			return item.getNumericModifiers();
		}

		public static CharSequence getTooltipText(MenuItem item)
		{
			return item.getTooltipText();
		}

		public static MenuItem setAlphabeticShortcut3(MenuItem item,
				char alphaShortcut, int alphaModifiers)
		{
			return item.setAlphabeticShortcut(alphaShortcut, alphaModifiers);
		}

		public static MenuItem setContentDescription3(MenuItem item,
				CharSequence contentDescription)
		{
			return item.setContentDescription(contentDescription);
		}

		public static MenuItem setIconTintList3(MenuItem item,
				ColorStateList iconTintList)
		{
			return item.setIconTintList(iconTintList);
		}

		public static MenuItem setIconTintMode3(MenuItem item,
				PorterDuff.Mode iconTintMode)
		{
			return item.setIconTintMode(iconTintMode);
		}

		public static MenuItem setNumericShortcut3(MenuItem item,
				char numericShortcut, int numericModifiers)
		{
			return item.setNumericShortcut(numericShortcut, numericModifiers);
		}

		/**
		 * Sets both shortcuts and both modifier masks in one platform call; the outer class has no
		 * matching wrapper.
		 */
		public static MenuItem setShortcut(MenuItem item, char numericShortcut,
				char alphaShortcut, int numericModifiers, int alphaModifiers)
		{
			return item.setShortcut(numericShortcut, alphaShortcut,
					numericModifiers, alphaModifiers);
		}

		public static MenuItem setTooltipText3(MenuItem item,
				CharSequence tooltipText)
		{
			return item.setTooltipText(tooltipText);
		}
	}

	/**
	 * Only SupportMenuItem items take a provider. Any other item is returned unchanged after a warning,
	 * whatever the API level.
	 */
	public static MenuItem setActionProvider(MenuItem item,
			ActionProvider provider)
	{
		if (item instanceof SupportMenuItem)
			return ((SupportMenuItem) item).setSupportActionProvider(provider);
		Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
		return item;
	}

	/**
	 * The void wrappers drop the MenuItem that either branch returns. Below API 26 a plain item is
	 * left unchanged and, unlike with setActionProvider, nothing is logged.
	 */
	public static void setAlphabeticShortcut2(MenuItem item,
			char alphaShortcut, int alphaModifiers)
	{
		// Testing SupportMenuItem first keeps support items on their own implementation even where
		// the platform method exists.
		if (item instanceof SupportMenuItem)
		{
			((SupportMenuItem) item).setAlphabeticShortcut(alphaShortcut,
					alphaModifiers);
		}
		else if (Build.VERSION.SDK_INT >= 26)
		{
			MenuItemApi26.setAlphabeticShortcut3(item, alphaShortcut,
					alphaModifiers);
		}
	}

	/**
	 * Same order of checks; contentDescription is passed through unchanged.
	 */
	public static void setContentDescription2(MenuItem item,
			CharSequence contentDescription)
	{
		if (item instanceof SupportMenuItem)
		{
			((SupportMenuItem) item).setContentDescription(contentDescription);
		}
		else if (Build.VERSION.SDK_INT >= 26)
		{
			MenuItemApi26.setContentDescription3(item, contentDescription);
		}
	}

	/**
	 * Tint list and tint mode are separate calls, so setting one here leaves the other as the item
	 * had it.
	 */
	public static void setIconTintList2(MenuItem item, ColorStateList iconTintList)
	{
		if (item instanceof SupportMenuItem)
		{
			((SupportMenuItem) item).setIconTintList(iconTintList);
		}
		else if (Build.VERSION.SDK_INT >= 26)
		{
			MenuItemApi26.setIconTintList3(item, iconTintList);
		}
	}

	public static void setIconTintMode2(MenuItem item, PorterDuff.Mode iconTintMode)
	{
		if (item instanceof SupportMenuItem)
		{
			((SupportMenuItem) item).setIconTintMode(iconTintMode);
		}
		else if (Build.VERSION.SDK_INT >= 26)
		{
			MenuItemApi26.setIconTintMode3(item, iconTintMode);
		}
	}

	/**
	 * numericModifiers passes through unchanged; no check is made against the allowed modifier
	 * flags.
	 */
	public static void setNumericShortcut2(MenuItem item, char numericShortcut,
			int numericModifiers)
	{
		if (item instanceof SupportMenuItem)
		{
			((SupportMenuItem) item).setNumericShortcut(numericShortcut,
					numericModifiers);
		}
		else if (Build.VERSION.SDK_INT >= 26)
		{
			MenuItemApi26.setNumericShortcut3(item, numericShortcut,
					numericModifiers);
		}
	}

	/**
	 * Follows the same path; on releases below 26 a plain item gets no tooltip text from this
	 * call.
	 */
	public static void setTooltipText2(MenuItem item, CharSequence tooltipText)
	{
		if (item instanceof SupportMenuItem)
		{
			((SupportMenuItem) item).setTooltipText(tooltipText);
		}
		else if (Build.VERSION.SDK_INT >= 26)
		{
			MenuItemApi26.setTooltipText3(item, tooltipText);
		}
	}
}
