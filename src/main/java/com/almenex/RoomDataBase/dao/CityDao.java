/*
 * Declares the four operations the app uses on stored city records: two lookups by source type, a
 * delete by source type and a bulk insert.
 */
package com.almenex.RoomDataBase.dao;

import com.almenex.model.city.CityInfo;

import java.util.List;

public interface CityDao {
    // 根据名称和类型查询
    List<CityInfo> findByNameAndSourceType(String name, int sourceType);

    // 根据国内外和类型查询
    List<CityInfo> findByDomesticAndSourceType(boolean domestic, int sourceType);

    // 根据类型删除数据
    void deleteBySourceType(int sourceType);

    // 大量 插入数据
    void insertCities(List<CityInfo> objects);
}
