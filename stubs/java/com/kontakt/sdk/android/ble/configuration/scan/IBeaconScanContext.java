// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): which iBeacon events a scan
// reports and which packets it lets through.
package com.kontakt.sdk.android.ble.configuration.scan;

import com.kontakt.sdk.android.ble.discovery.EventType;
import com.kontakt.sdk.android.ble.filter.ibeacon.IBeaconFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The builder starts with every event type and no filters, copies each collection given to a
 * setter, and build hands those same instances to the context.
 */
public final class IBeaconScanContext {
    private final Set<EventType> eventTypes;
    private final List<IBeaconFilter> filters;

    private IBeaconScanContext(Set<EventType> eventTypes, List<IBeaconFilter> filters) {
        this.eventTypes = eventTypes;
        this.filters = filters;
    }

    public Set<EventType> getEventTypes() {
        return eventTypes;
    }

    public List<IBeaconFilter> getIBeaconFilters() {
        return filters;
    }

    public static final class Builder {
        private Set<EventType> eventTypes = EnumSet.allOf(EventType.class);
        private List<IBeaconFilter> filters = new ArrayList<IBeaconFilter>();

        public Builder setEventTypes(Collection<EventType> eventTypes) {
            this.eventTypes = EnumSet.copyOf(eventTypes);
            return this;
        }

        public Builder setIBeaconFilters(Collection<IBeaconFilter> filters) {
            this.filters = new ArrayList<IBeaconFilter>(filters);
            return this;
        }

        public IBeaconScanContext build() {
            return new IBeaconScanContext(eventTypes, filters);
        }
    }
}
