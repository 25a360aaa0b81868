/*
 * An immutable event that carries a location string and an optional city id.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 定位事件
 */
public class LocationEvent {
    private String location;
    private String cityId;

    /**
     * Leaves cityId null, so getCityId returns null for events built this way.
     */
    public LocationEvent(String location){
        this.location=location;
    }

    public LocationEvent(String location,String cityId){
        this.location=location;
        this.cityId = cityId;
    }

    public String getLocation(){
        return location;
    }

    public String getCityId(){
        return cityId;
    }
}
