/*
 * Swaps MediaRecorder for a shadow whose start and stop throw and whose release calls are counted.
 * The test then checks that AudioUtil releases the recorder when starting fails and when stopping
 * fails, and that recordStart returns null on failure.
 */
package com.elrivia.pregnant.doctor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class AudioUtilTest {

	/** A recorder whose microphone is busy: start and stop throw, as they can on a phone. */
	@Implements(MediaRecorder.class)
	public static class ShadowBusyMediaRecorder extends ShadowMediaRecorder {
		/**
		 * Static, because recordStart creates its own recorder that the test cannot reach; it is
		 * reset at the start of the test.
		 */
		static int released;

		@Implementation
		protected void start() {
			throw new IllegalStateException("microphone busy");
		}

		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed");
		}

		@Implementation
		protected void release() {
			released++;
		}
	}

	@Test
	@Config(shadows = ShadowBusyMediaRecorder.class)
	public void recorderIsReleasedWhenStartOrStopFails() {
		ShadowBusyMediaRecorder.released = 0;
		assertNull(AudioUtil.recordStart(RuntimeEnvironment.getApplication().getCacheDir() + "/", "a.amr"));
		assertEquals(1, ShadowBusyMediaRecorder.released);
		// This recorder's stop throws, and the count going from 1 to 2 shows recordStop released
		// it anyway.
		AudioUtil.recordStop(new MediaRecorder());
		assertEquals(2, ShadowBusyMediaRecorder.released);
	}
}
