/*
 * GuirenDialogFragment shows a room's patrons as a plain list of nicknames. newInstance puts the
 * room id into the fragment's arguments. Each onCreateView builds a new ListView and adapter and
 * then asks ActiveApi for the patrons of that room. On success every nickname is added in the
 * order the server sends; on failure a connection toast is shown and the list stays empty.
 */
package com.brirovio.yuyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirovio.yuyu.entity.im.room.GetAllOnlineMember;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.ToastUtil;

/**
 * The room's patrons, most giving first, as the server gives them for the room.
 */
public class GuirenDialogFragment extends DialogFragment {

    private ArrayAdapter<String> patrons;

    /**
     * The room id goes in the arguments Bundle, which Android restores when it recreates the
     * fragment, so the dialog can load again after a restart.
     */
    public static GuirenDialogFragment newInstance(String roomId) {
        GuirenDialogFragment fragment = new GuirenDialogFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        // The adapter exists before the request starts, so the callback always has a place to add
        // rows.
        patrons = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(patrons);
        ActiveApi.getRoomPatrons(getArguments().getString("roomId"), new HttpCallback<GetAllOnlineMember>() {
            @Override
            public void onSuccess(GetAllOnlineMember result) {
                for (GetAllOnlineMember.UsersEntity user : result.users) {
                    // ArrayAdapter.add tells the list about each new row, so nicknames appear as
                    // they are added.
                    patrons.add(user.nickname);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showConnectError();
            }
        });
        return list;
    }
}
