/*
 * Shows an incoming voice-call screen with the caller's name and avatar from intent extras, and
 * plays a ring sound from assets through the MediaPlayerActivity base. If a video URL is given,
 * the video is first downloaded into the app's video folder. It then plays muted while the ring
 * sound plays, and the original URL is used if the download fails. A chronometer starts with the
 * video and ends the call once more than a minute has passed. Hang-up and listen both end the
 * screen, and listen first opens a purchase page. The back key is swallowed.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileDownloadRequest;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.PayUrlCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.widget.UniversalVideoView;
import com.app.widget.viewflow.CircleImageView;
import com.yy.BaseApplication;
import com.yy.c.PlaySoundListener;

/**
 * 语音电话
 */
public class VoiceCallActivity extends MediaPlayerActivity implements PlaySoundListener {
    public final String downloadDir = com.yy.util.d.StorageUtil.getAppDir(BaseApplication.getInstance()).getAbsolutePath()+"/video/";
    private UniversalVideoView videoView;
    private Chronometer chronometer;
    private View rootView;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        setPlaySoundListener(this);
        bindData();
    }


    private void countDown() {
        chronometer= (Chronometer) findViewById(R.id.tv_countdown);
        // Resetting the base to now makes the elapsed time start at zero.
        chronometer.setBase(SystemClock.elapsedRealtime());//计时器清零

        // This is computed right after the reset, so it is 0 and the format becomes "00:%s". A
        // 15-second call therefore reads 00:00:15.
        int hour = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000 / 60);
        try{//这时间给0显示
            String formatHour = "0" + String.valueOf(hour);
            chronometer.setFormat(formatHour + ":%s");
        }catch (Exception e){
            e.printStackTrace();
        }
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Every tick after 60000 ms calls onEvent, which stops the chronometer and
                // finishes the activity.
                if(SystemClock.elapsedRealtime() - chronometer.getBase() > 60*1000) {
                    onEvent();
                }
            }
        });
    }

    private void playVideo(){
       // Called from the download callbacks; with no URL nothing plays and the chronometer never
       // starts.
       if (!TextUtils.isEmpty(videoUrl)){
           countDown();
           videoView.setVisibility(View.VISIBLE);
           videoView.setFitXY(true);
           videoView.requestFocus();
           videoView.setVideoPath(videoUrl);
           videoView.start();
           videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               @Override
               public void onPrepared(MediaPlayer mp) {
                   // The video is muted and the ring sound is started only once the video is
                   // prepared, so the two begin together.
                   mp.setVolume(0, 0);
                   //视频静音，播放声音
                   String soundUrl = "file:///android_asset/live_call_sound.mp3";
                   play(soundUrl);
               }
           });
           videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public void onCompletion(MediaPlayer mp) {
                   videoView.setVisibility(View.GONE);
               }
           });
           //忽略播放错误
           videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
               @Override
               public boolean onError(MediaPlayer mp, int what, int extra) {
                   // Returning true marks the error as handled, so the MediaPlayer does not go on
                   // to call the completion listener.
                   return true;
               }
           });
       }
    }

    private void bindData() {
        //宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        rootView = findViewById(R.id.root_view);
        // Forces the root view to the full display size in pixels.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels));

        findViewById(R.id.tv_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent();
            }
        });

        findViewById(R.id.tv_listen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //监听  另开web页面购买
                String buyUrl =  getIntent().getStringExtra("videoPayUrl");
                // The intent extra is used first, with the configured monthly purchase URL as
                // fallback. If both are empty, no page opens but the call still ends.
                if (TextUtils.isEmpty(buyUrl)){
                    GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
                    if (response != null){
                        PayUrlCfg cfg = response.getPayUrlCfg();
                        if (cfg != null){
                            buyUrl = cfg.getBuyMonthlyUrl();
                        }
                    }
                }
                if (!TextUtils.isEmpty(buyUrl)){
                    showWebViewActivity(buyUrl, "");
                }
                onEvent();
            }
        });

        TextView tvName = (TextView) findViewById(R.id.nick_name);
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)){
            tvName.setText(name);
        }
        String imageUrl = getIntent().getStringExtra("imageUrl");
        final CircleImageView circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        if (!TextUtils.isEmpty(imageUrl)){
            // A relative image path is prefixed with the server URL, and full http or https URLs
            // are used as given.
            if (!imageUrl.startsWith("http")){
                imageUrl = YYApplication.getInstance().getServerUrl()+imageUrl;
            }
            YYApplication.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer c, boolean b) {
                    // Volley's ImageLoader can call onResponse before the image has loaded, with a
                    // null bitmap, so only a real bitmap is set.
                    if (c != null && c.getBitmap() != null){
                        Bitmap bitmap = c.getBitmap();
                        circleImageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });

        }
        videoUrl=getIntent().getStringExtra("videoUrl");//语音视频播放文件
        //播放视频
        videoView = (UniversalVideoView)findViewById(R.id.id_video_view);
        // Without a video the sound starts at once and the chronometer is never started, so the
        // call has no timeout.
        if(TextUtils.isEmpty(videoUrl)){
            videoView.setVisibility(View.GONE);
            //播放声音
            String soundUrl = "file:///android_asset/live_call_sound.mp3";
            play(soundUrl);
        } else {
            //缓存视频  展示视频
            new FileDownloadRequest(BaseApplication.getInstance().getRequestQueue(), videoUrl, downloadDir, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The string returned by the download replaces the remote URL before playback.
                    videoUrl = response;
                    playVideo();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    playVideo();
                }
            });
        }
    }

    /**
     * Stopping the chronometer ends its ticks before the activity finishes.
     */
    private void onEvent(){
        if (chronometer != null){
            chronometer.stop();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the screen can only be left by the buttons or the one-minute
        // timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reStart();
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // On a player error the base player is stopped and released, and false is returned.
        stop();
        release();
        return false;
    }

    @Override
    public void rebackDefaultStatus() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base player is released after the superclass has been destroyed.
        release();
    }
}
