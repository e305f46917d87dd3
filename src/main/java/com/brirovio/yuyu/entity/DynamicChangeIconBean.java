package com.brirovio.yuyu.entity;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * The server's set of replacement icons: state 1 switches them on; md5 tells one set from the
 * next.
 */
public class DynamicChangeIconBean extends BaseEntity.BaseResponse {

    public int state;
    public String md5;
    public List<ListEntity> info;

    /**
     * One button's images (btntype 1 to 7 and 10), bubble images (8, 9) or a red packet (11).
     */
    public static class ListEntity {
        public int btntype;
        public String defaultres;
        public String selres;
        public List<String> bubble;
    }
}
