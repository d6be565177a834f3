/*
 * Holds one forward row: a value, a type, and the owning Configuration's id, which
 * Configuration.getForwards matches on. ForwardDao reads and writes the columns in the order id,
 * value, type, configurationId.
 */
package com.belnonix.postmysms.db;

/**
 * Entity mapped to table "FORWARD" of the old SQLite store; configurationId points at its
 * Configuration.
 */
public class Forward {

    private Long id;
    private String value;
    /**
     * An Integer, not an int, because the TYPE column may be NULL.
     */
    private Integer type;
    /**
     * A primitive matching the NOT NULL column, so every row carries an owner id.
     */
    private long configurationId;

    public Forward(Long id, String value, Integer type, long configurationId) {
        this.id = id;
        this.value = value;
        this.type = type;
        this.configurationId = configurationId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public long getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(long configurationId) {
        this.configurationId = configurationId;
    }
}
