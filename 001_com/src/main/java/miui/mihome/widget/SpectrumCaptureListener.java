/*
 * Forwards Visualizer callbacks to SpectrumVisualizer: FFT captures go to update, and waveform
 * captures are dropped.
 */
package miui.mihome.widget;

import android.media.audiofx.Visualizer;

class SpectrumCaptureListener implements Visualizer.OnDataCaptureListener {
    final SpectrumVisualizer spectrum;

    SpectrumCaptureListener(SpectrumVisualizer spectrumVisualizer) {
        this.spectrum = spectrumVisualizer;
    }

    /**
     * setVisualizerEnabled registers this listener with waveform capture off and FFT capture on,
     * so this callback has nothing to do.
     */
    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] data, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] data, int samplingRate) {
        spectrum.update(data);
    }
}
