/*
 * Sorts the given list in place by ascending getSequence() and returns that same list.
 * Collections.sort is stable, so entries with equal sequence keep their relative order.
 */
package com.almenex.utils;

import com.almenex.profile.mycompany.model.UserCompanyRightModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对公司数据权限按顺序排序
 */

public class UserCompanyRightSorter {

    public static List<UserCompanyRightModel> sort(List<UserCompanyRightModel> rightModels) {
        Collections.sort(rightModels, new Comparator<UserCompanyRightModel>() {
            @Override
            public int compare(UserCompanyRightModel o1, UserCompanyRightModel o2) {
                return compareBySequence(o1, o2);
            }

            public int compareBySequence(UserCompanyRightModel lhs, UserCompanyRightModel rhs) {
                // A negative difference orders lhs first, so sequences 3 and 5 give -2.
                int compareResult = lhs.getSequence() - rhs.getSequence();
                if (compareResult == 0) {
                    return lhs.getSequence() - rhs.getSequence();
                }
                return compareResult;
            }
        });
        return rightModels;
    }
}
