package com.norvario.kintouch.api.models.internal;

import android.text.TextUtils;

import com.norvario.kintouch.api.models.BaseModel;

/**
 * Section header in the portfolio photo grid, holding the provider name shown above its photos.
 */
public class SectionPhotoModel extends BaseModel {

    private String name;

    public SectionPhotoModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }
}
