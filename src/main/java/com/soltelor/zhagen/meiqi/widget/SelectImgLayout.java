/*
 * Shows a three-column grid of picked images. It is backed by one list that holds the chosen
 * LocalMedia followed by a sentinel "add" entry whose num is Integer.MIN_VALUE. Tapping the
 * sentinel opens the PictureSelector gallery for up to nine images with request code 188. The host
 * activity must hand that result to handlePickerResult, which replaces the list, appends the
 * sentinel again when fewer than nine were chosen, and notifies the listener. The constructor
 * casts its context to Activity, so the view has to be inflated with an Activity context.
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

public class SelectImgLayout extends LinearLayout {

    private SelectImgAdapter adapter;
    /**
     * The sentinel "add" entry. This class finds it by reference, while bind and handleItemClick
     * recognise it by its MIN_VALUE num.
     */
    private LocalMedia addMedia;
    private RecyclerView recyclerView;
    private OnSelectedListener selectedListener;

    public OnSelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public SelectImgLayout(Context context) {
        this(context, null);
    }

    public SelectImgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_select_img, this, true);
        recyclerView = findViewById(R.id.order_img_rv);
        // The list starts with only the sentinel, so an empty layout shows just the add tile.
        ArrayList<LocalMedia> items = new ArrayList<>(10);
        addMedia = new LocalMedia();
        addMedia.setNum(Integer.MIN_VALUE);
        items.add(addMedia);
        adapter = new SelectImgAdapter((Activity) context, items);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    public int getSelectedSize() {
        // Subtracts the add tile when present, so an empty selection gives 0 and a full one 9.
        return adapter.medias.size() - (adapter.medias.contains(addMedia) ? 1 : 0);
    }

    /**
     * Returns null, not an empty list, when the list holds only the sentinel. Otherwise each path
     * is chosen in this order: compressed, then cut, then original. For example, a compressed
     * image yields its compress path even if it was also cut.
     */
    public List<String> getSelectedPath() {
        List<String> out = null;
        if (adapter.medias.size() > 1) {
            out = new ArrayList<>(9);
            for (int i = 0; i < adapter.medias.size(); i++) {
                if (adapter.medias.get(i) == addMedia) {
                    continue;
                }
                LocalMedia localMedia = adapter.medias.get(i);
                if (localMedia.isCompressed()) {
                    out.add(localMedia.getCompressPath());
                } else if (localMedia.isCut()) {
                    out.add(localMedia.getCutPath());
                } else {
                    out.add(localMedia.getPath());
                }
            }
        }
        return out;
    }

    public void clearCache() {
        PictureFileUtils.deleteCacheDirFile(getContext());
    }

    public void handlePickerResult(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList != null && selectList.size() > 0) {
            adapter.setMedias(selectList);
            // With nine picks the sentinel is left out, which hides the add tile once the limit is
            // reached.
            if (adapter.medias.size() < 9) {
                adapter.medias.add(addMedia);
            }
            adapter.notifyDataSetChanged();
            if (selectedListener != null) {
                // The listener receives the adapter's live list, including the sentinel when it is
                // present.
                selectedListener.onSelected(adapter.medias);
            }
        }
    }

    public class SelectImgAdapter extends RecyclerView.Adapter {
        private Activity activity;
        private List<LocalMedia> medias;

        /**
         * The adapter keeps the list it is given rather than copying it, so it shares that list
         * with the layout.
         */
        public SelectImgAdapter(Activity activity, ArrayList<LocalMedia> items) {
            this.activity = activity;
            this.medias = items;
        }

        /**
         * Replaces the contents in place, so the list object shared with the layout stays the
         * same.
         */
        public void setMedias(List<LocalMedia> medias) {
            this.medias.clear();
            if (this.medias == null) {
                this.medias = new ArrayList<>();
            }
            this.medias.addAll(medias);
            notifyDataSetChanged();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailView;
            private ImageView deleteView;

            ItemViewHolder(View itemView, Context context) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.item_select_iv_icon);
                deleteView = itemView.findViewById(R.id.item_select_iv_delect);

            }

            public void bind(final LocalMedia media, final int index) {
                // A real image shows a thumbnail loaded from its original path and a visible
                // delete icon. The sentinel shows the add drawable and hides the delete icon.
                if (media.getNum() != Integer.MIN_VALUE) {
                    Glide.with(itemView)
                            .load(new File(media.getPath()))
                            .into(thumbnailView);
                    deleteView.setVisibility(VISIBLE);
                    deleteView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleItemClick(ItemViewHolder.this, v, media, index);
                        }
                    });
                } else {
                    Glide.with(itemView)
                            .load(R.drawable.toolbar_bth_img)
                            .into(thumbnailView);
                    deleteView.setVisibility(GONE);
                }
                // The whole tile is routed to handleItemClick too. For a real image, a tile tap
                // does nothing there, because only the sentinel and the delete view are handled.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(ItemViewHolder.this, v, media, index);
                    }
                });
            }
        }

        protected void handleItemClick(RecyclerView.ViewHolder holder, View view, LocalMedia media, int index) {
            // Passes every entry except the last as the current selection, so existing picks open
            // preselected. The sentinel is last whenever its tile can be tapped. For example,
            // three images plus the sentinel gives subList(0, 3).
            if (media.getNum() == Integer.MIN_VALUE) {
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
                        .selectionMedia(adapter.medias.subList(0, adapter.medias.size() - 1))
                        .previewEggs(true)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .forResult(188);
            } else if (view.getId() == R.id.item_select_iv_delect) {
                // After the removal the sentinel is appended again if it was missing, as it is
                // when nine images were chosen, so the add tile comes back.
                adapter.medias.remove(media);
                if (adapter.medias.indexOf(addMedia) < 0) {
                    adapter.medias.add(addMedia);
                }
                adapter.notifyDataSetChanged();
                if (selectedListener != null) {
                    selectedListener.onSelected(adapter.medias);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // createItemHolder only ever builds ItemViewHolder, so this cast always holds.
            bindItem((ItemViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(SelectImgLayout.this.getContext())
                    .inflate(R.layout.item_select_img, parent, false), activity);
        }

        public void bindItem(@NonNull ItemViewHolder holder, int position) {
            holder.bind(medias.get(position), position);
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }
    }

    public interface OnSelectedListener {
        public void onSelected(List<LocalMedia> medias);
    }

}
