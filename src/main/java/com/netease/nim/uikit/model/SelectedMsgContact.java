package com.netease.nim.uikit.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * Pairs an IMMessage with a TeamAccidAll, storing both references exactly as passed to the
 * constructor.
 */
public  class SelectedMsgContact implements Serializable
{
    public IMMessage imMsg;
    public  TeamAccidAll taAll;
    public SelectedMsgContact(IMMessage msg,TeamAccidAll all)
    {
        imMsg = msg;
        taAll = all;
    }

}
