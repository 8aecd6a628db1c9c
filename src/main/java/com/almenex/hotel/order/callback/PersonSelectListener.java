/*
 * Receives a click on the add entry and a click on a listed person.
 */
package com.almenex.hotel.order.callback;

import com.gallalia.entity.PermanentPerson;

public interface PersonSelectListener  {

    void moreClick();

    void selectedClick(PermanentPerson person, boolean isSelect);
}
