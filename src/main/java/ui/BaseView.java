package ui;

/**
 * What every presenter's view can do.
 */
public interface BaseView {
    void showToast(String message);

    void showToast(int resId);

    void showProgress();

    void hideProgress();

    void requestDataFinish();
}
