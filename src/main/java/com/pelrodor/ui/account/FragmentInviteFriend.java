/*
 * Shows the invite summary (friend count, amount received, invite link), loaded once through
 * MoreBiz, and lets the user copy or share the link. getInviteInfo stores the link in inviteUrl,
 * which both buttons read later. Until that task succeeds, the buttons use the empty string.
 * Copying requires the host activity to be ActivityInviteFriend, whose clipboard it writes to.
 */
package com.pelrodor.ui.account;

import android.content.ClipData;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.MoreBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.InviteInfo;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.SharePopWindow;
import com.pelrodor.utils.java.AlertUtil;

/**
 * 邀请好友: the invite summary and link. The link can be copied through the host's clipboard or
 * shared through SharePopWindow.
 */
public class FragmentInviteFriend extends BaseFragment implements View.OnClickListener {

    private TextView tvFriendCount;// 好友数量
    private TextView tvReceivedAmount;// 已获得金额
    private TextView tvInviteUrl;// 邀请好友链接
    private Button btnCopy;
    private Button btnShare;

    /**
     * Stays empty until loading succeeds. After a failed load, copy and share pass an empty link.
     */
    private String inviteUrl = "";
    private BizDataAsyncTask<InviteInfo> getInviteInfo;
    private SharePopWindow sharePopWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_friend, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init looks up views by id, so it must run after the layout is inflated.
        init();
    }

    private void init() {
        tvFriendCount = (TextView) findViewById(R.id.tv_invite_friend_count);
        tvReceivedAmount = (TextView) findViewById(R.id.tv_invite_received_amount);
        tvInviteUrl = (TextView) findViewById(R.id.tv_invite_friend_url);
        btnCopy = (Button) findViewById(R.id.btn_invite_friend_copy);
        btnCopy.setOnClickListener(this);
        btnShare = (Button) findViewById(R.id.btn_invite_friend_share);
        btnShare.setOnClickListener(this);

        // The summary is fetched once, when the fragment's activity is created.
        getInviteInfo();
    }

    private void getInviteInfo() {
        getInviteInfo = new BizDataAsyncTask<InviteInfo>() {

            @Override
            protected InviteInfo doExecute() throws ZYException, BizFailure {
                return MoreBiz.getInviteInfo();
            }

            @Override
            protected void onExecuteSucceeded(InviteInfo result) {
                // The link is kept in a field as well as shown, so the buttons use the fetched
                // value rather than the label text.
                inviteUrl = result.getInviteFriendUrl();
                // Units are appended here, e.g. a count of 3 shows "3人" and an amount of 50 shows
                // "50元".
                tvFriendCount.setText(result.getFriendCount() + "人");
                tvReceivedAmount.setText(result.getReceivedAmount() + "元");
                tvInviteUrl.setText(inviteUrl);
            }

            // A failed load changes nothing, so the views keep the layout's text and inviteUrl
            // stays empty.
            @Override
            protected void OnExecuteFailed() {
            }
        };
        // The waiting view is always used because this screen loads only once.
        getInviteInfo.setWaitingView(getWaitingView());
        getInviteInfo.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Casts the host to ActivityInviteFriend to reach its clipboard, so any other host
            // activity throws ClassCastException here. The clip is labelled "inviteUrl".
            case R.id.btn_invite_friend_copy:
                ((ActivityInviteFriend) getActivity()).getClipboard()
                        .setPrimaryClip(ClipData.newPlainText("inviteUrl", inviteUrl));
                AlertUtil.t(getActivity(), "邀请链接已复制");
                break;
            case R.id.btn_invite_friend_share:
                // A new share popup is created on each tap with the current inviteUrl, and shown
                // at the bottom, centred, over ll_invite_friend.
                sharePopWindow = new SharePopWindow(getActivity(), inviteUrl);
                sharePopWindow.showAtLocation(findViewById(R.id.ll_invite_friend),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
