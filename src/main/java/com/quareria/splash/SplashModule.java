package com.quareria.splash;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.quareria.Module;
import com.quareria.PolicySplashConfig;
import com.quareria.SplashTypeEnum;
import com.quareria.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash of PolicySplashSDK, laid over the activity: the raw video named videoName, or the
 * drawables named in imageList one after another, each for imageSplashDelay ms. The callback is
 * told once: true when the video or the last image has played; false when there is nothing to
 * play, the video fails, or splashTimeout seconds pass first. The splash stays over the activity
 * until closeSplash.
 */
public class SplashModule extends Module {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Integer> mImageIds = new ArrayList<>();
    private SplashCallback splashCallback;
    private FrameLayout mSplashLayout;
    private ImageView mImageView;
    private VideoView mVideoView;
    private int mImageIndex;
    /**
     * Set by the first complete, so the callback is told only once.
     */
    private boolean mCompleted;

    public SplashModule(Activity activity, PolicySplashConfig config) {
        super(activity, config);
    }

    public void setSplashCallback(SplashCallback splashCallback) {
        this.splashCallback = splashCallback;
    }

    @Override
    public void start() {
        // Must run on the main thread, because it builds views and show adds them to the window.
        mSplashLayout = new FrameLayout(activity);
        mSplashLayout.setBackgroundColor(Color.WHITE);
        if (config.getTypeEnum() == SplashTypeEnum.VIDEO) {
            startVideo();
        } else {
            startImages();
        }
    }

    private void startVideo() {
        String videoName = config.getVideoName();
        // getIdentifier gives 0 for an unknown name, and a null name is mapped to 0 as well.
        int videoId = videoName == null ? 0 : activity.getResources().getIdentifier(videoName, "raw", activity.getPackageName());
        if (videoId == 0) {
            // The callback is told during start, before anything is shown or timed.
            complete(false, "splash video not found: " + videoName);
            return;
        }
        mVideoView = new VideoView(activity);
        mSplashLayout.addView(mVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                complete(true, "splash video played");
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                complete(false, "splash video error: " + what);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        mVideoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + videoId));
        // The timeout is counted from here, when the splash is shown, not from start.
        show();
        mVideoView.start();
    }

    private void startImages() {
        // Names without a drawable are skipped, and the rest keep their order.
        for (String name : config.getImageList()) {
            int imageId = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
            if (imageId != 0) {
                mImageIds.add(imageId);
            } else {
                Logger.d("闪屏图片不存在", name);
            }
        }
        if (mImageIds.isEmpty()) {
            complete(false, "no splash image");
            return;
        }
        mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSplashLayout.addView(mImageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show();
        // post rather than postDelayed, so the first image appears at once.
        mHandler.post(mNextImage);
    }

    private void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mSplashLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Seconds are turned into ms as a long, so a large value can't overflow an int. The
        // timeout must exceed the play time, or the result is false: three images at 1000 ms end
        // about 3000 ms after show.
        mHandler.postDelayed(mTimeout, config.getSplashTimeout() * 1000L);
    }

    private final Runnable mNextImage = new Runnable() {
        @Override
        public void run() {
            // This is reached one delay after the last image was set, so the last image also shows
            // for the full delay.
            if (mImageIndex >= mImageIds.size()) {
                complete(true, "splash images played");
                return;
            }
            mImageView.setImageResource(mImageIds.get(mImageIndex++));
            mHandler.postDelayed(this, config.getImageSplashDelay());
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            complete(false, "splash timed out");
        }
    };

    /**
     * Only the pending image and timeout posts are stopped. The splash stays on screen until
     * closeSplash.
     */
    private void complete(boolean result, String message) {
        if (mCompleted) {
            return;
        }
        mCompleted = true;
        mHandler.removeCallbacks(mNextImage);
        mHandler.removeCallbacks(mTimeout);
        Logger.d("闪屏结束", result + "", message);
        if (splashCallback != null) {
            splashCallback.splashComplete(result, message);
        }
    }

    /**
     * This may run before or after complete, and more than once. It never tells the callback.
     */
    public void closeSplash() {
        mHandler.removeCallbacks(mNextImage);
        mHandler.removeCallbacks(mTimeout);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mSplashLayout != null && mSplashLayout.getParent() != null) {
            ((ViewGroup) mSplashLayout.getParent()).removeView(mSplashLayout);
        }
    }

    public void onPause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public void onResume() {
        // Once complete, the video is not restarted on resume.
        if (mVideoView != null && !mCompleted) {
            mVideoView.start();
        }
    }
}
