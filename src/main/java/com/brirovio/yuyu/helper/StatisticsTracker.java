/*
 * Times named operations and reports each outcome to the server. startRecord saves the start time,
 * network type and an extra value per statistic type. recordSuccess or recordFailure later sends
 * the elapsed milliseconds with status 1 or -1 through ActiveApi. One lock guards the shared
 * record map between these calls, and statistic types must run from 1 to 7 because they index
 * statNames at type minus one.
 */
package com.brirovio.yuyu.helper;

import android.util.SparseArray;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.ResultCallback;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.NetworkUtil;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 统计工具类
 */
public enum StatisticsTracker {

    /**
     * A single enum constant, so all callers share one record map.
     */
    Instance;

    private static final String[] statNames = {
            "开播",
            "下播",
            "登录",
            "首页拉取",
            "最新拉取",
            "注册-收取验证码部分",
            "注册—填写信息部分"
    };
    private ReentrantLock lock = new ReentrantLock();
    private SparseArray<StartRecord> startEntities = new SparseArray<>();

    public void startRecord(int statType, int extraFlag) {
        Logger.info("开始统计-->>" + statNames[statType - 1]);
        lock.lock();
        try {
            StartRecord startRecord = startEntities.get(statType);
            // Starting the same type again overwrites its earlier start rather than adding a
            // second record.
            if (startRecord == null) {
                startEntities.put(statType, new StartRecord(System.currentTimeMillis(),
                        NetworkUtil.getNetworkType(YzApplication.context), extraFlag));
            } else {
                startRecord.startTime = System.currentTimeMillis();
                startRecord.networkType = NetworkUtil.getNetworkType(YzApplication.context);
                startRecord.extraValue = extraFlag;
            }
        } finally {
            lock.unlock();
        }
    }

    public void startRecordDefault(int statType) {
        // Passes -1 as the extra value, the same as StartRecord's field default.
        this.startRecord(statType, -1);
    }

    private void sendStatistics(int statType, int errCode, int status, String errMsg) {
        lock.lock();
        try {
            StartRecord startRecord = startEntities.get(statType);
            // Without a start record for this type the report is skipped and only logged.
            if (startRecord == null) {
                Logger.error("没有保存起始数据，此次统计取消");
                return;
            }
            // Example: a start at 1000 ms and a report at 1350 ms send a delay of 350. The record
            // stays after reporting, so a later report without a new start measures from the same
            // start time.
            long netDelay = System.currentTimeMillis() - startRecord.startTime;
            ActiveApi.reportStatistics(statType, startRecord.networkType, errCode, status,
                    netDelay, startRecord.extraValue, errMsg, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((BaseResponse) result);
                        }

                        public void handleResponse(BaseResponse response) {
                            Logger.info("统计接口调用成功");
                        }

                        @Override
                        public void onFailure(Exception error) {
                            Logger.info("统计接口调用失败");
                        }
                    });
        } finally {
            lock.unlock();
        }
    }

    public void recordSuccess(int statType) {
        Logger.info("操作-->>" + statNames[statType - 1] + " 成功了");
        // Success sends error code 0, status 1 and no message.
        sendStatistics(statType, 0, 1, null);
    }

    public void recordFailure(int statType, int errCode, String errMsg) {
        Logger.info("操作-->>" + statNames[statType - 1] + "失败了");
        sendStatistics(statType, errCode, -1, errMsg);
    }

    public void recordDefaultFailure(int statType) {
        this.recordFailure(statType, 0, null);
    }

    private static class StartRecord {
        public long startTime;
        public int networkType;
        public int extraValue = -1;

        public StartRecord(long startTime, int networkType, int extraValue) {
            this.startTime = startTime;
            this.networkType = networkType;
            this.extraValue = extraValue;
        }

    }

}
