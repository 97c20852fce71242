package app.chat.ui;

import android.media.MediaPlayer;

import app.audio.AudioPlayer;
import logging.ConnectionStrategy;
import com.google.android.gms.internal.measurement.A2_2;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Listener that plays back the next audio message in the queue when
 * the current one has finished playing.
 */
public final class AudioPlaybackCompletionListener
        implements MediaPlayer.OnCompletionListener
{
    public final AudioPlayer queue;
    public final Context service;

    public AudioPlaybackCompletionListener
    (
        AudioPlayer queue,
        Context service
    ) {
        this.queue = queue;
        this.service = service;
    }


    @Override
    public void onCompletion
    (
        MediaPlayer mediaPlayer
    ) {
        // Check if there is a current file, and if so delete this locally
        String currentFile = (String) queue.currentFile;
        // Only files marked for deletion are stored in currentFile, so files that are not owned
        // are never removed.
        if (currentFile!=null && !currentFile.isEmpty()) {
            // Delete the previous file
            File prevFile = new File((String) queue.currentFile);
            prevFile.delete();
            // Cleared so the same file is not deleted again on the next completion.
            queue.currentFile = "";
        }
        ArrayList paths = (ArrayList) queue.paths;
        // If there is a queue, play the next item
        if (!paths.isEmpty()) {
            ArrayList flags = (ArrayList) queue.flags;
            try {
                // If the flag is set, update the current file with this file, so that this can be deleted when playback has finished
                if ((Boolean) flags.get(0)) {
                    queue.currentFile = (String) paths.get(0);
                }
                mediaPlayer.reset();
                // Set the audio data
                mediaPlayer.setDataSource((String) paths.get(0));
                ArrayList volumes = (ArrayList) queue.volumes;
                // Set the audio volume
                mediaPlayer.setVolume(((Float) volumes.get(0)).floatValue(), ((Float) volumes.get(0)).floatValue());
                // Start the audio file
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Remove the audio item from the list
                paths.remove(0);
                volumes.remove(0);
                flags.remove(0);
            } catch (Exception e) {
                String message = A2_2.f(e, A2_2.l(e, "Exception during constructoir: "));
                ConnectionStrategy.logMessage(service, "AudioManager", message);
                // Drop the failing item and move on to the next one in the queue
                paths.remove(0);
                ((ArrayList) queue.volumes).remove(0);
                flags.remove(0);
                onCompletion(mediaPlayer);
            }
        }
    }
}
