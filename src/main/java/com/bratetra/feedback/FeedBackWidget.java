/*
 * Builds a feedback form with a text box, a grid of feedback types and a grid of attached images,
 * all driven through one presenter. The presenter owns the type list, the selected type and the
 * selected images, and this widget only reads and appends to them. onAfterCreate dereferences the
 * presenter, so getPresenter must already have created it. Images picked elsewhere come back
 * through onActivityResult, which appends them to the presenter's list and refreshes the grid and
 * the counter. Submitting hands the trimmed text to the presenter, and its success callback closes
 * the screen after a short delay.
 */
package com.bratetra.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FeedBackType;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import feedback.FeedBackPresenter;
import feedback.FeedTypeAdapter;
import feedback.ImageAdapter;
import feedback.FeedBackView;

import app.image2.BasePresenter;

public class FeedBackWidget extends BaseWidget implements FeedBackView {

    public TextView countView;
    public EditText feedbackEdit;
    public RecyclerView typeRecycler;
    public RecyclerView imageRecycler;
    public ImageAdapter imageAdapter;
    public TextView commitView;
    public FeedBackPresenter presenter;
    public String content;
    public TextView imageNumberView;

    public FeedBackWidget(Context context) {
        super(context);
    }

    public FeedBackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        // imageNumberView must be bound here, because setImageNumber writes to it as soon as
        // onAfterCreate runs.
        loadLayout(R.layout.feedback_widget);
        feedbackEdit = findViewById(R.id.et_feedback);
        countView = findViewById(R.id.tv_count);
        commitView = findViewById(R.id.tv_commit);
        imageNumberView = findViewById(R.id.tv_image_number);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Shows the counter as zero out of the maximum before any image has been picked.
        setImageNumber(0);
        // The five types are added and the first one selected before FeedTypeAdapter is built,
        // since that adapter reads them through the presenter.
        initFeedTypes();
        typeRecycler = findViewById(R.id.recyclerview_type);
        typeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayout.VERTICAL, false));
        typeRecycler.setAdapter(new FeedTypeAdapter(presenter));
        initImageList();
    }

    @Override
    public void addViewAction() {
        commitView.setOnClickListener(commitClickListener);
        feedbackEdit.addTextChangedListener(textWatcher);
    }

    public final void selectImage() {
        // Asks the picker only for the remaining slots: with a maximum of 9 and 3 images already
        // chosen it requests 6.
        PictureSelectUtil.selectImage(presenter.getMaxImageCount() - presenter.getSelectedImages().size(), true, false);
    }

    @Override
    public void onImageCountChanged() {
        setImageNumber(presenter.getSelectedImages().size());
    }

    @Override
    public void onImageClick(int position) {
        // The position one past the last image is treated as the add cell. With 2 images, position
        // 2 opens the picker, while 0 or 1 previews that image.
        if (position == presenter.getSelectedImages().size()) {
            selectImage();
        } else {
            // 预览图片
            PictureSelectUtil.preview(position, presenter.getSelectedImages());
        }
    }

    /**
     * Each call appends all five types again, so it is expected to run once, from onAfterCreate;
     * the first entry, "feature", becomes the default selection.
     */
    public final void initFeedTypes() {
        presenter.getFeedBackTypes().add(new FeedBackType("feature", getString(R.string.feature_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("bug", getString(R.string.bug_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("content", getString(R.string.content_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("experience", getString(R.string.experience_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("other", getString(R.string.other_suggestions)));
        presenter.setSelectedType(presenter.getFeedBackTypes().get(0));
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on first request, and the same instance is returned on every later call.
        if (presenter == null) {
            presenter = new FeedBackPresenter(this);
        }
        return presenter;
    }

    public void initImageList() {
        imageRecycler = findViewById(R.id.recyclerview_image);
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayout.VERTICAL, false));
        imageAdapter = new ImageAdapter(presenter);
        imageRecycler.setAdapter(imageAdapter);
    }

    public void refreshImages() {
        // Redraws the grid and then brings the counter in line with the current list size.
        imageAdapter.refresh();
        setImageNumber(presenter.getSelectedImages().size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the list and the views untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 15 appends images. Any other successful result still refreshes the
        // grid and the counter.
        if (requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia m : selectList) {
                presenter.getSelectedImages().add(m);
            }
        }
        refreshImages();
    }

    @Override
    public void onFeedbackSuccess(BaseProtocol baseProtocol) {
        // Without a host activity there is nothing to finish, so the delayed close is skipped.
        if (mActivity == null) {
            return;
        }
        // The Handler is bound to the looper of the calling thread, and the screen finishes 200 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    public View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_commit) {
                content = feedbackEdit.getText().toString().trim();
                // Length is checked after trimming, so "  abc  " counts as 3 characters and shows
                // the minimum-length toast instead of submitting.
                if (!TextUtils.isEmpty(content) && content.length() >= 8) {
                    presenter.submitFeedback(content);
                } else {
                    showToast(R.string.no_less_8);
                }
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text past 240 characters is not cut. It only shows a toast, and the counter keeps
            // its last value: 239 characters shows "239/240", while 241 only toasts.
            if (s.length() > 240) {
                showToast("最大限制为240");
            } else {
                countView.setText(s.length() + "/" + 240);
            }
        }
    };

    public void setImageNumber(int selectNum) {
        // Renders "selected/maximum", for example "2/9" when the maximum is 9.
        imageNumberView.setText(selectNum + "/" + presenter.getMaxImageCount());
    }

}
