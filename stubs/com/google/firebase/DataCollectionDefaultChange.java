// Stand-in for Firebase's data-collection change event payload: enabled says whether collection is on.
package com.google.firebase;

public class DataCollectionDefaultChange {

    public final boolean enabled;

    public DataCollectionDefaultChange(boolean enabled) {
        this.enabled = enabled;
    }
}
