package com.netease.nim.uikit.model;

import java.io.Serializable;

/**
 * Serializable holder for a single public boolean flag, activeTeam.
 */
public class TeamClientExt implements Serializable
{
    public boolean activeTeam;

}
