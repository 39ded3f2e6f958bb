/*
 * Stands in for the beep manager of the scanner client that the app vendored (not served by a
 * registry): plays a short tone when a code has been read.
 */
package lib.shared.core.app.scan.scanner;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

public final class BeepManager {

    private final Activity activity;

    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void prepare() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // No beep while the ringer is silent or vibrating.
        if (toneGenerator == null && audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
            } catch (RuntimeException e) {
                toneGenerator = null;
            }
        }
    }

    public synchronized void playBeep() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
