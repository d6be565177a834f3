/*
 * Describes one message filter stored in Realm and keyed by id: an integer filter type, a filter
 * value string, an optional comparison type and a data string. Three static factories build
 * unsaved filters with the three type codes used here, for a time window, for text and for a
 * contact, and leave id, comparisonType and data null. compareTo orders a list of filters, and for
 * contact filters it needs data to hold JSON with a name member.
 */
package com.belnonix.postmysms.db.realm;

import com.google.gson.JsonParser;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belnonix_postmysms_db_realm_FilterMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

    public class FilterMessage extends RealmObject implements com_belnonix_postmysms_db_realm_FilterMessageRealmProxyInterface, Comparable {

    @PrimaryKey
    private Long id;
    private Integer filterType;
    private String filterValue;
    private String comparisonType;
    private String data;

    public FilterMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public FilterMessage(Long id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    public FilterMessage(Long id, Integer filterType, String filterValue, String comparisonType) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$filterType(filterType);
        realmSet$filterValue(filterValue);
        realmSet$comparisonType(comparisonType);
    }

    /**
     * Formats the window as zero-padded HH:MM-HH:MM; for example, 9, 5, 17, 30 gives 09:05-17:30.
     * Values are not range-checked, so 123 simply prints as 123.
     */
    public static FilterMessage filterMessageForTime(int fromHour, int fromMinute, int toHour, int toMinute) {
        FilterMessage fm = new FilterMessage();
        String filterValue = String
                .format("%02d:%02d-%02d:%02d", fromHour, fromMinute, toHour, toMinute);
        fm.setFilterType(405201819);
        fm.setFilterValue(filterValue);
        return fm;
    }

    public static FilterMessage filterMessageForText(String words) {
        FilterMessage fm = new FilterMessage();
        fm.setFilterType(405201818);
        fm.setFilterValue(words);
        return fm;
    }

    /**
     * Only this type code triggers the JSON name ordering in compareTo, so data must also be set
     * to a JSON object holding a name before such filters are sorted.
     */
    public static FilterMessage filterMessageForContact(String contact) {
        FilterMessage fm = new FilterMessage();
        fm.setFilterType(405201817);
        fm.setFilterValue(contact);
        return fm;
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Integer getFilterType() {
        return realmGet$filterType();
    }

    public void setFilterType(Integer filterType) {
        realmSet$filterType(filterType);
    }

    public String getFilterValue() {
        return realmGet$filterValue();
    }

    public void setFilterValue(String filterValue) {
        realmSet$filterValue(filterValue);
    }

    public String getComparisonType() {
        return realmGet$comparisonType();
    }

    public void setComparisonType(String comparisonType) {
        realmSet$comparisonType(comparisonType);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String userIdentifier) {
        realmSet$data(userIdentifier);
    }

    /**
     * Contact filters are ordered by the "name" field of their JSON data,
     * all others by id.
     */
    @Override
    public int compareTo(Object other) {
        // Branches on this object's type only and unboxes it, so a null filterType throws
        // NullPointerException. The other object is cast to FilterMessage without a check.
        if (realmGet$filterType().intValue() == 405201817) {
            String otherData = ((FilterMessage) other).getData();
            // Parsing fails if either data string is null or not a JSON object, and a missing name
            // member throws NullPointerException. With names bob and Alice the result is positive,
            // so Alice sorts first.
            String otherName = JsonParser.parseString(otherData).getAsJsonObject().get("name").getAsString();
            return JsonParser.parseString(realmGet$data()).getAsJsonObject().get("name").getAsString().compareToIgnoreCase(otherName);
        }
        // Non-contact filters compare by id, so both ids must be non-null; ids 3 and 10 give a
        // negative result.
        return realmGet$id().compareTo(((FilterMessage) other).getId());
    }


    @Override
    public String realmGet$comparisonType() {
        return this.comparisonType;
    }

    @Override
    public String realmGet$data() {
        return this.data;
    }

    @Override
    public Integer realmGet$filterType() {
        return this.filterType;
    }

    @Override
    public String realmGet$filterValue() {
        return this.filterValue;
    }

    @Override
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$comparisonType(String comparisonType) {
        this.comparisonType = comparisonType;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$filterType(Integer filterType) {
        this.filterType = filterType;
    }

    @Override
    public void realmSet$filterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }
}
