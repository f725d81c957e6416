/*
 * Serializable response holder with a code, a message and a list of per-day Data records. Each
 * record carries balance, withdrawal total and count, income, transaction count and date, all as
 * strings. Getters return the stored references as they are, with no copying, parsing or
 * validation.
 */
package com.prironia.business.model;

import java.io.Serializable;
import java.util.List;

public class MineInOutModel implements Serializable {
	
    
    private String code;

    private String message;

    /**
     * Stays null until setData is called.
     */
    private List<Data> data;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return this.data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested, so records can be built without a MineInOutModel instance. Amounts are kept
     * as strings and displayed unchanged.
     */
    public static class Data {
    	private String balance;     //账户余额
    	private String drawal;      //提现总积分
    	private String drawalcount;       //提现总笔数
    	/**
    	 * These three fields carry no note; the in/out summary rows show them as income, incoming
    	 * count and date.
    	 */
    	private String income;
    	private String txncount;
    	private String txndate;

        /** -----------------  Set and Get方法 -----------------**/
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

		public String getDrawalcount() {
			return drawalcount;
		}

		public void setDrawalcount(String drawalcount) {
			this.drawalcount = drawalcount;
		}

		public String getIncome() {
			return income;
		}

		public void setIncome(String income) {
			this.income = income;
		}

		public String getTxncount() {
			return txncount;
		}

		public void setTxncount(String txncount) {
			this.txncount = txncount;
		}

		public String getTxndate() {
			return txndate;
		}

		public void setTxndate(String txndate) {
			this.txndate = txndate;
		}
    }

	
}
