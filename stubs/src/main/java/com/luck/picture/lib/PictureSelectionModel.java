// Stand-in for PictureSelector 2.x, which can't be had here: only the members this app calls.
// Crop, compression and styling options have no effect; the picked items come back as they are.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private boolean multiple = true;
    private List<LocalMedia> selected;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel selectionMode(int mode) {
        multiple = mode != PictureConfig.SINGLE;
        return this;
    }

    /**
     * No cap is kept here. A max above 1 only allows several picks, so the picker can return more
     * than max items, where the library stops the user at max.
     */
    public PictureSelectionModel maxSelectNum(int max) {
        multiple = multiple && max > 1;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel isCamera(boolean enable) { return this; }
    public PictureSelectionModel isPreviewImage(boolean enable) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel isWeChatStyle(boolean enable) { return this; }
    public PictureSelectionModel isCompress(boolean enable) { return this; }
    public PictureSelectionModel compressQuality(int quality) { return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel isEnableCrop(boolean enable) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel cutOutQuality(int quality) { return this; }
    public PictureSelectionModel isGif(boolean enable) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }
    /**
     * The minimum is ignored here, so fewer picks, even none, come back, where the library won't
     * finish with fewer than min.
     */
    public PictureSelectionModel minSelectNum(int min) { return this; }
    public PictureSelectionModel isReturnEmpty(boolean enable) { return this; }
    public PictureSelectionModel setRequestedOrientation(int orientation) { return this; }
    public PictureSelectionModel isMultipleSkipCrop(boolean enable) { return this; }
    public PictureSelectionModel isMultipleRecyclerAnimation(boolean enable) { return this; }
    public PictureSelectionModel isZoomAnim(boolean enable) { return this; }
    public PictureSelectionModel showCropFrame(boolean enable) { return this; }
    public PictureSelectionModel showCropGrid(boolean enable) { return this; }
    public PictureSelectionModel isOpenClickSound(boolean enable) { return this; }
    /** What was picked before: the result holds it, then the new picks. */
    public PictureSelectionModel selectionData(List<LocalMedia> selected) {
        // Unlike the library's gallery, where these show checked and can be unchecked, here they
        // can't be dropped, and an item picked again comes back twice.
        this.selected = selected;
        return this;
    }
    public PictureSelectionModel isNotPreviewDownload(boolean enable) { return this; }

    /** The result comes back to onActivityResult; read it with PictureSelector.obtainMultipleResult. */
    public void forResult(int requestCode) {
        try {
            if (selector.fragment != null) {
                selector.fragment.startActivityForResult(pickIntent(), requestCode);
            } else if (selector.activity != null) {
                selector.activity.startActivityForResult(pickIntent(), requestCode);
            }
        } catch (ActivityNotFoundException e) {
            // No picker on this device: nothing comes back.
        }
    }

    /** A headless fragment receives the result and hands it to the listener. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        if (!(selector.activity instanceof FragmentActivity)) {
            listener.onCancel();
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        fragment.request = pickIntent();
        fragment.selected = selected;
        ((FragmentActivity) selector.activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PictureSelector").commitAllowingStateLoss();
    }

    /**
     * Shows only the item at position, in the device's viewer; the library's preview lets the user
     * page through all of medias.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        LocalMedia media = medias.get(position);
        selector.view(media.getPath(), media.getMimeType());
    }

    public void externalPictureVideo(String path) {
        selector.view(path, "video/*");
    }

    // ofImage() is the only mode this app asks for.
    private Intent pickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    }

    public static final class ResultFragment extends Fragment {
        OnResultCallbackListener<LocalMedia> listener;
        Intent request;
        List<LocalMedia> selected;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                finish();
                return;
            }
            try {
                startActivityForResult(request, 1);
            } catch (ActivityNotFoundException e) {
                finish();
                listener.onCancel();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish();
            if (listener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                List<LocalMedia> result = new ArrayList<>();
                if (selected != null) result.addAll(selected);
                result.addAll(PictureSelector.obtainMultipleResult(data));
                listener.onResult(result);
            } else {
                listener.onCancel();
            }
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
