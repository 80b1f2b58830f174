package com.jalrevex.math;

import me.bwst.d1009.edu.R;

public final class Styleable {

    /**
     * The ContentView attrs in index order: empty, error, redo, loading, solving.
     */
    public static final int[] ContentView = R.styleable.ContentView;

    private Styleable() {
    }
}
