package com.elrivia.pregnant.doctor.model;

/**
 * A row of the job/office title list: type "0" is a group heading, "1" an item.
 */
public class ListType {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
