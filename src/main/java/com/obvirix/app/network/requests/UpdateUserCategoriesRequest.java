/*
 * Request body carrying a list of categories; the constructor stores the given list itself, so
 * later changes to that list show through.
 */
package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.categories.Category;

import java.util.ArrayList;

public class UpdateUserCategoriesRequest {

    @Expose
    ArrayList<Category> categories;


    public UpdateUserCategoriesRequest(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
