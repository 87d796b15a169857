package com.bramevan.library.widget.tips;

/**
 * State tips shown over a content view while it loads or after it failed to load.
 */
public interface Tips {
    /**
     * @param cover true hides the content under the tip; false shows the spinner over it
     */
    void showLoading(boolean cover);

    void hideLoading();

    void hideEmpty();

    void showError(String message);

    void hideError();
}
