/*
 * The single render-view option, whose label XPlayer shows beside the decoder.
 */
package com.obvelio.xapp.base_ijk.config;

/**
 * 画面渲染视图
 */
public enum ViewType {
    SURFACEVIEW("SurfaceView");

    public final String label;

    ViewType(String label) {
        this.label = label;
    }
}
