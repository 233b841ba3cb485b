/*
 * Carries one route-and-location record as public fields with read-only getters. There are no
 * setters, so callers assign the fields directly and each getter returns its field unchanged.
 * serialNumber and routeName start as empty strings and every int field starts at 0, while
 * locationLabel, routeCode and locationCode stay null until assigned.
 */
package app.orders;

public class LocationRoute {
    public int tenantCode = 0;
    public int routeNumber;
    public int supervisorCode;
    public String serialNumber = "";
    public String routeName = "";
    public int locationNumber;
    public String locationLabel;
    public int sequence = 0;
    public int status = 0;
    public int priority;
    public int routeId;
    public int flags = 0;
    public int count = 0;
    public int locationId;
    /**
     * locationName is an int that starts at 0, unlike the String name fields beside it, and
     * getLocationName returns that number.
     */
    public int locationName = 0;
    public int version = 0;
    public String routeCode;
    public String locationCode;

    public int getTenantCode() {
        return tenantCode;
    }

    public int getRouteNumber() {
        return routeNumber;
    }

    public int getSupervisorCode() {
        return supervisorCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getRouteName() {
        return routeName;
    }

    public int getLocationNumber() {
        return locationNumber;
    }

    /**
     * Can return null, since locationLabel has no initializer; getSerialNumber and getRouteName
     * return an empty string until assigned instead.
     */
    public String getLocationLabel() {
        return locationLabel;
    }

    public int getSequence() {
        return sequence;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public int getRouteId() {
        return routeId;
    }

    public int getFlags() {
        return flags;
    }

    public int getCount() {
        return count;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getVersion() {
        return version;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public int getLocationName() {
        return locationName;
    }

}
