/*
 * Pairs a slider's current SliderValue and a changed flag with its owning AdvancedSlider.
 */
package miui.mihome.app.screenelement.elements;

class SliderState {

    final AdvancedSlider slider;
    public SliderValue value;
    public boolean changed;

    SliderState(AdvancedSlider advancedSlider) {
        slider = advancedSlider;
    }
}
