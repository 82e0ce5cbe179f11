/*
 * Shows up to nine picked images in a four-column grid with an add tile, opens the PictureSelector
 * gallery when that tile is tapped, and returns the chosen file paths. The add tile is one shared
 * LocalMedia whose num is Integer.MIN_VALUE; it is the only item at first and is appended last
 * whenever fewer than nine images are chosen. The adapter's list is the single state read and
 * changed by getSelectedSize, getSelectedPath, the click handler and handleResult. After the
 * picker closes, its result Intent must be passed to handleResult. Deleting an image and
 * handleResult both report the list, add tile included, to the SelectedListener.
 */
package com.soltelor.zhagen.meiqi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltelor.zhagen.meiqi.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImgLayoutSmall extends LinearLayout {
    /**
     * The add tile; code below finds it by reference here and by num == Integer.MIN_VALUE in the
     * adapter.
     */
    private LocalMedia addPlaceholder;
    private SelectImgAdapter adapter;
    private RecyclerView recyclerView;
    private SelectedListener selectedListener;

    public SelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public SelectImgLayoutSmall(Context context) {
        this(context, null);
    }

    /**
     * The context is cast to Activity for the adapter, so this view must be inflated with an
     * Activity context or construction throws ClassCastException.
     */
    public SelectImgLayoutSmall(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_select_img, this, true);
        recyclerView = findViewById(R.id.order_img_rv);
        ArrayList<LocalMedia> medias = new ArrayList<>(10);
        addPlaceholder = new LocalMedia();
        // 设置标识
        addPlaceholder.setNum(Integer.MIN_VALUE);
        medias.add(addPlaceholder);
        adapter = new SelectImgAdapter((Activity) context, medias);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);

        recyclerView.setLayoutManager(layoutManager);
    }

    public int getSelectedSize() {
        // 占位图不计入已选数量
        int size = adapter.medias.size();
        // For example, 3 images plus the tile gives 4 - 1 = 3, while 9 images leave no tile and
        // give 9.
        return adapter.medias.contains(addPlaceholder) ? size - 1 : size;
    }

    /**
     * Returns null, not an empty list, when the list holds only the tile. Otherwise each image
     * adds one path, preferring the compressed file, then the cropped file, then the original.
     */
    public List<String> getSelectedPath() {
        List<String> paths = null;
        if (adapter.medias.size() > 1) {
            paths = new ArrayList<>(9);

            for (int i = 0; i < adapter.medias.size(); i++) {
                // 跳过占位图
                if (adapter.medias.get(i) != addPlaceholder) {
                    LocalMedia media = adapter.medias.get(i);
                    if (media.isCompressed()) {
                        paths.add(media.getCompressPath());
                    } else if (media.isCut()) {
                        paths.add(media.getCutPath());
                    } else {
                        paths.add(media.getPath());
                    }
                }
            }
        }
        return paths;
    }

    public void clearCache() {
        PictureFileUtils.deleteCacheDirFile(getContext());
    }


    /**
     * Inner class, so it reads the outer placeholder and listener and the holders use the outer
     * view's context.
     */
    public class SelectImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity activity;
        private List<LocalMedia> medias;

        public SelectImgAdapter(Activity activity, ArrayList<LocalMedia> medias) {
            this.activity = activity;
            this.medias = medias;
        }

        public void setMedias(List<LocalMedia> images) {
            medias.clear();
            if (medias == null) {
                medias = new ArrayList<>();
            }
            medias.addAll(images);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Both the row and its delete button route here. A tap on the tile opens the picker; on an
         * image only a tap on the delete button changes anything, and a tap on the image itself
         * does nothing.
         */
        protected void handleItemClick(RecyclerView.ViewHolder holder, View view, LocalMedia media, int position) {
            if (media.getNum() == Integer.MIN_VALUE) {
                // 打开图片选择器，传入已选的图片（不含占位图）
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .minSelectNum(0)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .imageFormat(".png")
                        .isZoomAnim(true)
                        .sizeMultiplier(0.5f)
                        .enableCrop(false)
                        .compress(true)
                        .hideBottomControls(true)
                        .isGif(false)
                        .openClickSound(false)
                        .selectionMedia(SelectImgLayoutSmall.this.adapter.medias.subList(0, SelectImgLayoutSmall.this.adapter.medias.size() - 1))
                        .previewEggs(true)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .forResult(188);
            } else {
                if (view.getId() == R.id.item_select_iv_delect) {
                    adapter.medias.remove(media);
                    // With nine images the tile was absent; after one is removed there is room
                    // again, so the tile is re-appended at the end.
                    int index = adapter.medias.indexOf(addPlaceholder);
                    if (index < 0) {
                        adapter.medias.add(addPlaceholder);
                    }
                    adapter.notifyDataSetChanged();
                    if (selectedListener != null) {
                        selectedListener.onSelected(adapter.medias);
                    }
                }
            }

        }

        @NonNull
        public ImageHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(SelectImgLayoutSmall.this.getContext()).inflate(R.layout.item_select_img_small, parent, false), activity);
        }

        public void bindHolder(@NonNull ImageHolder holder, int position) {
            holder.bind(medias.get(position), position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((ImageHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            private ImageView icon, deleteButton;

            ImageHolder(View itemView, Context context) {
                super(itemView);
                icon = itemView.findViewById(R.id.item_select_iv_icon);
                deleteButton = itemView.findViewById(R.id.item_select_iv_delect);
            }

            /**
             * Images load from the original path, not the compressed one; the tile shows a
             * drawable and hides its delete button. The click listeners capture this media and
             * position at bind time.
             */
            public void bind(final LocalMedia media, final int position) {
                if (media.getNum() != Integer.MIN_VALUE) {
                    Glide.with(itemView).load(new File(media.getPath())).into(icon);
                    deleteButton.setVisibility(VISIBLE);
                    deleteButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SelectImgAdapter.this.handleItemClick(ImageHolder.this, v, media, position);
                        }
                    });
                } else {
                    Glide.with(itemView).load(R.drawable.toolbar_bth_img).into(icon);
                    deleteButton.setVisibility(GONE);
                }
                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SelectImgAdapter.this.handleItemClick(ImageHolder.this, v, media, position);
                    }
                });
            }

        }

    }


    public interface SelectedListener {
        void onSelected(List<LocalMedia> selectImgs);
    }


    /**
     * An empty or null result leaves the list unchanged and notifies no one.
     */
    public void handleResult(Intent data) {
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        if (images != null && images.size() > 0) {
            // Replaces the whole list with the picked images, so the picker's result is the
            // complete selection, not an addition.
            adapter.setMedias(images);
            // With nine picked, the picker's limit, the tile is left off so no more can be added.
            if (adapter.medias.size() < 9) {
                adapter.medias.add(addPlaceholder);
            }
            adapter.notifyDataSetChanged();
            if (selectedListener != null) {
                selectedListener.onSelected(adapter.medias);
            }
        }
    }
}
