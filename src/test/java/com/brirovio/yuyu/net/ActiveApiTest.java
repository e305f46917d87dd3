/*
 * Checks how ActiveApi.reportPush drives its HttpCallback. With a dialog context, a dialog shows
 * until the answer arrives. An unreachable server gives onFailure, and a request tied to an
 * activity that is then destroyed gets no callback at all. recorder logs success with its code and
 * message, failure and finish into calls. The tests expect finish after success or failure.
 */
package com.brirovio.yuyu.net;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.util.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActiveApiTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * getDialogContext returns the given activity. Passing null means no dialog is wanted, as in
     * the last two tests.
     */
    private HttpCallback<BaseResponse> recorder(final FragmentActivity dialogContext) {
        return new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                calls.add("success " + result.getCode() + " " + result.getMsg());
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }

            @Override
            public FragmentActivity getDialogContext() {
                return dialogContext;
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
    }

    @Test
    public void answerArrivesWithDialogShownMeanwhile() throws Exception {
        BackendStub backend = Stubs.startBackend();
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        // The unknown push id is still answered through onSuccess, with code -1 and the backend's
        // message. The dialog is showing before the answer arrives and is dismissed by the time
        // onFinish has been recorded.
        ActiveApi.reportPush("zz", 1, recorder(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Stubs.waitFor(() -> calls.size() == 2);
        assertEquals("[success -1 unknown push, finish]", calls.toString());
        assertFalse(dialog.isShowing());
        backend.stop();
    }

    @Test
    public void unreachableServerGivesFailure() {
        // No backend is started in this test. server_url points at port 1 on loopback, so the
        // request fails and onFailure, then onFinish, are recorded.
        ConfigStore.putString("server_url", "http://127.0.0.1:1");
        ActiveApi.reportPush("p100", 1, recorder(null));
        Stubs.waitFor(() -> calls.size() == 2);
        assertEquals("[failure, finish]", calls.toString());
    }

    @Test
    public void requestOfDestroyedScreenIsCancelled() throws Exception {
        BackendStub backend = Stubs.startBackend();
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // addRequest ties the request returned by reportPush to the activity. Destroying the
        // activity must cancel it, so not even finish is logged after settle.
        controller.get().addRequest(ActiveApi.reportPush("p100", 1, recorder(null)));
        controller.pause().stop().destroy();
        Stubs.settle();
        assertEquals("[]", calls.toString());
        backend.stop();
    }
}
