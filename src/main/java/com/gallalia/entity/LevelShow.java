/*
 * Plain, non-serializable holder of seven int ids and a name string.
 */
package com.gallalia.entity;

public class LevelShow {
    public int editIconId;
    public int mobileIconId;
    public int cardNoIconId;
    public int fontColorId;
    public int cardBgId;
    public int levelIconId;
    public int cardTailIcon;
    public String name;
}
