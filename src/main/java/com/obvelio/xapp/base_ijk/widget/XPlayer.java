/*
 * Video player view built in code: a SurfaceView scaled to the video's aspect ratio, with a top
 * bar, an info column and a bottom control bar over it. start() creates one MediaPlayer and
 * prepares it asynchronously. Its listeners update the prepared and playing flags, the play
 * button, the time label and the seek bar, and forward event codes to OnPlayerEventListener.
 * setData, stop, destroy and errors all tear the player down through release(), which resets those
 * flags. A main-looper Handler runs the progress refresh and the delayed hiding of the bars, and
 * the surface holder is kept separately so any player can be attached to it.
 */
package com.obvelio.xapp.base_ijk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvelio.xapp.base_ijk.config.DecodeMode;
import com.obvelio.xapp.base_ijk.config.ViewType;
import com.obvelio.xapp.base_ijk.inter.OnErrorListener;
import com.obvelio.xapp.base_ijk.inter.OnPlayerEventListener;

import java.io.IOException;
import java.util.Locale;

/**
 * 视频播放器：MediaPlayer + SurfaceView，顶部标题栏（返回、标题）、信息栏、底部控制栏（播放/暂停、进度、全屏）。
 * <p>
 * isPlaying() 是"要播放"的状态：start()/resume() 置为 true（准备中也算），pause()、stop()、播放完成、出错置为 false。
 * pause()/resume() 只在状态确实改变时发出 20007/20008 事件。setForward(false) 时用户不能往前拖动进度，代码里的 seekTo 不受限。
 */
public class XPlayer extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Milliseconds the bars stay visible after delayHiddenPlayControl; each call restarts the full
     * countdown.
     */
    private static final int HIDE_CONTROL_DELAY = 3000;

    /**
     * Bound to the main looper, so the posted runnables (hiding the bars, refreshing progress, the
     * deferred start failure) touch the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final LinearLayout topStatusBar;
    private final TextView tvTitle;
    private final TextView tvTable;
    private final TextView tvVideoInfos;
    private final LinearLayout playControl;
    private final TextView btnPlay;
    private final TextView tvTime;
    private final SeekBar seekBar;
    private final TextView btnFullScreen;

    /**
     * Non-null from start() until release(). togglePlay and setData use it to tell an existing
     * player from the need for a new one.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String url;
    /**
     * True only between onPrepared and release. Every call that needs a prepared MediaPlayer
     * (pause, start, seekTo, getCurrentPosition, getDuration) checks it first.
     */
    private boolean prepared;
    private boolean playing;
    /**
     * -1 means nothing is pending. Any value of 0 or more is applied once by onPrepared and then
     * reset, and release also clears it.
     */
    private int pendingSeek = -1;
    /**
     * These stay 0 until the player reports a size, and while either is 0, onMeasure lets the
     * surface fill the whole view.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Starts false, so until setForward(true) is called, userSeek refuses any drag past the
     * current position.
     */
    private boolean forward;
    private boolean fullScreen;
    /**
     * When false, a single tap toggles playback; when true, only a double tap does, and a single
     * tap just shows the bars.
     */
    private boolean gestureDoubleTap;
    /**
     * Set while the seek bar thumb is held, so the periodic updateProgress does not move the thumb
     * out from under the finger.
     */
    private boolean seekBarTracking;
    private DecodeMode decodeMode = DecodeMode.SOFT;
    private ViewType viewType = ViewType.SURFACEVIEW;

    private OnPlayerEventListener onPlayerEventListener;
    private OnErrorListener onErrorListener;
    private OnBackPressed onBackPressed;
    private OnFullScreenClick onFullScreenClick;

    private final Runnable hidePlayControl = new Runnable() {
        @Override
        public void run() {
            setTopStatusBarState(false);
            setPlayControlState(false);
        }
    };

    /**
     * Re-posts itself once a second only while playing is true, so pause, completion or release
     * end the chain at its next run; resume and onPrepared post it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public interface OnBackPressed {
        void back();
    }

    public interface OnFullScreenClick {
        void fullScreen();
    }

    /**
     * The whole UI is created here rather than inflated, and attrs go only to the FrameLayout
     * superclass. Views are added in the order surface, top bar, info column, bottom bar, so later
     * ones draw above the video.
     */
    public XPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 按视频宽高比缩放，居中显示
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Example: a 1080×1920 view and a 1920×1080 video give 1920·1920 > 1080·1080, so
                // height becomes 1080·1080/1920 = 607 and width stays 1080. Gravity.CENTER then
                // centres that strip.
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    } else {
                        width = height * videoWidth / videoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        surfaceView.getHolder().addCallback(this);
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event makes the touch listener return true, so the surface keeps
            // receiving the rest of the gesture and the detector can recognise taps.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // This fires only after the double-tap timeout passes without a second tap, so a
            // double tap is never also taken as a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 单击显示控制栏；不支持双击时，单击切换暂停和继续播放
                if (!gestureDoubleTap) {
                    togglePlay();
                }
                setTopStatusBarState(true);
                setPlayControlState(true);
                delayHiddenPlayControl();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureDoubleTap) {
                    togglePlay();
                }
                return gestureDoubleTap;
            }
        });
        surfaceView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        topStatusBar = bar(context, Gravity.TOP);
        TextView btnBack = label(context, "返回");
        btnBack.setOnClickListener(v -> {
            if (onBackPressed != null) {
                onBackPressed.back();
            }
        });
        topStatusBar.addView(btnBack);
        tvTitle = label(context, "");
        // Zero width with weight 1 lets the title fill whatever width the back button leaves.
        topStatusBar.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout infos = new LinearLayout(context);
        infos.setOrientation(LinearLayout.VERTICAL);
        tvTable = label(context, "");
        tvVideoInfos = label(context, "");
        infos.addView(tvTable);
        infos.addView(tvVideoInfos);
        addView(infos, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // Must run after tvTable exists; setDecodeMode and setViewType call it again to refresh
        // the line.
        showTable();

        playControl = bar(context, Gravity.BOTTOM);
        btnPlay = label(context, "播放");
        btnPlay.setOnClickListener(v -> togglePlay());
        playControl.addView(btnPlay);
        tvTime = label(context, time(0, 0));
        playControl.addView(tvTime);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekBarTracking = false;
                // The seek is applied only when the finger lifts, not on every progress change.
                userSeek(bar.getProgress());
            }
        });
        playControl.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnFullScreen = label(context, "全屏");
        btnFullScreen.setOnClickListener(v -> {
            if (onFullScreenClick != null) {
                onFullScreenClick.fullScreen();
            }
        });
        playControl.addView(btnFullScreen);
    }

    private LinearLayout bar(Context context, int gravity) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(20, 16, 20, 16);
        view.setSingleLine();
        return view;
    }

    /**
     * Minutes are not wrapped into hours: time(125000, 3723000) gives "02:05/62:03".
     */
    private static String time(int positionMs, int durationMs) {
        return String.format(Locale.CHINA, "%02d:%02d/%02d:%02d",
                positionMs / 60000, positionMs / 1000 % 60, durationMs / 60000, durationMs / 1000 % 60);
    }

    // ---------------- 设置 ----------------

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public void setDecodeMode(DecodeMode decodeMode) {
        this.decodeMode = decodeMode;
        showTable();
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        showTable();
    }

    private void showTable() {
        tvTable.setText("解码：" + decodeMode.label + "  视图：" + viewType.label);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener onPlayerEventListener) {
        this.onPlayerEventListener = onPlayerEventListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    public void setFullScreenClick(OnFullScreenClick onFullScreenClick) {
        this.onFullScreenClick = onFullScreenClick;
    }

    public void setTableLayoutState(boolean show) {
        tvTable.setVisibility(show ? VISIBLE : GONE);
    }

    public void setVideoInfosState(boolean show) {
        tvVideoInfos.setVisibility(show ? VISIBLE : GONE);
    }

    public void setGestureDoubleTap(boolean gestureDoubleTap) {
        this.gestureDoubleTap = gestureDoubleTap;
    }

    public void setVideoTitle(String title) {
        tvTitle.setText(title);
    }

    // ---------------- 播放 ----------------

    /**
     * 换片源：正在用的播放器先释放
     */
    public void setData(String url) {
        // The old player is released so that it stops; the new source plays only after start() is
        // called.
        if (mediaPlayer != null) {
            release();
        }
        this.url = url;
    }

    /**
     * 从头播放当前片源；已有播放器时等同 resume()
     */
    public void start() {
        // There is nothing to play before setData, or after destroy has cleared the source.
        if (url == null) {
            return;
        }
        if (mediaPlayer != null) {
            resume();
            return;
        }
        // The field is set before the listeners, so the deferred failure below can compare against
        // it.
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(mp -> {
            // Clearing playing ends the progress chain and resets the button. The player itself is
            // kept, so togglePlay then calls resume(), which starts it again.
            playing = false;
            updateProgress();
            updatePlayState();
            onEvent(OnPlayerEventListener.EVENT_CODE_PLAY_COMPLETE);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(what);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                onEvent(OnPlayerEventListener.EVENT_CODE_RENDER_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                onEvent(OnPlayerEventListener.EVENT_CODE_BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                onEvent(OnPlayerEventListener.EVENT_CODE_BUFFERING_END);
            }
            return false;
        });
        player.setOnSeekCompleteListener(mp -> {
            updateProgress();
            onEvent(OnPlayerEventListener.EVENT_CODE_SEEK_COMPLETE);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            tvVideoInfos.setText("分辨率：" + width + "×" + height);
            surfaceView.requestLayout();
        });
        // Set before prepareAsync so that onPrepared starts playback. A pause() during preparation
        // clears it, and the prepared player then waits for resume().
        playing = true;
        updatePlayState();
        onEvent(OnPlayerEventListener.EVENT_CODE_ON_INTENT_TO_START);
        try {
            player.setDataSource(url);
            // surfaceHolder is still null if the surface has not been created; surfaceCreated
            // attaches it later.
            player.setDisplay(surfaceHolder);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // 与 MediaPlayer 自己的错误一样异步回调
            handler.post(() -> {
                // If setData, stop or another start has replaced or cleared the player in the
                // meantime, the stale failure is dropped.
                if (mediaPlayer == player) {
                    fail(MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    private void onPrepared(MediaPlayer mp) {
        prepared = true;
        onEvent(OnPlayerEventListener.EVENT_CODE_PREPARED);
        // The pending position is applied before start, so playback begins there: seekTo(30000)
        // before preparation starts the video at 30 s.
        if (pendingSeek >= 0) {
            mp.seekTo(pendingSeek);
            pendingSeek = -1;
        }
        if (playing) {
            mp.start();
            handler.post(progressUpdater);
        }
        // Runs even when not playing, so the label and the bar show the duration as soon as it is
        // known.
        updateProgress();
    }

    private void fail(int what) {
        // Releasing first means the error listener sees isPlaying() as false and can call start()
        // to get a fresh player.
        release();
        if (onErrorListener != null) {
            onErrorListener.onError(what);
        }
    }

    public void pause() {
        if (mediaPlayer == null || !playing) {
            return;
        }
        playing = false;
        // Before preparation only the flag changes; onPrepared then sees playing as false and
        // leaves the player unstarted.
        if (prepared) {
            mediaPlayer.pause();
        }
        updatePlayState();
        onEvent(OnPlayerEventListener.EVENT_CODE_PLAY_PAUSE);
    }

    public void resume() {
        if (mediaPlayer == null || playing) {
            return;
        }
        playing = true;
        if (prepared) {
            mediaPlayer.start();
            // Restarts the progress chain, which stopped when playing went false.
            handler.post(progressUpdater);
        }
        updatePlayState();
        onEvent(OnPlayerEventListener.EVENT_CODE_PLAY_RESUME);
    }

    private void togglePlay() {
        // Three cases: playing pauses, a paused or completed player resumes, and with no player a
        // new one is created.
        if (playing) {
            pause();
        } else if (mediaPlayer != null) {
            resume();
        } else {
            start();
        }
    }

    /**
     * 停止播放并释放当前播放器，片源保留，start() 可从头再播
     */
    public void stop() {
        if (mediaPlayer != null) {
            release();
        }
    }

    /**
     * 释放播放器和片源
     */
    public void destroy() {
        stop();
        url = null;
        // release inside stop has already removed the progress runnable, so only the hide timer is
        // left to cancel.
        handler.removeCallbacks(hidePlayControl);
        onEvent(OnPlayerEventListener.EVENT_CODE_PLAYER_DESTROY);
    }

    private void release() {
        handler.removeCallbacks(progressUpdater);
        // Requires a live player; setData and stop check for one before calling this.
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        playing = false;
        pendingSeek = -1;
        updatePlayState();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 未准备好时记下位置，准备好后再跳转
     */
    public void seekTo(int positionMs) {
        if (prepared) {
            mediaPlayer.seekTo(positionMs);
        } else {
            // Also used when there is no player yet: a position set before start() is kept until
            // the next onPrepared.
            pendingSeek = positionMs;
        }
    }

    public int getCurrentPosition() {
        // Before preparation this reports the pending seek, or 0 when none is pending.
        return prepared ? mediaPlayer.getCurrentPosition() : Math.max(pendingSeek, 0);
    }

    private void userSeek(int positionMs) {
        // Example with forward false and the video at 10000 ms: a drag to 60000 is refused and the
        // bar snaps back, while a drag to 5000 seeks back.
        if (!prepared || (!forward && positionMs > getCurrentPosition())) {
            updateProgress();
            return;
        }
        seekTo(positionMs);
    }

    private void onEvent(int eventCode) {
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode);
        }
    }

    private void updatePlayState() {
        btnPlay.setText(playing ? "暂停" : "播放");
        // The screen stays awake only while playback is wanted.
        setKeepScreenOn(playing);
    }

    private void updateProgress() {
        int position = getCurrentPosition();
        int duration = prepared ? mediaPlayer.getDuration() : 0;
        tvTime.setText(time(position, duration));
        if (!seekBarTracking) {
            // The max is 0 before preparation, which pins the thumb at the start.
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
    }

    // ---------------- 界面 ----------------

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 按 setFullScreen 设定的状态切换：全屏时横屏并隐藏状态栏，否则竖屏
     */
    public void toggleFullScreen() {
        Context context = getContext();
        // Walks the wrapper chain to the hosting Activity; if none is found, only the button text
        // changes.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // This only applies the stored fullScreen flag, so callers call setFullScreen first to
            // choose the target state.
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        btnFullScreen.setText(fullScreen ? "退出全屏" : "全屏");
    }

    public void setTopStatusBarState(boolean show) {
        topStatusBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPlayControlState(boolean show) {
        playControl.setVisibility(show ? VISIBLE : GONE);
    }

    public void delayHiddenPlayControl() {
        // Removing the callback first restarts the countdown instead of stacking a second hide.
        handler.removeCallbacks(hidePlayControl);
        handler.postDelayed(hidePlayControl, HIDE_CONTROL_DELAY);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // Attaches a surface that appeared after start(), or one that was recreated.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // The player keeps its state; only its output is detached until the next
            // surfaceCreated.
            mediaPlayer.setDisplay(null);
        }
    }
}
