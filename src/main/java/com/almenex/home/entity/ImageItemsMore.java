package com.almenex.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The destination pictures of a home block, in rows.
 */
public class ImageItemsMore implements Serializable {
    public List<ImageItem> imageList;
}
