package com.smart.customviews;

import android.net.Uri;

/**
 * Callback components can implement to receive progress information from EasyVideoPlayer.
 *
 */
public interface EasyVideoCallback {
    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    /**
     * Only this callback receives no player, so one implementer serving several players cannot
     * tell which one is buffering.
     */
    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);
}
