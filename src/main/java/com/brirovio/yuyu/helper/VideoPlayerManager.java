/*
 * Drives one live-stream player per play call on a surface supplied through setup, and reports
 * once per play how long it took to start. play records a start time for the URL, hands the
 * previous player to a background release thread, builds and configures a fresh player and
 * prepares it asynchronously. onPrepared then starts it, unless pause has run in between. pause
 * and play release asynchronously, while destroy releases synchronously and drops the singleton.
 * Player errors either trigger a reload of the current URL or are passed to the callback as a play
 * error.
 */
package com.brirovio.yuyu.helper;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.brirovio.yuyu.base.BaseEntity;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.ResultCallback;
import com.brirovio.yuyu.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 这是对播放器管理的帮助类，主要用途：
 * 1、用于管理初始化播放器
 * 2、生命周期回调
 * 3、释放播放器
 *
 */
public class VideoPlayerManager implements SurfaceHolder.Callback, IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnLogEventListener, IMediaPlayer.OnPreparedListener, PlayerController {

	/**
	 * Replaced on every play() and cleared by pause(). The previous instance goes to a
	 * ReleaseThread, so this field only ever holds the current, unreleased player.
	 */
	private KSYMediaPlayer player;// 直播流播放器
	private static VideoPlayerManager instance;
	private SurfaceHolder surfaceHolder;

	private boolean paused;//已暂停或已退出房间
	private Context context;
	private String currentUrl;
	private PlayerController.PlayerCallback playerCallback;
	private int pageSource;

	private boolean reported;//本次直播已上报，不再重复上报
	/**
	 * Set once startPlayer runs; pause uses it to recognise a play that never started and report
	 * it as failed.
	 */
	private boolean started;
	/**
	 * Start time of each play call, keyed by URL. reportPlayResult removes the current URL's
	 * entry, so only one report can be sent per recorded start.
	 */
	private Map<String,Long> startTimes = new HashMap<>();

	private VideoPlayerManager(){}

	/**
	 * Needs setup to have supplied the context and surface holder first. This object becomes every
	 * player listener and the surface callback, so the event and surface methods below act on
	 * whichever player the field holds.
	 */
	private void initPlayer() {
		Logger.d("Player:" + 1);
		player = new KSYMediaPlayer.Builder(context).build();
		Logger.d("Player:" + 2);
		player.setOnCompletionListener(this);
		Logger.d("Player:" + 3);
		player.setOnPreparedListener(this);
		Logger.d("Player:" + 4);
		player.setOnBufferingUpdateListener(this); //缓冲进度监听
		Logger.d("Player:" + 5);
		player.setOnErrorListener(this); //错误监听
		Logger.d("Player:" + 6);
		player.setOnInfoListener(this); //播放信息监听
		Logger.d("Player:" + 7);
		player.setOnLogEventListener(this);
		Logger.d("Player:" + 8);
		player.setBufferTimeMax(5f);
		Logger.d("Player:" + 9);
		player.setScreenOnWhilePlaying(true);
		Logger.d("Player:" + 10);
		surfaceHolder.addCallback(this);
	}


	/**
	 * 设置播放器参数（surfaceHolder、回调接口），之后调用play方法播放
	 * @param context
	 * @param surfaceHolder
	 * @param callback
	 * @param pageSource	上报播放情况
	 */
	public void setup(Context context, SurfaceHolder surfaceHolder, PlayerCallback callback, int pageSource){
		this.surfaceHolder = surfaceHolder;
		this.playerCallback = callback;
		this.context = context;
		this.pageSource = pageSource;
	}

	//上报播放情况
	public void reportPlayResult(int state) {
		if(currentUrl == null){
			return;
		}
		Long startTime = startTimes.get(currentUrl);

		if(startTime == null || startTime==0){
			return;
		}

		if(reported){
			return;
		}
		reported = true;
		startTimes.remove(currentUrl);

		Logger.d("准备上报日志："+(state == 1?"成功":"失败")+" 耗时："+(System.currentTimeMillis()-startTime));

		ActiveApi.reportPlayResult(state, System.currentTimeMillis() - startTime, pageSource, new ResultCallback() {
			@Override
			public void onSuccess(Object entity) {
				handleResponse((BaseEntity.BaseResponse) entity);
			}

			public void handleResponse(BaseEntity.BaseResponse response){
				if(response.httpRequestSuccess()){
					Logger.d("上报播放情况成功");
				}else{
					Logger.e("上报播放情况失败");
				}
			}
			@Override
			public void onFailure(Exception exception) {
				Logger.e("上报播放情况失败");
			}
		});

	}

	public static VideoPlayerManager getInstance(){
		if(instance == null){
			instance = new VideoPlayerManager();
		}
		return instance;
	}

	//启动播放器
	private void startPlayer() {
		started = true;
		if (!paused) {
			long t = System.currentTimeMillis();
			// The success report goes out before start, so the measured time runs from the play
			// call through prepare, not through the start call.
			reportPlayResult(1);
			Logger.d("Player:开始start");
			player.start();
			Logger.d("Player:结束start");
			Logger.d("start耗时："+(System.currentTimeMillis()-t));
		}
	}
	//播放指定地址的流
	public void play(String url){
		reported = false;
		started = false;
		long start = System.currentTimeMillis();
		Logger.d("ManagerLog-play-Url:" + url);
		// A second play of the same URL overwrites its start time, so timing restarts from this
		// call.
		startTimes.put(url, System.currentTimeMillis());
		paused = false;
		currentUrl = url;
		try {
			//异步释放旧的播放器
			releaseAsync();
			initPlayer();

			Logger.d("创建的player对象："+player.getDataSource());
			long t0 = System.currentTimeMillis();
			Logger.d("Player:101");
			long t1 = System.currentTimeMillis();
			player.setDataSource(url);
			long t2 = System.currentTimeMillis();
			Logger.d("Player:102");
			// Preparation completes later in onPrepared (or in the 50001 info case), and that is
			// what starts playback.
			player.prepareAsync();
			Logger.d("Player:103");
			long t3 = System.currentTimeMillis();
			player.setDisplay(surfaceHolder); //绑定显示容器。
			Logger.d("Player:104");
			Logger.d("耗时1："+(System.currentTimeMillis()-t3));
			Logger.d("耗时2："+(t3-t2));
			Logger.d("耗时3："+(t2-t1));
			Logger.d("耗时4："+(t1-t0));
			Logger.d("耗时5："+(t0-start));

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or configuring the new player is reported as a play
			// error instead of being thrown.
			playerCallback.onPlayError();
		}
	}
	//暂停，并异步释放播放器
	public void pause(){
		// A pause before the player ever started counts as a failed play. reportPlayResult still
		// sends nothing if this play was already reported.
		if(!started && player != null){
			reportPlayResult(0);
		}
		long time = System.currentTimeMillis();
		paused = true;
		Logger.d("Player:开始pause");
		pausePlayer();
		Logger.d("Player:结束pause");
		releaseAsync();
		Logger.d("pause耗时："+(System.currentTimeMillis()-time));
	}

	//销毁播放器
	//destroy：真正的清除所有资源和释放播放器的方法
	public void destroy(){
		// Acts only while a player is held; after pause has handed it off, destroy clears neither
		// the callback nor the singleton. When it does run, clearing instance makes the next
		// getInstance build a fresh manager that needs setup again.
		if(player != null){
			playerCallback = null;
			player.stop();
			player.reset();
			player.release();
			player = null;
			instance = null;
		}
	}


	@Override
	public void onCompletion(IMediaPlayer mp) {

	}

	public void pausePlayer() {
		if (player != null) {
			player.pause();
		}
	}



	@Override
	public void onPrepared(IMediaPlayer mediaPlayer) {
		playerCallback.onPlayerPrepared(player);
		Logger.d("prepare");
		// The paused check keeps a prepare that arrives after pause from starting playback.
		if (!paused) {
			startPlayer();
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {

	}


	/**
	 * 重新加载
	 * @param reloadReason  重新加载原因
	 */
	public void reload(String reloadReason){
		// Reload reuses the current player with the stored URL; once paused, nothing is reloaded.
		if(paused){
			Logger.d("不再reload，已经退出了这个房间");
		}else{
			Logger.d("reload,因为"+reloadReason);
			player.reload(currentUrl, true);
			Logger.d("reload："+currentUrl);
		}
	}

	// 释放播放器
	private void releaseAsync() {
		Logger.d("准备release");
		if (player != null) {
			// 在线程中异步释放播放器
			new ReleaseThread(player).start();
			player = null;
		}
	}

		private class ReleaseThread extends Thread {
			private KSYMediaPlayer player;

			public ReleaseThread(KSYMediaPlayer player) {
				this.player = player;
			}

			@Override
			public void run() {
				try {
					releasePlayer(player);
				} catch (Exception e) {
					Logger.e("release发生异常");
					e.printStackTrace();
				}
			}
		}

	/**
	 * Synchronized on the manager, so several pending release threads release their players one at
	 * a time.
	 */
	private synchronized void releasePlayer(KSYMediaPlayer player) {
		long time = System.currentTimeMillis();
		Logger.d("Player:开始release>>"+player.getDataSource());
		player.release();
		Logger.d("Player:结束release");
		Logger.d("release耗时："+(System.currentTimeMillis() - time));
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		switch (what) {
		// 系统相关的错误码
			case 1:
				Logger.d("PlayVideo未指定的播放器错误");
				break;
			case 100:
				Logger.d("PlayVideo多媒体服务器出错");
				break;
			// The timeout and the file/network case (-1004 below) reload and notify onReload,
			// returning before the generic error callback. Every other code, listed or not, ends
			// in onPlayError.
			case -110:
				Logger.d("PlayVideo操作超时");
				reload("PlayVideo操作超时");
				playerCallback.onReload();
				return false;
			case 200:
				Logger.d("PlayVideo流媒体封装格式并不支持渐进播放");
				break;
			case -1007:
				Logger.d("PlayVideo码流实际编码标准与文件描述不一致");
				break;
			case -1004:
				reload("PlayVideo文件或网络相关操作错误");
				playerCallback.onReload();
				Logger.d("PlayVideo文件或网络相关操作错误");
				return false;
			case -1010:
				Logger.d("PlayVideo播放器不支持相应编码格式");
				break;
			case -10001:
				Logger.d("不支持的流媒体协议");
				break;
			case -10002:
				Logger.d("DNS解析失败");
				break;
			case -10003:
				Logger.d("创建socket失败");
				break;
			case -10004:
				Logger.d("连接服务器失败");
				break;
			case -10005:
				Logger.d("http请求返回400");
				break;
			case -10006:
				Logger.d("http请求返回401");
				break;
			case -10007:
				Logger.d("http请求返回403");
				break;
			case -10008:
				Logger.d("http请求返回404");
				break;
			case -10009:
				Logger.d("http请求返回4xx");
				break;
			case -10010:
				Logger.d("http请求返回5xx");
				break;
			case -10011:
				Logger.d("无效的媒体数据");
				break;
			case -10012:
				Logger.d("不支持的视频编码类型");
				break;
			case -10013:
				Logger.d("不支持的音频编码类型");
				break;
		}
		Logger.d("直播错误：i->"+what+" i1->"+extra);
		playerCallback.onPlayError();
		return false;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		Logger.d("播放状态onInfo：" + what +" i1" + extra);
		switch (what) {
		// 系统相关的播放器播放信息
		case 1:
			Logger.d("PlayVideo未指定的播放器信息");
			break;

		case 3:
			Logger.d("PlayVideo视频开始渲染");
			break;

		case 701:
			Logger.d("PlayVideo播放器开始缓存数据");
			break;
			
		case 702:
			Logger.d("PlayVideo播放器缓存完毕:isLooping==>:"+mp.isLooping());
			break;
		case 10001:
			Logger.d("PlayVideo视频方向改变");
			break;

		case 10002:
			Logger.d("PlayVideo音频开始播放");
			break;

		case 700:
			Logger.d("PlayVideo视频复杂，解码器效率不足");
			break;

		case 800:
			Logger.d("PlayVideo视频封装有误");
			break;

		case 801:
			Logger.d("PlayVideo此视频不能seek");
			break;

		case 802:
			Logger.d("PlayVideo已获得新的元数据");
			break;

		case 50001:
			// Treated as a prepare, so onPrepared runs with the current player. If a success
			// report was already sent for this play, reported blocks a second one.
			onPrepared(player);
			break;
		// 字幕相关信息
		case 901:
			Logger.d("PlayVideo不支持此字幕");
			break;
		case 902:
			Logger.d("PlayVideo读取字幕超时");
			break;
		default:
			Logger.d("未知的播放状态：" + what);
			break;
		}
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only a held player is attached to the new surface; with a null player, such as after
		// pause, the surface stays unbound.
		if (player != null) {
			Logger.d("Player:surfaceCreated开始setDisplay");
			player.setDisplay(holder);
			Logger.d("Player:surfaceCreated结束setDisplay");
			player.setScreenOnWhilePlaying(true);
			Logger.d("Player:surfaceCreated结束setScreenOnWhilePlaying");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			Logger.d("Player:开始setDisplayNull");
			player.setDisplay(null);
			Logger.d("Player:结束setDisplayNull");
		}
	}

	@Override
	public void onLogEvent(IMediaPlayer mp, String msg) {
		Logger.d("播放段onLogEvent" + msg);
	}
}
