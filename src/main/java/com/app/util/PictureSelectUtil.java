package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

import app.service.ServiceLocator;

/**
 * Picking pictures from the device's gallery with PictureSelector, for the activity in front.
 */
public class PictureSelectUtil {

    /**
     * Request code of an avatar pick.
     */
    public static final int REQUEST_AVATAR = 15;

    /**
     * Request code of a pick of pictures.
     */
    public static final int REQUEST_IMAGES = 14;

    /**
     * One picture, compressed, for the avatar; the result comes to onActivityResult under
     * {@link #REQUEST_AVATAR}.
     */
    public static void selectAvatar() {
        PictureSelector.create(RuntimeData.getInstance().getCurrentActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(IMAGE_ENGINE)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isCompress(true)
                .forResult(REQUEST_AVATAR);
    }

    /**
     * Up to maxSelectNum pictures, with the camera's entry, crop and compression as asked; the
     * result comes to onActivityResult under requestCode.
     */
    public static void selectImage(int maxSelectNum, boolean isCamera, boolean enableCrop, boolean isCompress, int requestCode) {
        PictureSelector.create(RuntimeData.getInstance().getCurrentActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(IMAGE_ENGINE)
                .maxSelectNum(maxSelectNum)
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(isCamera)
                .isEnableCrop(enableCrop)
                .isCompress(isCompress)
                .forResult(requestCode);
    }

    /**
     * Up to maxSelectNum pictures, compressed; the result comes under {@link #REQUEST_AVATAR}.
     */
    public static void selectImage(int maxSelectNum, boolean isCamera, boolean enableCrop) {
        selectImage(maxSelectNum, isCamera, enableCrop, true, REQUEST_AVATAR);
    }

    /**
     * A photo taken with the camera; the result comes under PictureConfig.REQUEST_CAMERA (909).
     */
    public static void openCamera() {
        PictureSelector.create(RuntimeData.getInstance().getCurrentActivity())
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(IMAGE_ENGINE)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * The picked media full screen, from position on.
     */
    public static void preview(int position, List<LocalMedia> medias) {
        PictureSelector.create(RuntimeData.getInstance().getCurrentActivity())
                .themeStyle(com.luck.picture.lib.R.style.picture_default_style)
                .imageEngine(IMAGE_ENGINE)
                .openExternalPreview(position, medias);
    }

    public static List<LocalMedia> getSelectResult(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }

    /**
     * The gallery's thumbnails and previews, through the app's image loader.
     */
    public static final ImageEngine IMAGE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            ServiceLocator.imageLoader().loadImage(url, imageView, -1);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                              OnImageCompleteCallback callback) {
            ServiceLocator.imageLoader().loadImage(url, imageView, -1);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            ServiceLocator.imageLoader().loadImage(url, imageView, -1);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            ServiceLocator.imageLoader().loadImage(url, imageView, -1);
        }
    };
}
