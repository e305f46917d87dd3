package com.brirovio.yuyu.entity.eventbus;

/**
 * An anchor recommendation (cid 5000), as its JSON.
 */
public class OnAnchorReconmmendEnvent {
    public final String json;

    public OnAnchorReconmmendEnvent(String json) {
        this.json = json;
    }
}
