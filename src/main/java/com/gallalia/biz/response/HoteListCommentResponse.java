/*
 * Parses a page of hotel comments from a successful reply: the "list" array is mapped to
 * HoteListComment entities, and the top-level "pageRecordCount" integer is read next to it.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.HoteListComment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HoteListCommentResponse extends BaseResponse {
    private List<HoteListComment> comments;
    // 总的评论条数
    private int pageRecordCount;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");

                comments = JsonUtils.parseJacksonList(array.toString(), HoteListComment.class);

                // Read only inside the list branch. A reply with no list skips both values, and a
                // reply with a list but no count leaves pageRecordCount at 0 or at its earlier
                // value.
                if (!jsonObject.isNull("pageRecordCount")) {
                    pageRecordCount = jsonObject.getInt("pageRecordCount");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null when the reply failed or had no list.
     */
    public List<HoteListComment> getComments() {
        return comments;
    }

    public int getPageRecordCount() {
        return pageRecordCount;
    }
}
