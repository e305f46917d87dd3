package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * The server's hot data: the data that changes seldom and is kept on the device, by version.
 */
public class HotDataResp extends BaseEntity.BaseResponse {
    public int hotDataVersion;
    public List<BannerHotData.BannerData> banners;
    public List<GiftHotData.DataEntity> gifts;
}
