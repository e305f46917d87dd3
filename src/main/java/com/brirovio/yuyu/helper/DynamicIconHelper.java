/*
 * Fetches a server list of replacement skin images (buttons, two chat bubble sets, red packets),
 * downloads each one to a file in the dynamic picture directory, and records a "downloaded"
 * boolean in ConfigStore under the same path string. fetchChangeIconConfig starts the flow. Its
 * callback compares the server md5 with the bean cached as JSON under "dynamic_bean_share_key".
 * When the md5 differs or the switch is off, the callback wipes the cached files and keys, then
 * queues downloads. Readers such as areButtonsDownloaded, fillBubbleDrawables and
 * loadRedPackageBitmaps check those flags before decoding files. Shared state lives in
 * ConfigStore, the dynamic directory and the isChangeIcon field of the single enum instance.
 */
package com.brirovio.yuyu.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.net.ResultCallback;
import com.brirovio.yuyu.entity.DynamicChangeIconBean;
import com.brirovio.yuyu.util.BitmapDecoder;
import com.brirovio.yuyu.util.ConfigStore;
import com.brirovio.yuyu.util.FileDirs;
import com.brirovio.yuyu.util.FileUtil;
import com.brirovio.yuyu.util.JsonUtil;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public enum DynamicIconHelper {
	INSTANCE;
	/**
	 * Every file path below is built from this prefix and also serves as its ConfigStore flag key;
	 * for example, button 2 selected is prefix + "2_1", where the part before the underscore is
	 * the btntype and 0 or 1 is the default or selected state.
	 */
	public static final String DYNAMIC_PATH_PREFIX = FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_TYPE_PIC_DYNAMIC)+ "/dynamic_";

	//按钮
	public static final String BUTTON1_DEFAULT_PATH = DYNAMIC_PATH_PREFIX + "1_0";
	public static final String BUTTON1_SELECTED_PATH = DYNAMIC_PATH_PREFIX + "1_1";
	public static final String BUTTON2_DEFAULT_PATH = DYNAMIC_PATH_PREFIX + "2_0";
	public static final String BUTTON2_SELECTED_PATH = DYNAMIC_PATH_PREFIX + "2_1";
	public static final String BUTTON3_DEFAULT_PATH = DYNAMIC_PATH_PREFIX + "3_0";
	public static final String BUTTON3_SELECTED_PATH = DYNAMIC_PATH_PREFIX + "3_1";
	public static final String BUTTON4_PATH = DYNAMIC_PATH_PREFIX + "4_0";
    public static final String BUTTON5_PATH = DYNAMIC_PATH_PREFIX + "5_0";
    public static final String BUTTON6_PATH = DYNAMIC_PATH_PREFIX + "6_0";
    public static final String BUTTON7_PATH = DYNAMIC_PATH_PREFIX + "7_0";
	public static final String BUTTON10_PATH = DYNAMIC_PATH_PREFIX + "10_0";


	//聊天气泡
	public static final String BUBBLE_A_PREFIX = DYNAMIC_PATH_PREFIX + "8_";
	/**
	 * Bubble keys append the bubble's list index, so bubble 3 of a btntype 9 entry is stored as
	 * prefix + "9_3".
	 */
	public static final String BUBBLE_B_PREFIX = DYNAMIC_PATH_PREFIX + "9_";

	/**
	 * Red packet keys append a running index counted over btntype 11 entries only, starting at 0.
	 */
	public static final String RED_PACKAGE_PREFIX = DYNAMIC_PATH_PREFIX + "11_";

	/**
	 * Set to true only by updateCachedBean, when the cached md5 differs from the new one; within
	 * this class only setChangeIcon sets it back to false.
	 */
	public boolean isChangeIcon;

	/**
	 * The request is asynchronous; its result is handled by changeIconCallBack.
	 */
	public void fetchChangeIconConfig(){
		ActiveApi.requestChangeIcon(changeIconCallBack);
	}

	public boolean isChangeIcon() {
		return isChangeIcon;
	}

	public void setChangeIcon(boolean changeIcon) {
		isChangeIcon = changeIcon;
	}

	/**
	 * Responses without data are ignored. With state 1 the cache is reset only if the md5 changed,
	 * then the images are queued and the switch is turned on; any other state wipes the previous
	 * cache and turns the switch off. The reset must come before the downloads, so that stale
	 * "downloaded" flags do not make downloadButtonImage and downloadBubbles skip new images.
	 */
	private HttpCallback<DynamicChangeIconBean> changeIconCallBack = new HttpCallback<DynamicChangeIconBean>() {
		@Override
		public void onSuccess(DynamicChangeIconBean result) {
			if (result.httpRequestHasData()) {

				if(result.state == 1){
					Logger.debug("打开按钮开关");
					updateCachedBean(result,false);
					downloadEntityResources(result);
					ConfigStore.putBoolean("dynamic_icon",true);
				}else {
					updateCachedBean(result,true);
					ConfigStore.putBoolean("dynamic_icon",false);
					Logger.error("没有信息" + result.state);
				}
			}
		}

		@Override
		public void onFailure() {
			Logger.error("获取changeIcon失败");
		}
	};

	/**
	 * btntypes 1 to 3 get a default and a selected image, 4 to 7 and 10 get one image, 8 and 9 get
	 * bubble lists, and 11 gets numbered red packets; any other btntype is ignored.
	 */
	private void downloadEntityResources(DynamicChangeIconBean result) {
		List<DynamicChangeIconBean.ListEntity> info = result.info;
		if (info != null && info.size() > 0) {
			// Starts at -1 so the first red packet is index 0; after three btntype 11 entries it
			// is 2, and 3 is saved as the count.
			int redPackageIndex = -1;
			for (DynamicChangeIconBean.ListEntity entity : info) {
				switch (entity.btntype) {
					case 1:
						downloadButtonImage(entity,BUTTON1_DEFAULT_PATH , 0);
						downloadButtonImage(entity,BUTTON1_SELECTED_PATH , 1);
						break;
					case 2:
						downloadButtonImage(entity,BUTTON2_DEFAULT_PATH , 0);
						downloadButtonImage(entity,BUTTON2_SELECTED_PATH , 1);
						break;
					case 3:
						downloadButtonImage(entity,BUTTON3_DEFAULT_PATH , 0);
						downloadButtonImage(entity,BUTTON3_SELECTED_PATH , 1);
						break;
					case 4:
						downloadButtonImage(entity,BUTTON4_PATH , 0);
						break;
					case 5:
						downloadButtonImage(entity,BUTTON5_PATH , 0);
						break;
					case 6:
						downloadButtonImage(entity,BUTTON6_PATH , 0);
						break;
					case 7:
						downloadButtonImage(entity,BUTTON7_PATH , 0);
						break;
					case 8:
						downloadBubbles(entity, 8);
						break;
					case 9:
						downloadBubbles(entity, 9);
						break;
					case 10:
						downloadButtonImage(entity,BUTTON10_PATH , 0);
						break;
					case 11:
						redPackageIndex++;
						downloadButtonImage(entity, RED_PACKAGE_PREFIX + redPackageIndex, 0);
						break;
				}
			}
			// A count of 0 is saved when no red packets are present, which makes
			// areRedPackagesDownloaded return false.
			saveRedPackageCount(redPackageIndex + 1);
		}
	}

	private void saveRedPackageCount(int count) {
		ConfigStore.putInt("red_package_count", count);
	}

	/**
	 * Any btnType other than 8 uses the B prefix. An empty path is skipped but still uses up its
	 * index, so each key always matches the bubble's position in the list.
	 */
	private void downloadBubbles(DynamicChangeIconBean.ListEntity entity, int btnType) {
		List<String> bubble = entity.bubble;
		String prefix = btnType == 8 ? BUBBLE_A_PREFIX : BUBBLE_B_PREFIX;
		if (bubble != null && bubble.size() > 0) {
			for (int i = 0; i< bubble.size(); i++) {
				String bubPath = bubble.get(i);
				String key = prefix + i;
				boolean already = isImageDownloaded(key);
				if (already) {
					continue;
				}
				if (StringUtil.isNotEmpty(bubPath)) {
					try {
						ActiveApi.downloadImage(ViewUtils.prefixCommUrl(bubPath), key,
								new IconDownloadCallback(bubPath ,key));
					} catch (Exception e) {
						Logger.error("下载失败" + bubPath);
					}
				}
			}
		}
	}

	/**
	 * 更新SharePreference 中数据的bean对象,当MD5 不同时
	 * 清空替换当前的缓存
	 * 设置isChangeIcon 为true
	 * @param result 当前bean对象
	 */
	private void updateCachedBean(DynamicChangeIconBean result, boolean changeIcon) {
		// With a cached bean and changeIcon true, files and keys (including the cached JSON) are
		// wiped, and the new bean is not saved. Otherwise the cache is wiped only when the old md5
		// is non-null and differs, and the new bean is stored when its md5 is non-null. With no
		// cached JSON, only the files are deleted, and ConfigStore flags are left as they are.
		String sfpJson = ConfigStore.getString("dynamic_bean_share_key");
		if (StringUtil.isNotEmpty(sfpJson)) {
			DynamicChangeIconBean preBean = JsonUtil.fromJson(DynamicChangeIconBean.class, sfpJson);
			if(changeIcon){
				replaceCachedBean(preBean);
				return;
			}
			if (preBean != null && preBean.md5 != null && !preBean.md5.equals(result.md5)) {
				replaceCachedBean(preBean);
				isChangeIcon = true;//改变图标
			}
			if (result.md5 != null) {
				saveObjectAsJson(result, "dynamic_bean_share_key");
			}
		} else {
			deleteDynamicIconFiles();
			if (result.md5 != null) {
				saveObjectAsJson(result, "dynamic_bean_share_key");
			}
		}
	}

	/**
	 * The previous bean is needed because the number of bubble keys to remove comes from its
	 * bubble lists; a null bean skips the bubble keys.
	 */
	public static void replaceCachedBean(DynamicChangeIconBean preBean) {
		deleteDynamicIconFiles();// 移除SFP 对应的文件
		resetDynamicIconCache(preBean);// 移除sfp所有数据
	}

	public void saveObjectAsJson(Object object, String key) {
		Logger.debug("存储的key："+key);
		String jsonStr = JsonUtil.toJson(object);
		Logger.debug("存储jsonStr:"+jsonStr);
		ConfigStore.putString(key,jsonStr);
	}

	/**
	 * Any exception during removal is caught and printed, so the keys removed before it stay
	 * removed and the caller continues.
	 */
	public static void resetDynamicIconCache(DynamicChangeIconBean preBean) {
		Logger.debug("移除sfp");

		try {
			removePreference("dynamic_bean_share_key");
			removePreference(BUTTON1_DEFAULT_PATH);
			removePreference(BUTTON1_SELECTED_PATH);
			removePreference(BUTTON2_DEFAULT_PATH);
			removePreference(BUTTON2_SELECTED_PATH);
			removePreference(BUTTON3_DEFAULT_PATH);
			removePreference(BUTTON3_SELECTED_PATH);
			removePreference(BUTTON4_PATH);
			removePreference(BUTTON5_PATH);
			removePreference(BUTTON6_PATH);
			removePreference(BUTTON7_PATH);
			removePreference(BUTTON10_PATH);
			removeBubbleKeys(preBean);
			clearRedPackageKeys();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A missing or zero count removes nothing. The count key is removed last because the loop
	 * reads it first.
	 */
	public static void clearRedPackageKeys() {
		int redPackageKeysCount = ConfigStore.getInt("red_package_count");
		if (redPackageKeysCount != 0) {
			for (int i = 0; i < redPackageKeysCount; i++) {
				removePreference(RED_PACKAGE_PREFIX + i);
			}
			removePreference("red_package_count");
		}
	}

	private static void removePreference(String key) {
		ConfigStore.remove(key);
	}

	private static void removeBubbleKeys(DynamicChangeIconBean preBean) {
		if (preBean != null && preBean.info != null && preBean.info.size() > 0) {
			for (DynamicChangeIconBean.ListEntity entity: preBean.info) {
				if (entity.btntype != 8 && entity.btntype != 9) {
					continue;
				}
				String prefix = entity.btntype == 8 ? BUBBLE_A_PREFIX : BUBBLE_B_PREFIX;
				List<String> bubble = entity.bubble;
				if (bubble != null && bubble.size() > 0) {
					for (int i = 0; i<bubble.size(); i++) {
						ConfigStore.remove(prefix + i);
					}
				}
			}
		}
	}

	/**
	 * Deletes the whole dynamic directory; the ConfigStore flags that describe its files are not
	 * touched here.
	 */
	public static void deleteDynamicIconFiles() {
		Logger.debug("删除所有皮肤文件");
		File file = new File(FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_TYPE_PIC_DYNAMIC));
		if (file.exists()) {
			FileUtil.delete(file);
		}
	}

	/**
	 * Reads the switch written by changeIconCallBack.
	 */
	public static boolean isDynamicIconEnabled() {
		return ConfigStore.getBoolean("dynamic_icon");
	}


    /**
     * Returns early when the flag for fileName is already true, so each image is fetched once
     * until its key is removed. selectState 1 takes selres and any other value takes defaultres. A
     * synchronous exception from downloadImage is only logged, which leaves the flag unset so the
     * image is tried again on the next fetch.
     */
    public void downloadButtonImage(final DynamicChangeIconBean.ListEntity entity, String fileName, final int selectState){
	    String btnPath=null;//下载路径
		Logger.debug("下载路径"+fileName);
		boolean already = isImageDownloaded(fileName);//判断是否下载
		if(already){
			return;
		}
		if(selectState == 1){//选中状态
			btnPath = entity.selres;
		}else {//默认状态
			btnPath = entity.defaultres;
		}

		if (StringUtil.isEmpty(btnPath) || StringUtil.isEmpty(fileName)) {
			return;
		}

		try {
			ActiveApi.downloadImage(ViewUtils.prefixCommUrl(btnPath), fileName,
					new IconDownloadCallback(btnPath, fileName));
		} catch (Exception e) {
			Logger.error("下载失败" + btnPath);
		}
	}

	/**
	 * An empty name counts as not downloaded; otherwise the result is the flag written by
	 * IconDownloadCallback.
	 */
	public static boolean isImageDownloaded(String fileName) {
		if (StringUtil.isEmpty(fileName)) {
			return false;
		}
		return ConfigStore.getBoolean(fileName);
	}

	/**
	 * path is the image file, decoded and sampled toward width x height as ARGB_8888 at xhigh
	 * density; any failure is logged and null is returned instead of throwing.
	 */
	public static Bitmap decodeDynamicBitmap(String path,int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapDecoder.decodeSampledBitmap(YzApplication.globalContext.getResources(), path, width,
					height, Bitmap.Config.ARGB_8888,DisplayMetrics.DENSITY_XHIGH);
			if (bitmap == null) {
				Logger.error("图片解析错误" + path);
			}
		} catch (Exception e) {
			Logger.error("图片解析错误" + path);
		}
		return bitmap;
	}

	/**
	 * Returns an empty list unless the switch is on and every red packet is flagged. Images that
	 * fail to decode are skipped, so the list can be shorter than the stored count.
	 */
	public static List<Bitmap> loadRedPackageBitmaps(int width, int height) {
		List<Bitmap> redPackageBitmaps = new ArrayList<>();
		if (!isDynamicIconEnabled() || !areRedPackagesDownloaded()) {
			return redPackageBitmaps;
		}

		int redPackageNum = ConfigStore.getInt("red_package_count");
		for (int i = 0; i < redPackageNum; i++) {
			Bitmap bitmap = DynamicIconHelper.decodeDynamicBitmap(RED_PACKAGE_PREFIX + i, width, height);
			if (bitmap != null) {
				redPackageBitmaps.add(bitmap);
			}
		}

		return redPackageBitmaps;
	}

	/**
	 * Checks both states of buttons 1 to 3 only.
	 */
	public static boolean areButtonsDownloaded() {
		return isImageDownloaded(BUTTON1_DEFAULT_PATH) && isImageDownloaded(BUTTON1_SELECTED_PATH)
				&& isImageDownloaded(BUTTON2_DEFAULT_PATH) && isImageDownloaded(BUTTON2_SELECTED_PATH)
				&& isImageDownloaded(BUTTON3_DEFAULT_PATH) && isImageDownloaded(BUTTON3_SELECTED_PATH);
	}

	public static boolean isButton4Downloaded() {
		return isImageDownloaded(BUTTON4_PATH);
	}

    /**
     * Checks buttons 5, 6, 7 and 10; btntypes 8 and 9 are bubbles.
     */
    public static boolean areButtons5To10Downloaded() {
        return isImageDownloaded(BUTTON5_PATH)
				&& isImageDownloaded(BUTTON6_PATH) && isImageDownloaded(BUTTON7_PATH) && isImageDownloaded(BUTTON10_PATH);
    }


    /**
     * Writes the flag under preferenceKey: true when a non-null File arrives, and false on failure
     * or a null file. onSuccess casts its result to File.
     */
    private class IconDownloadCallback extends ResultCallback {

		private String imageUrl;
		private String preferenceKey;

		public IconDownloadCallback(String imageUrl, String preferenceKey) {
			super();
			this.imageUrl = imageUrl;
			this.preferenceKey = preferenceKey;
		}

		@Override
		public void onSuccess(Object result) {
			onImageDownloaded((File) result);
		}

		@Override
		public void onFailure(Exception e) {
			Logger.error("下载失败" + imageUrl);
			ConfigStore.putBoolean(preferenceKey,false);
		}

		public void onImageDownloaded(File result) {
			if (result != null) {
				Logger.debug("下载图片成功" + imageUrl);
				ConfigStore.putBoolean(preferenceKey,true);
			} else {
				Logger.error("下载的文件为空");
				ConfigStore.putBoolean(preferenceKey,false);
			}
		}
	}

	/**
	 * Clears both arrays, then checks each btntype 8 or 9 entry of the cached bean. Any missing
	 * flag among an entry's first seven bubbles returns false at once, leaving the arrays cleared.
	 * The arrays must hold at least min(bubble count, 7) slots. For entries in the order [8, 9],
	 * the first pass fills only bubbleA, so the loop continues; the second fills bubbleB[0] and
	 * returns true.
	 */
	public static boolean fillBubbleDrawables(Drawable[] bubbleA, Drawable[] bubbleB) {
		String sfpJson = ConfigStore.getString("dynamic_bean_share_key");
		boolean filled = false;
		if (StringUtil.isNotEmpty(sfpJson)) {
			DynamicChangeIconBean cachedBean = JsonUtil.fromJson(DynamicChangeIconBean.class, sfpJson);
			if (cachedBean != null && cachedBean.info != null && cachedBean.info.size() > 0) {
				clearDrawables(bubbleA, bubbleB); // 清空原先的数据
				for (DynamicChangeIconBean.ListEntity entity: cachedBean.info) {
					if (entity.btntype != 8 && entity.btntype != 9) {
						continue;
					}
					String prefix = entity.btntype == 8 ? BUBBLE_A_PREFIX : BUBBLE_B_PREFIX;
					List<String> bubble = entity.bubble;
					if (bubble != null && bubble.size() > 0) {
						// At most seven bubbles per set are checked and decoded.
						for (int i = 0; i<Math.min(bubble.size(), 7); i++) {
							boolean isBubbleDownloaded = ConfigStore.getBoolean(prefix + i);
							if (!isBubbleDownloaded) {
								return false;
							}
						}
						if (fillBubbleDrawableArray(bubbleA, bubbleB, entity, prefix, bubble)) {
							filled = true;
							break;
						}
					}
				}
			}
		}

		return filled;
	}

	/**
	 * A count of 0 (none saved or none sent) returns false.
	 */
	public static boolean areRedPackagesDownloaded() {
		int count = ConfigStore.getInt("red_package_count");
		if (count == 0) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			boolean downloaded = isImageDownloaded(RED_PACKAGE_PREFIX + i);
			if (!downloaded) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Nothing is cleared if either array is null.
	 */
	private static void clearDrawables(Drawable[] bubbleA, Drawable[] bubbleB) {
		if (bubbleA == null || bubbleB == null) {
			return;
		}
		for (int i = 0; i<bubbleA.length; i++) {
			bubbleA[i] = null;
		}

		for (int i = 0; i<bubbleB.length; i++) {
			bubbleB[i] = null;
		}
	}

	/**
	 * Each bubble is decoded at 73 x 73, and a slot stays null when its decode fails. The result
	 * checks slot 0 of both arrays, so it can only be true once an entry of each type has been
	 * processed.
	 */
	private static boolean fillBubbleDrawableArray(Drawable[] bubbleA, Drawable[] bubbleB,
												   DynamicChangeIconBean.ListEntity entity,
												   String prefix, List<String> bubble) {
		for (int i = 0; i<Math.min(bubble.size(), 7); i++) {
			Bitmap bitmap = DynamicIconHelper.decodeDynamicBitmap(prefix + i, 73, 73);
			if (bitmap == null) {
				continue;
			}
			Drawable bubbleDrawable = new BitmapDrawable(YzApplication.globalContext.getResources(),
					bitmap);

			if (bubbleDrawable != null) {
				if (entity.btntype == 8) {
					bubbleA[i] = bubbleDrawable;
				} else if (entity.btntype == 9) {
					bubbleB[i] = bubbleDrawable;
				}
			}
		}
		return bubbleA[0] != null && bubbleB[0] != null;
	}
}
