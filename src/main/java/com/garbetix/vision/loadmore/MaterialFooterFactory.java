package com.garbetix.vision.loadmore;

/** The default footer: the same text and spinner row as the BGM list's. */
public class MaterialFooterFactory extends VideoBGMFooterFactory {
}
