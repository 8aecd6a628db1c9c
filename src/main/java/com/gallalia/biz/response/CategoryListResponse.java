/*
 * Maps a successful response's top-level "list" array to Category objects through the Jackson list
 * parser.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.Category;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListResponse extends BaseResponse {
    private List<Category> categories;

    public CategoryListResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            // When the base parse fails, this condition short-circuits, so json.isNull is never
            // called on a null json and categories stays null.
            if (this.success && !json.isNull("list")) {
                JSONArray list = json.getJSONArray("list");
                this.categories = JsonUtils.parseJacksonList(list.toString(), Category.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public List<Category> getCategories() {
        return this.categories;
    }
}
