/*
 * Plays one video source inside a frame that stacks a cover ImageView over a TextureView.
 * setUpLocal chooses the source, start creates a MediaPlayer and prepares it asynchronously, and
 * onPrepared starts playback and hides the cover when a start was asked for. The surface arrives
 * on its own through the TextureView listener and is attached to whatever player exists at that
 * moment, so start may come before or after it. release clears every playback flag and shows the
 * cover again. Destroying the surface releases both the player and the surface.
 */
package com.almenex.home.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Video card of the home feed: a MediaPlayer drawing on a TextureView, with a cover image shown
 * until playback starts. Plays the cached local file when there is one, else the URL.
 */
public class MPlayerTextureVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public interface VideoListener {
        void onComplete();
    }

    private final TextureView textureView;
    private final ImageView coverIV;
    private MediaPlayer player;
    private Surface surface;
    private String source;
    private boolean looping;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean paused;
    private VideoListener listener;

    public MPlayerTextureVideoView(Context context) {
        this(context, null);
    }

    public MPlayerTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        // The listener is set before the view is attached, so no surface callback is missed.
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverIV = new ImageView(context);
        coverIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the texture view, so the cover draws on top until playback hides it.
        addView(coverIV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getCoverIV() {
        return coverIV;
    }

    public void setVideoListenter(VideoListener listener) {
        this.listener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** A null url clears the video; the cached file at localPath is played when it exists. */
    public void setUpLocal(String url, String localPath) {
        // Falls back to url when localPath is null or names no existing file. For example, a
        // deleted cache file makes next equal the url.
        String next = localPath != null && new java.io.File(localPath).exists() ? localPath : url;
        // This null-safe compare releases the player only when the chosen source changes, so
        // repeating the same call keeps playback going. If url is null and there is no file,
        // source becomes null and start does nothing.
        if (next == null ? source != null : !next.equals(source)) {
            release();
            source = next;
        }
    }

    public void start() {
        if (source == null) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            // looping is copied only when a player is built, so a later setLooping takes effect
            // only after the next release.
            player.setLooping(looping);
            try {
                player.setDataSource(source);
                // The surface may not exist yet; onSurfaceTextureAvailable attaches it when it
                // arrives.
                if (surface != null) {
                    player.setSurface(surface);
                }
                // Set before prepareAsync so that onPrepared starts playback.
                startWhenPrepared = true;
                player.prepareAsync();
            } catch (Exception e) {
                // A failure in setDataSource or prepareAsync drops the player and shows the cover.
                // source is kept, so a later start tries again.
                release();
            }
        } else if (prepared) {
            player.start();
            paused = false;
            coverIV.setVisibility(GONE);
        } else {
            startWhenPrepared = true;
        }
    }

    public boolean isPlaying() {
        // prepared is tested before player.isPlaying, so a player still preparing is never
        // queried.
        return player != null && prepared && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            // paused marks a pause made here, not a video that has yet to start; isPaused reports
            // only this flag.
            paused = true;
        }
    }

    public void restart() {
        // Resumes a prepared player in place; otherwise start builds a player or waits for one.
        if (player != null && prepared) {
            player.start();
            paused = false;
        } else {
            start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The flags are reset even with no player, so the next start begins from a fresh state.
        prepared = false;
        paused = false;
        startWhenPrepared = false;
        coverIV.setVisibility(VISIBLE);
    }

    /** Stretches the video while the feed is pulled down by offset pixels. */
    public void changeSize(int offset) {
        // Scale is 1 plus offset divided by the view height. With height 600 and offset 300 the
        // scale is 1.5. A negative offset gives 1, and the height floor of 1 avoids dividing by
        // zero before layout.
        float scale = 1f + Math.max(0, offset) / (float) Math.max(1, getHeight());
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Springs back from a pull while the top margin returns to topMargin. */
    public void returnToStart(int topMargin) {
        // Uses the same formula with topMargin as the offset; a topMargin of 0 restores scale 1.
        changeSize(topMargin);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set even when no start is pending, so a later start or restart plays at once.
        prepared = true;
        if (startWhenPrepared) {
            startWhenPrepared = false;
            // Starts through mp, the prepared player passed in, and only then hides the cover.
            mp.start();
            coverIV.setVisibility(GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps the texture and goes to any existing player; a player built later
        // receives it in start.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is released before the surface, so it is never left holding a released
        // surface.
        release();
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
