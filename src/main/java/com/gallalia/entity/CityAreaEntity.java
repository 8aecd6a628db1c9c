/*
 * Serializable area record with name, id and type strings, a CityID, an InUse flag and a nested
 * CityEntity.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 区域实体
 */
public class CityAreaEntity implements Serializable {
    private static final long serialVersionUID = 3143052158472197118L;
    public String AreaName;
    public String AreaID;
    public String AreaType;
    public int CityID;
    public boolean InUse;
    /**
     * The nested CityEntity is Serializable too, so serializing an area also writes its city
     * object along with it.
     */
    public CityEntity City;

}
