package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * The doctor's bank card from user_info (user.bank). Passed between screens as the "bank" extra.
 */
public class Bank implements Serializable {

    private String user_name; //card holder
    private String user_card_bank; //bank name
    private String user_card_bank_address; //branch
    private String user_card_num; //card number
    private String user_document_num; //ID number

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_card_bank() {
        return user_card_bank;
    }

    public void setUser_card_bank(String user_card_bank) {
        this.user_card_bank = user_card_bank;
    }

    public String getUser_card_bank_address() {
        return user_card_bank_address;
    }

    public void setUser_card_bank_address(String user_card_bank_address) {
        this.user_card_bank_address = user_card_bank_address;
    }

    public String getUser_card_num() {
        return user_card_num;
    }

    public void setUser_card_num(String user_card_num) {
        this.user_card_num = user_card_num;
    }

    public String getUser_document_num() {
        return user_document_num;
    }

    public void setUser_document_num(String user_document_num) {
        this.user_document_num = user_document_num;
    }
}
