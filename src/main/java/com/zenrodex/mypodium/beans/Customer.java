/*
 * Represents a customer with an ID, a name and a division count, and sorts customers by the
 * display name built when the object is created.
 */
package com.zenrodex.mypodium.beans;

public class Customer implements Comparable<Customer> {
    private String customerName;
    private String customerID;
    private int divisionCount;
    private String displayName;

    /**
     * A customer built with this constructor has a null displayName, so compareTo cannot be called
     * on it.
     */
    public Customer() {
    }


    public Customer(String customerID, String customerName, int divisionCount) {
        super();
        this.customerName = customerName;
        this.customerID = customerID;
        this.divisionCount = divisionCount;
        if (divisionCount > 0) {
            // A count above zero is appended to the name: for example "North" with 3 divisions
            // becomes "North(3)". A count of 0 or less leaves just the name.
            this.displayName = customerName + "(" + divisionCount + ")";
        } else {
            this.displayName = customerName;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public int getDivisionCount() {
        return divisionCount;
    }

    /**
     * displayName is set only in the three-argument constructor, so changing the name or the count
     * later does not change the display name or the sort order.
     */
    public void setDivisionCount(int divisionCount) {
        this.divisionCount = divisionCount;
    }

    @Override
    public int compareTo(Customer another) {
        // For a parameter typed Customer this check fails only on null, so comparing with null
        // throws ClassCastException.
        if (!(another instanceof Customer)) {
            throw new ClassCastException("Invalid object");

        }
        return this.displayName.compareTo(another.getDisplayName());
    }


}
