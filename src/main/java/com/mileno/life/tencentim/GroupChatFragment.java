/*
 * Hosts a group chat screen. onCreateView inflates the layout and reads the group id from the
 * fragment arguments under "INTENT_DATA". initViews then hands that id to the chat panel and makes
 * the title bar's left button finish the whole host activity rather than only removing this
 * fragment.
 */
package com.mileno.life.tencentim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.business.chat.group.view.GroupChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.mileno.life.R;

public class GroupChatFragment extends BaseFragment{

    private GroupChatPanel chatPanel;
    private PageTitleBar titleBar;
    private View rootView;

    private String chatId;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_fragment_group, container,false);
        // getArguments() must be non-null, so a fragment created without an arguments bundle fails
        // here before any view is set up.
        chatId = getArguments().getString("INTENT_DATA");
        initViews();
        return rootView;
    }

    private void initViews(){
        chatPanel = (GroupChatPanel) rootView.findViewById(R.id.chat_panel);
        chatPanel.initDefault();
        // The id is passed only after initDefault has prepared the panel, the same order the
        // personal chat screen uses.
        chatPanel.setBaseChatId(chatId);
        titleBar = chatPanel.getTitleBar();
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
