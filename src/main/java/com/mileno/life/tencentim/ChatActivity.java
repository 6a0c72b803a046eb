package com.mileno.life.tencentim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;

/**
 * IM chat screen: hosts PersonalChatFragment, or GroupChatFragment when "IS_GROUP" is true. The
 * extras ("INTENT_DATA" = peer or group id, "IM_CHHAT_TITTLE" = title) become the fragment's
 * arguments.
 */
public class ChatActivity extends BaseStatusBarActivity {

    public static void startChat(Activity activity, String id, String name) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", id);
        intent.putExtra("IM_CHHAT_TITTLE", name);
        activity.startActivity(intent);
    }

    public static void startGroupChat(Activity activity, String groupId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("IS_GROUP", true);
        intent.putExtra("INTENT_DATA", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        showChat();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The notification reopens this screen with CLEAR_TOP | SINGLE_TOP: show the new chat.
        super.onNewIntent(intent);
        setIntent(intent);
        showChat();
    }

    private void showChat() {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Fragment fragment = extras.getBoolean("IS_GROUP", false) ? new GroupChatFragment() : new PersonalChatFragment();
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_container, fragment).commit();
    }
}
