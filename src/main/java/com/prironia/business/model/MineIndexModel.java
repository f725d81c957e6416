/*
 * Serializable holder for a summary response: a status code and message plus balance, withdrawal,
 * income, their totals, total transactions and a transaction count, all kept as strings. Every
 * field has a plain getter and setter, and nothing is computed or checked, so numeric text passes
 * through unchanged.
 */
package com.prironia.business.model;

import java.io.Serializable;

public class MineIndexModel implements Serializable {

    /**
     * Fields left unset stay null; no defaults are supplied.
     */
    private String code;

    private String message;

    private String balance;

    private String drawal;

    private String income;

    private String totaldrawal;

    private String totalincome;

    private String totaltxn; 
    
    private String txncount; 

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDrawal() {
        return drawal;
    }

    public void setDrawal(String drawal) {
        this.drawal = drawal;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTotaldrawal() {
        return totaldrawal;
    }

    public void setTotaldrawal(String totaldrawal) {
        this.totaldrawal = totaldrawal;
    }

    public String getTotalincome() {
        return totalincome;
    }

    public void setTotalincome(String totalincome) {
        this.totalincome = totalincome;
    }

    public String getTotaltxn() {
        return totaltxn;
    }

    public void setTotaltxn(String totaltxn) {
        this.totaltxn = totaltxn;
    }

	public String getTxncount() {
		return txncount;
	}

	public void setTxncount(String txncount) {
		this.txncount = txncount;
	}

	
}
