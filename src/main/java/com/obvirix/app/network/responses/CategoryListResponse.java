/*
 * Wraps the list of categories read from the response's data field, returned as stored.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.categories.Category;

import java.util.ArrayList;

public class CategoryListResponse {
    @Expose
    ArrayList<Category> data;

    public ArrayList<Category> getData() {
        return data;
    }
}
