package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * The IM scenario teams the member belongs to.
 */
public class Chat163ScenarioAllTeamResp implements Serializable {
    public List<Chat163ScenarioTeamResp> Teams;
}
