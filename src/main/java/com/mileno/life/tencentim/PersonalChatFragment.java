/*
 * Hosts a one-to-one chat screen, set up like the group screen but with a centred title.
 * onCreateView reads the peer id and an optional title from the arguments, and initViews then
 * configures the panel and title bar. Each resume calls PushUtil's reset. On destroy it calls
 * resetSend and drops any EventBus registration this fragment holds.
 */
package com.mileno.life.tencentim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.mileno.life.R;
import com.mileno.life.utils.PushUtil;

import org.greenrobot.eventbus.EventBus;

public class PersonalChatFragment extends BaseFragment{

    private C2CChatPanel chatPanel;
    private PageTitleBar titleBar;
    private View rootView;

    private String chatId;
    private String chatTitle;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_fragment_personal, container,false);
        Bundle bundle = getArguments();
        chatId = bundle.getString("INTENT_DATA");
        // Bundle.getString with a default falls back to the chat id when "IM_CHHAT_TITTLE" is
        // absent or null. For example, arguments holding only INTENT_DATA "1001" give the title
        // "1001".
        chatTitle = bundle.getString("IM_CHHAT_TITTLE",chatId);
        initViews();
        return rootView;
    }

    private void initViews(){
        chatPanel = (C2CChatPanel) rootView.findViewById(R.id.chat_panel);
        chatPanel.initDefault();
        chatPanel.setBaseChatId(chatId);
        titleBar = chatPanel.getTitleBar();
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setTitle(chatTitle, PageTitleBar.POSITION.CENTER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first one, so coming back to an open chat
        // repeats the reset.
        PushUtil.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushUtil.getInstance().resetSend();
        // This class never calls register itself, so the isRegistered check limits unregister to
        // the case where other code registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
