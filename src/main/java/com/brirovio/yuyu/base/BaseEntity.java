package com.brirovio.yuyu.base;

import android.os.Parcelable;

import com.brirovio.yuyu.socket.YzMessage;
import com.brirovio.yuyu.util.ToastUtil;

/**
 * The bases of the app's beans: a server answer, and a packet that crosses the chat service's
 * binder.
 */
public class BaseEntity {

    /**
     * Every answer of the server carries a code, 1 for success, and a message.
     */
    public static class BaseResponse {
        public int code;
        public String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public boolean httpRequestSuccess() {
            return code == 1;
        }

        /**
         * Code 1 is also the answer that carries the asked data.
         */
        public boolean httpRequestHasData() {
            return httpRequestSuccess();
        }

        /**
         * Shows the server's message.
         */
        public void toastDetail() {
            if (msg != null && !msg.isEmpty()) {
                ToastUtil.showToast(msg);
            }
        }
    }

    public abstract static class BaseSocketPacket implements Parcelable {
        public YzMessage packet;
        public int extra1;
        public int extra2;
    }
}
