/*
 * Plays audio files one at a time through a single MediaPlayer and queues the rest in three
 * parallel lists. play starts a file at once only when nothing is playing and nothing is waiting.
 * The completion listener set in the constructor carries playback on through the queue. Streamed
 * audio is first copied to a temporary file in the cache directory, then played at full volume and
 * marked for deletion.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import app.chat.ui.AudioPlaybackCompletionListener;
import logging.ConnectionStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The app's alert-sound player, held by LorlaRaApplication: one MediaPlayer for alert sounds,
 * tier-reward sounds and AI voice audio. A file that arrives while another plays waits in the
 * queue (paths, volumes, flags) that AudioPlaybackCompletionListener plays through. A file whose
 * flag is set is deleted once it has played; its path is kept in currentFile meanwhile.
 */
public final class AudioPlayer {
    public final Context context;
    public final MediaPlayer mediaPlayer;
    /**
     * Empty whenever the playing file is to be kept.
     */
    public String currentFile = "";
    /**
     * These three lists grow together, only inside the synchronized play, so index i of each
     * describes the same queued file.
     */
    public final ArrayList<String> paths = new ArrayList<>();
    public final ArrayList<Float> volumes = new ArrayList<>();
    public final ArrayList<Boolean> flags = new ArrayList<>();

    public AudioPlayer(Context context) {
        this.context = context;
        // One player is reused for every file and is reset before each new one.
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new AudioPlaybackCompletionListener(this, context));
    }

    /** Plays the file at the given volume (0..1), or queues it behind the one playing. */
    public void play(String file, float volume) {
        play(file, volume, false);
    }

    /** Saves streamed audio to a cache file and plays it; the file is deleted after playing. */
    public void playStream(InputStream stream) throws java.io.IOException {
        File file = File.createTempFile("tts", ".mp3", context.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Always volume 1.0 and flagged true, so this cache file is the kind removed after
        // playing.
        play(file.getPath(), 1.0f, true);
    }

    public synchronized void play(String file, float volume, boolean deleteAfter) {
        // A non-empty queue forces queuing even when the player is idle, so a new file never jumps
        // ahead of waiting ones.
        if (mediaPlayer.isPlaying() || !paths.isEmpty()) {
            paths.add(file);
            volumes.add(volume);
            flags.add(deleteAfter);
            return;
        }
        try {
            currentFile = deleteAfter ? file : "";
            // reset returns the player to its idle state, which setDataSource requires after an
            // earlier file.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file);
            mediaPlayer.setVolume(volume, volume);
            // prepare is synchronous, so it blocks the caller while it holds this object's lock.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            ConnectionStrategy.logMessage(context, "AudioManager", "Exception playing audio: " + e.getMessage());
        }
    }
}
