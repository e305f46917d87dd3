package com.brirovio.yuyu.share;

/**
 * What a share says: title, text, the page it links and its picture.
 */
public class ShareContent {
    public String title;
    public String text;
    public String url;
    public String imageUrl;

    public ShareContent(String title, String text, String url, String imageUrl) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
