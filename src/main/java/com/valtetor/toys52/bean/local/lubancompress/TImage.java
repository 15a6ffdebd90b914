/*
 * Keeps one image's original path and where it came from, both fixed when the image is made
 * through of. The compressed copy's path and the compressed flag start empty and false and are
 * filled in later through their setters. Nothing here ties the flag to the path, so callers set
 * both.
 */
package com.valtetor.toys52.bean.local.lubancompress;

/**
 * An image to compress: its original path and, once compressed, the path of the smaller copy.
 */
public class TImage {
    /**
     * Tells whether the image was taken with the camera or came from anywhere else.
     */
    public enum FromType {CAMERA, OTHER}

    private String originalPath;
    private String compressPath;
    private boolean compressed;
    private FromType fromType;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public FromType getFromType() {
        return fromType;
    }
}
