/*
 * Distinct request codes for the camera and gallery pickers, read back through getIndex.
 */
package com.obvelio.post.utils;

/** Request codes of startActivityForResult. */
public enum RequestCode {
    REQUEST_CAMERA(1),
    REQUEST_GALLERY(2);

    private final int index;

    RequestCode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
