/*
 * Wraps a VideoView with overlay controls: a play image, a seek bar, time labels, a top toolbar
 * with title and share image, and a loading spinner. setVideoPath disables the controls and shows
 * loading. When the player reports it is prepared, loading hides, playback starts, the controls
 * are enabled and the overlay shows for three seconds. A private Handler drives the overlay:
 * message 1 hides it, and message 2 refreshes progress, rescheduling itself about once a second
 * while playing, while the overlay is shown and while no drag is in progress. Back, share and
 * full-screen taps go to the optional VideoBoxListener.
 */
package com.priroren.stock.chatroom.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

import java.util.Formatter;
import java.util.Locale;

public class NGWVideoBox extends FrameLayout {
    private View bottomToolbar;                                      // 底部工具条布局
    private SeekBar seekBar;                                  // 视频拖动条
    private ImageView fullScreenImg;                              // 全屏按钮
    private ImageView backImg;                                      // 屏幕上方返回按钮
    private ImageView shareImg;
    private ImageView playImg, loadImg;                                      // 播放按钮
    private TextView sumTimeTv;                              // 视频总时间文本
    private TextView currentTimeTv;                              // 视频当前时间
    private TextView nameTv;
    private View addButtonLayout;
    private View loadView;
    private boolean seeking;                                    // 表示是否是拖动
    /**
     * Guards the show and hide methods so views change only on a real transition between hidden
     * and shown.
     */
    private boolean controlsShown;
    /**
     * Kept so showControls can restore the share image after hideControls made it invisible.
     */
    private boolean shareButtonShown;
    private VideoView videoView;
    private VideoBoxListener listener;
    private Animation loadAnimation;

    /**
     * Shared by formatTime, which empties it before each call so earlier output does not pile up.
     */
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private View topToolbarView;


    public NGWVideoBox(Context context) {
        super(context);
        // Adds the video_box layout as children of this frame; initViews looks them up later from
        // onFinishInflate, which Android calls when this box is itself inflated from XML.
        inflate(getContext(), R.layout.video_box, this);
    }

    public NGWVideoBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.video_box, this);
    }

    public NGWVideoBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.video_box, this);
    }

    @TargetApi(21)
    public NGWVideoBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.video_box, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation is done, so lookups and listener wiring happen
        // here rather than in the constructors.
        initViews();
    }

    private void initViews() {
        View layout = findViewById(R.id.layout);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setClickable(true);
        playImg = (ImageView) findViewById(R.id.playImg);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        topToolbarView = findViewById(R.id.topToolbarView);
        bottomToolbar = findViewById(R.id.bottomToolbar);
        fullScreenImg = (ImageView) findViewById(R.id.fullScreenImg);
        backImg = (ImageView) findViewById(R.id.backImg);
        shareImg = (ImageView) findViewById(R.id.shareImg);
        sumTimeTv = (TextView) findViewById(R.id.sumTimeTv);
        currentTimeTv = (TextView) findViewById(R.id.currentTimeTv);
        loadImg = (ImageView) findViewById(R.id.loadImg);
        loadView = findViewById(R.id.loadView);
        nameTv = (TextView) findViewById(R.id.nameTv);
        addButtonLayout = findViewById(R.id.addButtonLayout);

        loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);

        // One shared listener handles every tap and picks the action by the view's id.
        layout.setOnClickListener(clickListener);
        loadView.setOnClickListener(clickListener);
        fullScreenImg.setOnClickListener(clickListener);
        playImg.setOnClickListener(clickListener);
        videoView.setOnClickListener(clickListener);
        backImg.setOnClickListener(clickListener);
        shareImg.setOnClickListener(clickListener);

        seekBar.setOnSeekBarChangeListener(seekListener);

        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        // VideoView offers setOnInfoListener only from API 17, hence the version guard.
        if (Build.VERSION.SDK_INT >= 17) {
            videoView.setOnInfoListener(infoListener);
        }

        // The bar uses a 0 to 1000 scale, in thousandths of the duration, rather than
        // milliseconds; updateProgress and onProgressChanged convert between the two.
        seekBar.setMax(1000);
        // Play and seek stay disabled until the media is prepared.
        setCanOperate(false);
    }

    // 隐藏控制栏
    public void hideControls() {
        if (controlsShown) {
            // Stops the progress refresh loop, since the time labels it updates are now hidden.
            handler.removeMessages(2);
            topToolbarView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            nameTv.setVisibility(View.GONE);
            addButtonLayout.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);
            playImg.setVisibility(View.GONE);
            shareImg.setVisibility(INVISIBLE);
            controlsShown = false;
        }
    }

    // 快速显示一下控制栏，然后隐藏
    public void showControlsBriefly() {
        showControls(3000);
    }

    // 显示控制栏，timeout 不为 0 时到时自动隐藏
    public void showControls(int timeout) {
        // Only the first show after a hide refreshes progress and reveals the views; repeated
        // calls just update the play icon, restart the refresh loop and reset the hide timer.
        if (!controlsShown) {
            updateProgress();
            if (playImg != null) {
                playImg.requestFocus();
                playImg.setVisibility(View.VISIBLE);
            }
            controlsShown = true;
            topToolbarView.setBackgroundResource(R.drawable.vediolive_bg);
            nameTv.setVisibility(View.VISIBLE);
            addButtonLayout.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);
            shareImg.setVisibility(shareButtonShown ? VISIBLE : GONE);
        }

        updatePlayButton();
        // Starts the refresh loop; the handler reschedules it only while playing with the overlay
        // shown.
        handler.sendEmptyMessage(2);

        // A timeout of zero keeps the overlay up; otherwise any pending hide is replaced, so each
        // call restarts the countdown from now.
        if (timeout != 0) {
            handler.removeMessages(1);
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    private void updatePlayButton() {
        if (playImg != null) {
            // Picks between the two drawables by the player's current isPlaying state.
            playImg.setImageResource(videoView.isPlaying() ? R.drawable.video_zanting : R.drawable.video_bofang);
        }
    }

    /**
     * Returns the position in ms, or 0 while dragging or without a video view; skipping updates
     * during a drag keeps the bar from fighting the user's thumb.
     */
    private int updateProgress() {
        int position = 0;
        if (videoView != null && !seeking) {
            position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            if (seekBar != null) {
                // A duration of zero or less means it is not yet known, so the primary bar is left
                // alone to avoid dividing by zero; for example, position 45000 of 180000 ms gives
                // 250.
                if (duration > 0) {
                    // The long math keeps 1000 times the position from overflowing int once the
                    // position passes 2147483 ms.
                    long pos = 1000L * position / duration;
                    seekBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                // Buffer percentage runs from 0 to 100, so it is scaled by 10 to fit the bar's 0
                // to 1000 range.
                seekBar.setSecondaryProgress(percent * 10);
            }

            if (sumTimeTv != null) {
                sumTimeTv.setText(formatTime(duration));
            }

            if (currentTimeTv != null) {
                currentTimeTv.setText(formatTime(position));
            }
        }
        return position;
    }

    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updatePlayButton();
    }

    public NGWVideoBox setVideoPath(String videoPath) {
        // A null or empty path is ignored, which leaves the current playback untouched; otherwise
        // controls stay locked and loading shows until onPrepared.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
            setCanOperate(false);
            setLoading(true);
        }
        return this;
    }

    public NGWVideoBox stopPlayback() {
        if (videoView == null)
            return null;
        videoView.stopPlayback();
        // Shows the loading overlay again once playback is stopped.
        setLoading(true);
        return this;
    }

    public void setVideoBoxListener(VideoBoxListener videoBoxListener) {
        listener = videoBoxListener;
    }

    // 隐藏控制栏
    @Override
    protected void onDetachedFromWindow() {
        hideControls();
        // Drops every pending hide and refresh message so the handler does not touch this box's
        // views after it is detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    // 设置是否可以操作。true为可以点击和拖动
    public void setCanOperate(boolean canOperate) {
        playImg.setEnabled(canOperate);
        seekBar.setEnabled(canOperate);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            if (loadAnimation == null) {
                loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            }
            loadImg.startAnimation(loadAnimation);
        } else {
            loadImg.clearAnimation();
        }
        loadView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public VideoView getVideoView() {
        return videoView;
    }

    private String formatTime(int timeMs) {
        // Splits ms into clock parts: 3725000 ms is 3725 s, giving hours 1, minutes 2, seconds 5
        // and "1:02:05"; 65000 ms has no hours and gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to formatBuilder, so it is cleared first, and toString takes the
        // text before the next call reuses the buffer.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void setVideoTitle(String title) {
        if (nameTv != null) {
            nameTv.setText(title);
        }
    }

    public void setShareButton(boolean bool) {
        // Only enabling moves addButtonLayout to the left of the share image, dropping its
        // parent-right rule and margins; disabling leaves that layout as it is.
        shareButtonShown = bool;
        if (bool) {
            // The cast needs addButtonLayout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addButtonLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.shareImg);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.setMargins(0, 0, 0, 0);
            addButtonLayout.setLayoutParams(layoutParams);
        }
        shareImg.setVisibility(shareButtonShown && bool ? VISIBLE : GONE);
    }

    /**
     * Callbacks fire from clickListener on the back, share and full-screen images; the box works
     * without one.
     */
    public interface VideoBoxListener {
        void onBackClick();
        void onShareClick();
        void onFullScreenClick();
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds to the start and resets the bar so the next play begins over, then refreshes
            // labels and the play icon.
            if (videoView != null) {
                videoView.seekTo(0);
            }

            if (seekBar != null) {
                seekBar.setProgress(0);
            }

            if (!((Object) NGWVideoBox.this instanceof Dialog)) {
                showControlsBriefly();
            } else {
                VdsAgent.showDialog((Dialog) (Object) NGWVideoBox.this);
            }
            updateProgress();
            updatePlayButton();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (videoView != null) {
                videoView.seekTo(0);
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            updateProgress();
            updatePlayButton();
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts through togglePlayback; nothing is playing at this point, so it
            // calls start.
            updateProgress();
            setLoading(false);
            togglePlayback();
            setCanOperate(true);
            showControls(3000);
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returns false, leaving every info event unhandled.
            return false;
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek, because updateProgress's own setProgress calls also fire this
            // callback; for example, progress 250 of a 180000 ms video seeks to 45000 ms.
            if (fromUser) {
                long duration = videoView.getDuration();
                long newposition = (duration * progress) / 1000L;
                videoView.seekTo((int) newposition);
                if (currentTimeTv != null) {
                    currentTimeTv.setText(formatTime((int) newposition));
                }
            }
        }

        public void onStartTrackingTouch(SeekBar bar) {
            // An hour-long timeout keeps the overlay up during the drag, the flag stops
            // updateProgress from moving the thumb, and the refresh loop is cancelled.
            showControls(60 * 60 * 1000);
            seeking = true;
            handler.removeMessages(2);
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            // The flag is cleared before refreshing so updateProgress reads the new position;
            // showControls then restarts the three-second hide and the refresh loop.
            seeking = false;
            updateProgress();
            updatePlayButton();
            showControls(3000);
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (view.getId() == R.id.playImg) {
                // Toggling play also resets the three-second hide, so the overlay stays up after
                // the tap.
                togglePlayback();
                showControls(3000);
            } else if (view.getId() == R.id.backImg) {
                if (listener != null) {
                    listener.onBackClick();
                }
            } else if (view.getId() == R.id.shareImg) {
                if (listener != null) {
                    listener.onShareClick();
                }
            } else if (view.getId() == R.id.layout || view.getId() == R.id.loadView
                    || view.getId() == R.id.videoView) {
                // Taps on the video surface or loading overlay toggle the controls.
                if (controlsShown) {
                    hideControls();
                } else {
                    if (!((Object) NGWVideoBox.this instanceof Dialog)) {
                        showControlsBriefly();
                    } else {
                        VdsAgent.showDialog((Dialog) (Object) NGWVideoBox.this);
                    }
                }
            } else if (view.getId() == R.id.fullScreenImg) {
                if (listener != null) {
                    listener.onFullScreenClick();
                }
            }
        }
    };

    // 消息 1：隐藏控制栏；消息 2：播放时每秒刷新进度
    private final Handler handler = new Handler() {
        // Message 2 times the next refresh to the next whole second: at position 12345 ms the
        // delay is 1000 - 345 = 655 ms. Playing hides any spinner. The loop stops on a drag, a
        // hide or a pause until showControls starts it again.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideControls();
                    break;
                case 2:
                    int pos = updateProgress();
                    if (!seeking && controlsShown && videoView.isPlaying()) {
                        setLoading(false);
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };
}
