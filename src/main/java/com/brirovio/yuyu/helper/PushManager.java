/*
 * Reports a push id to the server through ActiveApi. It remembers in ConfigStore, under the key
 * "pushId" plus the id, which ids have been reported as clicked, so they are not reported again.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.base.BaseEntity;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.ConfigStore;

/**
 * 推送消息上报服务器，点击上报成功后标记为已上报，之后不再上报
 */
public class PushManager {

	private static PushManager instance;
	
	public static PushManager getInstance(){
		if(instance == null){
			instance = new PushManager();
		}
		return instance;
	}
	
	/**
	 * 上报推送信息
	 * @param type  1收到 2 点击 
	 */
	public void reportPush(final String pushId, final int type) {
		
		// A null id or an already marked id sends nothing. Type 1 reports never mark, so receipts
		// of an unclicked push can be reported repeatedly.
		if (pushId == null || isPushed(pushId)) {
			return;
		}

		
		ActiveApi.reportPush(pushId, type, new HttpCallback<BaseEntity.BaseResponse>() {

			@Override
			public void onFailure() {

			}

			@Override
			public void onSuccess(BaseEntity.BaseResponse response) {
				if(response.getCode()==1){//上报完成后，标记已上报
					if (type == 2) {
						markPushed(pushId);
					}					
				}
			}
		});
	}
	
	public boolean isPushed(String pushId){
		return ConfigStore.getBoolean("pushId"+pushId);
	}
	
	public void markPushed(String pushId){
		ConfigStore.putBoolean("pushId"+pushId, true);
	}
}
