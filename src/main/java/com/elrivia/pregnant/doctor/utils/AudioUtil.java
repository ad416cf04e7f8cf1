/*
 * Records microphone audio to an AMR narrow-band file and switches the audio mode between in-call
 * and normal. recordStart returns a running MediaRecorder, or null if any setup step throws. The
 * caller later passes that same instance to recordStop, which stops and releases it and does
 * nothing for null.
 */
package com.elrivia.pregnant.doctor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import java.io.File;

public class AudioUtil {

	public static MediaRecorder recordStart(String audioPath, String audioName) {
		MediaRecorder mMediaRecorder = null;
		try {
			// Missing directories are created first. The output path is the plain concatenation
			// audioPath + audioName, so audioPath needs a trailing separator, e.g. "/sdcard/rec/"
			// + "a.amr".
			File dir = new File(audioPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mMediaRecorder = new MediaRecorder();

			// MediaRecorder must be configured in this order: source, output format, encoder,
			// output file, then prepare and start; out of order it throws IllegalStateException.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(audioPath + audioName);

			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases the half-built recorder so a failed start returns null without holding
			// native resources.
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
			}
			mMediaRecorder = null;
		}


		return mMediaRecorder;
	}

	public static void recordStop(MediaRecorder mMediaRecorder) {
		if (mMediaRecorder != null) {
			try {
				// stop() throws when no valid data was captured, e.g. right after start; the catch
				// still releases the recorder.
				mMediaRecorder.stop();
				mMediaRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
				mMediaRecorder.release();
			}
		}
	}
	public static void playFromReceiver(Context context, boolean playbyReceiver){
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if(playbyReceiver){
				// MODE_IN_CALL routes playback to the earpiece receiver, and MODE_NORMAL restores
				// normal output.
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}else{
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
