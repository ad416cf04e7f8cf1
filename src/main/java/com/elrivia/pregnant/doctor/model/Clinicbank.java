package com.elrivia.pregnant.doctor.model;

import java.util.ArrayList;

/**
 * The clinic wallet (user_consumption_list "bank"), bound by fastjson. tradings is filled from
 * "item" by JsonUtil.
 */
public class Clinicbank {

    private String count; //transaction total
    private String balance; //integer string
    private String card_number; //bound cards
    private ArrayList<Trading> tradings = new ArrayList<Trading>();

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public ArrayList<Trading> getTradings() {
        return tradings;
    }

    public void setTradings(ArrayList<Trading> tradings) {
        this.tradings = tradings;
    }
}
