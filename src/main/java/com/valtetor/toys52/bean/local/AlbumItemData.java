package com.valtetor.toys52.bean.local;

/**
 * One image of a gallery bucket. It equals the picked photo (AlbumSelectData) of the same image,
 * so a list of picks can be searched with it.
 */
public class AlbumItemData {
    private String imagePath;
    private String imageId;

    public AlbumItemData(String imagePath, String imageId) {
        this.imagePath = imagePath;
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageId() {
        return imageId;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AlbumSelectData) {
            return imagePath != null && imagePath.equals(((AlbumSelectData) o).getImgUrl());
        }
        return o instanceof AlbumItemData && imagePath != null && imagePath.equals(((AlbumItemData) o).imagePath);
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }
}
