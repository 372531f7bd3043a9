/*
 * A list row that shows one sync entry: a thumbnail or file-type icon in a clickable container, a
 * title, a description, a small status mark, an info button and a thin progress bar along the
 * bottom. bind() fills all of these from a SyncEntry, and recycle() clears the per-entry state
 * before the row is reused. A thumbnail either comes back at once from ThumbnailManager or arrives
 * later through onThumbnailLoaded, which posts a ThumbnailUpdater to the view's queue.
 * ProgressDrawable animates the bar from draw() and calls rebind() once a run to 100 finishes. The
 * backupView flag changes the rules for progress, marks and which entries get thumbnails.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.common.SyncImageView;
import com.ralvovio.synccore.SyncEntry;

import java.io.File;
import java.util.Locale;

import unnamed.AndroidUtilsKt;
import unnamed.FileIcons;
import unnamed.FileType;
import unnamed.LayoutParamsFactory;
import unnamed.CoreReceivers;
import unnamed.ThumbnailManager;

public class FileListItemOld extends SimpleTwoRowListItem implements ThumbnailManager.ThumbnailCallback {

    public ImageView infoButton;

    public SyncImageView markIcon;

    public SyncImageView thumbnail;

    public ItemActionListener delegate;

    public boolean highlighted = false, highlightedAlt = false, highlightMode = false, selected = false;

    public FrameLayout iconContainer;

    public View progressView;

    public ProgressDrawable progressDrawable;

    public boolean thumbnailLoaded = false;

    /**
     * Dims every part of the row to 0.6 alpha when the entry is unavailable. Folders always pass
     * true.
     */
    private void setAvailability(boolean available) {
        thumbnail.setAlpha(available ? 1 : 0.6f);
        getTitle().setAlpha(available ? 1 : 0.6f);
        getDescription().setAlpha(available ? 1 : 0.6f);
        infoButton.setAlpha(available ? 1 : 0.6f);
        markIcon.setAlpha(available ? 1 : 0.6f);
    }

    public void setDelegate(ItemActionListener delegate) {
        this.delegate = delegate;
    }

    public boolean backupView = false;

    public FileListItemOld(final Context context, boolean multiline, boolean backupView) {
        super(context);

        this.backupView = backupView;

        this.setLayoutParams(LayoutParamsFactory.createLayoutParams(-1, -2));
        this.setMinimumHeight(AndroidUtilsKt.dpToPxInt(72));

        // Replaces the base class's single-line title, so multiline rows can wrap.
        getTitle().setSingleLine(!multiline);

        infoButton = new ImageView(getContext());
        infoButton.setId(R.id.file_info);
        infoButton.setScaleType(ImageView.ScaleType.CENTER);
        infoButton.setBackgroundResource(R.drawable.selectable_background_borderless);
        infoButton.setClickable(true);
        infoButton.setImageResource(R.drawable.ic_info);
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onInfoClick(FileListItemOld.this, infoButton);
                }
            }
        });
        addView(infoButton, LayoutParamsFactory.createFrameWithGravity(48, 72, 21, 0, 0, 0, 0));

       iconContainer = new FrameLayout(context);
       iconContainer.setBackgroundResource(R.drawable.selectable_background_borderless);
       iconContainer.setClickable(true);
       // A tap on the icon area is reported as a row click, and the info button is still passed as
       // the second view.
       iconContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onRowClick(FileListItemOld.this, infoButton);
                }
            }
        });

        addView(iconContainer, getDefaultIconLP());

        thumbnail = new SyncImageView(context);
        iconContainer.addView(thumbnail, LayoutParamsFactory.createFrame(-1, -1));

        progressView = new View(context);
        progressView.setVisibility(View.GONE);
        progressDrawable = new ProgressDrawable();
        addView(progressView, LayoutParamsFactory.createFrameWithGravity(-1, 2, 80, 16, 0, 16, 6));

        // Both branches install progressDrawable as the bar's background, so its draw() runs, and
        // the animation advances, whenever progressView is drawn.
        if (CoreReceivers.ReceiverFlags.FlagsHolder.isEnabled()) progressView.setBackground(progressDrawable);
        else progressView.setBackgroundDrawable(progressDrawable);

        // The base icon view is hidden because the thumbnail inside iconContainer takes its place.
        getIcon().setVisibility(View.GONE);

        markIcon = new SyncImageView(context);
        markIcon.setImageResource(R.drawable.ic_fi_check);
        markIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(markIcon, LayoutParamsFactory.createFrameWithGravity(9, 9, 83, 72, 0, 0, 19));
    }

    /**
     * Folders never get thumbnails. Outside backup view, only local entries get them. Otherwise
     * the FileType derived from the name must be Photo or Video.
     */
    public final boolean isThumbnailable(SyncEntry entry) {
        if (entry.isFolder() || (!backupView && !entry.isLocal()))
            return false;

        FileType type = FileType.fromFileName(entry.getName());

        return type == FileType.Photo || type == FileType.Video;
    }

    public SyncEntry currentEntry = null;
    public int position = 0;

    public void bind(SyncEntry entry, int position, boolean selected, boolean highlighted, boolean highlighted2, boolean highlightMode) {
        currentEntry = entry;
        this.position = position;

        this.highlighted = highlighted;
        this.highlightedAlt = highlighted2;
        this.highlightMode = highlightMode;
        this.selected = selected;

        // The flat grey is used only when both highlight flags are set. Otherwise the selector
        // alternates by position: position 3 gets list_second_item_selector.
        if (highlighted && highlighted2) setBackgroundColor(0xFFCCCCCC);
        else setBackgroundResource(position % 2 == 0 ? R.drawable.list_item_selector : R.drawable.list_second_item_selector);

        CharSequence titleText;

        if (entry.isFolder()) {
            thumbnail.setImageResource(entry.isAutosync() ? R.drawable.folder_rw : R.drawable.folder_ss_rw);
            titleText = entry.getName();

            setAvailability(true);
            progressView.setVisibility(View.GONE);
        } else {
            titleText = entry.getName();
            if (backupView) {
                if (entry.isLocal()) {
                    // A local entry in backup view shows the bar only while progress is strictly
                    // between 0 and 100. At 0 or 100 a running animation is pushed to 100 so it
                    // can finish and trigger rebind(). Failing that, the bar is hidden. Passing
                    // !firstBind makes the first bind after recycle() jump straight to the value
                    // instead of animating from zero.
                    if (entry.getProgress() > 0 && entry.getProgress() < 100) {
                        progressDrawable.setProgress(entry.getProgress(), !firstBind);
                        progressView.setVisibility(View.VISIBLE);
                    } else if (progressDrawable.isAnimating()) {
                        progressDrawable.setProgress(100, true);
                    } else {
                        progressView.setVisibility(View.GONE);
                    }
                } else {
                    if (entry.isSync()) {
                        progressDrawable.setProgress(entry.getProgress(), !firstBind);
                        progressView.setVisibility(View.VISIBLE);
                    } else if (progressDrawable.isAnimating()) {
                        progressDrawable.setProgress(100, true);
                    } else {
                        progressView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Outside backup view, only remote entries that are syncing show the bar. A local
                // entry either finishes a running animation or hides the bar.
                if (!entry.isLocal()) {
                    if (entry.isSync()) {
                        progressDrawable.setProgress(entry.getProgress(), !firstBind);
                        progressView.setVisibility(View.VISIBLE);
                    } else progressView.setVisibility(View.GONE);
                } else if (progressDrawable.isAnimating()) {
                    progressDrawable.setProgress(100, true);
                } else {
                    progressView.setVisibility(View.GONE);
                }
            }

            // Remote entries get the type icon first. A thumbnail, if one is found below, replaces
            // it.
            if (!entry.isLocal()) {
                thumbnail.setImageResource(FileIcons.Companion.getIconForName(entry.getName()));
            }

            if (isThumbnailable(entry)) {
                // A null return means no bitmap is ready now. The type icon stays until
                // onThumbnailLoaded or onThumbnailFailed arrives for this entry.
                Bitmap thumb = ThumbnailManager.getInstance().loadThumbnail(this,
                        entry.getTransferId(),
                        fullPathOf(entry),
                        entry.getPath(),
                        AndroidUtilsKt.dpToPxInt(42),
                        AndroidUtilsKt.dpToPxInt(42), true, backupView);


                // Cleared so that the callback answering this request is not swallowed by the flag
                // recycle() set.
                skipNextLoad = false;

                if (thumb == null) thumbnail.setImageResource(FileIcons.Companion.getIconForName(entry.getName()));
                else {
                    thumbnail.setImageBitmap(thumb);
                    thumbnailLoaded = true;
                }
            } else {
                thumbnail.setImageResource(FileIcons.Companion.getIconForName(entry.getName()));
            }

            setAvailability(entry.isAvailable());
        }

        updateDescription(entry, highlightMode);


        // In highlight mode, an entry with highlight data uses a spanned title in the same accent
        // colour as the progress fill.
        if (highlightMode && entry.getHighlightData() != null)
            setTitle(entry.getSpannedString(0xFF0097EE));
        else setTitle(titleText);

        updateMark(entry);

        // Every later bind of this entry animates its progress changes.
        firstBind = false;
    }

    /**
     * Overridable hook. Its result is the second key handed to ThumbnailManager, next to the
     * entry's path.
     */
    public String fullPathOf(SyncEntry entry) {
        return entry.getFullPath();
    }

    public boolean firstBind = true;

    public final void updateDescription(SyncEntry entry, boolean pathHighlight) {
        String descriptionText;
        // When search-highlighting, the description is the parent folder of the path:
        // "/docs/a.txt" gives "/docs", and "a.txt" has no parent so it falls back to "/".
        if (pathHighlight && entry.getHighlightData() != null) {
            descriptionText = new File(entry.getPath()).getParent();
            if (descriptionText == null) descriptionText="/";
        } else {
            if (entry.isFolder()) {
                if (entry.getEntryType() == SyncEntry.EntryType.REGULAR) {
                    // A regular folder with no node info or a zero count shows the "empty" string.
                    // Otherwise, for a count of 3, it shows "<size>, 3 <plural form for 3>".
                    // Locale.US keeps the number's digits fixed whatever the device locale.
                    if (entry.getNodeInfo() == null || entry.getNodeInfo().allCount == 0) {
                        descriptionText = getContext().getString(R.string.empty);
                    } else {
                        descriptionText = String.format(Locale.US, "%s, %d %s", entry.getHumanReadableSize(getContext()), entry.getNodeInfo().allCount, getContext().getResources().getQuantityString(R.plurals.files_count, entry.getNodeInfo().allCount));
                    }
                } else {
                    descriptionText = entry.getHumanReadableTime(getContext());
                }
            } else {
                descriptionText = getContext().getString(R.string.format_size_eta, entry.getHumanReadableSize(getContext()), entry.getHumanReadableTime(getContext()));
            }
        }

        setDescription(descriptionText);
    }

    /**
     * Picks the mark. In backup view, a local entry shows backed-up if it ever had a remote copy,
     * upload if progress is above 0, and nothing otherwise. A remote entry in backup view shows
     * download while syncing, a check if it ever had a remote copy, and nothing otherwise. Outside
     * backup view, folders have no mark, local files get a check, syncing remote files get the
     * syncing icon, and other files get nothing.
     */
    public void updateMark(SyncEntry entry) {
        if (backupView) {
            if (entry.isLocal()) {
                if (entry.everHadRemoteCopy()) {
                    markIcon.setImageResource(R.drawable.ic_fi_backedup_local);
                    setMarkVisibility(true);
                } else if (entry.getProgress() > 0) {
                    markIcon.setImageResource(R.drawable.ic_fi_backup_upload);
                    setMarkVisibility(true);
                } else {
                    setMarkVisibility(false);
                }
            } else {
                if (entry.isSync()) {
                    markIcon.setImageResource(R.drawable.ic_fi_backup_download);
                    setMarkVisibility(true);
                } else {
                    if (entry.everHadRemoteCopy()) {
                        markIcon.setImageResource(R.drawable.ic_fi_check);
                        setMarkVisibility(true);
                    } else {
                        setMarkVisibility(false);
                    }
                }
            }
        } else {
            if (entry.isFolder()) {
                setMarkVisibility(false);
            } else {
                if (entry.isLocal()) {
                    markIcon.setImageResource(R.drawable.ic_fi_check);
                    setMarkVisibility(true);
                } else {
                    if (entry.isSync()) {
                        markIcon.setImageResource(R.drawable.ic_fi_syncing);
                        setMarkVisibility(true);
                    } else {
                        setMarkVisibility(false);
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the mark's layout space. The description is shifted 14 dp right while the
     * mark shows and back to 0 when it is hidden.
     */
    private void setMarkVisibility(boolean visible) {
        markIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        getDescription().setTranslationX(visible ? AndroidUtilsKt.dpToPxInt(14) : 0);
    }


    /**
     * Retries the thumbnail for the current entry. It does nothing after recycle(), once a bitmap
     * or a failure has been recorded, or for entries that cannot have thumbnails.
     */
    public void loadThumbnail() {
        if (currentEntry != null && !thumbnailLoaded && isThumbnailable(currentEntry)) {
            Bitmap thumb = ThumbnailManager.getInstance().loadThumbnail(this,
                    currentEntry.getTransferId(),
                    fullPathOf(currentEntry),
                    currentEntry.getPath(),
                    AndroidUtilsKt.dpToPxInt(42),
                    AndroidUtilsKt.dpToPxInt(42), true, backupView);

            skipNextLoad = false;

            if (thumb != null) {
                thumbnail.setImageBitmap(thumb);
                thumbnailLoaded = true;
            } else thumbnail.setImageResource(FileIcons.Companion.getIconForName(currentEntry.getName()));
        }
    }


    @Override
    public void onThumbnailFailed(Exception e) {
        // Marked as loaded so that loadThumbnail() does not request the same failing thumbnail
        // again.
        thumbnailLoaded = true;

        if (currentEntry != null) {
            thumbnail.setImageResource(FileIcons.Companion.getIconForName(currentEntry.getName()));
        }
    }

    /**
     * pendingUpdate is the posted but not yet run bitmap update. skipNextLoad is set by recycle()
     * and cleared whenever bind() or loadThumbnail() requests a thumbnail; while it is set, the
     * next callback for this row's current path is dropped.
     */
    public ThumbnailUpdater pendingUpdate = null;
    public boolean skipNextLoad = false;

    /**
     * Re-runs bind() with the stored arguments. After recycle() it does nothing, because
     * currentEntry is null.
     */
    public final void rebind() {
        if (currentEntry != null) {
            bind(currentEntry, position, selected, highlighted, highlightedAlt, highlightMode);
        }
    }

    @Override
    public void onThumbnailLoaded(Bitmap bitmap, String desiredKey, String actualKey) {
        if (currentEntry == null) return;
        // Drops results for any path other than the entry the row currently shows, since the row
        // may have been rebound since the request.
        if (!currentEntry.getPath().equals(desiredKey)) return;
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }

        // Only the newest bitmap is applied. post() defers setImageBitmap to the view's message
        // queue.
        if (pendingUpdate != null) removeCallbacks(pendingUpdate);
        pendingUpdate = new ThumbnailUpdater(bitmap, this);
        post(pendingUpdate);
    }

    @Override
    public void recycle() {
        // firstBind makes the next bind skip animation, and reset() returns the bar to idle.
        // Cancelling the posted update stops an old entry's bitmap from landing on the reused row.
        firstBind = true;
        currentEntry = null;
        thumbnailLoaded = false;
        progressDrawable.reset();

        skipNextLoad = true;
        if (pendingUpdate != null) {
            removeCallbacks(pendingUpdate);
            pendingUpdate = null;
        }
    }

    public void setInfoActionVisibility(boolean visible) {
        infoButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        FrameLayout.LayoutParams titleLp = super.getDefaultTitleLP();
        // Title and description get a 48 dp right margin when the info button shows and 16 dp when
        // it is hidden. The title also keeps the extra 34 dp bottom margin added by
        // getDefaultTitleLP().
        titleLp.setMargins(titleLp.leftMargin, titleLp.topMargin, visible ? AndroidUtilsKt.dpToPxInt(48) : AndroidUtilsKt.dpToPxInt(16), titleLp.bottomMargin + AndroidUtilsKt.dpToPxInt(34));
        getTitle().setLayoutParams(titleLp);

        FrameLayout.LayoutParams descriptionLp = super.getDefaultDescriptionLP();
        descriptionLp.setMargins(descriptionLp.leftMargin, descriptionLp.topMargin, infoButton.getVisibility() == View.VISIBLE ? AndroidUtilsKt.dpToPxInt(48) : AndroidUtilsKt.dpToPxInt(16), descriptionLp.bottomMargin);
        getDescription().setLayoutParams(descriptionLp);
    }

    @Override
    public FrameLayout.LayoutParams getDefaultDescriptionLP() {
        FrameLayout.LayoutParams lp = super.getDefaultDescriptionLP();
        lp.setMargins(lp.leftMargin, lp.topMargin, AndroidUtilsKt.dpToPxInt(48), lp.bottomMargin);
        return lp;
    }

    @Override
    public FrameLayout.LayoutParams getDefaultIconLP() {
        // 42 dp square, the same size requested for thumbnails.
        return LayoutParamsFactory.createFrameWithGravity(42, 42, 19, 16, 0, 0, 0);
    }

    @Override
    public FrameLayout.LayoutParams getDefaultTitleLP() {
        FrameLayout.LayoutParams lp = super.getDefaultTitleLP();
        lp.setMargins(lp.leftMargin, lp.topMargin, AndroidUtilsKt.dpToPxInt(48), lp.bottomMargin + AndroidUtilsKt.dpToPxInt(34));
        return lp;
    }

    public interface ItemActionListener {
        void onRowClick(View view, View infoButton);
        void onInfoClick(View view, View infoButton);
    }


    /**
     * Inner, non-static class, so advance() can call rebind() on its row. currentProgress is a
     * float that draw() moves toward targetProgress; -1 means idle. shownProgress is the starting
     * point from which each run's speed is measured.
     */
    public class ProgressDrawable extends Drawable {
        public int targetProgress = 0;
        public int shownProgress = 0;
        public float currentProgress = -1;

        public long lastFrameTime;
        public long frameDelta;

        public ProgressDrawable() {
            // A single static Paint is created by the first instance and shared by all rows.
            // draw() sets its colour before each rect.
            if (progressPaint == null) {
                progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                progressPaint.setStyle(Paint.Style.FILL);
            }
        }

        public boolean isAnimating() {
            // Counts as finished from 99.9 upward, so a fraction short of 100 still ends the
            // animation.
            return currentProgress >= 0 && currentProgress < 99.9f;
        }

        public void reset() {
            currentProgress = -1;
            targetProgress = shownProgress = 0;
        }

        public void setProgress(int progress, boolean animate) {
            // Re-bases the run at the bar's current position so that speed matches the new
            // distance: with target 40, shown 0 and current 30, calling setProgress(60) gives
            // shown 30 and target 60. A 100 whose jump is no larger than the previous span keeps
            // the old base.
            if (progress < 100 || (progress - targetProgress) > (targetProgress - shownProgress)) {
                shownProgress = (int) currentProgress;
            }

            targetProgress = progress;

            if (!animate) {
                currentProgress = progress;
                shownProgress = progress;
            }

            invalidateSelf();
        }

        public final void advance() {
            long cur = System.currentTimeMillis();
            frameDelta = cur - lastFrameTime;

            // Capping the step at 50 ms stops a long pause, or the first frame with lastFrameTime
            // still 0, from jumping the bar.
            if (frameDelta > 50) frameDelta = 50;

            lastFrameTime = cur;
            if (currentProgress < targetProgress) {
                // The step is proportional to the whole span, not the remaining distance, so each
                // run takes about 1/0.00089 ≈ 1124 ms. For example, a 30-point span over 16 ms
                // moves 16 × 0.00089 × 30 ≈ 0.43. invalidateSelf() schedules the next draw, which
                // calls advance() again.
                currentProgress = (float) (currentProgress + frameDelta * 0.00089 * (targetProgress - shownProgress));
                invalidateSelf();
            } else if (targetProgress == 100){
                // rebind() runs while currentProgress is still at least the target, so
                // isAnimating() is false and bind() can hide the bar. After that the drawable
                // returns to idle.
                rebind();
                currentProgress = -1;
                shownProgress = targetProgress = 0;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            advance();

            Rect bounds = getBounds();

            progressPaint.setColor(0xFFEEEEEE);
            canvas.save();
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, progressPaint);

            progressPaint.setColor(0xFF0097EE);
            // The fill width is proportional to currentProgress: 45 on a 300 px wide bar fills 135
            // px.
            canvas.drawRect(bounds.left, bounds.top, bounds.left + (bounds.right - bounds.left) * (currentProgress) / 100, bounds.bottom, progressPaint);

            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {}

        @Override
        public void setColorFilter(ColorFilter cf) {}

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }

    /**
     * Static runnable that carries a loaded bitmap to its row. run() applies the bitmap, clears
     * the row's pending slot and marks the thumbnail as loaded, so loadThumbnail() does not
     * request it again.
     */
    public static class ThumbnailUpdater implements Runnable {
        public Bitmap bitmap;
        public FileListItemOld owner;

        public ThumbnailUpdater(Bitmap bitmap, FileListItemOld owner) {
            this.bitmap = bitmap;
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.thumbnail.setImageBitmap(bitmap);
            owner.pendingUpdate = null;
            owner.thumbnailLoaded = true;
        }
    }

    public static Paint progressPaint = null;
}
