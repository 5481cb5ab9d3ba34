// Stand-in for crystalrangeseekbar (com.crystal:crystalrangeseekbar, not served by Maven Central):
// told the two selected values while a thumb moves.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
