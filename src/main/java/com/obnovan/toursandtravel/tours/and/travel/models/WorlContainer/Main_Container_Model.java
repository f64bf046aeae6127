/*
 * Holds one titled section: a title, an optional parent title, a prefix, a selection flag, a
 * section-B flag and a list of DatabaseImageModel entries, each with a getter and setter. The
 * three filled constructors differ in which fields they set, and any field a constructor skips
 * keeps its Java default of null or false.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.WorlContainer;

import java.util.List;

public class Main_Container_Model {

    private String Title;
    private boolean Selection;
    /**
     * Starts false. Only the six- and five-argument constructors and setSectionB can change it.
     */
    private boolean isSectionB=false;
    private List<DatabaseImageModel> databaseImageModelsList;
    /**
     * Only the six-argument constructor and setParentTitle set this; after the other constructors
     * it is null.
     */
    private String parentTitle;
    private String prefix;
    public Main_Container_Model() {
    }

    public Main_Container_Model(String Title,String parentTitle, String prefix,boolean Selection,boolean isSectionB,List<DatabaseImageModel> databaseImageModelsList ) {
        this.Title = Title;
        this.Selection = Selection;
        this.isSectionB=isSectionB;
        this.parentTitle=parentTitle;
        // The list reference is kept as given, so later changes made through the caller's list
        // show up here too.
        this.databaseImageModelsList = databaseImageModelsList;
        this.prefix=prefix;
    }

    /**
     * Leaves parentTitle null and isSectionB at its initial false.
     */
    public Main_Container_Model(String Title,String prefix,boolean Selection,List<DatabaseImageModel> databaseImageModelsList ) {
        this.Title = Title;
        this.Selection = Selection;
        isSectionB=isSectionB;
        this.databaseImageModelsList = databaseImageModelsList;
        this.prefix=prefix;
    }
    /**
     * Same as the six-argument constructor except that parentTitle stays null.
     */
    public Main_Container_Model(String Title,String prefix,boolean Selection,boolean isSectionB,List<DatabaseImageModel> databaseImageModelsList ) {
        this.Title = Title;
        this.Selection = Selection;
        this.isSectionB = isSectionB;

        this.databaseImageModelsList = databaseImageModelsList;
        this.prefix=prefix;
    }



    public boolean isSelection() {
        return Selection;
    }

    public void setSelection(boolean selection) {
        this.Selection = selection;
    }

    public boolean isSectionB() {
        return isSectionB;
    }

    /**
     * The setter name drops the "is", so it pairs with the isSectionB() getter.
     */
    public void setSectionB(boolean sectionB) {
        isSectionB = sectionB;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public List<DatabaseImageModel> getDatabaseImageModelsList() {
        return databaseImageModelsList;
    }

    public void setDatabaseImageModelsList(List<DatabaseImageModel> databaseImageModelsList) {
        this.databaseImageModelsList = databaseImageModelsList;
    }
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
