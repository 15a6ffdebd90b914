package com.valtetor.toys52.common.utils;

import com.valtetor.toys52.bean.local.AlbumData;
import com.valtetor.toys52.bean.local.AlbumSelectData;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory state of the photo picking flow, shared by its screens: the device's albums, the
 * photos picked (in pick order) and the photo being edited (filter or crop).
 */
public class AlbumDataCenter {
    private static final AlbumDataCenter INSTANCE = new AlbumDataCenter();

    private List<AlbumData> albumDatas;
    // one list for the whole flow: the picker's adapter and cells add to and remove from it
    private final List<AlbumSelectData> albumBeSelected = new ArrayList<>();
    private final List<AlbumSelectData> albumWillBe = new ArrayList<>();

    private AlbumDataCenter() {
    }

    public static AlbumDataCenter get() {
        return INSTANCE;
    }

    public List<AlbumData> getAlbumDatas() {
        return albumDatas;
    }

    public void setAlbumDatas(List<AlbumData> albumDatas) {
        this.albumDatas = albumDatas;
    }

    public void albumDatasClear() {
        albumDatas = null;
    }

    public List<AlbumSelectData> getAlbumBeSelected() {
        return albumBeSelected;
    }

    /**
     * Takes over the picks of the given list; the shared list itself stays the same object.
     */
    public void setAlbumBeSelected(List<AlbumSelectData> selected) {
        if (selected != albumBeSelected) {
            albumBeSelected.clear();
            if (selected != null) {
                albumBeSelected.addAll(selected);
            }
        }
    }

    public void addAlbumSelected(AlbumSelectData data) {
        albumBeSelected.add(data);
    }

    public void selectDataRemove(int index) {
        if (index >= 0 && index < albumBeSelected.size()) {
            albumBeSelected.remove(index);
        }
    }

    public void selectDataClear() {
        albumBeSelected.clear();
        albumWillBe.clear();
    }

    /**
     * The photo being edited: none, or the one set last.
     */
    public List<AlbumSelectData> getAlbumWillBe() {
        return albumWillBe;
    }

    public void setAlbumWillBe(AlbumSelectData data) {
        albumWillBe.clear();
        if (data != null) {
            albumWillBe.add(data);
        }
    }
}
