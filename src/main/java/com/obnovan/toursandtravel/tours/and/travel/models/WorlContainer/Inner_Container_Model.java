/*
 * Holds either an image resource id or a list of DatabaseImageModel entries, each set through its
 * own constructor or setter.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.WorlContainer;

import java.util.ArrayList;

public class Inner_Container_Model {
    /**
     * The list reference is kept as passed. It stays null unless the list constructor or its
     * setter supplies one.
     */
    private ArrayList<DatabaseImageModel> databaseImageModelArrayList;
    /**
     * Stays 0 unless the int constructor or setImageRes sets it.
     */
    private int ImageRes;

    public Inner_Container_Model() {
    }

    public Inner_Container_Model(int imageRes) {
        this.ImageRes = imageRes;

    }

    public Inner_Container_Model(ArrayList<DatabaseImageModel> databaseImageModelArrayList) {
        this.databaseImageModelArrayList = databaseImageModelArrayList;
    }

    public int getImageRes() {
        return ImageRes;
    }


    public void setImageRes(int imageRes) {
        this.ImageRes = imageRes;
    }


    public ArrayList<DatabaseImageModel> getDatabaseImageModelArrayList() {
        return databaseImageModelArrayList;
    }

    public void setDatabaseImageModelArrayList(ArrayList<DatabaseImageModel> databaseImageModelArrayList) {
        this.databaseImageModelArrayList = databaseImageModelArrayList;
    }
}
