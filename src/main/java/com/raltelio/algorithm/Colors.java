/*
 * Fixed palette of item colours, each held as a hex string and turned into an Android colour int
 * only when parseColor is called.
 */
package com.raltelio.algorithm;

import android.graphics.Color;

/**
 * An item's colour; ItemDAO stores parseColor() and ItemActivity.getColors maps it back.
 */
public enum Colors {

    LIGHTGREY("#D3D3D3"), BLUE("#33B5E5"), PURPLE("#AA66CC"),
    GREEN("#99CC00"), ORANGE("#FFBB33"), RED("#FF4444");

    private final String code;

    Colors(String code) {
        this.code = code;
    }

    public int parseColor() {
        return Color.parseColor(code);
    }
}
