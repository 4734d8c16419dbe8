/*
 * Stand-in for AndroidPicker's WheelPicker: a confirm popup whose center view is built from wheels
 * that createWheelView hands out with the picker's text size and weight setting.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker extends ConfirmPopup {
    protected int textSize = 16;
    private boolean useWeight;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /**
     * These wheels always stop at their first and last items; they never cycle round.
     */
    public void setCycleDisable(boolean cycleDisable) {
        if (!cycleDisable) {
            throw new UnsupportedOperationException("WheelView does not cycle");
        }
    }

    protected WheelView createWheelView() {
        WheelView wheelView = new WheelView(activity);
        wheelView.setTextSize(textSize);
        wheelView.setUseWeight(useWeight);
        return wheelView;
    }
}
