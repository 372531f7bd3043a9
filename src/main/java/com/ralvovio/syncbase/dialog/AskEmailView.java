/*
 * Builds in code a vertical form with a title, a message, an email field, a subscribe button and a
 * cancel label, and reports the outcome to a Delegate. The button and the keyboard's Done action
 * both go through trySubmit. trySubmit hands the text to the delegate only when
 * AndroidUtilsKt.isValidEmail accepts it, and otherwise highlights the field's outline drawable.
 * Any later edit clears that highlight, and without a delegate, submit and cancel have no effect.
 */
package com.ralvovio.syncbase.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.ralvovio.syncbase.R;

import unnamed.AndroidUtilsKt;
import unnamed.BaseDrawable;
import unnamed.LayoutParamsFactory;
import unnamed.RSyncUtils;
import unnamed.TypefaceCache;

public class AskEmailView extends FrameLayout
{
    /**
     * May be null. Every use checks it first, so the view still works but reports nothing until
     * setDelegate is called.
     */
    public Delegate delegate;
    public EditText emailField;

    public void setDelegate(Delegate delegate)
    {
        this.delegate = delegate;
    }

    /**
     * onEmailSubmitted receives the exact field text that passed validation; onCancel comes from
     * the cancel label and takes no argument.
     */
    public interface Delegate
    {
        void onEmailSubmitted(String str);

        void onCancel();
    }

    /**
     * Paints the field background as a filled rectangle with a border whose color and width show
     * whether the last submit was rejected.
     */
    public static class OutlineDrawable extends BaseDrawable
    {
        /**
         * A single Paint is shared by all instances and created by the first constructor call.
         * draw sets its style, color and stroke width before each use, so instances do not affect
         * each other's output.
         */
        public static Paint paint;
        /**
         * These colors are static, so changing one changes every OutlineDrawable.
         */
        public static int fillColor = 0xFFE9EAEE;
        public static int idleLineColor = 0xFFDADBDE;
        public static int activeLineColor = 0xFFE54545;

        public boolean highlighted = false;

        public OutlineDrawable()
        {
            if(paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAntiAlias(true);
            }
        }

        public void setHighlighted(boolean is)
        {
            highlighted = is;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas)
        {
            Rect bounds = getBounds();
            canvas.save();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(highlighted ? activeLineColor : idleLineColor);
            // The border is 2dp when highlighted and 1dp otherwise, rounded to whole pixels;
            // Android centres a stroke on the rectangle's edges, so half of it lies outside the
            // bounds.
            paint.setStrokeWidth(AndroidUtilsKt.dpToPxInt(highlighted ? 2 : 1));
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            canvas.restore();
        }
    }

    /**
     * The same drawable is set as emailField's background, so setHighlighted repaints the field.
     */
    public OutlineDrawable underline;

    public AskEmailView(Context ctx)
    {
        super(ctx);

        LinearLayout main = new LinearLayout(ctx);
        main.setOrientation(LinearLayout.VERTICAL);
        addView(main, LayoutParamsFactory.createFrame(MATCH_PARENT, MATCH_PARENT));

        TextView tv = new TextView(ctx);
        tv.setText(R.string.sync_newsletter);
        tv.setTextColor(0xFF4A4A4A);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tv.setTypeface(TypefaceCache.create("sans-serif-medium"));
        tv.setGravity(Gravity.CENTER);
        main.addView(tv, LayoutParamsFactory.createLinear(MATCH_PARENT, WRAP_CONTENT, 24, 24, 24, 8));

        tv = new TextView(ctx);
        tv.setText(R.string.subscribe_to_email_newsletter_msg);
        tv.setTextColor(0xFF4A4A4A);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(TypefaceCache.create("sans-serif-regular"));
        main.addView(tv, LayoutParamsFactory.createLinear(MATCH_PARENT, WRAP_CONTENT, 24, 8, 24, 8));

        emailField = new EditText(ctx);
        emailField.setHint("youremail@mail.com");
        emailField.setPadding(AndroidUtilsKt.dpToPxInt(16), 0, AndroidUtilsKt.dpToPxInt(16), 0);
        underline = new OutlineDrawable();
        ViewCompat.setBackground(emailField, underline);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        main.addView(emailField, LayoutParamsFactory.createLinear(MATCH_PARENT, 48, 24, 8, 24, 8));

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Returning true consumes the action. Done with rejected text returns true, and
                // the event is consumed. Done with accepted text, or any other action, returns
                // false and lets default handling run; for other actions trySubmit is not called
                // at all.
                return actionId == EditorInfo.IME_ACTION_DONE && !trySubmit();
            }
        });
        emailField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any text change, including the first keystroke after a rejected submit, turns
                // the error border off.
                underline.setHighlighted(false);
            }
        });

        AppCompatButton button = new AppCompatButton(ctx);
        button.setText(R.string.subscribe);
        button.setTextColor(0xFFFFFFFF);
        button.setSingleLine(true);
        button.setMaxLines(1);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(0xFF0097EE));
        button.setPadding(AndroidUtilsKt.dpToPxInt(24), 0, AndroidUtilsKt.dpToPxInt(24), 0);
        // setElevation only exists from Lollipop (API 21) on, so older versions get a flat button.
        if(RSyncUtils.isAtLeastLollipop())
            button.setElevation(AndroidUtilsKt.dpToPxInt(4));
        main.addView(button, LayoutParamsFactory.createLinear(MATCH_PARENT, 48, 24, 8, 24, 4));
        button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result is ignored here; on rejection the highlight is the only feedback.
                trySubmit();
            }
        });

        tv = new TextView(ctx);
        tv.setText(R.string.cancel);
        tv.setTextColor(0xFF999BA2);
        tv.setSingleLine(true);
        tv.setMaxLines(1);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setBackgroundResource(R.drawable.selectable_background_gray);
        tv.setPadding(AndroidUtilsKt.dpToPxInt(24), 0, AndroidUtilsKt.dpToPxInt(24), 0);
        tv.setClickable(true);
        tv.setAllCaps(true);
        tv.setTypeface(TypefaceCache.create("sans-serif-medium"));
        main.addView(tv, LayoutParamsFactory.createLinear(MATCH_PARENT, 42, 24, 0, 24, 4));
        tv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel goes straight to the delegate; the field's text is neither read nor
                // cleared.
                if(delegate != null)
                    delegate.onCancel();
            }
        });
    }

    /**
     * Returns true only when a delegate is set and the text is accepted. With no delegate it
     * returns false without validating or highlighting anything.
     */
    public final boolean trySubmit()
    {
        if(delegate != null) {
            String txt = emailField.getText().toString();
            if(AndroidUtilsKt.isValidEmail(txt)) {
                delegate.onEmailSubmitted(txt);
                return true;
            }
            else {
                // The highlight lasts until the next text change, and the rejected text stays in
                // the field.
                underline.setHighlighted(true);
            }
        }
        return false;
    }
}
