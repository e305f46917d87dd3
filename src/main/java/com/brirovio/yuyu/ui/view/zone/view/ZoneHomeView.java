package com.brirovio.yuyu.ui.view.zone.view;

import com.brirovio.yuyu.entity.zone.ZoneHomeDataEntity;

public interface ZoneHomeView {

    /**
     * Both controllers call this only when the response reports success.
     */
    void showHomeData(ZoneHomeDataEntity homeData);
}
