/*
 * Checks the Room city cache in Robolectric. Cities inserted in one batch can be found by domestic
 * flag and source type, or by name and source type. Deleting one source type removes only that
 * source's rows, and other sources stay.
 */
package com.almenex.RoomDataBase;

import static org.junit.Assert.assertEquals;

import com.almenex.RoomDataBase.dao.CityDao;
import com.almenex.RoomDataBase.database.RoomInfoDataBase;
import com.almenex.model.city.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CityCacheTest {

    private static CityInfo city(String name, boolean domestic, int sourceType) {
        CityInfo city = new CityInfo();
        city.setCityName(name);
        city.setDomestic(domestic);
        city.setSourceType(sourceType);
        return city;
    }

    @Test
    public void citiesAreCachedPerSourceAndReplacedAsAWhole() {
        CityDao dao = RoomInfoDataBase.getInstance(RuntimeEnvironment.getApplication()).cityDao();
        dao.insertCities(Arrays.asList(city("上海", true, 901), city("巴黎", false, 901), city("杭州", true, 902)));
        // Source 901 holds one domestic city, 上海, and one foreign city, 巴黎, so each flag returns
        // one row.
        assertEquals(1, dao.findByDomesticAndSourceType(true, 901).size());
        assertEquals("巴黎", dao.findByDomesticAndSourceType(false, 901).get(0).getCityName());
        assertEquals(1, dao.findByNameAndSourceType("杭州", 902).size());

        // The domestic lookup for 901 goes to zero after the delete, while 902's 杭州 is still
        // found.
        dao.deleteBySourceType(901);
        assertEquals(0, dao.findByDomesticAndSourceType(true, 901).size());
        assertEquals(1, dao.findByNameAndSourceType("杭州", 902).size());
    }
}
