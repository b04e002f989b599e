/*
 * Turns a JSON reply into a list of TapUserRelationship objects, one for each element of its
 * "list" array, in array order.
 */
package com.tapsdk.friends.entities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of users, read from the reply's "list" array.
 */
public class TapUserRelationshipList {

    public final List<TapUserRelationship> tapUserRelationshipList = new ArrayList<>();

    public TapUserRelationshipList(JSONObject jsonObject) {
        JSONArray list = jsonObject.optJSONArray("list");
        // A missing "list" key gives an empty page instead of an exception, and elements that are
        // not objects reach the constructor as null.
        for (int i = 0; list != null && i < list.length(); i++) {
            tapUserRelationshipList.add(new TapUserRelationship(list.optJSONObject(i)));
        }
    }

    @Override
    public String toString() {
        return "TapUserRelationshipList{" +
                "tapUserRelationshipList=" + tapUserRelationshipList +
                '}';
    }
}
