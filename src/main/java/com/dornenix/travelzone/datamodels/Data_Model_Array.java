package com.dornenix.travelzone.datamodels;

import java.util.ArrayList;

/**
 * The backend's answer: "success" ("TRUE" or "FALSE"), a message, the rows in "data", and for the
 * home data the two city lists.
 */
public class Data_Model_Array {
    private String success;
    private String msg;
    /**
     * The lists start empty. A key left out of the answer reads as an empty list, not null.
     */
    private ArrayList<Datamodel> data = new ArrayList<>();
    private ArrayList<Datamodel> from_cities = new ArrayList<>();
    private ArrayList<Datamodel> to_cities = new ArrayList<>();

    public String getSuccess() { return success; }
    public String getMsg() { return msg; }
    public ArrayList<Datamodel> getData() { return data; }
    public ArrayList<Datamodel> getFrom_cities() { return from_cities; }
    public ArrayList<Datamodel> getTo_cities() { return to_cities; }
}
