package com.brirovio.yuyu.entity.netbean;

import java.util.List;

/**
 * The home page's banners, of one version of the server's hot data.
 */
public class BannerHotData {
    public int hotDataVersion;
    private List<BannerData> data;

    public BannerHotData(int hotDataVersion, List<BannerData> data) {
        this.hotDataVersion = hotDataVersion;
        this.data = data;
    }

    public List<BannerData> getData() {
        return data;
    }

    /**
     * A banner shown from stime to etime (epoch ms) on the os given (null for all); opentype 1
     * opens the room of id url, 2 the zone of uid url, 3 the web page url.
     */
    public static class BannerData {
        private String img;
        private int opentype;
        private String url;
        private long stime;
        private long etime;
        private String os;

        public String getImg() {
            return img;
        }

        public int getOpentype() {
            return opentype;
        }

        public String getUrl() {
            return url;
        }

        public long getStime() {
            return stime;
        }

        public long getEtime() {
            return etime;
        }

        public String getOs() {
            return os;
        }
    }
}
