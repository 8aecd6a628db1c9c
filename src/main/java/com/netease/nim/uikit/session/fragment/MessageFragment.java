/*
 * Shows and sends the messages of one IM session. onCreateView reads the session from the
 * arguments, builds the list, loads recent history and registers an observer for incoming
 * messages, which onDestroyView unregisters. The send button builds a text message and hands it to
 * sendMessage. sendMessage and the empty OnHZ hooks can be overridden to send in another way or to
 * react to card and quick-need taps.
 */
package com.netease.nim.uikit.session.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gallalia.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

/**
 * The chat panel of one session (arguments "account", "type" and "replyType"): the message
 * history, messages as they arrive, and a text input that sends.
 */
public class MessageFragment extends Fragment {

    /**
     * Set from the arguments in onCreateView, and used by both the observer and the send button.
     */
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected int replyType;

    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageListView;
    private EditText messageEditText;

    /**
     * The SDK delivers batches for all sessions; only messages whose session id equals this one
     * are shown, in arrival order.
     */
    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (m.getSessionId().equals(sessionId)) {
                    appendMessage(m);
                }
            }
        }
    };

    /** The session's reply type once it is known: 2 and above send over the server (HZMessageFragment). */
    public void setReplyType(int replyType) {
        this.replyType = replyType;
        // Also written into the arguments so that a recreated view reads it back in onCreateView;
        // the fragment must already have arguments.
        getArguments().putInt("replyType", replyType);
    }

    public int getContainerId() {
        return R.id.message_fragment_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, the session fields stay null and replyType stays 0.
        if (args != null) {
            sessionId = args.getString("account");
            sessionType = (SessionTypeEnum) args.getSerializable("type");
            replyType = args.getInt("replyType");
        }
        View root = inflater.inflate(R.layout.nim_message_fragment, container, false);
        messageListView = (RecyclerView) root.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Messages without a registered attachment holder, plain text among them, render with
        // MsgViewHolderText.
        adapter = new BaseMultiItemFetchLoadAdapter(MsgViewHolderText.class);
        adapter.setEventListener(new BaseMultiItemFetchLoadAdapter.ViewHolderEventListener() {
            @Override
            public void onCustomClick(View view, IMMessage message) {
                // Card taps from the view holders reach the OnHZMsgTypeClick hook.
                OnHZMsgTypeClick(view, message);
            }
        });
        messageListView.setAdapter(adapter);
        messageEditText = (EditText) root.findViewById(R.id.editTextMessage);
        root.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageEditText.getText().toString().trim();
                // Whitespace-only input is ignored, and the text that is sent is trimmed.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
                // The input is cleared and the message shown only when sendMessage reports it as
                // sent.
                if (sendMessage(message)) {
                    messageEditText.setText("");
                    appendMessage(message);
                }
            }
        });
        root.findViewById(R.id.quickCustomNeedTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnHZQuickCustomNeedClick(v, false);
            }
        });
        // History is requested before the observer is registered, so both may add to the list
        // asynchronously.
        loadHistory();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        return root;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        super.onDestroyView();
    }

    private void loadHistory() {
        // An empty message stamped with the current time anchors the query, and QUERY_OLD with a
        // limit of 20 fetches up to 20 messages before it.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable e) {
                        // 200 is the SDK's success code; on any other result the list is left as
                        // it is.
                        if (code == 200 && messages != null) {
                            // History is appended after any messages already added, such as one
                            // that arrived while the query ran.
                            adapter.getData().addAll(messages);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void appendMessage(IMMessage message) {
        adapter.getData().add(message);
        // Only the new last row is notified and scrolled to: with 5 messages shown, the new one
        // lands at position 5.
        adapter.notifyItemInserted(adapter.getData().size() - 1);
        messageListView.scrollToPosition(adapter.getData().size() - 1);
    }

    /**
     * Sends through the IM service; returns whether the message is to show as sent.
     */
    public boolean sendMessage(IMMessage message) {
        // Returns true right after handing the message over, so the caller shows it without
        // waiting for the send result.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    /**
     * Hook for the quick-need button; it is empty here, so the tap does nothing unless overridden.
     */
    public void OnHZQuickCustomNeedClick(View v, boolean hasEnteranceGesuture) {
    }

    public void OnHZMsgTypeClick(View view, IMMessage message) {
    }

    public String onHZHeadIcon() {
        return null;
    }
}
