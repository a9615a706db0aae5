/*
 * Shows PhotoInfo images as a horizontal strip of equal-width items, optionally ending with an
 * add-photo button, and decodes only the items in view. The scroll position and itemWidth give the
 * visible index range firstVisible..lastVisible, which scrolling, adding and removing pass to a
 * BitmapCacher. The cacher decodes through loadBitmap, which reads a file named by the URL's hash
 * or queues its download, and calls back into updatePhotoView. Indices the cacher releases get the
 * default image. onPause recycles all bitmaps, and onResume decodes the visible ones again.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 横向滚动的照片列表，只解码当前可见范围内的照片，解码交给BitmapCacher在后台完成
 */

public class PhotoScroller extends HorizontalScrollView {

    /**
     * Three items fill the short screen side less 30dp. For example, a 720px short side at density
     * 2.0 gives (720 - 60) / 3 = 220px. Being static, it is computed once, when the class loads,
     * from AppPaths values at that moment.
     */
    private static int itemWidth = (int) (AppPaths.screenShortSide - 30 * AppPaths.displayDensity) / 3;

    private BitmapCacher cacher;

    private Context context;

    /**
     * Same order as the container's children, so an index in one is the index in the other; the
     * add button, if present, comes after the last photo.
     */
    ArrayList photos;

    private LinearLayout container;

    private View.OnLongClickListener itemLongClickListener;

    private View.OnClickListener itemClickListener;

    /**
     * Visible width of the strip less 14dp. It is set once, from the first measured width or, if
     * setPhotoList runs first, from the screen's short side.
     */
    private int scrollWidth;

    /**
     * Together with lastVisible, the inclusive index range of photos in view; both are -1 when
     * nothing is shown.
     */
    int firstVisible = -1;

    int lastVisible = -1;

    /**
     * Item height over width. With itemWidth 220, images are 165px high.
     */
    private double aspectRatio = 0.7529411764705882;

    private final String logTag = "PhotoScroller";

    public PhotoScroller(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PhotoScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public PhotoScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Runs from DecodeTask, off the UI thread, as the post below relies on. It returns null for an
     * index out of view or out of the list, a URL that is not http, no SD card, a file still
     * downloading, or a file not yet present; in the last case a download is queued.
     */
    private Bitmap loadBitmap(int idx) {
        Bitmap bmp = null;
        if (idx >= firstVisible && idx <= lastVisible) {
            if (idx >= 0 && idx < photos.size()) {
                String photoUrl = ((PhotoInfo) photos.get(idx)).getUrl();
                if (photoUrl != null && !photoUrl.equals("") && photoUrl.startsWith("http://") &&
                        MeshowUtil.isSdCardMounted()) {
                    // Local copies live in pictureDir with the URL's hashCode as the file name;
                    // the downloads below write to the same path.
                    String photoPath = AppPaths.pictureDir + photoUrl.hashCode();
                    File photo = new File(photoPath);
                    if (photo.exists()) {
                        if (FileDownloadManager.getInstance().isDownloading(photoUrl)) {
                            Logger.error(logTag, "the photo is downloading -" + photoUrl);
                        } else {
                            try {
                                bmp = BitmapFactory.decodeFile(photoPath);
                                // A file that does not decode is treated as corrupt: it is deleted
                                // and downloaded again.
                                if (bmp == null) {
                                    Logger.verbose(logTag, "bad im file and delete it ,download it again");
                                    photo.delete();
                                    DownloadTask task = new DownloadTask(photoUrl, photoPath);
                                    FileDownloadManager.getInstance().addTask(task);
                                }
                            } catch (OutOfMemoryError e) {//这里可能内存溢出
                                // The decode thread has no Looper; the toast is shown on the main thread.
                                post(new Runnable() {

                                    @Override
                                    public void run() {
                                        MeshowUtil.showToastRes(context, R.string.kk_error_oom);
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DownloadTask task = new DownloadTask(photoUrl, photoPath);
                        FileDownloadManager.getInstance().addTask(task);
                    }
                } else {
                    Logger.verbose(logTag, "no sdcard or url error =>" + photoUrl);
                }
            }
        } else {
            Logger.error(logTag, "decodeBitmap but " + idx + " has scroll out:" + firstVisible + "->" + lastVisible);
        }
        return bmp;
    }

    private void resizeView(ImageView v) {
        // The cast needs FrameLayout.LayoutParams, the type this class inherits as LayoutParams,
        // so photo_img's parent must hand out that type.
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.height = (int) (itemWidth * aspectRatio);
        params.width = itemWidth;
        v.setLayoutParams(params);
    }

    private void setDefaultImage(int idx) {
        Logger.verbose(logTag, "setDefaultImg->" + idx);
        View v = getItemView(idx);
        if (v == null) {
            Logger.error(logTag, "setDefaultImg " + idx + " but view == null");
        } else {
            ImageView img = (ImageView) v.findViewById(R.id.photo_img);
            resizeView(img);
            img.setImageResource(R.drawable.kk_default_img);
        }
    }

    /**
     * updatePhotoAt View
     *
     * @param bmp
     * @param idx -下标必须在显示范围内
     */

    private void updatePhotoView(Bitmap bmp, int idx) {
        Logger.verbose(logTag, ">>updatePhoto->" + idx);
        if (bmp != null && !bmp.isRecycled()) {
            // Checked again because the strip may have scrolled between decode and delivery.
            if (idx >= firstVisible && idx <= lastVisible) {
                View v = getItemView(idx);
                if (v == null) {
                    Logger.error(logTag, "updatePhotoView getChild at " + idx + " == null");
                } else {
                    ImageView img = (ImageView) v.findViewById(R.id.photo_img);
                    resizeView(img);
                    if (img != null) {
                        img.setImageBitmap(bmp);
                    }
                }
            } else {
                Logger.error(logTag, "updatePhoto but " + idx + " has scroll out:" + firstVisible + "->" + lastVisible);
            }
        } else {
            Logger.error(logTag, "updatePhoto but bmp null");
        }
    }

    final View getItemView(int idx) {
        View v = null;
        // Indexes the container directly, so the add button's view is returned for the index after
        // the last photo.
        if (container != null && idx >= 0 && idx < container.getChildCount()) {
            v = container.getChildAt(idx);
        } else {
            Logger.error(logTag, "updatePhotoView can't getChild at " + idx);
        }
        return v;
    }

    private void initViews() {
        Logger.verbose(logTag, "initViews");
        container = new LinearLayout(context);
        addView(container);
        photos = new ArrayList();
        cacher = new BitmapCacher(new BitmapDecoder() {

            @Override
            public Bitmap decodeBitmap(int idx) {
                return loadBitmap(idx);
            }

            @Override
            public void onBitmapDecoded(Bitmap bmp, int idx) {
                updatePhotoView(bmp, idx);
            }
        });
        cacher.setListener(new CacheListener() {

            @Override
            public void onPhotoRemoved(int idx) {
                setDefaultImage(idx);
            }
        });
    }

    private int getLastVisibleIndex() {
        // endX is the right edge of the viewport, and an item ending exactly there does not count
        // the next one. For example, itemWidth 220, scrollWidth 692 and scrollX 0 give endX 692
        // and index 3, the partly shown fourth item. The result is clamped to the last photo, so
        // the add button is never included and an empty list gives -1.
        int endX = getScrollX() + scrollWidth;
        int idx;
        if (endX % itemWidth == 0) {
            idx = endX / itemWidth - 1;
        } else {
            idx = endX / itemWidth;
        }
        if (idx >= photos.size()) {
            idx = photos.size() - 1;
        }
        return idx;
    }

    private int getFirstVisibleIndex() {
        int idx = getScrollX() / itemWidth;
        return (idx < 0) ? 0 : idx;
    }

    private void resetPhotos() {
        // Recycles every cached bitmap, then puts the placeholder on each visible item so no view
        // keeps a recycled bitmap.
        cacher.clear();
        final int first = this.firstVisible, last = this.lastVisible;
        for (int i = first; i <= last; i++) {
            setDefaultImage(i);
        }
    }

    public final void clear() {
        lastVisible = firstVisible = -1;
        resetPhotos();
        if (photos != null) {
            photos.clear();
        }
        container.removeAllViews();
    }

    public final void setOnItemClickListener(OnClickListener container_clicker) {
        itemClickListener = container_clicker;
    }

    public final void setOnItemLongClickListener(OnLongClickListener container_long_click) {
        itemLongClickListener = container_long_click;
    }

    public final void addPhoto(PhotoInfo photoNode) {
        int listSize = photos.size();
        int viewSize = container.getChildCount();
        Logger.info(logTag, "viewCount = " + viewSize + "  -- photoSize=" + listSize);
        // Adding works only while the container holds more children than photos, which happens
        // when setPhotoList added the add button; otherwise the photo is ignored.
        if ((listSize == 0 && viewSize == 1) || (viewSize > listSize)) {
            Logger.info(logTag, "add photo " + listSize + " -> " + photoNode);
            photos.add(photoNode);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.kk_namecard_photo_item, null);
            View img = v.findViewById(R.id.photoFrame);
            img.setTag(photoNode);
            img.setOnClickListener(itemClickListener);
            img.setOnLongClickListener(itemLongClickListener);
            // Inserting at the old photo count puts the new item just before the add button.
            container.addView(v, listSize);
            // The range grows by one to cover the new item. For example, 0..1 becomes 0..2, and
            // prepareRange then queues index 2.
            if (lastVisible == -1 && firstVisible == -1) {
                firstVisible = lastVisible = 0;
            } else {
                lastVisible++;
            }
            cacher.prepareRange(firstVisible, lastVisible);
        } else {
            Logger.error(logTag, "view photo only");
        }
    }

    /**
     * 在当前显示范围内按url找到照片并重新解码
     *
     * @param imageUrl
     */
    public final void updatePhoto(String imageUrl) {
        Logger.info(logTag, "updatePhoto->" + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            int idx = -1;
            int first = this.firstVisible, last = this.lastVisible;
            first = Math.max(0, first);
            PhotoInfo photoRes = null;
            // Only photos in view are searched, bounded by the list size. The first URL match is
            // queued for decoding again, and its new bitmap replaces what is shown.
            for (int i = first; i <= last && i < photos.size(); i++) {
                photoRes = ((PhotoInfo) photos.get(i));
                if (photoRes == null) {
                    continue;
                } else if (imageUrl.equals(photoRes.getUrl())) {
                    idx = i;
                    break;
                }
            }
            Logger.info(logTag, "idx=" + idx);
            if (idx != -1) {
                cacher.requestDecode(idx);
            } else {
                Logger.error(logTag, firstVisible + "->" + lastVisible + " updatePhoto by url:" + imageUrl + " but photo Idx not show currently");
            }
        } else {
            Logger.error(logTag, "updatePhoto but url error->" + imageUrl);
        }
    }

    boolean showAddButton;

    /**
     * Click listeners are copied onto each view as it is inflated, so setOnItemClickListener and
     * setOnItemLongClickListener must be called before this and before addPhoto.
     */
    public final void setPhotoList(ArrayList photos, boolean showAddButton) {
        Logger.verbose(logTag, "setPhotoList-" + showAddButton + ",scrollWidth=" + scrollWidth);
        if (this.photos != null && this.photos.size() > 0) {
            this.photos.clear();
        }
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (photos != null) {
            this.photos.addAll(photos);
        }

        for (Object item : this.photos) {
            PhotoInfo pr = (PhotoInfo) item;
            View v = inflater.inflate(R.layout.kk_namecard_photo_item, null);
            View img = v.findViewById(R.id.photoFrame);
            img.setTag(pr);
            img.setOnClickListener(itemClickListener);
            img.setOnLongClickListener(itemLongClickListener);
            container.addView(v);
        }

        // The add button's image gets the item click listener directly and no PhotoInfo tag,
        // unlike photos, whose photoFrame carries both.
        if (showAddButton) {
            this.showAddButton = showAddButton;
            View v = inflater.inflate(R.layout.kk_namecard_photo_item, null);
            ImageView img = (ImageView) v.findViewById(R.id.photo_img);
            resizeView(img);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.kk_add_photo_img_pressed);
            img.setOnClickListener(itemClickListener);
            container.addView(v);
        }

        // Fallback for a call before the first measure, using the screen's short side as the
        // width.
        if (scrollWidth == 0) {
            scrollWidth = (int) (AppPaths.screenShortSide - AppPaths.displayDensity * 14);
        }
        firstVisible = getFirstVisibleIndex();
        lastVisible = getLastVisibleIndex();
        Logger.verbose(logTag, "setPhotoList:" + firstVisible + "->" + lastVisible);
        // prepareRange skips cached indices and returns early for an unchanged range. Each visible
        // index is therefore also queued directly, because its view was just recreated.
        cacher.prepareRange(firstVisible, lastVisible);
        if (lastVisible != -1 && firstVisible != -1) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                cacher.requestDecode(i);
            }
        }
    }

    public final void scrollToEnd() {
        smoothScrollTo(container.getWidth() - scrollWidth, 0);
    }

    /**
     * delete a photo node
     *
     * @param photoNode
     */
    public final void removePhoto(PhotoInfo photoNode) {
        if (photoNode == null) {
            throw new NullPointerException("PhotoNode null");
        } else {
            // A null node throws, while a node not found by indexOf (which compares with equals)
            // is only logged.
            int idx = photos.indexOf(photoNode);
            if (idx < 0) {
                Logger.error(logTag, "no this photoNode be found in list-" + idx);
            } else {
                photos.remove(photoNode);
                // The same index works for both, since photo views come first in the container.
                container.removeViewAt(idx);
                Logger.verbose(logTag, ">>updateIdx:" + firstVisible + "->" + lastVisible);
                // At the scroll start, the range stays put if a photo still exists at lastVisible.
                // The cacher shifts its bitmaps, lowering its end, and prepareRange restores the
                // end, queuing the newly exposed item. For example, with 5 photos and range 0..3,
                // removing 1 moves bitmaps 2 and 3 to 1 and 2 and sets the end to 2; index 3 is
                // then queued.
                if (firstVisible == 0) {
                    if (lastVisible < photos.size() && photos.get(lastVisible) != null) {
                        cacher.onPhotoRemoved(idx);
                        cacher.prepareRange(firstVisible, lastVisible);
                    } else {
                        // With fewer photos than the range, the range loses its last index, and an
                        // empty list resets both ends to -1.
                        lastVisible--;
                        if (lastVisible == -1)
                            firstVisible = -1;
                        cacher.onPhotoRemoved(idx);
                    }

                } else {
                    // Whole items hidden to the right of the viewport.
                    int rightPhotoCount = (int) ((container.getWidth() - scrollWidth - getScrollX()) / itemWidth);
                    Logger.info(logTag, "rightPhotoCount = " + rightPhotoCount);
                    if (rightPhotoCount > 0) {
                        if (rightPhotoCount == 1 && showAddButton) {
                            //滚动条是滚动到了末尾
                            lastVisible--;
                            cacher.onPhotoRemoved(idx);
                        } else {
                            //滚动条不是滚动到了末尾
                            cacher.onPhotoRemoved(idx);
                            cacher.prepareRange(firstVisible, lastVisible);
                        }
                    } else {
                        // Items that fit fully in the viewport; for example, 692 / 220 gives 3.
                        int maxShowPhotoCount = (int) Math.ceil((scrollWidth / itemWidth));
                        Logger.info(logTag, "maxShowCount = " + maxShowPhotoCount);
                        //移除的是显示照片中的最后边，滚动条需要跟着向前移动
                        if (showAddButton) {
                            cacher.onPhotoRemoved(idx);
                            // tempFirst comes from the old end. For example, range 2..5 with 3
                            // items in view gives tempFirst 3, so the range becomes 3..4, and
                            // prepareRange runs because the start changed.
                            int tempFirst = lastVisible - maxShowPhotoCount + 1;
                            lastVisible--;
                            if (tempFirst == firstVisible) {
                                firstVisible = tempFirst;
                            } else {
                                firstVisible = tempFirst;
                                //滚动条向前移动了
                                cacher.prepareRange(firstVisible, lastVisible);
                            }
                        }
                    }
                }
                Logger.verbose(logTag, "after deletePhoto =============>:" + firstVisible + "->" + lastVisible);
            }
        }
    }

    public final void onResume() {
        Logger.info(logTag, "onActivityResume");
        // Refills the range onPause emptied. requestDecode is needed because the cacher's range is
        // unchanged, so prepareRange would do nothing.
        if (lastVisible != -1 && firstVisible != -1) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                cacher.requestDecode(i);
            }
        }
    }

    public final void onPause() {
        Logger.info(logTag, "onActivityPaused");
        resetPhotos();
    }

    public final void onDestroy() {
        Logger.info(logTag, "onActivityDestroy");
        resetPhotos();
        if (container != null) {
            container.removeAllViews();
        }
        itemClickListener = null;
        itemLongClickListener = null;
        if (photos != null) {
            photos.clear();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Captured once from the first non-zero width; later size changes do not update it.
        if (scrollWidth == 0) {
            if (getWidth() != 0) {
                scrollWidth = (int) (getWidth() - AppPaths.displayDensity * 14);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A -1 from getLastVisibleIndex, meaning no photos, keeps the old lastVisible.
        // prepareRange ignores any range whose start exceeds its end.
        int first = getFirstVisibleIndex();
        int last = getLastVisibleIndex();
        if (first != -1) {
            firstVisible = first;
        }
        if (last != -1) {
            lastVisible = last;
        }
        Logger.verbose(logTag, "onScrollChanged:" + firstVisible + "->" + lastVisible);
        cacher.prepareRange(firstVisible, lastVisible);
    }

}
