/*
 * Drives the overlay drawn above a live stream. It shows the anchor card, viewer strip, chat list,
 * barrage, family panel, gift effects and the camera menu. Room data comes in through setEnterRoom
 * and the push handlers such as onUserEnter, onGiftChange and addChatMessage, and user actions go
 * out through OperationListener. Shared state includes roomResult, anchorMode, inputMode and the
 * lastClickTime used by two click paths. setEnterRoom relies on giftAnimationHelper, which is only
 * built in the first pre-draw pass. setAnchorMode registers this view on EventBus, and reset and
 * onDetachedFromWindow unregister it.
 */
package com.brirovio.yuyu.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.base.BaseEntity;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.AnimatorHelper;
import com.brirovio.yuyu.util.DensityUtil;
import com.brirovio.yuyu.util.DialogUtil;
import com.brirovio.yuyu.util.GiftSendDialog;
import com.brirovio.yuyu.util.LoginCheck;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.PopupHelper;
import com.brirovio.yuyu.util.ScreenUtil;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.ToastUtil;
import com.brirovio.yuyu.util.UserSession;
import com.brirovio.yuyu.util.ViewUtils;
import com.brirovio.yuyu.entity.eventbus.CareRoomEvent;
import com.brirovio.yuyu.entity.eventbus.KeyboardEvent;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleGiftMessage;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.im.room.GetAllOnlineMember;
import com.brirovio.yuyu.entity.im.room.PushGiftChange;
import com.brirovio.yuyu.entity.im.room.PushSendGift;
import com.brirovio.yuyu.entity.im.room.PushSomeoneEnterRoom;
import com.brirovio.yuyu.entity.im.room.msg.TextRoomMessage;
import com.brirovio.yuyu.entity.im.room.msg.TipsMsg;
import com.brirovio.yuyu.entity.netbean.GiftHotData;
import com.brirovio.yuyu.entity.netbean.UserConfig;
import com.brirovio.yuyu.entity.room.LeaveRoomResult;
import com.brirovio.yuyu.share.ShareContent;
import com.brirovio.yuyu.share.ShareManager;
import com.brirovio.yuyu.helper.CacheManager;
import com.brirovio.yuyu.helper.ConfigHelper;
import com.brirovio.yuyu.helper.DynamicIconHelper;
import com.brirovio.yuyu.helper.MessageLoader;
import com.brirovio.yuyu.helper.RoomPanelHelper;
import com.brirovio.yuyu.helper.ShareHelper;
import com.brirovio.yuyu.helper.UserCardHelper;
import com.brirovio.yuyu.ui.adapter.ChatAdapter;
import com.brirovio.yuyu.ui.adapter.FamilyMemberAdapter;
import com.brirovio.yuyu.ui.adapter.ViewerAdapter;
import com.brirovio.yuyu.ui.decoration.FamilyItemDecoration;
import com.brirovio.yuyu.ui.decoration.ViewerItemDecoration;
import com.brirovio.yuyu.ui.fragment.GuirenDialogFragment;
import com.brirovio.yuyu.ui.view.bezierview.BezierView;
import com.brirovio.yuyu.ui.view.giftanimation.GiftAnimationHelper;
import com.brirovio.yuyu.ui.view.giftanimation.giftpopup.GiftPopupParams;
import com.brirovio.yuyu.ui.view.giftanimation.giftpopup.GiftPopupView;
import com.brirovio.yuyu.ui.view.keyboardswitch.KeyboardSwitchHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveAboveView extends FrameLayout implements View.OnClickListener, SenderEditView.SenderEditListener {
	private final int defaultPadding = DensityUtil.dip2px(YzApplication.appContext, 20);
	/**
	 * Selects between the broadcaster and viewer layouts: the gift button becomes a camera menu,
	 * the follow button stays hidden, and close and share pass this flag on.
	 */
	private boolean anchorMode;//主播模式
	private FamilyMemberView familyRecommendView;
	private AnchorFaceView anchorView;
	private BezierView bezierView;
	private PagedSlideView pagerView;
	private YzTextView zhaiquanCountText;
	private TextView zhaiBiIncrementText;
	private TextView liveInfoText;
	private Button endLiveButton;
	
	public ViewerAdapter viewerAdapter;
	private RecyclerView viewerList;
	private RecyclerView familyMemberList;
	private ImageView openFamilyButton;

	private ImageView chatButton;
	private ImageView giftOrCameraButton;
	private YzRecyclerView chatRecyclerView;
	private SenderEditView senderEditView;
	private ChatAdapter chatAdapter;
	private OperationListener operationListener;
	private Context context;

	private Bitmap chatIcon;
	private Bitmap shareIcon;
	private Bitmap giftIcon;
	private Bitmap cameraIcon;
	
	private View contentView;
	/**
	 * Shared by the viewer-item click and the anchor-face click, so a tap on either one within
	 * 1000 ms of a tap on the other is ignored.
	 */
	private long lastClickTime = 0;

	private AnimationDrawable giftButtonAnimation;
	/**
	 * Set only by setEnterRoom on a result with code 1. Used for user cards and for the guard
	 * dialog.
	 */
	private int roomId;

	/**
	 * 弹幕
	 */
	private YzBarrageView barrageView;
	private GiftAnimationHelper giftAnimationHelper;
	private PopupWindow cameraMenuPopup;
	private CameraMenuView cameraMenuView;
	private EnterRoomResult roomResult;
	private String masterName;
	/**
	 * Message code that DelayedMessageHandler sends to itself to start the floating increment
	 * animation.
	 */
	private final static int MSG_WHAT_DELAYED = 291;
	private GiftSendDialog giftSenderDialog;
	private DelayedMessageHandler delayedMessageHandler;
	private Animator floatAnimator;
	/**
	 * Set by setOnlineMember so the next scroll-to-end load skips the 5-second throttle.
	 * shouldLoadMore clears it after one use.
	 */
	private boolean forceLoadMore;

	private ImageView shareButton;
	private ImageView closeButton;

	/**
	 * Last known guard value. onGiftChange calls viewerAdapter.updateGuard only when a push
	 * differs from it.
	 */
	private int guardLevel = 0;
	/**
	 * These mirror the camera state shown in the camera menu. flashOn flips only when the listener
	 * reports success, while beautyOn flips on every tap.
	 */
	boolean flashOn = false; // 闪光灯
	boolean beautyOn = true; // 美颜
	private RelativeLayout bottomLayout;
	/**
	 * Passed through to the gift dialog each time it is shown.
	 */
	private int livingType;
	private ObjectAnimator showFamilyAnimator;// 展开家族列表动画
	private ObjectAnimator hideFamilyAnimator;// 收起家族列表动画
	private RoomActiveView roomActiveView;// 房间活动
	protected LiveCountdownView countdownView;// 直播倒计时
	private GiftPopupView firstGiftPopupView;
	private GiftPopupView secondGiftPopupView;
	private RoomHomepageBroadcastView broadcastView;// 首页跑马灯
	/**
	 * Decides which branch dispatchTouchEvent takes on ACTION_DOWN.
	 */
	private boolean inputMode = false;// 输入模式

	// 家族管理
	private RoomPanelHelper familyManager;

	private FamilyMemberAdapter familyMemberAdapter;

	/**
	 * A single callback serves both the show and hide animators through familyManager. On start
	 * the list is made visible, and members are fetched only while familyManager reports the panel
	 * as not toggled. onOpened hides the viewer strip, close button and family entry. onClosed
	 * restores them.
	 */
	private RoomPanelHelper.AnimationCallback familyAnimatorListener = new RoomPanelHelper.AnimationCallback() {
		@Override
		public void onAnimationStart() {
			familyMemberList.setVisibility(View.VISIBLE);
			// 加载家族成员信息
			if (!familyManager.isAnimationToggled()) {
				familyManager.loadFamilyMembers(false, openFamilyButton,
						familyMemberAdapter, familyMemberList, roomResult);

			}
		}

		@Override
		public void onOpened() {
			setViewerAndCloseBtnDisplay(false);
			setFamilyAndRecommendDisplay(false);
			broadcastView.setFamilyOpen(true);
		}

		@Override
		public void onClosed() {
			setViewerAndCloseBtnDisplay(true);// 恢复显示
			// 恢复家族成员和推荐显示
			setFamilyAndRecommendDisplay(true);
			broadcastView.setFamilyOpen(false);
		}
	};

	/**
	 * Both constructors run the same init, so an instance inflated from XML and one created in
	 * code are wired identically.
	 */
	public LiveAboveView(Context context) {
		super(context);
		this.init(context);
	}

	public LiveAboveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public void setAboveViewOperationListener(OperationListener listener) {
		this.operationListener = listener;
	}

	/**
	 * Order matters here. Inflation must come first so findChildView can find ids.
	 * initGiftAnimation must run before the other lookups because it creates contentView, and
	 * findChildView falls back to contentView for ids that live on the content page.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(this.getContext()).inflate(
				R.layout.view_live_above_view, this);
		initGiftAnimation();
		cameraMenuView = new CameraMenuView(getContext());
		// The popup is created once and reused. onClick shows it above the button and dismisses it
		// after each menu action.
		cameraMenuPopup = PopupHelper.createPopup(getContext(), false, cameraMenuView,
				null);
		zhaiquanCountText = (YzTextView) this
				.findChildView(R.id.tv_zhai_quan_count);
		senderEditView = (SenderEditView) findChildView(R.id.sender_view);
		endLiveButton = (Button) findChildView(R.id.test_xiabo);
		liveInfoText = (TextView) findChildView(R.id.test_live_info);
		endLiveButton.setOnClickListener(this);
		// The end-live button starts hidden, although setRoomMaster still writes its label.
		endLiveButton.setVisibility(GONE);
		senderEditView.setCallback(this);

		zhaiBiIncrementText = (TextView) findChildView(R.id.tv_zhai_quan_anim);
		zhaiquanCountText.setOnClickListener(this);

		countdownView = (LiveCountdownView) findChildView(R.id.live_countdown_view);

		bottomLayout = (RelativeLayout) findChildView(R.id.rl_faction_container);
		chatButton = (ImageView) findChildView(R.id.img_chat);
		giftOrCameraButton = (ImageView) findChildView(R.id.img_gift_or_camera_menu);
		shareButton = (ImageView) findChildView(R.id.img_share);
		closeButton = (ImageView) findChildView(R.id.iv_close);
		barrageView = (YzBarrageView) findChildView(R.id.barrage_view);
		viewerList = (RecyclerView) findChildView(R.id.recycler_view_viewer);
		broadcastView = (RoomHomepageBroadcastView) findChildView(R.id.broadcast_view);

		viewerAdapter = new ViewerAdapter(getContext(), viewerList);
		// The viewer strip scrolls horizontally from the start. Its scroll listener below pages in
		// more members.
		LinearLayoutManager viewerLayoutManager = new LinearLayoutManager(getContext());
		viewerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		viewerLayoutManager.setStackFromEnd(false);
		viewerList.setLayoutManager(viewerLayoutManager);
		viewerList.addItemDecoration(new ViewerItemDecoration(getContext()));

		viewerList.setAdapter(viewerAdapter);
		initFamilyViews(context);

		roomActiveView = (RoomActiveView) findChildView(R.id.yiv_roomActive);

		shareButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		giftOrCameraButton.setOnClickListener(this);
		cameraMenuView.findViewById(R.id.tv_switch_camera).setOnClickListener(
				this);
		cameraMenuView.findViewById(R.id.tv_beauty_on_off).setOnClickListener(
				this);
		cameraMenuView.findViewById(R.id.tv_flash_on_off).setOnClickListener(
				this);

		cameraMenuView.findViewById(R.id.tv_filter_type).setOnClickListener(
				this);

		anchorView = (AnchorFaceView) findChildView(R.id.anchor_view);
		chatRecyclerView = (YzRecyclerView) findChildView(R.id.live_chat_recyclerview);
		// getBaseActivity casts the context, so this view must be hosted by a BaseActivity.
		// Otherwise the cast throws ClassCastException.
		chatAdapter = new ChatAdapter(getBaseActivity(), chatRecyclerView);

		LinearLayoutManager chatLayoutManager = new LinearLayoutManager(getContext());
		// Stacking from the end keeps the newest chat lines at the bottom.
		chatLayoutManager.setStackFromEnd(true);
		chatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		chatRecyclerView.setLayoutManager(chatLayoutManager);
		chatRecyclerView.setAdapter(chatAdapter);

		bezierView = (BezierView) findChildView(R.id.bezier_view);

		// The heart area takes half the screen width, for example 540 px on a 1080 px wide screen.
		bezierView.getLayoutParams().width = ScreenUtil.getScreenWidth(getContext()) / 2;
		chatRecyclerView.setAdapter(chatAdapter);

		this.setViewerClickListener();

		anchorView.setOnClickListener(this);
		// Taps on this view itself fall to the default case of onClick and close the keyboard.
		this.setOnClickListener(this);

		firstGiftPopupView = (GiftPopupView) findChildView(R.id.gift_popup_view1);
		secondGiftPopupView = (GiftPopupView) findChildView(R.id.gift_popup_view2);

		// 布局完成后计算贝塞尔曲线起点并初始化礼物动画
		giftOrCameraButton.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						giftOrCameraButton.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						// 在贝塞尔曲线初始化前设置起点坐标
						int[] startPoint = new int[2];
						giftOrCameraButton.getLocationOnScreen(startPoint);

						int[] bezierPoint = new int[2];
						bezierView.getLocationOnScreen(bezierPoint);
						startPoint[0] = startPoint[0]
								+ giftOrCameraButton.getWidth() / 2
								- bezierPoint[0];
						startPoint[1] = startPoint[1] - bezierPoint[1];

						bezierView.setStartPos(startPoint);
						bezierView.init();
						giftAnimationHelper = new GiftAnimationHelper((Activity) context,
								new GiftPopupView[]{firstGiftPopupView,
										secondGiftPopupView});

						giftAnimationHelper.start();
						roomActiveView
								.setGiftAnimationHelper(giftAnimationHelper);

						return true;
					}
				});

		// A tap on the empty root sends a like (see onClick).
		findChildView(R.id.root_view).setOnClickListener(this);

		this.setupScrollListener();
		// The handler binds to the looper of the thread running init, so its delayed message and
		// the animation it starts run on that thread.
		delayedMessageHandler = new DelayedMessageHandler();
		refreshGiftIcons();

	}

	/**
	 * Decoding happens only when at least one icon is missing and dynamic icons are enabled and
	 * downloaded. Each icon is decoded at 73 by 73. The chat and share buttons change only when
	 * the chat, share and gift bitmaps all decoded. The gift and camera bitmaps are applied later
	 * by setAnchorMode. The method runs again from setEnterRoom, so icons that are downloaded
	 * after construction are picked up on the next room.
	 */
	private void refreshGiftIcons(){
		if((this.chatIcon == null || this.shareIcon == null || giftIcon == null || cameraIcon == null)
				&& DynamicIconHelper.isDynamicIconEnabled()
				&& DynamicIconHelper.areButtons5To10Downloaded()){
			chatIcon = DynamicIconHelper.decodeDynamicBitmap(
					DynamicIconHelper.BUTTON5_PATH, 73, 73);
			shareIcon = DynamicIconHelper.decodeDynamicBitmap(
					DynamicIconHelper.BUTTON6_PATH, 73, 73);
			giftIcon = DynamicIconHelper.decodeDynamicBitmap(
					DynamicIconHelper.BUTTON7_PATH, 73, 73);
			cameraIcon = DynamicIconHelper.decodeDynamicBitmap(
					DynamicIconHelper.BUTTON10_PATH, 73, 73);

			if(chatIcon != null && shareIcon != null && giftIcon !=null){
				this.chatButton.setImageBitmap(chatIcon);
				this.shareButton.setImageBitmap(shareIcon);
			}
		}
	}

	/**
	 * Builds two pages: an empty view at index 0 and the inflated content layout at index 1.
	 * Selecting index 1 shows the content first.
	 */
	private void initGiftAnimation() {
		pagerView = (PagedSlideView) findChildView(R.id.view_pager);
		View empty = new View(getContext());
		pagerView.addPage(empty);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.view_live_content, null);
		pagerView.addPage(contentView);
		pagerView.setCurrentItem(1);
	}

	/**
	 * 设置房间内的活动图标转盘
	 *
	 * @param roomstatus
	 * @param total
	 * @param num
	 * @param complete
	 */
	public void setRoomActiveState(int roomstatus, int total, int num,
			int complete) {
		// A status of 1 or -1 shows the progress ring, and any other value hides it. The progress
		// numbers are pushed in either case.
		if (roomstatus == 1 || roomstatus == -1) {
			roomActiveView.setProgressVisibility(VISIBLE);
		} else {
			roomActiveView.setProgressVisibility(GONE);
		}
		roomActiveView.updateProgress(total, num, complete);
	}

	public void setShareButtonVisibility(int visibility) {
		shareButton.setVisibility(visibility);
	}

	/**
	 * Searches this view's own tree first, then the content page. It returns null when neither has
	 * the id, or when contentView does not exist yet.
	 */
	public View findChildView(int id) {
		View view = findViewById(id);
		return view == null && contentView != null ? contentView
				.findViewById(id) : view;
	}

	public TextView getLiveInfoView() {
		return this.liveInfoText;
	}

	/**
	 * 初始化家族相关的view
	 */
	private void initFamilyViews(Context context) {
		familyManager = RoomPanelHelper.create();
		familyMemberList = (RecyclerView) findChildView(R.id.recycler_family_member);
		openFamilyButton = (ImageView) findChildView(R.id.yiv_open_family);
		familyRecommendView = (FamilyMemberView) findChildView(R.id.view_family_recommend);
		familyMemberAdapter = new FamilyMemberAdapter(context);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		familyMemberList.setLayoutManager(linearLayoutManager);
		familyMemberList.addItemDecoration(new FamilyItemDecoration(context));
		familyMemberList.setAdapter(familyMemberAdapter);

		int fromX = familyMemberList.getLeft();
		// The two animators use the same pair of translationX values in opposite order. Showing
		// slides from toX to fromX and hiding goes back. toX is 90 dp to the right, for example
		// 270 px at density 3.
		int toX = fromX + DensityUtil.dip2px(context, 90);
		// 家族列表展开动画
		showFamilyAnimator = ObjectAnimator.ofFloat(familyMemberList,
				"translationX", toX, fromX);
		showFamilyAnimator.setDuration(300);
		showFamilyAnimator.setInterpolator(new LinearInterpolator());
		// 家族列表关闭动画
		hideFamilyAnimator = ObjectAnimator.ofFloat(familyMemberList,
				"translationX", fromX, toX);
		hideFamilyAnimator.setDuration(300);
		hideFamilyAnimator.setInterpolator(new LinearInterpolator());

		showFamilyAnimator.addListener(familyManager
				.createAnimatorListener(familyAnimatorListener));
		hideFamilyAnimator.addListener(familyManager
				.createAnimatorListener(familyAnimatorListener));
		openFamilyButton.setOnClickListener(this);
	}

	public LiveCountdownView getCountdownView() {
		return this.countdownView;
	}

	/**
	 * INVISIBLE rather than GONE keeps the layout space while the gift dialog is open.
	 */
	private void setBottomLayoutVisible(boolean visible) {
		bottomLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
		chatRecyclerView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setRoomMaster(int roomId, String masterName) {
		this.masterName = masterName;
		anchorView.setMasterName(masterName);
		endLiveButton.setText("下播：" + masterName);
		roomActiveView.setRoomId(roomId);
	}

	/**
	 * The result is stored and given to chatAdapter even when it is null or failed. Only code 1
	 * goes on to set the guard, the room id, viewer info, the follow button, the family panel,
	 * room activities, the gift owner and the icons.
	 */
	public void setEnterRoom(final EnterRoomResult result) {
		roomResult = result;//保存Room数据
		chatAdapter.setRoomInfo(result);
		if (result == null || result.code != 1) {
			return;
		}
		guardLevel = result.guard;
		roomId = result.roomId;

		viewerAdapter.setRoomInfo(result);
		// The follow button shows only for a viewer whose room is not yet liked.
		anchorView.setFollowButtonVisible(anchorMode ? false : (result.liked ? false : true));
		anchorView.setFollowListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback checks roomResult again because reset may clear it while the
				// request is pending. The request itself uses the room id captured from this call.
				if (roomResult != null) {
					ActiveApi.followRoom(result.roomId + "", new HttpCallback<BaseEntity.BaseResponse>() {

						@Override
						public void onSuccess(BaseEntity.BaseResponse response) {
							if (roomResult != null) {
								if (response.httpRequestSuccess()) {
									anchorView.setFollowButtonVisible(false);
									roomResult.liked = true;
									ToastUtil.showToast(R.string.flow_suc);
								} else {
									response.toastDetail();
								}
							}
						}

						@Override
						public void onFailure() {
							ToastUtil.showConnectError();
						}

						@Override
						public FragmentActivity getDialogContext() {
							return getBaseActivity();
						}
					});
				}
			}
		});
		setupFamilyForRoom(result);
		refreshRoomActive();// 刷新房间的活动转盘
		
		// This line needs giftAnimationHelper, which the pre-draw listener in init creates.
		giftAnimationHelper.setOwnerId(result.owner + "");
		refreshGiftIcons();//动态礼物图标
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.d("onConfigChange");
	}

	/**
	 * Registers for KeyboardEvent and CareRoomEvent. Since reset unregisters, this must be called
	 * again for each new room to receive those events. The anchor gets the camera icon, from the
	 * dynamic bitmap or the bundled resource. A viewer gets the dynamic gift bitmap or else the
	 * animated drawable, which is started here.
	 */
	public void setAnchorMode(boolean anchorMode) {
		EventBus.getDefault().register(this);// 注册EventBus
		this.anchorMode = anchorMode;
		if (anchorMode) {
			if (cameraIcon != null) {
				giftOrCameraButton.setImageBitmap(cameraIcon);
			} else {
				giftOrCameraButton.setImageResource(R.mipmap.btn_live_camera);
			}

		} else {
			if (giftIcon != null) {
				giftOrCameraButton.setImageBitmap(giftIcon);
			} else {
				giftOrCameraButton
						.setImageResource(R.drawable.anim_live_gift_buttom);
				giftButtonAnimation = (AnimationDrawable) giftOrCameraButton
						.getDrawable();
				if (giftButtonAnimation != null) {
					giftButtonAnimation.start();
				}

			}

		}
	}

	/**
	 * Valid only after the pre-draw pass has created the helper.
	 */
	public boolean hasGiftAnimation() {
		return giftAnimationHelper.isAnimating();
	}

	/**
	 * greenrobot EventBus delivers onEventMainThread methods on the main thread, so the view can
	 * be touched directly.
	 */
	public void onEventMainThread(KeyboardEvent event) {
		setInputMode(event.keyboardShowing);
	}
	
	

	@Override
	protected void onDetachedFromWindow() {
		// Dismisses the dialog, unregisters from EventBus and releases the animation helpers.
		// familyManager is cleared last, after both family animators have been cancelled through
		// it.
		super.onDetachedFromWindow();
		if (giftSenderDialog != null) {
			giftSenderDialog.dismiss();
		}
		EventBus.getDefault().unregister(this);
		if (giftAnimationHelper != null) {
			giftAnimationHelper.release();
		}
		bezierView.release();
		familyManager.cancelAnimator(showFamilyAnimator);
		familyManager.cancelAnimator(hideFamilyAnimator);
		familyManager = null;
	}

	public void setViewerClickListener() {
		viewerAdapter.setOnItemClickListener(new ViewerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(GetAllOnlineMember.UsersEntity user) {
				// lastClickTime is refreshed on every tap, including ignored ones and taps with a
				// null user, so rapid taps keep the lock alive. With taps at 0, 800 and 1600 ms
				// only the first acts, because each gap is 800 ms.
				if (System.currentTimeMillis() - lastClickTime > 1000) {
					if (user == null) {
						return;
					}
					UserCardHelper.getInstance().showUserCard((BaseActivity) getContext(),
							user.uid, roomId, getRoomType());
				}
				lastClickTime = System.currentTimeMillis();
			}
		});
	}

	/**
	 * Returns 2 when the entered room is the user's own, 1 when the room has liveControl, and 0
	 * otherwise or when no room is entered.
	 */
	private  int getRoomType() {
		int roomType = 0;
		if (roomResult != null) {
			if (UserSession.isMyRoom(roomResult.roomId)) {// 主播看自己的房间
				roomType = 2;
			} else if (roomResult.liveControl) {
				roomType = 1;
			} else {
				roomType = 0;
			}
		}
		return roomType;
	}

	/**
	 * Gold wins over bonds. A positive gold starts the +n float and the bonds field is ignored.
	 * Bonds replace the shown count only when gold is 0 or less, and they are treated as an
	 * absolute value rather than an increment.
	 */
	public void onGiftChange(PushGiftChange change) {
		if (guardLevel != change.guard) {
			viewerAdapter.updateGuard(change.guard);
			guardLevel = change.guard;
			Logger.d("他的贵人发生了改变");
		}
		if (change.gold > 0) {
			setZhaiBiIncrement(change.gold);
		}else if(change.bonds >0){
			setZhaiquanCount(change.bonds);
		}
	}

	public void setupScrollListener() {
		viewerList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			// Belongs to this listener instance, so the 5-second throttle is per viewer list.
			private long lastLoadTime = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager layoutManager = (LinearLayoutManager) viewerList
						.getLayoutManager();
				// More members load only when scrolling stops with the last item fully shown. The
				// offset passed is the number of members already in the adapter.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动结束
					int lastCompletelyVisiblePosition = layoutManager
							.findLastCompletelyVisibleItemPosition();

					// Example: with 20 items and item 19 fully visible when the scroll stops, the
					// load asks for more starting at the adapter's current count.
					int itemCount = layoutManager.getItemCount();
					int lastPosition = layoutManager
							.findLastVisibleItemPosition();
					final View lastItemView = layoutManager
							.findViewByPosition(lastPosition);
					if (((lastItemView == null) || (lastItemView.getTop() == 0))
							&& lastCompletelyVisiblePosition == itemCount - 1) {// 滚动到底部
						if (shouldLoadMore()) {
							MessageLoader.loadMoreOnlineMembers(viewerAdapter.getItemCount());
						}
					}
				}
			}

			// Returns true when forced or when more than 5000 ms have passed. In that case it
			// records the time and clears the force flag. For example, after a load at 0 s, a
			// scroll end at 3 s is skipped and one at 6 s loads.
			public boolean shouldLoadMore() {
				boolean loadMore = false;
				if (forceLoadMore
						|| (System.currentTimeMillis() - lastLoadTime) > 5000) {
					lastLoadTime = System.currentTimeMillis();
					forceLoadMore = false;
					loadMore = true;
				}
				return loadMore;
			}

		});
	}

	public void addTipsMessage(TipsMsg tipsMsg, boolean jumpToEnd) {
		chatAdapter.addTipsMessage(tipsMsg, jumpToEnd);
	}

	/**
	 * 显示送礼动画
	 *
	 * @param gift
	 */
	public void showGiftAnimation(PushSendGift gift) {
		// Every gift adds one heart. A popup is queued only when the gift is found in the cached
		// hot-gift data with currency 3. isnew 0 means not new, and any other value means new.
		bezierView.addHeart(1);
		GiftHotData giftData = CacheManager.getInstance().getGiftHotData();
		if (giftData != null) {
			GiftHotData.DataEntity giftItem = giftData.findGiftDataByGid(gift.gid);
			if (giftItem != null && giftItem.currency == 3) {
				GiftPopupParams params = new GiftPopupParams.Builder()
						.setGiftId(gift.gid)
						.setFromUid(gift.fromuser.uid)
						.setToUid(gift.touser.uid)
						.setFromNickname(gift.fromuser.nickname)
						.setToNickname(gift.touser.nickname)
						.setFromLevel(gift.fromuser.level)
						.setGiftLevel(giftItem.level)
						.setFromFace(ViewUtils.toImageUrl(gift.fromuser.face))
						.setGiftName(giftItem.name).setGiftNum(gift.num)
						.setFromNew(gift.fromuser.isnew == 0 ? false : true)
						.setGiftResource(ViewUtils.toImageUrl(giftItem.resource)).build();
				giftAnimationHelper.addGift(params);
			}
		}
	}

	public void setAnchorInfo(String masterName, String face,
			Integer zhaiquanCount, int level) {
		anchorView.setAnchor(face);
		anchorView.setMasterName(masterName);
		anchorView.setLevel(level);
		// A null count leaves the shown count unchanged.
		if (zhaiquanCount != null) {
			zhaiquanCountText.setText(zhaiquanCount + "");
		}
	}

	public void setZhaiquanCount(int count) {
		zhaiquanCountText.setText(count + "");
	}

	/**
	 * The running float is cancelled and the label is reset to "+n" at offset 0 and full alpha.
	 * Pending messages are cleared, so only the latest increment starts a float. Example:
	 * increments at 0 ms and 500 ms produce a single float of the second value, starting at 1500
	 * ms.
	 */
	public void setZhaiBiIncrement(int increment) {
		if (floatAnimator != null) {
			floatAnimator.cancel();
		}

		zhaiBiIncrementText.setText("+" + increment);
		zhaiBiIncrementText.setVisibility(VISIBLE);
		ViewCompat.setTranslationY(zhaiBiIncrementText, 0);
		ViewCompat.setAlpha(zhaiBiIncrementText, 1);
		delayedMessageHandler.removeCallbacksAndMessages(null);
		delayedMessageHandler.sendDelayed(1000);
	}

	public void onUserEnter(PushSomeoneEnterRoom room) {
		anchorView.setPeopleNumber(room.num); // 直播间人数
		// In anchor mode the broadcaster's own entry is not added to the viewer strip. Every other
		// entrant is stamped with an enter time and added. The enter message is posted to chat in
		// all cases.
		if (!anchorMode || !room.user.uid.equals(UserSession.getUid())) {
			room.user.enterTime = System.currentTimeMillis();
			viewerAdapter.addUser(room.user);
		}
		chatAdapter.addEnterMessage(room);

	}

	public void onUserLeave(LeaveRoomResult result) {
		anchorView.setPeopleNumber(result.num);
		viewerAdapter.removeUser(result.uid);

	}

	public void setOnlineMember(List<GetAllOnlineMember.UsersEntity> users) {
		viewerAdapter.setUsers(users);
		// After a fresh member list, the next scroll to the end loads at once and skips the
		// throttle.
		forceLoadMore = true;
	}

	/**
	 * roomResult is cleared first, so pending follow and share callbacks and CareRoomEvent
	 * handling find no room. The null checks let this run on a partly set-up view. Unregistering
	 * from EventBus means setAnchorMode has to be called again afterward.
	 */
	public void reset() {
		roomResult = null;
		if (viewerAdapter != null) {
			viewerAdapter.clear();
		}
		if (chatAdapter != null) {
			chatAdapter.clear();
		}
		if (familyMemberAdapter != null) {
			familyMemberAdapter.clear();
		}
		setZhaiquanCount(0);
		if (anchorView != null) {
			anchorView.reset();
		}
		if (barrageView != null) {
			barrageView.clear();
		}
		if (giftSenderDialog != null) {
			giftSenderDialog.dismiss();
		}
		if (senderEditView != null) {
			senderEditView.reset();
		}
		if (giftAnimationHelper != null) {
			giftAnimationHelper.clear();
		}
		EventBus.getDefault().unregister(this);
		resetFamilyViews();
		stopRoomActive();
	}

	public void updateBezierContext() {
		if (bezierView != null) {
			bezierView.updateContext(context);
		}
	}

	public void addChatMessage(TextRoomMessage msg, boolean jumpToEnd) {
		// A message with danmu 1 also scrolls across the barrage view, and every message goes to
		// chat.
		if (msg.danmu == 1) {
			barrageView.addMessage(msg);
		}
		Logger.d("收到消息：" + msg.toString());
		chatAdapter.addTextMessage(msg, jumpToEnd);
	}

	public void addHeart(int num) {
		bezierView.addHeart(num);
	}

	/**
	 * Handles ids from the overlay, the content page and the camera menu, because all of them
	 * register this view as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_chat:
			setInputMode(true);// 展开键盘
			break;
		case R.id.iv_close:
			if (operationListener != null) {
				operationListener.close(anchorMode);
			}
			break;
		case R.id.root_view:
		case R.id.barrage_view:
			operationListener.sendLike();
			break;
		case R.id.img_gift_or_camera_menu:
			// The anchor gets the camera popup above the button, already showing the current flash
			// and beauty state. A viewer opens the gift sender instead.
			if (anchorMode) {
				cameraMenuView.updateState(flashOn, beautyOn);
				PopupHelper
						.showAbove(findChildView(R.id.img_gift_or_camera_menu),
								cameraMenuPopup);
			} else {// 送礼物
				openGiftSender();
			}
			break;
		case R.id.img_share:
			shareLive();
			break;
		case R.id.anchor_view:
			// Shares lastClickTime with the viewer-item debounce.
			if ((System.currentTimeMillis() - lastClickTime) > 1000) {// 防止重复点击
				UserCardHelper.getInstance().showUserCard((BaseActivity) getContext(), roomId,
						roomId, getRoomType());
			}
			lastClickTime = System.currentTimeMillis();
			break;

		case R.id.tv_beauty_on_off:
			beautyOn = !beautyOn;
			operationListener.setBeautyFilterOn(beautyOn);
			cameraMenuPopup.dismiss();
			break;
		case R.id.tv_switch_camera:
			operationListener.switchCamera();
			cameraMenuPopup.dismiss();
			break;
		case R.id.tv_flash_on_off:
			// The flag flips only when the listener reports that the light change worked.
			if (operationListener.setFlashLight(!flashOn)) {
				flashOn = !flashOn;
			}
			cameraMenuPopup.dismiss();
			break;
		case R.id.tv_filter_type:
			// Shows a tip dialog with two buttons. The first one closes it.
			getBaseActivity()
					.showDialog(
							DialogUtil
									.createTipDialog(getBaseActivity(),
											"部分手机使用对该功能可能会不正常，如果在直播过程中出现问题，请先结束直播后重新开启直播即可恢复",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													getBaseActivity().dismissCustomDialog();
												}
											}, new View.OnClickListener() {
												final String filterTypes[] = {
														"FILTER_BEAUTY",
														"FILTER_BEAUTY_SOFT",
														"FILTER_SKINWHITEN",
														"FILTER_BEAUTY_PLUS",
														"FILTER_BEAUTY_ILLUSION",
														"FILTER_BEAUTY_DENOISE",
														"FILTER_ADD_BLEND",
														"FILTER_USAGE_PREVIEW",
														"FILTER_USAGE_ENCODE" };

												@Override
												public void onClick(View v) {
												}
											}));
			cameraMenuPopup.dismiss();
			break;
		case R.id.test_xiabo:
			break;
		case R.id.tv_zhai_quan_count:
			// The guard dialog needs a logged-in user and an entered room.
			if (!LoginCheck.needLogin() && roomResult != null) {
				GuirenDialogFragment.newInstance("" + roomId)
						.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "GuirenDialogFragment");
			}
			break;
		case R.id.yiv_open_family:
			// Opens only when the panel is not toggled and the show animation is not already
			// running. The family entry and the viewer strip are hidden before the slide starts.
			if (!familyManager.isAnimationToggled() && !showFamilyAnimator.isRunning()) {
				setFamilyAndRecommendDisplay(false);
				setViewerAndCloseBtnDisplay(false);
				showFamilyAnimator.start();
			}
			break;
		default:
			// Any other id, including this view itself, closes the keyboard.
			setInputMode(false);//收起键盘
			break;
		}
	}

	public boolean isInputMode() {
		return inputMode;
	}

	/**
	 * Both the editor and the bottom bar are hidden first, then exactly one is shown. Entering
	 * input mode shows the editor and keyboard and hides the family entry. Leaving it hides the
	 * keyboard, shows the bar and restores the family entry after 300 ms.
	 */
	public void setInputMode(boolean inputMode) {
		this.inputMode = inputMode;
		senderEditView.setVisibility(GONE);
		bottomLayout.setVisibility(GONE);
		if (inputMode) {
			// 展开键盘
			senderEditView.setVisibility(VISIBLE);
			KeyboardSwitchHelper.showKeyboard(senderEditView.editText);
			setFamilyAndRecommendDisplay(false);
		} else {
			KeyboardSwitchHelper.hideKeyboard(senderEditView.editText);
			bottomLayout.setVisibility(VISIBLE);
			setFamilyDisplayDelayed(true, 300);
		}
	}

	public interface OperationListener {
		public boolean setFlashLight(boolean flashLightOn);

		public void setBeautyFilterOn(boolean flag);

		public void switchCamera();

		public void sendText(String text, int sendType);

		public void sendLike();

		public void close(boolean anchorMode);
	}

	@Override
	public void sendText(String text,int sendType) {
		// Empty text is dropped. Chat is told to scroll to the end only when a listener takes the
		// message.
		if (StringUtil.isEmpty(text)) {
			return;
		}
		if (operationListener != null) {
			operationListener.sendText(text,sendType);
			this.chatRecyclerView.setScrollToEnd(true);
		}
	}

	@Override
	public boolean canSendMessage() {
		// Only users at level 3 or higher may send.
		return UserSession.getUser().level >= 3;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void showGiftSender(GiftSender.Target target) {
		// The dialog and its send listener are created once. The dismiss listener is set again on
		// each show. The bottom bar stays hidden while the dialog is open and comes back when it
		// is dismissed.
		if (giftSenderDialog == null) {
			giftSenderDialog = new GiftSendDialog(getBaseActivity());
			giftSenderDialog.setGiftSendListener(new GiftSendDialog.GiftSendListener() {

				@Override
				public void onSendSuccess(GiftSender giftSender, SingleGiftMessage singleGiftMessage) {
					onGiftSent(giftSender, singleGiftMessage.getToUid(), singleGiftMessage);
				}
			});
		}
		setBottomLayoutVisible(false);
		giftSenderDialog.showDialog(true, livingType, target);
		giftSenderDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						setBottomLayoutVisible(true);
					}
				});
	}

	public void setLivingType(int livingType) {
		this.livingType = livingType;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is inspected. In input mode, a touch more than 50 dp above
		// bottom_layout hides the keyboard and is still passed on. Otherwise, while the family
		// panel is open and the hide animation is idle, a touch outside the list starts the hide.
		// That touch returns false, so neither it nor the rest of its gesture reaches the
		// children.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (inputMode) {
				if (isTouchAboveView(findChildView(R.id.bottom_layout),
						event)) {
					KeyboardSwitchHelper.hideKeyboard(senderEditView.editText);
					setFamilyDisplayDelayed(true, 300);
				}
			}else{
				//是否需要关闭列表
				if (familyManager.isAnimationToggled()
						&& hideFamilyAnimator != null && !hideFamilyAnimator.isRunning()) {
					if (!familyManager.isPointInView(familyMemberList,(int)event.getRawX(), (int)event.getRawY())) {
						hideFamilyAnimator.start();
						// 拦截该事件
						return false;
					}
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Compares the touch Y within this view with the target's window top minus 50 dp. For example,
	 * a top of 1600 px at density 3 gives a threshold of 1450, so a touch at Y 1400 counts as
	 * above. A null view gives false.
	 */
	public boolean isTouchAboveView(View view, MotionEvent ev) {
		boolean isAboveButton = false;
		if (view != null) {
			int[] loc = new int[] { 0, 0 };
			view.getLocationInWindow(loc);
			isAboveButton = ev.getY() < loc[1] - DensityUtil.dip2px(context, 50);
		}
		return isAboveButton;
	}

	private BaseActivity getBaseActivity() {
		return (BaseActivity) this.getContext();
	}

	/**
	 * 唤出礼物列表及赠送礼物接口
	 */
	public void openGiftSender() {
		// Works only after a successful room entry. The target is the room owner, with face,
		// nickname and 1.
		if (roomResult != null && roomResult.code == 1) {
			showGiftSender(new GiftSender.Target(roomResult.owner + "",
					roomResult.face, roomResult.nickname,
					1));
		}
	}

	protected void onGiftSent(GiftSender sender, String target, SingleGiftMessage message) {
		Logger.log("送礼成功");
		// Hides the sender panel once a gift has been delivered.
		sender.hide();
	}

	private Dialog shareDlg;

	/**
	 * 分享直播
	 */
	private void shareLive() {
		// The loading dialog is dismissed in both callbacks. Every liveshare entry is scanned and
		// the last match wins: stype 1 for the anchor, stype 2 for a viewer in a room. No match
		// shows a connection error toast.
		shareDlg = DialogUtil.createLoadingDialog(getBaseActivity());
		ConfigHelper.getInstance().loadUserConfig(new ConfigHelper.ConfigCallback() {

			@Override
			public void onSuccess(UserConfig config) {
				shareDlg.dismiss();
				ShareContent shareContent = null;
				for (UserConfig.LiveshareEntity shareURL : config.liveshare) {
					if (anchorMode) {
						if (shareURL.stype == 1) {
							shareContent = ShareHelper.createAnchorShare(shareURL);
						}
					} else {
						if (shareURL.stype == 2 && roomResult != null) {
							// The viewer share reads roomResult, so it needs a room to have been
							// entered; before that there is no match.
							shareContent = ShareHelper.createViewerShare(shareURL, ViewUtils
									.prefixCommUrl(roomResult.face),
									roomResult.roomId + "", roomResult.nickname);
						}
					}

				}

				if (shareContent != null) {
					ShareManager.share(context, shareContent);
				} else {
					ToastUtil.showConnectError();
				}
			}

			@Override
			public void onFailure() {
				shareDlg.dismiss();
				ToastUtil.showConnectError();

			}
		});
	}

	public void onEventMainThread(CareRoomEvent event) {
		// Before a room is entered there is no room to mark.
		if (roomResult == null) {
			return;
		}
		// The cached liked flag follows the event, so a later setEnterRoom result is unaffected
		// but the current room's follow state stays current.
		if (event.careFlag) {
			roomResult.liked = true;
		} else {
			roomResult.liked = false;
		}
	}

	/**
	 * 显示家族成员入口和推荐主播
	 *
	 * @param display
	 */
	private void setFamilyAndRecommendDisplay(boolean display) {
		openFamilyButton.setVisibility(display
				&& familyManager.isFamilyMemberLoaded() ? View.VISIBLE
				: View.INVISIBLE);
		familyRecommendView.setVisibility(display
				&& familyManager.isAnchorLive() ? View.VISIBLE
				: View.INVISIBLE);// 恢复显示

	}

	/**
	 * 展开家族成员信息列表时，按钮隐藏
	 *
	 * @param display
	 */
	private void setViewerAndCloseBtnDisplay(boolean display) {
		closeButton.setVisibility(display ? View.VISIBLE : View.INVISIBLE);
		viewerList.setVisibility(display ? View.VISIBLE : View.INVISIBLE);
		// Hiding also hides the broadcast marquee, but showing does not bring it back.
		if (!display)
			broadcastView.setVisibility(View.INVISIBLE);// 关闭跑马灯
	}

	/**
	 * 延时设置显示
	 *
	 * @param display
	 * @param delay
	 */
	private void setFamilyDisplayDelayed(final boolean display, long delay) {
		// Posting on the list view runs the change on the UI thread after the delay. For example,
		// 300 ms lets the keyboard finish closing first.
		familyMemberList.postDelayed(new Runnable() {
			@Override
			public void run() {
				setFamilyAndRecommendDisplay(display);
			}
		}, delay);
	}

	/**
	 * 根据tag值显示状态
	 *
	 * @param status
	 * @param uid
	 * @param tag
	 */
	public void updateFamilyRecommend(int status, int uid, String tag) {
		// Acts only when the pushed uid matches the recommended anchor. Status 1 marks the anchor
		// live and shows the view unless input mode is on or the panel is toggled. Any other
		// status marks it not live and hides it.
		if (familyRecommendView != null
				&& familyRecommendView.getUid() == (uid)) {
			familyRecommendView.setStatus(status, tag);
			if (status == 1) {// 在直播中
				familyManager.setAnchorLive(true);
				if (!isInputMode() && !familyManager.isAnimationToggled()) {
					familyRecommendView.setVisibility(VISIBLE);
				}
			} else {// 结束推流
				familyManager.setAnchorLive(false);
				familyRecommendView.setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * 当更新房间时，家族成员置为初始状态并加载新数据
	 *
	 * @param result
	 */
	private void setupFamilyForRoom(EnterRoomResult result) {
		// The views are reset before the manager. Only rooms with hasfamily 1 get a recommendation
		// and a member load, which here passes true, unlike the false passed when the panel opens.
		resetFamilyViews();

		if (familyManager != null) {
			familyManager.reset();// 重置标识
			if (result.hasfamily == 1) {
				familyManager
						.showRecommendedAnchor(familyRecommendView, result);
				familyManager.loadFamilyMembers(true, openFamilyButton,
						familyMemberAdapter, familyMemberList, result);
			}
		}
	}

	private void resetFamilyViews() {
		// Brings back the viewer strip and close button, hides every family element and clears the
		// marquee's family-open flag.
		setViewerAndCloseBtnDisplay(true);
		familyMemberList.setVisibility(View.INVISIBLE);
		familyRecommendView.setVisibility(View.INVISIBLE);
		familyRecommendView.setMoved(false);
		openFamilyButton.setVisibility(View.INVISIBLE);
		broadcastView.setFamilyOpen(false);// 跑马灯复位
	}

	private void refreshRoomActive() {
		if (roomActiveView != null) {
			if (roomResult != null) {
				roomActiveView.setRoomId(roomResult.roomId);
			}
			// Loads activities even without a room, in which case the room id from setRoomMaster
			// is kept.
			roomActiveView.loadActive();
		}
	}

	private void stopRoomActive() {
		if (roomActiveView != null) {
			roomActiveView.reset();
		}
	}

	/**
	 * Reacts to any message it receives. It floats the increment label up by the anchor card's
	 * height while fading it out over 1000 ms, then hides it. For example, a 120 px card moves the
	 * label from 0 to −120. The animator is kept so setZhaiBiIncrement can cancel it.
	 */
	private class DelayedMessageHandler extends Handler {

		public void sendDelayed(long delay) {
			this.sendEmptyMessageDelayed(MSG_WHAT_DELAYED, delay);
		}

		@Override
		public void handleMessage(Message msg) {
			float height = anchorView.getHeight();
			Animator animator = AnimatorHelper.createTranslationYAnimator(
					zhaiBiIncrementText, 0, -height);
			Animator alphaAnimator = AnimatorHelper.createAlphaAnimator(zhaiBiIncrementText,
					1, 0);
			floatAnimator = AnimatorHelper.playTogether(1000, new AccelerateDecelerateInterpolator(),
					new AnimatorListenerAdapter(){
				@Override
								public void onAnimationEnd(Animator animation) {
					zhaiBiIncrementText.setVisibility(View.GONE);
				}
			}, animator, alphaAnimator);

		}

	}

}
