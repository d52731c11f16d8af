// Stand-in for AndroidPicker's OnWheelChangedListener (com.github.gzuliyujiang.wheelview), which no
// registry here serves.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {
    /** offset: pixels dragged from the selected item. */
    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    /** state: 0 when the finger is lifted, 1 while it drags. */
    void onWheelScrollStateChanged(WheelView view, int state);

    /** Never called here: this wheel does not loop. */
    void onWheelLoopFinished(WheelView view);
}
