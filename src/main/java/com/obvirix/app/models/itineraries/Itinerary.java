/*
 * Holds a named itinerary as an ordered list of venues, plus the ids of the users it is shared
 * with and its owner. setVenues and addVenue renumber every venue's sort value after changing the
 * list, so the sort values follow the list order. The venue list is created lazily by getVenues,
 * addVenue and removeVenue; getSize and containsVenue treat a null list as empty without creating
 * it. The class is Serializable and carries @Expose marks for Gson.
 */
package com.obvirix.app.models.itineraries;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Itinerary implements Serializable {

    @Expose
    private String name;

    @Expose
    private String id;

    @Expose
    private String uuid;

    @Expose
    private ArrayList<ItineraryVenue> venues;

    @Expose
    private ArrayList<Integer> shared_users;

    @Expose
    private boolean owned;

    @Expose
    private int owner;

    public Itinerary() {}

    public Itinerary(String name, String uuid){
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list rather than a copy; venues added to it directly are not renumbered.
     */
    public ArrayList<ItineraryVenue> getVenues() {
        if (venues == null) {
            venues = new ArrayList<ItineraryVenue>();
        }
        return venues;
    }

    /**
     * Renumbers the new list at once, so the incoming sort values are replaced by list positions.
     */
    public void setVenues(ArrayList<ItineraryVenue> venues) {
        this.venues = venues;
        applySortValues();
    }

    /**
     * Reports 0 for a null list without creating it.
     */
    public Integer getSize() {
        if (venues == null) {
            return 0;
        } else {
            return venues.size();
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * The duplicate check uses ItineraryVenue equality through contains, whereas removeVenue and
     * containsVenue compare getId() values.
     */
    public void addVenue(ItineraryVenue venue) {
        if (venues == null) {
            venues = new ArrayList<ItineraryVenue>();
        }

        if (venues.contains(venue)) {
            return;
        }

        venues.add(venue);
        applySortValues();
    }

    /**
     * Matches by getId() and keeps the last match found, then removes that element from the list.
     */
    public void removeVenue(ItineraryVenue venue){
        if (venues == null) {
            venues = new ArrayList<ItineraryVenue>();
        }
        ItineraryVenue toRemove = null;
        for (ItineraryVenue v : venues){
            if (v.getId().equals(venue.getId())){
                toRemove = v;
            }
        }

        if (toRemove != null)
            venues.remove(toRemove);
    }

    // make sure they are sorted correctly
    private void applySortValues(){
        // Positions start at 0, so three venues get the sort values 0, 1 and 2 in list order.
        int sort = 0;
        for (ItineraryVenue venue : venues){
            venue.setSort(sort);
            sort++;
        }
    }

    /**
     * Compares each venue's getId() with venueId and returns false for a null list.
     */
    public Boolean containsVenue(String venueId) {
        if (venues == null) {
            return false;
        }
        for (ItineraryVenue venue : venues ) {
            if (venue.getId().equals(venueId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike venues, this list is not created lazily and may be null.
     */
    public ArrayList<Integer> getShared_users() {
        return shared_users;
    }

    public void setShared_users(ArrayList<Integer> shared_users) {
        this.shared_users = shared_users;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }
}
