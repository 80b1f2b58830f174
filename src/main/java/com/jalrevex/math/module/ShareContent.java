/*
 * Plain holder for the fields of one share; each setter only assigns its public field, so setting
 * a field directly or through its setter has the same effect.
 */
package com.jalrevex.math.module;

/**
 * What the share dialog shows and sends.
 */
public class ShareContent {

    public String title;
    public String text;
    public String url;
    public String imageUrl;
    public String sourceName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
