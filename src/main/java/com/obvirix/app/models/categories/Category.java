package com.obvirix.app.models.categories;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Equal by name and slug, so a category parsed from the server matches one stored in preferences.
 */
public class Category implements Serializable {

    @Expose
    private String name;

    @Expose
    private String slug;

    public Category(String name, String slug) {
        this.name = name;
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        Category other = (Category) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (slug == null ? other.slug == null : slug.equals(other.slug));
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (slug == null ? 0 : slug.hashCode());
    }
}
