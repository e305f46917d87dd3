/*
 * Hosts the home screen: a sliding side menu and three tabs that swap child fragments in one
 * container. After the views are bound, the sliding menu is configured, and then initFragments
 * creates the children and selects the room tab. selectTab keeps currentTab and makes sure only
 * the chosen child is shown. Tab visuals use six downloaded bitmaps when all of them are present;
 * otherwise they fall back to selected state and a background highlight. A badge on the zhaixin
 * button shows the unread chat count, refreshed by ViewControlEventBus type 1.
 */
package com.brirovio.yuyu.ui.fragment;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseFragment;
import com.brirovio.yuyu.entity.eventbus.UpdateAccountEvent;
import com.brirovio.yuyu.entity.eventbus.ViewControlEventBus;
import com.brirovio.yuyu.helper.DynamicIconHelper;
import com.brirovio.yuyu.ui.view.BadgeView;
import com.brirovio.yuyu.util.ChatDataManager;
import com.brirovio.yuyu.util.LiveRoomLauncher;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    @ViewById
    SlidingMenu slidingMenu;
    @ViewById
    ImageView zhaixinButton;
    @ViewById
    ImageView roomButton;
    @ViewById
    ImageView myZoneButton;

    /**
     * The three tab fragments and the menu fragment are created anew on each initFragments call.
     */
    private ZhaiRelatedMainFragment_ zhaixinFragment;
    private MyZoneHomePageFragment_ myZoneFragment;
    private HomepageHouseMainFragment houseFragment;
     /**
     * 左边菜单
     */
    private MainLeftMenuFragment_ leftMenuFragment;



    /**
     * Starts at the int default of 0. The initial selectTab(2) therefore takes the switching
     * branch, while a first call of selectTab(0) would change nothing.
     */
    private int currentTab;
    private BadgeView badgeView;

    /**
     * The six tab bitmaps. iconsLoaded is true only when all six are non-null.
     */
    private Bitmap zhaixinIcon;
    private Bitmap zhaixinIconSelected;

    private Bitmap roomIcon;
    private Bitmap roomIconSelected;

    private Bitmap myZoneIcon;
    private Bitmap myZoneIconSelected;


    @AfterViews
    protected void initFragments() {
        leftMenuFragment = new MainLeftMenuFragment_();
        zhaixinFragment = new ZhaiRelatedMainFragment_();
        myZoneFragment = new MyZoneHomePageFragment_();
        houseFragment = new HomepageHouseMainFragment();

        showFragment(leftMenuFragment, R.id.slidingmenu_menu);

        updateBadgeCount(ChatDataManager.getInstance().getUnreadCount());

        loadTabIcons();

        // The room tab is the default.
        selectTab(2);
    }

    private void loadTabIcons() {
        // Icons are reloaded when the change flag is set or any bitmap is missing, but only if
        // dynamic icons are enabled and downloaded. Clearing the flag afterwards makes later calls
        // skip the reload while all six bitmaps exist.
        if ((DynamicIconHelper.INSTANCE.isChangeIcon() || !iconsLoaded()) && DynamicIconHelper.isDynamicIconEnabled() && DynamicIconHelper.areButtonsDownloaded()) {
            zhaixinIcon = loadIcon(DynamicIconHelper.BUTTON1_DEFAULT_PATH, 105, 100);
            zhaixinIconSelected = loadIcon(DynamicIconHelper.BUTTON1_SELECTED_PATH, 105, 100);

            roomIcon = loadIcon(DynamicIconHelper.BUTTON2_DEFAULT_PATH, 115, 115);
            roomIconSelected = loadIcon(DynamicIconHelper.BUTTON2_SELECTED_PATH, 115, 115);

            myZoneIcon = loadIcon(DynamicIconHelper.BUTTON3_DEFAULT_PATH, 105, 100);
            myZoneIconSelected = loadIcon(DynamicIconHelper.BUTTON3_SELECTED_PATH, 105, 100);

            DynamicIconHelper.INSTANCE.setChangeIcon(false);
        }
    }

    @AfterViews
    protected void configureSlidingMenu() {
        // The menu behind the content is 60% of the screen width, e.g. 648px on a 1080px screen.
        slidingMenu.setBehindWidth((int) (ScreenUtil.getScreenWidth(getContext()) * 0.6));
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                // MainLeftMenuFragment handles event 603 by syncing the current user and
                // refreshing its account views.
                EventBus.getDefault().post(new UpdateAccountEvent(603));
            }
        });
    }


    @Override
    protected boolean isPersistent() {
        return true;
    }

    @Click(R.id.btn_zhaixin)
    void onZhaixinClick() {
        // In fallback mode, the room highlight is a background, and the zhaixin fallback does not
        // touch it, so it is cleared here when leaving the room tab.
        if (currentTab == 2 && !iconsLoaded()) {
            setRoomHighlight(false);
        }
        selectTab(0);
    }

    @Click(R.id.btn_myzone)
    void onMyZoneClick() {
        if (currentTab == 2 && !iconsLoaded()) {
            setRoomHighlight(false);
        }
        selectTab(1);
    }

    @Click(R.id.btn_room)
    void onRoomClick() {
        selectTab(2);
    }

    /**
     * Only event type 1 is handled. It reads the unread count again from ChatDataManager.
     */
    public void onEventMainThread(ViewControlEventBus event) {
        Logger.log("---------update---unread---count--------------");
        switch (event.getEvenType()) {
            case 1:
                updateBadgeCount(ChatDataManager.getInstance().getUnreadCount());
                break;
            default:
                break;
        }
    }

    private void updateBadgeCount(int count) {
        // The badge is created once, on the first update, and attached to zhaixinButton. Later
        // calls only change the count.
        if (badgeView == null) {
            badgeView = new BadgeView(getContext());
            badgeView.setTargetView(zhaixinButton);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            badgeView.setBadgeMargin(0, 6, 0, 0);
        }
        badgeView.setBadgeCount(count);
    }


    public void selectTab(int tabIndex) {
        // Selecting the room tab again starts share-and-live. Selecting either other tab again
        // does nothing.
        if (tabIndex == currentTab) {
            if (currentTab == 2) {
                LiveRoomLauncher.startShareAndLive(getContext());
            }
        } else {
            currentTab = tabIndex;

            // Icons are checked on every switch, so a change flag set elsewhere takes effect at
            // the next tab change.
            loadTabIcons();

            // Each case hides the other two fragments, so only one is visible. An index outside 0–2
            // still updates currentTab but changes nothing on screen.
            switch (currentTab) {
                case 0:
                    showZhaixinTabIcons();
                    hideFragment(myZoneFragment);
                    hideFragment(houseFragment);
                    showFragment(zhaixinFragment, R.id.fl_fragment_container);
                    break;
                case 1:
                    showMyZoneTabIcons();
                    hideFragment(zhaixinFragment);
                    hideFragment(houseFragment);
                    showFragment(myZoneFragment, R.id.fl_fragment_container);
                    break;
                case 2:
                    showRoomTabIcons();
                    hideFragment(zhaixinFragment);
                    hideFragment(myZoneFragment);
                    showFragment(houseFragment, R.id.fl_fragment_container);
                    break;
            }
        }
    }

    private Bitmap loadIcon(String url, int maxWidth, int maxHeight) {
        return DynamicIconHelper.decodeDynamicBitmap(url, maxWidth, maxHeight);
    }

    private void showZhaixinTabIcons() {
        // With all six bitmaps, images and the room background are cleared and then set. Without
        // them, only the selected state of the two side buttons is toggled.
        if (iconsLoaded()) {
            resetTabIcons();
            setZhaixinTabImages();
        } else {
            zhaixinButton.setSelected(true);
            myZoneButton.setSelected(false);
        }
    }

    private void showMyZoneTabIcons() {
        if (iconsLoaded()) {
            resetTabIcons();
            setMyZoneTabImages();
        } else {
            myZoneButton.setSelected(true);
            zhaixinButton.setSelected(false);
        }
    }

    private void showRoomTabIcons() {
        if (iconsLoaded()) {
            resetTabIcons();
            setRoomTabImages();
        } else {
            setRoomHighlight(true);
            zhaixinButton.setSelected(false);
            myZoneButton.setSelected(false);
        }
    }

    private void setZhaixinTabImages() {
        zhaixinButton.setImageBitmap(zhaixinIconSelected);
        myZoneButton.setImageBitmap(myZoneIcon);
        roomButton.setImageBitmap(roomIcon);
    }

    private void setMyZoneTabImages() {
        myZoneButton.setImageBitmap(myZoneIconSelected);
        zhaixinButton.setImageBitmap(zhaixinIcon);
        roomButton.setImageBitmap(roomIcon);
    }

    private void setRoomTabImages() {
        roomButton.setImageBitmap(roomIconSelected);
        zhaixinButton.setImageBitmap(zhaixinIcon);
        myZoneButton.setImageBitmap(myZoneIcon);
    }

    private void setRoomHighlight(boolean highlighted) {
        if (highlighted) {
            roomButton.setBackgroundResource(R.mipmap.home_click);
        } else {
            // Resource id 0 removes the background.
            roomButton.setBackgroundResource(0);
        }
    }

    private boolean iconsLoaded() {
        return zhaixinIcon != null && zhaixinIconSelected != null
                && roomIconSelected != null && roomIcon != null
                && myZoneIcon != null && myZoneIconSelected != null;
    }

    private void resetTabIcons() {
        zhaixinButton.setImageResource(0);
        myZoneButton.setImageResource(0);
        // The room background is cleared here as well, so a fallback highlight does not remain
        // under the bitmap icons.
        roomButton.setBackgroundResource(0);
    }

    /**
     * 切换侧边侧边栏
     */
    public void toggleMenu() {
        // Shows the content if the menu is open; otherwise opens the menu.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            slidingMenu.showMenu();
        }
    }

}
