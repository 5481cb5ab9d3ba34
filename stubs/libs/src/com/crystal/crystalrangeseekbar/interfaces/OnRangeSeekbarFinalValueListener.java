// Stand-in for crystalrangeseekbar (com.crystal:crystalrangeseekbar, not served by Maven Central):
// told the two selected values when a thumb is let go.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
